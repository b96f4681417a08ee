/*
 * Parses the express page response into a timestamp, a tip and five order lists. Three lists hold
 * RecExpressOrder (to take, in transit, taken today) and two hold SendExpressOrder (to send, sent
 * today). parseExpressPageInfo checks each list key and, when it holds an array, passes that array
 * to parseRecExpressOrderList or parseSendExpressOrderList. These map every element through the
 * order type's own parse method. A list whose key is absent stays null on the result, so readers
 * of each getter must check it.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressPageInfo implements Serializable{
	/**
	 * Key constants for the page JSON; each list key is paired in parseExpressPageInfo with the
	 * parser for its order type.
	 */
	public static final String TIME_STAMP = "unixTimestamp";
	public static final String TIP = "tip";
	public static final String TO_REC_EXPRESS_ORDER_LIST = "toTakeExpList";
	public static final String ON_THE_WAY_EXPRESS_ORDER_LIST = "afloatExpList";
	public static final String REC_COMPLETE_EXPRESS_ORDER_LIST = "todayTakenExpList";
	public static final String TO_SEND_EXPRESS_ORDER_LIST = "toSendExpList";
	public static final String SEND_COMPLETE_EXPRESS_ORDER_LIST = "todaySentExpList";
	
	/**
	 * 返回的时间戳
	 */
	private String timeStamp;

	/**
	 * 页面的提示信息
	 */
	private String tip;

	/**
	 * 待取快递订单列表
	 */
	private ArrayList<RecExpressOrder> toRecExpressOrderList;

	/**
	 * 在途待取快递订单列表
	 */
	private ArrayList<RecExpressOrder> onTheWayExpressOrderList;

	/**
	 * 已取快递订单列表
	 */
	private ArrayList<RecExpressOrder> recCompleteExpressOrderList;

	/**
	 * 待寄快递订单列表
	 */
	private ArrayList<SendExpressOrder> toSendExpressOrderList;

	/**
	 * 已送快递订单列表
	 */
	private ArrayList<SendExpressOrder> sendCompleteOrderList;

	/**
	 * Expects a non-null object. A missing timestamp or tip becomes "". optJSONArray is checked first so
	 * that absent or non-array values never reach the list parsers, which require a non-null array.
	 */
	public static ExpressPageInfo parseExpressPageInfo(JSONObject jsonObject) {
		ExpressPageInfo expressPageInfo = new ExpressPageInfo();
		// optString turns a numeric timestamp into its decimal text, so 123 is stored as "123".
		expressPageInfo.setTimeStamp(jsonObject.optString(TIME_STAMP));
		expressPageInfo.setTip(jsonObject.optString(TIP));

		// Each key is looked up twice, once to test and once to parse. When the test fails the
		// field is not set and keeps its default of null, which is how a missing list differs from
		// an empty one.
		if (jsonObject.optJSONArray(TO_REC_EXPRESS_ORDER_LIST) != null) {
			ArrayList<RecExpressOrder> toRecExpressOrderList = parseRecExpressOrderList(jsonObject
					.optJSONArray(TO_REC_EXPRESS_ORDER_LIST));
			expressPageInfo.setToRecExpressOrderList(toRecExpressOrderList);
		}
		if (jsonObject.optJSONArray(ON_THE_WAY_EXPRESS_ORDER_LIST) != null) {
			ArrayList<RecExpressOrder> onTheWayExpressOrderList = parseRecExpressOrderList(jsonObject
					.optJSONArray(ON_THE_WAY_EXPRESS_ORDER_LIST));
			expressPageInfo
					.setOnTheWayExpressOrderList(onTheWayExpressOrderList);
		}
		// The third receive list reuses parseRecExpressOrderList; only the key and the setter
		// differ from the two blocks above.
		if (jsonObject.optJSONArray(REC_COMPLETE_EXPRESS_ORDER_LIST) != null) {
			ArrayList<RecExpressOrder> recCompletedExpressOrderList = parseRecExpressOrderList(jsonObject
					.optJSONArray(REC_COMPLETE_EXPRESS_ORDER_LIST));
			expressPageInfo
					.setRecCompleteExpressOrderList(recCompletedExpressOrderList);
		}
		// The send lists use parseSendExpressOrderList, so a send-order array placed under a
		// receive key would be parsed as RecExpressOrder.
		if (jsonObject.optJSONArray(TO_SEND_EXPRESS_ORDER_LIST) != null) {
			ArrayList<SendExpressOrder> toSendExpressOrderList = parseSendExpressOrderList(jsonObject
					.optJSONArray(TO_SEND_EXPRESS_ORDER_LIST));
			expressPageInfo.setToSendExpressOrderList(toSendExpressOrderList);
		}
		if (jsonObject.optJSONArray(SEND_COMPLETE_EXPRESS_ORDER_LIST) != null) {
			ArrayList<SendExpressOrder> sendCompleteExpressOrderList = parseSendExpressOrderList(jsonObject
					.optJSONArray(SEND_COMPLETE_EXPRESS_ORDER_LIST));
			expressPageInfo
					.setSendCompleteOrderList(sendCompleteExpressOrderList);
		}

		return expressPageInfo;
	}

	public static ArrayList<RecExpressOrder> parseRecExpressOrderList(
			JSONArray jsonArray) {
		ArrayList<RecExpressOrder> resultList = new ArrayList<RecExpressOrder>();
		// The bound i <= length()-1 equals i < length(); a three-element array gives i = 0, 1, 2,
		// and an empty array returns an empty list. jsonArray must be non-null because length() is
		// called on it.
		for (int i = 0; i <= jsonArray.length() - 1; i++) {
			// A non-object element comes back from optJSONObject as null and is passed on to the
			// order parser unchanged.
			JSONObject json = jsonArray.optJSONObject(i);
			RecExpressOrder recExpressOrder = RecExpressOrder
					.parseRecExpressOrder(json);
			resultList.add(recExpressOrder);
		}
		return resultList;
	}

	public static ArrayList<SendExpressOrder> parseSendExpressOrderList(
			JSONArray jsonArray) {
		ArrayList<SendExpressOrder> resultList = new ArrayList<SendExpressOrder>();
		// Same loop as the receive parser, keeping array order, but each element goes to
		// SendExpressOrder.parseSendExpressOrder.
		for (int i = 0; i <= jsonArray.length() - 1; i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			SendExpressOrder sendExpressOrder = SendExpressOrder
					.parseSendExpressOrder(json);
			resultList.add(sendExpressOrder);
		}
		return resultList;
	}

	/**
	 * Returns the text stored by the parser, or "" when the key was absent.
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * Returns null when the response had no array under the key for this list.
	 */
	public ArrayList<RecExpressOrder> getToRecExpressOrderList() {
		return toRecExpressOrderList;
	}

	public void setToRecExpressOrderList(
			ArrayList<RecExpressOrder> toRecExpressOrderList) {
		this.toRecExpressOrderList = toRecExpressOrderList;
	}

	public ArrayList<RecExpressOrder> getOnTheWayExpressOrderList() {
		return onTheWayExpressOrderList;
	}

	public void setOnTheWayExpressOrderList(
			ArrayList<RecExpressOrder> onTheWayExpressOrderList) {
		this.onTheWayExpressOrderList = onTheWayExpressOrderList;
	}

	public ArrayList<RecExpressOrder> getRecCompleteExpressOrderList() {
		return recCompleteExpressOrderList;
	}

	public void setRecCompleteExpressOrderList(
			ArrayList<RecExpressOrder> recCompleteExpressOrders) {
		this.recCompleteExpressOrderList = recCompleteExpressOrders;
	}

	public ArrayList<SendExpressOrder> getToSendExpressOrderList() {
		return toSendExpressOrderList;
	}

	public void setToSendExpressOrderList(
			ArrayList<SendExpressOrder> toSendExpressOrderList) {
		this.toSendExpressOrderList = toSendExpressOrderList;
	}

	public ArrayList<SendExpressOrder> getSendCompleteOrderList() {
		return sendCompleteOrderList;
	}

	public void setSendCompleteOrderList(
			ArrayList<SendExpressOrder> sendCompleteOrderList) {
		this.sendCompleteOrderList = sendCompleteOrderList;
	}

	@Override
	public String toString() {
		// Relies on ArrayList.toString, which prints each order's own toString; a list that was
		// never set prints as null.
		return "ExpressPageInfo [timeStamp=" + timeStamp + ", tip=" + tip
				+ ", toRecExpressOrderList=" + toRecExpressOrderList
				+ ", onTheWayExpressOrderList=" + onTheWayExpressOrderList
				+ ", recCompleteExpressOrderList="
				+ recCompleteExpressOrderList + ", toSendExpressOrderList="
				+ toSendExpressOrderList + ", sendCompleteOrderList="
				+ sendCompleteOrderList + "]";
	}

}
