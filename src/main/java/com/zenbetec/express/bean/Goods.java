/*
 * Turns goods JSON into Goods objects holding listing fields, prices, delivery labels, SKUs,
 * properties, images, detail content and flash-sale timing. parseGoodsList walks the "goods" array
 * and keeps each non-null result of parseGoods. parseGoods delegates SKUs, properties and images
 * to Sku, Property and GoodsImage, and builds plain string lists with parseStringList. The nested
 * lists follow different null rules: propertyList and appGoodsDetailPropertyList are never null
 * after parsing, while distributeTypeDisplay is null when its key is missing.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品（普通、满赠、规格类及秒杀活动商品），价格单位为分
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GOODS_LIST = "goods";
	public static final String GOODS_ID = "goodsId";
	public static final String SOURCE_TYPE = "sourceType";
	public static final String BG_GOODS_NAME = "bgGoodsName";
	public static final String IMAGE_URL = "imageUrl";
	/** 1 普通商品，2 满赠商品，3 规格类商品 */
	public static final String GOODS_TYPE = "goodsType";
	/** 3 为需要补货 */
	public static final String GOODS_DISPLAY_STATUS = "goodsDisplayStatus";
	public static final String GOODS_STATUS = "goodsStatus";
	public static final String MAX_NUM = "maxNum";
	public static final String MIN_APP_PRICE = "minAppPrice";
	public static final String MAX_APP_PRICE = "maxAppPrice";
	/** 三项配送方式的显示文字：当日达、次日达、第三方 */
	public static final String DISTRIBUTE_TYPE_DISPLAY = "distributeTypeDisplay";
	public static final String GOODS_IMAGE_LIST = "goodsImageList";
	public static final String APP_GOODS_DETAIL_IMAGE_HTML = "appGoodsDetailImageHtml";
	/** 商品参数，每项为一组文字 */
	public static final String APP_GOODS_DETAIL_PROPERTY_LIST = "appGoodsDetailPropertyList";
	/** 秒杀活动 */
	public static final String ACTIVITY_GOODS_ID = "activityGoodsId";
	public static final String ACTIVITY_GOODS_NAME = "activityGoodsName";
	public static final String KILL_STARTED = "killStarted";
	/** 单位秒 */
	public static final String BUY_LEFT_TIME = "buyLeftTime";
	/** 单位秒 */
	public static final String TIME_BEFORE_START = "timeBeforeStart";

	/**
	 * Read with optLong, so it is 0 when "goodsId" is missing.
	 */
	private long goodsId;
	private int sourceType;
	private String bgGoodsName;
	private String imageUrl;
	private int goodsType;
	private int goodsDisplayStatus;
	private int goodsStatus;
	private int maxNum;
	/**
	 * Prices are whole fen, so 1999 displays as 19.99.
	 */
	private long minAppPrice;
	private long maxAppPrice;
	/**
	 * null when "distributeTypeDisplay" is missing, because parseStringList returns null for a
	 * missing array.
	 */
	private List<String> distributeTypeDisplay;
	private List<Sku> skuList;
	private List<Property> propertyList;
	private List<GoodsImage> goodsImageList;
	private String appGoodsDetailImageHtml;
	/**
	 * The outer list is never null after parsing, but an inner entry is null when that element was
	 * not an array.
	 */
	private ArrayList<ArrayList<String>> appGoodsDetailPropertyList;
	private long activityGoodsId;
	private String activityGoodsName;
	private int killStarted;
	/**
	 * Both countdowns are in seconds, so 3661 means 1 h 1 min 1 s.
	 */
	private long buyLeftTime;
	private long timeBeforeStart;

	/**
	 * 解析"goods"下的商品列表，没有该数组或为空时返回null
	 */
	public static List<Goods> parseGoodsList(JSONObject jsonObject) {
		List<Goods> goodsList = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(GOODS_LIST);
			if (array != null && array.length() != 0) {
				goodsList = new ArrayList<Goods>();
				for (int i = 0; i < array.length(); i++) {
					Goods goods = parseGoods(array.optJSONObject(i));
					// parseGoods returns null only for non-object elements, so those are dropped.
					// If every element is dropped the result is an empty list rather than null.
					if (goods != null) {
						goodsList.add(goods);
					}
				}
			}
		}
		return goodsList;
	}

	/**
	 * null时返回null
	 */
	public static Goods parseGoods(JSONObject jsonObject) {
		// This null is what parseGoodsList filters out.
		if (jsonObject == null) {
			return null;
		}
		Goods goods = new Goods();
		goods.setGoodsId(jsonObject.optLong(GOODS_ID));
		goods.setSourceType(jsonObject.optInt(SOURCE_TYPE));
		goods.setBgGoodsName(jsonObject.optString(BG_GOODS_NAME));
		goods.setImageUrl(jsonObject.optString(IMAGE_URL));
		goods.setGoodsType(jsonObject.optInt(GOODS_TYPE));
		goods.setGoodsDisplayStatus(jsonObject.optInt(GOODS_DISPLAY_STATUS));
		goods.setGoodsStatus(jsonObject.optInt(GOODS_STATUS));
		goods.setMaxNum(jsonObject.optInt(MAX_NUM));
		// optLong truncates a fractional value, so 19.9 becomes 19.
		goods.setMinAppPrice(jsonObject.optLong(MIN_APP_PRICE));
		goods.setMaxAppPrice(jsonObject.optLong(MAX_APP_PRICE));
		goods.setDistributeTypeDisplay(parseStringList(jsonObject.optJSONArray(DISTRIBUTE_TYPE_DISPLAY)));
		goods.setSkuList(Sku.parseSkuList(jsonObject));
		// 规格属性在"skuGoodsPropertyList"下；没有规格属性时为空列表（视为已全部选择）
		List<Property> propertyList = Property.parseProerties(jsonObject);
		goods.setPropertyList(propertyList != null ? propertyList : new ArrayList<Property>());
		// The image key is passed explicitly, so GoodsImage reads "goodsImageList" from this same
		// object.
		goods.setGoodsImageList(GoodsImage.parseGoodsImageList(jsonObject, GOODS_IMAGE_LIST));
		goods.setAppGoodsDetailImageHtml(jsonObject.optString(APP_GOODS_DETAIL_IMAGE_HTML));
		// Built and set even when the key is missing, which leaves an empty outer list.
		ArrayList<ArrayList<String>> detailPropertyList = new ArrayList<ArrayList<String>>();
		JSONArray array = jsonObject.optJSONArray(APP_GOODS_DETAIL_PROPERTY_LIST);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Each inner array becomes its own list; [["a","b"],"x"] gives [["a","b"], null].
				detailPropertyList.add(parseStringList(array.optJSONArray(i)));
			}
		}
		goods.setAppGoodsDetailPropertyList(detailPropertyList);
		goods.setActivityGoodsId(jsonObject.optLong(ACTIVITY_GOODS_ID));
		goods.setActivityGoodsName(jsonObject.optString(ACTIVITY_GOODS_NAME));
		// Stored as the raw integer, with no conversion to a boolean.
		goods.setKillStarted(jsonObject.optInt(KILL_STARTED));
		goods.setBuyLeftTime(jsonObject.optLong(BUY_LEFT_TIME));
		goods.setTimeBeforeStart(jsonObject.optLong(TIME_BEFORE_START));
		return goods;
	}

	/**
	 * 没有数组时返回null
	 */
	private static ArrayList<String> parseStringList(JSONArray array) {
		// Keeps "missing" (null) distinct from "present but empty" ([] gives an empty list).
		if (array == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// optString converts non-string elements, so 2 becomes "2".
			list.add(array.optString(i));
		}
		return list;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getBgGoodsName() {
		return bgGoodsName;
	}

	public void setBgGoodsName(String bgGoodsName) {
		this.bgGoodsName = bgGoodsName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public int getGoodsDisplayStatus() {
		return goodsDisplayStatus;
	}

	public void setGoodsDisplayStatus(int goodsDisplayStatus) {
		this.goodsDisplayStatus = goodsDisplayStatus;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public long getMinAppPrice() {
		return minAppPrice;
	}

	public void setMinAppPrice(long minAppPrice) {
		this.minAppPrice = minAppPrice;
	}

	public long getMaxAppPrice() {
		return maxAppPrice;
	}

	public void setMaxAppPrice(long maxAppPrice) {
		this.maxAppPrice = maxAppPrice;
	}

	public List<String> getDistributeTypeDisplay() {
		return distributeTypeDisplay;
	}

	public void setDistributeTypeDisplay(List<String> distributeTypeDisplay) {
		this.distributeTypeDisplay = distributeTypeDisplay;
	}

	/**
	 * Getters return the stored list objects themselves, so a caller that changes a returned list
	 * also changes this Goods.
	 */
	public List<Sku> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<Sku> skuList) {
		this.skuList = skuList;
	}

	public List<Property> getPropertyList() {
		return propertyList;
	}

	/**
	 * Accepts null, unlike parseGoods, which always stores a list here.
	 */
	public void setPropertyList(List<Property> propertyList) {
		this.propertyList = propertyList;
	}

	public List<GoodsImage> getGoodsImageList() {
		return goodsImageList;
	}

	public void setGoodsImageList(List<GoodsImage> goodsImageList) {
		this.goodsImageList = goodsImageList;
	}

	public String getAppGoodsDetailImageHtml() {
		return appGoodsDetailImageHtml;
	}

	public void setAppGoodsDetailImageHtml(String appGoodsDetailImageHtml) {
		this.appGoodsDetailImageHtml = appGoodsDetailImageHtml;
	}

	public ArrayList<ArrayList<String>> getAppGoodsDetailPropertyList() {
		return appGoodsDetailPropertyList;
	}

	public void setAppGoodsDetailPropertyList(ArrayList<ArrayList<String>> appGoodsDetailPropertyList) {
		this.appGoodsDetailPropertyList = appGoodsDetailPropertyList;
	}

	public long getActivityGoodsId() {
		return activityGoodsId;
	}

	public void setActivityGoodsId(long activityGoodsId) {
		this.activityGoodsId = activityGoodsId;
	}

	public String getActivityGoodsName() {
		return activityGoodsName;
	}

	public void setActivityGoodsName(String activityGoodsName) {
		this.activityGoodsName = activityGoodsName;
	}

	public int getKillStarted() {
		return killStarted;
	}

	public void setKillStarted(int killStarted) {
		this.killStarted = killStarted;
	}

	public long getBuyLeftTime() {
		return buyLeftTime;
	}

	public void setBuyLeftTime(long buyLeftTime) {
		this.buyLeftTime = buyLeftTime;
	}

	public long getTimeBeforeStart() {
		return timeBeforeStart;
	}

	public void setTimeBeforeStart(long timeBeforeStart) {
		this.timeBeforeStart = timeBeforeStart;
	}
}
