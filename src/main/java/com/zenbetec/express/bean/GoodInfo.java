/*
 * Holds one item of a goods list and builds it from server JSON. parseGoodInfoList walks the
 * "list" array and passes each element to parseGoodInfo. parseGoodInfo copies the keys named by
 * the private constants into the fields through the setters. Absent keys become 0 or the empty
 * string through org.json's opt methods, so one item parses without error even when data is
 * missing. GoodsDetail reads the public type constants to decide how a price is shown.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表物品的信息
 * 
 */
public class GoodInfo implements Serializable{
	/**
	 * These are values of priceUnit (1 and 2), not of productType:
	 * GoodsDetail.getPriceWithUnitString compares priceUnit against them.
	 */
	public  static final int TYPE_GOODS = 1;
	public  static final int TYPE_LOTTERY = 2;
	/**
	 * Values for arrivedType; GoodsDetail declares the same pair again.
	 */
	public  static final int ARRIVETYPE_NORMAL = 1;
	public  static final int ARRIVETYPE_CF = 2;
	/** 到货类型默认为普通到货 */
	private int arrivedType = ARRIVETYPE_NORMAL;
	private int storeId;
	// 物品类型(参考GoodsInfo)
	private int productType;
	// 商品详情页id
	private int detailId;
	// 原价，单位：人民币
	private int originalPrice;
	// 销售价格,单位为品牌的货币单位
	private int price;
	/** 商品的价格公式的单位 1：人民币，2：积分* */
	private int priceUnit;
	private String picUrl;
	private String smallPicUrl;
	private String discountInfo;
	private String name;
	private String description;
	/**
	 * Key of the array read by parseGoodInfoList; the other key constants are the per-item keys
	 * read by parseGoodInfo.
	 */
	private static final String LIST = "list";
	private static final String STORE_ID = "storeId";
	private static final String PRODUCT_TYPE = "productType";
	private static final String DETAIL_ID = "detailId";
	private static final String ORIGINAL_PRICE = "originalPrice";
	private static final String PRICE = "price";
	private static final String PIC_URL = "picUrl";
	private static final String SMALL_PIC_URL = "smallPicUrl";
	private static final String DISCOUNT_INFO = "discountInfo";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String PRICE_UNIT = "priceUnit";
	private static final String ARRIVE_TYPE = "arrivedType";
	
	/**
	 * jsonObject must be non-null, since every opt call is made on it directly. optInt gives 0 for
	 * a missing or non-numeric key and the setter always runs, so an object without arrivedType
	 * ends with 0 rather than the ARRIVETYPE_NORMAL field default.
	 */
	public static GoodInfo parseGoodInfo(JSONObject jsonObject){
		GoodInfo goodInfo = new GoodInfo();
		goodInfo.setStoreId(jsonObject.optInt(STORE_ID));
		goodInfo.setProductType(jsonObject.optInt(PRODUCT_TYPE));
		goodInfo.setDetailId(jsonObject.optInt(DETAIL_ID));
		goodInfo.setOriginalPrice(jsonObject.optInt(ORIGINAL_PRICE));
		goodInfo.setPrice(jsonObject.optInt(PRICE));
		goodInfo.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
		goodInfo.setPicUrl(jsonObject.optString(PIC_URL));
		goodInfo.setSmallPicUrl(jsonObject.optString(SMALL_PIC_URL));
		goodInfo.setDiscountInfo(jsonObject.optString(DISCOUNT_INFO));
		goodInfo.setName(jsonObject.optString(NAME));
		goodInfo.setDescription(jsonObject.optString(DESCRIPTION));
		goodInfo.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
		goodInfo.setArrivedType(jsonObject.optInt(ARRIVE_TYPE));
		return goodInfo;
	}
	
	/**
	 * Returns an empty list, never null, when "list" is missing or not an array. Each element
	 * should be a JSON object, because optJSONObject yields null otherwise and parseGoodInfo then
	 * throws NullPointerException. Example: {"list":[{"price":5},{}]} gives two items, and the
	 * second has every number 0 and every string empty.
	 */
	public  static ArrayList<GoodInfo> parseGoodInfoList(JSONObject jsonObject){
		ArrayList<GoodInfo> goodInfoList = new ArrayList<GoodInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray(LIST);
		if (jsonArray!=null) {
			for (int i = 0; i <= jsonArray.length()-1; i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				GoodInfo goodInfo = GoodInfo.parseGoodInfo(json);
				goodInfoList.add(goodInfo);
			}
			return goodInfoList;
		}
		return goodInfoList;
		
	}

	public int getArrivedType() {
		return arrivedType;
	}

	public void setArrivedType(int arrivedType) {
		this.arrivedType = arrivedType;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDiscountInfo() {
		return discountInfo;
	}

	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}
}
