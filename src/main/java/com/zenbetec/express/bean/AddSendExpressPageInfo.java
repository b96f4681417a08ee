/*
 * Builds the model behind the add-and-send express page from one JSON object. The receiving and
 * sending user sub-objects go to RecUser.parse and SendUser.parse, and the coupon and price data
 * goes through parseExpressCouponInfo, which passes the express array on to
 * parseExpressPriceInfoList. The result is a serializable holder that callers read through its
 * getters.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddSendExpressPageInfo implements Serializable{
	
	/**
	 * JSON key constants; TIPS is read from the top-level object, while TITLE, EXPRESS_PRICE_TIP,
	 * DISCOUNT and EXPRESS_LIST are read from the nested PREFERENTIAL object.
	 */
	private final static String REC_USER = "recUserInfo";
	private final static String SEND_USER = "sendUserInfo";
	private final static String TIPS = "tips";
	private final static String PREFERENTIAL = "preferential";
	private final static String DISCOUNT = "discount";
	private final static String TITLE = "title";
	private final static String EXPRESS_LIST = "expresses";
	private final static String EXPRESS_PRICE_TIP = "desc";


	private RecUser recUser;
	private SendUser sendUser;
	/**
	 * Null whenever the response has no PREFERENTIAL object, so readers must check it.
	 */
	private ExpressCouponInfo expressCouponInfo;
	
	/**
	 * The argument must be non-null because optJSONObject is called on it directly; a missing user
	 * key hands null to the matching user parse method.
	 */
	public static AddSendExpressPageInfo parseAddSendExpressPageInfo(JSONObject JSONObject) {
		AddSendExpressPageInfo addSendExpressPageInfo = new AddSendExpressPageInfo();

		RecUser recUser = RecUser.parse(JSONObject.optJSONObject(REC_USER));
		addSendExpressPageInfo.setRecUser(recUser);
		
		SendUser sendUser = SendUser.parse(JSONObject.optJSONObject(SEND_USER));
		addSendExpressPageInfo.setSendUser(sendUser);

		ExpressCouponInfo expressCouponInfo = AddSendExpressPageInfo.parseExpressCouponInfo(JSONObject);
		addSendExpressPageInfo.setExpressCouponInfo(expressCouponInfo);
		return addSendExpressPageInfo;
	}
	
	/**
	 * Returns null when PREFERENTIAL is absent or not an object, and the tip already set is
	 * discarded with it. Otherwise a missing discount becomes 0 and missing strings become "", as
	 * optInt and optString supply those defaults.
	 */
	public static ExpressCouponInfo parseExpressCouponInfo(JSONObject JSONObject) {
		ExpressCouponInfo expressCouponInfo = new ExpressCouponInfo();
		expressCouponInfo.setTip(JSONObject.optString(TIPS));
		JSONObject infoJsonObject = JSONObject.optJSONObject(PREFERENTIAL);
		if(infoJsonObject != null){
			expressCouponInfo.setExpPriceTitle(infoJsonObject.optString(TITLE));
			expressCouponInfo.setExpPriceTip(infoJsonObject.optString(EXPRESS_PRICE_TIP));
			expressCouponInfo.setDiscount(infoJsonObject.optInt(DISCOUNT));
			ArrayList<ExpressPriceInfo> expPriceInfoList = new ArrayList<ExpressPriceInfo>();
			JSONArray jsonArray = infoJsonObject.optJSONArray(EXPRESS_LIST);
			// A missing or non-array express list leaves the empty list from the line above, so a
			// returned instance never holds a null price list.
			if(jsonArray != null){
				expPriceInfoList = parseExpressPriceInfoList(jsonArray);
			}
			expressCouponInfo.setExpPriceInfoList(expPriceInfoList);
		}else{
			expressCouponInfo = null;
		}
		return expressCouponInfo;
	}
	
	public static ArrayList<ExpressPriceInfo> parseExpressPriceInfoList(JSONArray jsonArray){
		ArrayList<ExpressPriceInfo> expPriceInfoList = new ArrayList<ExpressPriceInfo>();
		// The bound i <= length()-1 equals i < length(); a length of 2 gives i = 0 and 1, and an
		// empty array gives an empty list.
		for(int i = 0; i <= jsonArray.length()-1; i++){
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			ExpressPriceInfo expressPriceInfo = ExpressPriceInfo.parseExpPriceInfo(jsonObject);
			expPriceInfoList.add(expressPriceInfo);
		}
		return expPriceInfoList;
	}
	
	public RecUser getRecUser() {
		return recUser;
	}

	public void setRecUser(RecUser recUser) {
		this.recUser = recUser;
	}

	public SendUser getSendUser() {
		return sendUser;
	}

	public void setSendUser(SendUser sendUser) {
		this.sendUser = sendUser;
	}

	public ExpressCouponInfo getExpressCouponInfo() {
		return expressCouponInfo;
	}

	public void setExpressCouponInfo(ExpressCouponInfo expressCouponInfo) {
		this.expressCouponInfo = expressCouponInfo;
	}
	
	
}
