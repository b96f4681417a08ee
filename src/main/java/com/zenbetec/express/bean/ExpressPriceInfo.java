/*
 * One express company's price entry: parseExpPriceInfo reads the id, name, new price and old price
 * from a JSON object into integer and string fields.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ExpressPriceInfo implements Serializable {
	public static final String EXP_ID = "expressId";
	public static final String EXP_NAME = "expName";
	public static final String NEW_PRICE = "newPrice";
	public static final String OLD_PRICE = "oldPrice";

	private String expName;
	/**
	 * Prices are ints taken with optInt, so a missing price reads as 0.
	 */
	private int newPrice;
	private int oldPrice;
	private int expId;

	/**
	 * jsonObject must be non-null, since each value is read from it directly. A missing numeric
	 * key becomes 0 and a missing name becomes "" through optInt and optString.
	 */
	public static ExpressPriceInfo parseExpPriceInfo(JSONObject jsonObject) {
		ExpressPriceInfo expPriceInfo = new ExpressPriceInfo();
		expPriceInfo.setExpId(jsonObject.optInt(EXP_ID));
		expPriceInfo.setExpName(jsonObject.optString(EXP_NAME));
		expPriceInfo.setNewPrice(jsonObject.optInt(NEW_PRICE));
		expPriceInfo.setOldPrice(jsonObject.optInt(OLD_PRICE));
		return expPriceInfo;
	}

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public int getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(int newPrice) {
		this.newPrice = newPrice;
	}

	public int getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getExpId() {
		return expId;
	}

	public void setExpId(int expId) {
		this.expId = expId;
	}
	
}
