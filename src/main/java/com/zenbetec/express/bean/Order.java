/*
 * Models an order read from JSON, and also a second, older shape for a parcel waiting at a store.
 * parseOrders walks the "orderList" array and calls parseOrder for each element; parseOrder fills
 * the typed fields and hands the sub-orders to ChildOrder. The older parse method fills the public
 * string fields and the order code instead, and parseDelivers and parseReceiveCode both lead to
 * it. Each parser fills only its own shape, so the fields of the other shape keep their defaults.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order implements Serializable {
	/**
	 * JSON keys read by parseOrder. Several differ from the fields they feed: "onlinePayType"
	 * fills payWay, "couponPay" fills coupon, "collegeName" fills colelgeName, and "onlinePay"
	 * fills totalPrice.
	 */
	public static final String ORDERS = "orderList";
	public static final String ORDER_ID = "orderId";
	public static final String USER_ID = "userId";
	public static final String COLLEGE_ID = "collegeId";
	public static final String RECEIVER_NAME = "receiverName";
	public static final String RECEIVER_PHONE = "receiverPhone";
	public static final String COLLEGE_NAME = "collegeName";
	public static final String TOTAL_PAY = "totalPay";
	public static final String CREATE_TIME = "createTime";
	public static final String PAY_WAY= "onlinePayType";
	public static final String COUPON= "couponPay";
	public static final String ORDER_CODE="orderCode";
	public static final String ONLINE_PAY="onlinePay";
	public static final String FREIGHT="freight";
	public static final String RFREIGHT="realFreight";

	private String orderId;

	private long userId;

	private long collegeId;

	private String receiverName;

	private String receiverPhone;

	private String colelgeName;

	@Deprecated
	private long totalPay;

	private long createTime;

	private int payWay;

	private long coupon;

	private String orderCode;

	private long totalPrice;

	private long freight;

	private long realFreight;

	private List<ChildOrder> childOrders;

	public long getRealFreight() {
		return realFreight;
	}

	public void setRealFreight(long realFreight) {
		this.realFreight = realFreight;
	}

	public String getColelgeName() {
		return colelgeName;
	}

	public void setColelgeName(String colelgeName) {
		this.colelgeName = colelgeName;
	}

	public long getFreight() {
		return freight;
	}

	public void setFreight(long freight) {
		this.freight = freight;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public long getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(long totalPrice) {
		this.totalPrice = totalPrice;
	}

	public long getCoupon() {
		return coupon;
	}

	public void setCoupon(long coupon) {
		this.coupon = coupon;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public List<ChildOrder> getChildOrders() {
		return childOrders;
	}

	public void setChildOrders(List<ChildOrder> childOrders) {
		this.childOrders = childOrders;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(long collegeId) {
		this.collegeId = collegeId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public long getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(long totalPay) {
		this.totalPay = totalPay;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returns null for null input. Otherwise every field is read with an opt call, so a missing or
	 * wrongly typed key leaves 0 for numbers and an empty string for text instead of throwing.
	 */
	public static Order parseOrder(JSONObject jsonObject){
		Order order = null;
		if (jsonObject == null) {
			return order;
		}
		order = new Order();
		order.setOrderId(jsonObject.optString(ORDER_ID));
		order.setUserId(jsonObject.optLong(USER_ID));
		order.setCollegeId(jsonObject.optLong(COLLEGE_ID));
		order.setReceiverName(jsonObject.optString(RECEIVER_NAME));
		order.setReceiverPhone(jsonObject.optString(RECEIVER_PHONE));
		order.setColelgeName(jsonObject.optString(COLLEGE_NAME));
		order.setTotalPay(jsonObject.optLong(TOTAL_PAY));
		order.setCreateTime(jsonObject.optLong(CREATE_TIME));
		order.setPayWay(jsonObject.optInt(PAY_WAY));
		order.setCoupon(jsonObject.optLong(COUPON));
		order.setOrderCode(jsonObject.optString(ORDER_CODE));
		order.setTotalPrice(jsonObject.optLong(ONLINE_PAY));
		order.setFreight(jsonObject.optLong(FREIGHT));
		order.setRealFreight(jsonObject.optLong(RFREIGHT));
		// ChildOrder's parser gets the whole order object rather than a nested value.
		order.setChildOrders(ChildOrder.parseChildOrders(jsonObject));
		return order;
	}

	/**
	 * Returns null, not an empty list, when the input is null or "orderList" is missing or empty.
	 * An entry that is not an object makes optJSONObject return null, and parseOrder turns that
	 * into a null element, so the list always has the same length as the array.
	 */
	public static List<Order> parseOrders(JSONObject jsonObject) {
		List<Order>orders=null;
		if (jsonObject == null)
			return orders;
		JSONArray array = jsonObject.optJSONArray(ORDERS);
		if (array == null||array.length()==0)
			return orders;
		orders=new ArrayList<Order>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject tempJsonObject = array.optJSONObject(i);
			Order order = Order.parseOrder(tempJsonObject);
			orders.add(order);
		}
		return orders;
	}

	/** 旧版：订单状态和状态时间 */
	public String orderStatus;
	/**
	 * Only parse fills these two, as raw strings taken from "orderStatus" and "statusTime".
	 */
	public String statusTime;

	// ======================== 旧版取件：到店的快递 ========================

	/** 旧版：快递的状态（orderStatus 的值） */
	public enum DeliverStatus {
		/**
		 * Each constant wraps the raw orderStatus string (IN_STORE holds "instore"), so compare
		 * getStatus() with orderStatus, not the constant's name.
		 */
		IN_STORE("instore"), COMPLETE("complete");

		private final String status;

		DeliverStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}

	/** 旧版：取件码、快递公司的图标和名字、所在门店、状态的中文 */
	public String receiveCode;
	/**
	 * Only parse fills these, each from the JSON key of the same name.
	 */
	public String iconUrl;
	public String expNameChs;
	public String storeName;
	public String orderStatusChs;

	/** 旧版：一件到店的快递 */
	public static Order parse(JSONObject jsonObject) {
		// Unlike parseOrder, this never returns null. A null input gives an order with every field
		// left at its default, so a null check cannot tell a missing item apart.
		Order order = new Order();
		if (jsonObject != null) {
			order.setOrderCode(jsonObject.optString(ORDER_CODE));
			order.orderStatus = jsonObject.optString("orderStatus");
			order.orderStatusChs = jsonObject.optString("orderStatusChs");
			order.statusTime = jsonObject.optString("statusTime");
			order.iconUrl = jsonObject.optString("iconUrl");
			order.expNameChs = jsonObject.optString("expNameChs");
			order.storeName = jsonObject.optString("storeName");
			order.receiveCode = jsonObject.optString("receiveCode");
		}
		return order;
	}

	/** 旧版：快件信息列表的一项 */
	public static Order parseDelivers(JSONObject jsonObject) {
		// Gives the same result as parse for the same input.
		return parse(jsonObject);
	}

	/** 旧版：提取码列表的一项（orderCode 和 receiveCode） */
	public static Order parseReceiveCode(JSONObject jsonObject) {
		return parse(jsonObject);
	}
}
