/*
 * Holds the detail of one product and builds it from server JSON in parseGoodsDetail. Parsing
 * reads the SKU stock map first, then the scalar fields, then the list of SKU attribute groups
 * with their values. The nested static classes SkuStock, SkuInfo and SkuInfoItem carry those SKU
 * parts, and all are Serializable, so a whole GoodsDetail can be serialized as one graph.
 * getPriceWithUnitString turns price and priceUnit into display text, and getSelectedSkuDesc falls
 * back to an app string resource when no SKU description has been set. Parsing does not fill the
 * selected SKU id and description; they are written only through their setters.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.utils.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetail implements Serializable{
	/**
	 * Values for arrivedType, matching those in GoodInfo.
	 */
	public static final int ARRIVETYPE_NORMAL = 1;
	public static final int ARRIVETYPE_CF = 2;
	/** 到货类型默认为普通到货 */
	private int arrivedType = ARRIVETYPE_NORMAL;
	private String name;
	private String description;
	private String discountInfo;
	private String picUrl;
	private String smallPicUrl;
	private String info;
	/**
	 * parseGoodsDetail sets this to true only when the useDetailUrl key holds the integer 1,
	 * because the key is read as an int, not a boolean.
	 */
	private boolean useDetailUrl;
	private String detailUrl;
	// 积分，如果是励磁积分商品，额外包含一个积分字段
	private int score;
	/** 物品使用的单位 1：人民币，2：积分 */
	private int priceUnit;
	// 原价，单位：人民币
	private int originalPrice;
	// 是否可使用优惠券
	private boolean useCoupon;
	// 销售价格,单位为品牌的货币单位
	private int price;
	// 运费,单位为品牌的货币单位
	private int freight;
	// 满xxx免运费
	private int decreaseFreightLimitMin;
	// 限购量 最小
	private int numLimitMin;
	// 限购量 最大
	private int numLimitMax;
	private int purchasedNum;
	// sku的唯一标示Id
	private int selectedSkuId;
	private int sellStatus;
	private int successPageStyle;
	private int showSkuInfo;
	private static final String DESCRIPTION = "description";
	// 原价，单位：人民币
	private static final String ORIGINAL_PRICE = "originalPrice";
	// 销售价格,单位为品牌的货币单位
	private static final String PRICE = "price";
	// 运费,单位为品牌的货币单位
	private static final String FREIGHT = "freight";
	// 满xxx免运费
	private static final String DECREASE_FREIGHT_LIMIT_MIN = "decreaseFreightLimitMin";
	private static final String STOCK = "stock";
	private static final String PIC_URL = "picUrl";
	private static final String SMALL_PIC_URL = "smallPicUrl";
	private static final String INFO = "info";
	private static final String USE_DETAIL_URL = "useDetailUrl";
	private static final String DETAIL_URL = "detailUrl";
	private static final String SCORE = "score";
	private static final String PRICE_UNIT = "priceUnit";
	private static final String USE_COUPON = "useCoupon";
	private static final String NUM_LIMIT_MIN = "numLimitMin";
	private static final String NUM_LIMIT_MAX = "numLimitMax";
	private static final String PURCHASED_NUM = "purchasedNum";
	private static final String DISCOUNT_INFO = "discountInfo";
	private static final String NAME = "name";
	/**
	 * ID is read twice: as each SkuStock's id inside skuStockMap and as the top-level
	 * goodsDetailId.
	 */
	private static final String ID = "id";
	private static final String BTN_TEXT = "btnText";
	private static final String SELL_STATUS = "sellStatus";
	private static final String AWARD = "award";
	/**
	 * Key of an object whose values are objects holding id and stock, each under an SKU string
	 * key.
	 */
	private static final String SKU_STOCKMAP = "skuStockMap";
	private static final String SUCCESS_PAGE_STYLE = "successPageStyle";
	private static final String SHOW_SKU_INFO = "showSkuInfo";
	/**
	 * Key of an array whose elements each carry a typeName and a typeValueMap object that maps
	 * value ids to titles.
	 */
	private static final String SKU_INFO_LIST = "skuInfoList";
	private static final String TYPE_VALUE_MAP = "typeValueMap";
	private static final String TYPE_NAME = "typeName";
	private static final String ARRIVE_TYPE = "arrivedType";
	
	private String award;
	private String btnText;
	private int goodsDetailId;
	/**
	 * Filled from skuStockMap with the JSON keys kept as map keys; after parsing it is non-null,
	 * though it may be empty.
	 */
	private HashMap<String, SkuStock> skuHashMap;
	private ArrayList<SkuInfo> skuInfoList;

	/**
	 * Requires a skuStockMap object whose every value is an object; a missing map or a non-object
	 * value throws NullPointerException before any other field is read. skuInfoList may be absent
	 * and then yields an empty list, but each of its elements must hold a typeValueMap object.
	 * Example: {"skuStockMap":{"a":{"id":7,"stock":3}},"price":990,"priceUnit":1} gives skuHashMap
	 * "a" to id 7 with stock 3, price 990, priceUnit 1 and an empty skuInfoList.
	 */
	public static GoodsDetail parseGoodsDetail(JSONObject jsonObject){
		GoodsDetail goodsDetail = new GoodsDetail();
		HashMap<String, SkuStock> map = new  HashMap<String, SkuStock>();
		JSONObject json = jsonObject.optJSONObject(SKU_STOCKMAP);
		Iterator<String> iter = json.keys();
		// Creates one SkuStock per key; its id and stock are 0 when the inner keys are absent.
		while(iter.hasNext()){
		    String key = iter.next();
		    JSONObject js = json.optJSONObject(key);
		    SkuStock skuStock = new SkuStock();
		    skuStock.setId(js.optInt(ID));
		    skuStock.setStock(js.optInt(STOCK));
		    map.put(key,skuStock);
		}
		goodsDetail.setSkuHashMap(map);
		goodsDetail.setName(jsonObject.optString(NAME));
		goodsDetail.setDescription(jsonObject.optString(DESCRIPTION));
		goodsDetail.setOriginalPrice(jsonObject.optInt(ORIGINAL_PRICE));
		goodsDetail.setPrice(jsonObject.optInt(PRICE));
		goodsDetail.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
		goodsDetail.setPicUrl(jsonObject.optString(PIC_URL));
		goodsDetail.setSmallPicUrl(jsonObject.optString(SMALL_PIC_URL));
		goodsDetail.setDiscountInfo(jsonObject.optString(DISCOUNT_INFO));
		goodsDetail.setInfo(jsonObject.optString(INFO));
		
		// Any value other than 1, including a missing key read as 0, means false.
		int isUseUrl =jsonObject.optInt(USE_DETAIL_URL);
		goodsDetail.setUseDetailUrl(isUseUrl==1);
		goodsDetail.setDetailUrl(jsonObject.optString(DETAIL_URL));
		goodsDetail.setNumLimitMin(jsonObject.optInt(NUM_LIMIT_MIN));
		goodsDetail.setNumLimitMax(jsonObject.optInt(NUM_LIMIT_MAX));
		goodsDetail.setPurchasedNum(jsonObject.optInt(PURCHASED_NUM));
		goodsDetail.setScore(jsonObject.optInt(SCORE));
		// Read with optBoolean, unlike useDetailUrl, so a missing key gives false.
		goodsDetail.setUseCoupon(jsonObject.optBoolean(USE_COUPON));
		goodsDetail.setFreight(jsonObject.optInt(FREIGHT));
		goodsDetail.setDecreaseFreightLimitMin(jsonObject.optInt(DECREASE_FREIGHT_LIMIT_MIN));
		goodsDetail.setGoodsDetailId(jsonObject.optInt(ID));
		goodsDetail.setShowSkuInfo(jsonObject.optInt(SHOW_SKU_INFO));
		goodsDetail.setBtnText(jsonObject.optString(BTN_TEXT));
		goodsDetail.setSellStatus(jsonObject.optInt(SELL_STATUS));
		goodsDetail.setAward(jsonObject.optString(AWARD));
		goodsDetail.setSuccessPageStyle(jsonObject.optInt(SUCCESS_PAGE_STYLE));
		// Replaces the ARRIVETYPE_NORMAL field default; a missing key stores 0.
		goodsDetail.setArrivedType(jsonObject.optInt(ARRIVE_TYPE));
		ArrayList<SkuInfo> SkuInfoList = new ArrayList<SkuInfo>();
		JSONArray jsonArray = jsonObject.optJSONArray(SKU_INFO_LIST);
		if (jsonArray!=null) {
			// Runs zero times for an empty array; the bound length()-1 is the same as i <
			// length().
			for (int i = 0; i <= jsonArray.length()-1; i++) {
				JSONObject json1 = jsonArray.optJSONObject(i);
				SkuInfo skuInfo = new SkuInfo();
				skuInfo.setTypeName(json1.optString(TYPE_NAME));
				JSONObject skuJsonObject = json1.optJSONObject(TYPE_VALUE_MAP);
				ArrayList<SkuInfoItem> skuInfoItemList = new ArrayList<GoodsDetail.SkuInfoItem>();
				// Reuses the iterator from the stock map, which the loop above has already
				// exhausted.
				iter = skuJsonObject.keys();
				// Each key of typeValueMap becomes the item's id, and its value, read as a string,
				// becomes the title. Item order is the order that the JSONObject's keys() iterator
				// returns.
				while(iter.hasNext()){
				    String key = iter.next();
				    SkuInfoItem skuInfoItem = new SkuInfoItem();
				    skuInfoItem.setSkuInfoId(key);
				    skuInfoItem.setSkuInfoTitle(skuJsonObject.optString(key));
				    skuInfoItemList.add(skuInfoItem);
				}
				skuInfo.setSkuInfoItemList(skuInfoItemList);
				SkuInfoList.add(skuInfo);
			}
		}
		goodsDetail.setSkuInfoList(SkuInfoList);
		return goodsDetail;
	}
	
	/**
	 * Chooses the text by priceUnit, compared against GoodInfo's type constants. A value of 1
	 * formats price through Tool.getNormalizedPrice, and 2 appends the points suffix, so price 500
	 * gives "500 积分". Any other value, including 0 from a missing key, gives the fixed failure
	 * text.
	 */
	public String getPriceWithUnitString(){
		String priceString = "";
		if (priceUnit ==GoodInfo.TYPE_GOODS) {
			priceString = Tool.getNormalizedPrice(price);
		}else if (priceUnit ==GoodInfo.TYPE_LOTTERY) {
			priceString = this.price+" 积分";
		}else{
			priceString = "获取价格失败";
		}
		return priceString;
	}


	public int getArrivedType() {
		return arrivedType;
	}

	public void setArrivedType(int arrivedType) {
		this.arrivedType = arrivedType;
	}

	public int getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(int sellStatus) {
		this.sellStatus = sellStatus;
	}

	public int getShowSkuInfo() {
		return showSkuInfo;
	}

	public void setShowSkuInfo(int showSkuInfo) {
		this.showSkuInfo = showSkuInfo;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isUseDetailUrl() {
		return useDetailUrl;
	}

	public void setUseDetailUrl(boolean useDetailUrl) {
		this.useDetailUrl = useDetailUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getNumLimitMin() {
		return numLimitMin;
	}

	public void setNumLimitMin(int numLimitMin) {
		this.numLimitMin = numLimitMin;
	}

	public int getNumLimitMax() {
		return numLimitMax;
	}

	public void setNumLimitMax(int numLimitMax) {
		this.numLimitMax = numLimitMax;
	}

	public int getPurchasedNum() {
		return purchasedNum;
	}

	public void setPurchasedNum(int purchasedNum) {
		this.purchasedNum = purchasedNum;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isUseCoupon() {
		return useCoupon;
	}

	public void setUseCoupon(boolean useCoupon) {
		this.useCoupon = useCoupon;
	}

	public int getFreight() {
		return freight;
	}

	public void setFreight(int freight) {
		this.freight = freight;
	}

	public int getDecreaseFreightLimitMin() {
		return decreaseFreightLimitMin;
	}

	public void setDecreaseFreightLimitMin(int decreaseFreightLimitMin) {
		this.decreaseFreightLimitMin = decreaseFreightLimitMin;
	}


	public HashMap<String, SkuStock> getSkuHashMap() {
		return skuHashMap;
	}

	public void setSkuHashMap(HashMap<String, SkuStock> skuHashMap) {
		this.skuHashMap = skuHashMap;
	}

	public ArrayList<SkuInfo> getSkuInfoList() {
		return skuInfoList;
	}

	public void setSkuInfoList(ArrayList<SkuInfo> skuInfoList) {
		this.skuInfoList = skuInfoList;
	}

	/**
	 * Stock entry for one key of skuHashMap; being static, it is serialized without an outer
	 * GoodsDetail.
	 */
	public static class SkuStock implements Serializable{
		private int id;
		private int stock;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getStock() {
			return stock;
		}
		public void setStock(int stock) {
			this.stock = stock;
		}
	}
	/**
	 * sku信息的数据结构<br>
	 * typeName 大类的名称(例如 颜色，兔牙品牌等)<br>
	 * ArrayList<SkuInfoItem> typeValueMap具体商品值（例如 玫红色，枝江等）<br>
	 *  
	 */
	public static class SkuInfo implements Serializable{
		private String typeName;
		private ArrayList<SkuInfoItem> skuInfoItemList ;
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		public ArrayList<SkuInfoItem> getSkuInfoItemList() {
			return skuInfoItemList;
		}
		public void setSkuInfoItemList(ArrayList<SkuInfoItem> skuInfoItemList) {
			this.skuInfoItemList = skuInfoItemList;
		}
		
	}
	
	/**
	 * One selectable value: skuInfoId is the key from typeValueMap and skuInfoTitle is its value.
	 */
	public static class SkuInfoItem implements Serializable{
		private String skuInfoId;
		private String skuInfoTitle;
		public String getSkuInfoId() {
			return skuInfoId;
		}
		public void setSkuInfoId(String skuInfoId) {
			this.skuInfoId = skuInfoId;
		}
		public String getSkuInfoTitle() {
			return skuInfoTitle;
		}
		public void setSkuInfoTitle(String skuInfoTitle) {
			this.skuInfoTitle = skuInfoTitle;
		}
		@Override
		public String toString() {
			return "SkuInfoItem [skuInfoId=" + skuInfoId + ", skuInfoTitle="
					+ skuInfoTitle + "]";
		}
		
	}

	public int getGoodsDetailId() {
		return goodsDetailId;
	}

	public void setGoodsDetailId(int goodsDetailId) {
		this.goodsDetailId = goodsDetailId;
	}
	
	/**
	 * Set only through setSelectedSkuDesc; parseGoodsDetail leaves it null.
	 */
	private String selectedSkuDesc ;

	/**
	 * Never returns null or empty: when nothing non-empty has been set, it reads
	 * R.string.default_skuinfo through AppApplication's context, so the application instance must
	 * already exist.
	 */
	public String getSelectedSkuDesc() {
		if (selectedSkuDesc == null || selectedSkuDesc.length() == 0) {
			return AppApplication.getInstance().getApplicationContext().getString(R.string.default_skuinfo);
		}else {
			return selectedSkuDesc;
		}
	}

	public void setSelectedSkuDesc(String selectedSkuDesc) {
		this.selectedSkuDesc = selectedSkuDesc;
	}

	public int getSelectedSkuId() {
		return selectedSkuId;
	}

	public void setSelectedSkuId(int selectedSkuId) {
		this.selectedSkuId = selectedSkuId;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getSuccessPageStyle() {
		return successPageStyle;
	}

	public void setSuccessPageStyle(int successPageStyle) {
		this.successPageStyle = successPageStyle;
	}
}
