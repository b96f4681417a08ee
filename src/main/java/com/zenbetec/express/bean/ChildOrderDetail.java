/*
 * Models one item line of a child order and parses it from JSON. parseOrderDetails reads the
 * childOrderDetailList array out of a child-order object and passes each element to
 * parseOderDetail, which copies the six item fields with optLong and optString.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildOrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String SKU_ID = "skuId";
	public static final String SKU_NAME = "skuName";
	/**
	 * Both prices and the count are read with optLong, so a fractional JSON number is truncated
	 * toward zero, for example 12.9 is stored as 12.
	 */
	public static final String ORIGN_PRICE = "skuOriginPrice";
	public static final String PRICE = "skuPrice";
	public static final String NUM = "skuNum";
	public static final String PIC = "imageUrl";
	public static final String CHILD_ORDER_DETAILS = "childOrderDetailList";

	private long skuId;
	private String skuName;
	private long orignPrice;
	private long price;
	private long num;
	private String pic;

	public long getSkuId() {
		return skuId;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public long getOrignPrice() {
		return orignPrice;
	}

	public void setOrignPrice(long orignPrice) {
		this.orignPrice = orignPrice;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * ChildOrder.parseChildOrder calls this with the whole child-order object. It returns null for
	 * null input or for a missing or empty array. Otherwise the list has one entry per element,
	 * and an element that is not an object becomes a null entry.
	 */
	public static List<ChildOrderDetail> parseOrderDetails(JSONObject jsonObject) {
		List<ChildOrderDetail> childOrderDetails = null;
		if (jsonObject != null) {
			JSONArray childOrderDetailsJson = jsonObject
					.optJSONArray(CHILD_ORDER_DETAILS);
			if (childOrderDetailsJson != null
					&& childOrderDetailsJson.length() != 0) {
				childOrderDetails = new ArrayList<ChildOrderDetail>();
				for (int i = 0; i < childOrderDetailsJson.length(); i++) {
					JSONObject json = childOrderDetailsJson.optJSONObject(i);
					ChildOrderDetail childOrderDetail = parseOderDetail(json);
					childOrderDetails.add(childOrderDetail);
				}
			}
		}
		return childOrderDetails;
	}

	/**
	 * Returns null for null input. A present object always yields a detail: {"skuNum":2} gives num
	 * 2, both prices 0, skuId 0, and an empty skuName and pic.
	 */
	public static ChildOrderDetail parseOderDetail(JSONObject jsonObject) {
		ChildOrderDetail orderDetail = null;
		if (jsonObject != null) {
			orderDetail = new ChildOrderDetail();
			orderDetail.setNum(jsonObject.optLong(NUM));
			orderDetail.setOrignPrice(jsonObject.optLong(ORIGN_PRICE));
			orderDetail.setPrice(jsonObject.optLong(PRICE));
			orderDetail.setSkuId(jsonObject.optLong(SKU_ID));
			orderDetail.setSkuName(jsonObject.optString(SKU_NAME));
			orderDetail.setPic(jsonObject.optString(PIC));

		}
		return orderDetail;
	}

	/**
	 * Prints all six fields, and a null name or picture appears as the text null.
	 */
	@Override
	public String toString() {
		return "ChildOrderDetail [skuId=" + skuId + ", skuName=" + skuName
				+ ", orignPrice=" + orignPrice + ", price=" + price + ", num="
				+ num + ", pic=" + pic + "]";
	}
	
}
