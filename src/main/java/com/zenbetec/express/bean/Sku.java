/*
 * Turns the "skuList" array of a goods response into Sku objects. parseSkuList walks the array and
 * passes each object element to parseSku, which reads the ids, prices, stock, image, delivery type
 * and the list of property value ids. Sku is Serializable because LocalGoodsDao stores a chosen
 * Sku in the SKU column as a serialized blob, so the field layout here also decides what saved
 * cart rows can be read back as.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品的一个规格（库存单位），价格单位为分
 */
public class Sku implements Serializable {

	/**
	 * Kept fixed so that Sku blobs already written by LocalGoodsDao still deserialize. Changing
	 * the type of a field can still make old blobs fail, and LocalGoodsDao reports that as a
	 * DaoException.
	 */
	private static final long serialVersionUID = 1L;

	public static final String SKU_LIST = "skuList";
	public static final String SKU_ID = "skuId";
	public static final String ORIGIN_PRICE = "originPrice";
	public static final String APP_PRICE = "appPrice";
	public static final String STOCK = "stock";
	public static final String IMAGE_URL = "imageUrl";
	/** 配送方式：1 当日达（校内仓），0 次日达（校外大仓） */
	public static final String DISTRIBUTE_TYPE = "distributeType";
	public static final String DISTRIBUTE_TYPE_DESC = "distributeTypeDesc";
	/** 该规格对应的属性值id */
	public static final String SKU_PROPERTY_VALUE_ID_LIST = "skuPropertyValueIdList";

	private long skuId;
	private long originPrice;
	private long appPrice;
	private int stock;
	private String imageUrl;
	private int distributeType;
	private String distributeTypeDesc;
	private List<String> skuPropertyValueIdList;

	/**
	 * 解析"skuList"，没有该数组时返回空列表
	 */
	public static List<Sku> parseSkuList(JSONObject jsonObject) {
		// Unlike SendTime.parseTimeList, this starts from an empty list. A null object or a
		// missing array therefore gives an empty list, never null.
		List<Sku> data = new ArrayList<Sku>();
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(SKU_LIST);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					// Elements that are not objects are dropped, so the list can be shorter than
					// the array.
					if (json != null) {
						data.add(parseSku(json));
					}
				}
			}
		}
		return data;
	}

	/**
	 * The argument must not be null. Missing keys fall back to 0 or "" through the opt getters.
	 * Prices are in fen, so an appPrice of 1990 means 19.90 yuan.
	 */
	public static Sku parseSku(JSONObject jsonObject) {
		Sku sku = new Sku();
		sku.setSkuId(jsonObject.optLong(SKU_ID));
		sku.setOriginPrice(jsonObject.optLong(ORIGIN_PRICE));
		sku.setAppPrice(jsonObject.optLong(APP_PRICE));
		sku.setStock(jsonObject.optInt(STOCK));
		sku.setImageUrl(jsonObject.optString(IMAGE_URL));
		sku.setDistributeType(jsonObject.optInt(DISTRIBUTE_TYPE));
		sku.setDistributeTypeDesc(jsonObject.optString(DISTRIBUTE_TYPE_DESC));
		// The id list is never null and is empty when the array is absent. Each id is kept in
		// string form, so [34, 56] becomes "34" and "56".
		List<String> valueIds = new ArrayList<String>();
		JSONArray array = jsonObject.optJSONArray(SKU_PROPERTY_VALUE_ID_LIST);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				valueIds.add(array.optString(i));
			}
		}
		sku.setSkuPropertyValueIdList(valueIds);
		return sku;
	}

	public long getSkuId() {
		return skuId;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public long getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(long originPrice) {
		this.originPrice = originPrice;
	}

	public long getAppPrice() {
		return appPrice;
	}

	public void setAppPrice(long appPrice) {
		this.appPrice = appPrice;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getDistributeType() {
		return distributeType;
	}

	public void setDistributeType(int distributeType) {
		this.distributeType = distributeType;
	}

	public String getDistributeTypeDesc() {
		return distributeTypeDesc;
	}

	public void setDistributeTypeDesc(String distributeTypeDesc) {
		this.distributeTypeDesc = distributeTypeDesc;
	}

	public List<String> getSkuPropertyValueIdList() {
		return skuPropertyValueIdList;
	}

	public void setSkuPropertyValueIdList(List<String> skuPropertyValueIdList) {
		this.skuPropertyValueIdList = skuPropertyValueIdList;
	}
}
