/*
 * Models one child order read from a JSON response, and builds either one order or a list of them
 * with org.json lookups. parseChildOrders walks the array under childOrderList and hands each
 * element to parseChildOrder. parseChildOrder fills every field from that one element, and it
 * hands the item list to ChildOrderDetail.parseOrderDetails and the delivery block to
 * DeliveryInfo.parseDeliveryInfo. Every lookup uses an opt method, so a missing key leaves an
 * empty string or 0 instead of throwing.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are the JSON keys that parseChildOrder reads for the matching fields. Several keys
	 * differ from the field names: ORDER_CODE is childOrderCode, TYPE is distributeType and
	 * CHILD_TOTAL_PAY is totalPay.
	 */
	public static final String CHILD_ORDER_ID = "childOrderId";
	public static final String CHILD_TOTAL_PAY = "totalPay";
	public static final String TYPE = "distributeType";
	public static final String FREIGHT = "freight";
	public static final String DELIVERY_START_TIME = "deliveryBeginTime";
	public static final String DELIVERY_END_TIME = "deliveryEndTime";
	public static final String DELIVERY_ADDRESS = "deliveryAddress";
	public static final String COLLEGE_NAME = "collegeName";// 代派点name
	public static final String ORDER_CODE = "childOrderCode";
	public static final String RECEIVER_NAME = "receiverName";
	public static final String RECEIVER_PHONE = "receiverPhone";
	public static final String ONLINE_PAY_TYPE = "onlinePayType";
	/**
	 * Names the array that parseChildOrders reads from the enclosing response object, not a key
	 * inside a single child order.
	 */
	public final static String CHILD_ORDERS = "childOrderList";
	public final static String RFREIGHT = "realFreight";
	public final static String SELF_PICKUP_ADDRESS = "selfPickUpAddress";
	public final static String DELIVERY_INFO = "deliveryInfo";
	public final static String STORAGE_ID = "storageId";
	public final static String STORAGE_NAME = "storageName";
	public final static String H5_DELIVERY_PAGE_URL = "h5DeliveryPageUrl";
	public final  static String DELIVER_SHEET_CODE="deliverSheetCode";
	public final  static String DELIVER_COMPANY_NAME="deliverCompanyName";
	public final static String DELIVER_COMPANY_CODE="deliverCompanyCode";
	public final static String CHILDORDER_STATUS_MSG="childOrderStatusMsg";

	private String childOrderId;
	/**
	 * Money amounts are kept as the raw long values that optLong returns, with no unit conversion.
	 * freight and realFreight are separate values taken from different keys.
	 */
	private long childTotalPay;
	private int type;
	private long freight;
	/**
	 * These are the raw long values from deliveryBeginTime and deliveryEndTime. parseChildOrder
	 * does not check that the start comes before the end.
	 */
	private long deliveryStartTime;
	private long deliveryEndTime;
	private String deliveryAddress;
	private String collegeName;
	/**
	 * Filled from the onlinePayType key, not from a key named after the field.
	 */
	private int payWay;
	private String receiverName;
	private String receiverPhone;
	private String orderCode;
	private long realFreight;
	private String selfPickupAddress;
	/**
	 * Built by DeliveryInfo.parseDeliveryInfo, which receives the whole child-order object that
	 * parseChildOrder was given, not a value looked up under a key.
	 */
	private DeliveryInfo deliveryInfo;
	private String storageName;
	private long storageId;
	private String h5DeliveryPageUrl;
	/**
	 * After parsing this is null when childOrderDetailList is missing or empty, never an empty
	 * list, so callers must check for null before iterating.
	 */
	private List<ChildOrderDetail> childOrderDetails;
	private String deliverSheetCode;
	private String deliverCompanyName;
	private String deliverCompanyCode;
	private String childOrderStatusMsg;
	



	public long getRealFreight() {
		return realFreight;
	}

	public void setRealFreight(long realFreight) {
		this.realFreight = realFreight;
	}

	public String getChildOrderStatusMsg() {
		return childOrderStatusMsg;
	}

	public void setChildOrderStatusMsg(String childOrderStatusMsg) {
		this.childOrderStatusMsg = childOrderStatusMsg;
	}

	public String getDeliverSheetCode() {
		return deliverSheetCode;
	}

	public void setDeliverSheetCode(String deliverSheetCode) {
		this.deliverSheetCode = deliverSheetCode;
	}

	public String getDeliverCompanyName() {
		return deliverCompanyName;
	}

	public void setDeliverCompanyName(String deliverCompanyName) {
		this.deliverCompanyName = deliverCompanyName;
	}

	public String getDeliverCompanyCode() {
		return deliverCompanyCode;
	}

	public void setDeliverCompanyCode(String deliverCompanyCode) {
		this.deliverCompanyCode = deliverCompanyCode;
	}

	public String getStorageName() {
		return storageName;
	}

	public void setStorageName(String storageName) {
		this.storageName = storageName;
	}

	public long getStorageId() {
		return storageId;
	}

	public void setStorageId(long storageId) {
		this.storageId = storageId;
	}

	public String getH5DeliveryPageUrl() {
		return h5DeliveryPageUrl;
	}

	public void setH5DeliveryPageUrl(String h5DeliveryPageUrl) {
		this.h5DeliveryPageUrl = h5DeliveryPageUrl;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public String getSelfPickupAddress() {
		return selfPickupAddress;
	}

	public void setSelfPickupAddress(String selfPickupAddress) {
		this.selfPickupAddress = selfPickupAddress;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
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

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getChildOrderId() {
		return childOrderId;
	}

	public void setChildOrderId(String childOrderId) {
		this.childOrderId = childOrderId;
	}

	public long getChildTotalPay() {
		return childTotalPay;
	}

	public void setChildTotalPay(long childTotalPay) {
		this.childTotalPay = childTotalPay;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFreight() {
		return freight;
	}

	public void setFreight(long freight) {
		this.freight = freight;
	}


	public long getDeliveryStartTime() {
		return deliveryStartTime;
	}


	public void setDeliveryStartTime(long deliveryStartTime) {
		this.deliveryStartTime = deliveryStartTime;
	}


	public long getDeliveryEndTime() {
		return deliveryEndTime;
	}


	public void setDeliveryEndTime(long deliveryEndTime) {
		this.deliveryEndTime = deliveryEndTime;
	}


	public String getDeliveryAddress() {
		return deliveryAddress;
	}


	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}


	public List<ChildOrderDetail> getChildOrderDetails() {
		return childOrderDetails;
	}

	public void setChildOrderDetails(List<ChildOrderDetail> childOrderDetails) {
		this.childOrderDetails = childOrderDetails;
	}

	/**
	 * Returns null for null input. Otherwise it creates the order and sets each field
	 * independently by key, so the order of the setter calls carries no meaning. An absent key
	 * gives an empty string for text fields and 0 for numeric ones, so an object containing only
	 * childOrderId yields that id with every amount and time at 0.
	 */
	public static ChildOrder parseChildOrder(JSONObject jsonObject) {
		ChildOrder childOrder = null;
		if (jsonObject != null) {
			childOrder = new ChildOrder();
			List<ChildOrderDetail> childOrderDetails = ChildOrderDetail
					.parseOrderDetails(jsonObject);
			childOrder.setChildOrderDetails(childOrderDetails);
			childOrder.setChildOrderId(jsonObject.optString(CHILD_ORDER_ID));
			childOrder.setDeliveryAddress(jsonObject
					.optString(DELIVERY_ADDRESS));
			childOrder.setSelfPickupAddress(jsonObject
					.optString(SELF_PICKUP_ADDRESS));
			childOrder.setDeliveryStartTime(jsonObject
					.optLong(DELIVERY_START_TIME));
			childOrder.setDeliveryEndTime(jsonObject.optLong(DELIVERY_END_TIME));
			childOrder.setFreight(jsonObject.optLong(FREIGHT));
			childOrder.setRealFreight(jsonObject.optLong(RFREIGHT));
			childOrder.setReceiverName(jsonObject.optString(RECEIVER_NAME));
			childOrder.setReceiverPhone(jsonObject.optString(RECEIVER_PHONE));
			childOrder.setCollegeName(jsonObject.optString(COLLEGE_NAME));
			childOrder.setChildTotalPay(jsonObject.optLong(CHILD_TOTAL_PAY));
			childOrder.setType(jsonObject.optInt(TYPE));
			childOrder.setOrderCode(jsonObject.optString(ORDER_CODE));
			childOrder.setPayWay(jsonObject.optInt(ONLINE_PAY_TYPE));
			childOrder.setStorageId(jsonObject.optLong(STORAGE_ID));
			childOrder.setStorageName(jsonObject.optString(STORAGE_NAME));
			childOrder.setH5DeliveryPageUrl(jsonObject
					.optString(H5_DELIVERY_PAGE_URL));
			childOrder.setChildOrderStatusMsg(jsonObject.optString(CHILDORDER_STATUS_MSG));
			DeliveryInfo deliveryInfo = DeliveryInfo
					.parseDeliveryInfo(jsonObject);
			childOrder.setDeliveryInfo(deliveryInfo);
			childOrder.setDeliverCompanyCode(jsonObject.optString(DELIVER_COMPANY_CODE));
			childOrder.setDeliverCompanyName(jsonObject.optString(DELIVER_COMPANY_NAME));
			childOrder.setDeliverSheetCode(jsonObject.optString(DELIVER_SHEET_CODE));
		}
		return childOrder;
	}

	/**
	 * Returns null, not an empty list, when the input is null or childOrderList is absent, not an
	 * array, or empty. For three elements the loop runs i = 0, 1, 2 and returns three orders in
	 * array order. An element that is not an object comes back from optJSONObject as null,
	 * parseChildOrder returns null for it, and that null is still added, so the list length equals
	 * the array length.
	 */
	public static List<ChildOrder> parseChildOrders(JSONObject jsonObject) {
		List<ChildOrder> childOrders = null;
		if (jsonObject != null) {
			JSONArray childOrderJson = jsonObject.optJSONArray(CHILD_ORDERS);
			if (childOrderJson != null && childOrderJson.length() != 0) {
				childOrders = new ArrayList<ChildOrder>();
				for (int i = 0; i < childOrderJson.length(); i++) {
					JSONObject json = childOrderJson.optJSONObject(i);
					ChildOrder childOrder = parseChildOrder(json);
					childOrders.add(childOrder);
				}
			}
		}
		return childOrders;
	}
}
