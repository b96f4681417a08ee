/*
 * Gathers what is chosen while confirming an order: receiver details, two groups of delivery
 * settings, the payment type, and the coupon and discount amounts. The class only stores values
 * and parses nothing. Its public key constants pair each field, except receiver, with a JSON key
 * name spelled the same way.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

public class OrderConfirm implements Serializable{
	/**
	 * The value of each constant equals the name of its field; for example, RECEIVER_COLLEGE_ID is
	 * "receiverCollegeId".
	 */
	public static final String USER_ID="userId";
	public static final String ORDER_ID="orderId";
	public static final String COLLEGE_ID="collegeId";
	public static final String RECEIVER_COLLEGE_ID="receiverCollegeId";
	public static final String RECEIVER_NAME="receiverName";
	public static final String RECEIVER_PHONE="receiverPhone";
	public static final String RDC_DELIVERY_TYPE="rdcDeliveryType";
	public static final String RDC_SELF_PICKUP_ADDRESS="rdcSelfPickUpAddress";
	public static final String RDC_DELIVERY_ADDRESS="rdcDeliveryAddress";
	public static final String RDC_DELIVERY_BEGIN_TIME="rdcDeliveryBeginTime";
	public static final String RDC_DELIVERY_END_TIME="rdcDeliveryEndTime";
	public static final String LDC_DELIVERY_TYPE="ldcDeliveryType";
	public static final String LDC_SELF_PICKUP_ADDRESS="ldcSelfPickUpAddress";
	public static final String LDC_DELIVERY_ADDRESS="ldcDeliveryAddress";
	public static final String ONLINE_PAY_TYPE="onlinePayType";
	public static final String FULL_SUB="fullSub";
	public static final String COUPON_ID="couponId";
	public static final String COUPON_PAY="couponPay";
	public static final String FIRST_SUB="firstSub";

	/**
	 * Held as an int, while Order keeps userId as a long, so a value passed between them needs a
	 * cast.
	 */
	private int userId;
	private long orderId;

	private long collegeId;
	private long receiverCollegeId;
	private String receiverName;
	private String receiverPhone;

	/**
	 * The rdc group and the ldc group below each hold a delivery type and two addresses. Only the
	 * rdc group also has a begin time and an end time, both kept as strings.
	 */
	private int rdcDeliveryType;
	private String rdcSelfPickUpAddress;
	private String rdcDeliveryAddress;
	private String rdcDeliveryBeginTime;
	private String rdcDeliveryEndTime;

	private int ldcDeliveryType;
	private String ldcSelfPickUpAddress;
	private String ldcDeliveryAddress;

	/**
	 * Order reads the same "onlinePayType" key into a field named payWay.
	 */
	private int onlinePayType;

	/**
	 * The coupon and discount amounts are kept as plain longs, and this class does no unit
	 * conversion on them.
	 */
	private long couponId;
	private long couponPay;
	private long firstSub;
	private long fullSub;
	
	/**
	 * The constructor does not set this field, so it stays null until setReceiver is called.
	 */
	private Receiver receiver;

	/**
	 * Sets every string field to "" so the getters return empty text instead of null before
	 * anything is entered. The zero assignments only repeat Java's defaults for numeric fields.
	 */
	public OrderConfirm(){
		userId=0;
		orderId=0;

		collegeId=0;
		receiverCollegeId=0;
		receiverName="";
		receiverPhone="";

		rdcDeliveryType=0;
		rdcSelfPickUpAddress="";
		rdcDeliveryAddress="";
		rdcDeliveryBeginTime="";
		rdcDeliveryEndTime="";

		ldcDeliveryType=0;
		ldcSelfPickUpAddress="";
		ldcDeliveryAddress="";

		onlinePayType=0;
		couponId=0;
		couponPay=0;
		firstSub=0;
		fullSub=0;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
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

	public int getRdcDeliveryType() {
		return rdcDeliveryType;
	}

	public void setRdcDeliveryType(int rdcDeliveryType) {
		this.rdcDeliveryType = rdcDeliveryType;
	}

	public String getRdcSelfPickUpAddress() {
		return rdcSelfPickUpAddress;
	}

	public void setRdcSelfPickUpAddress(String rdcSelfPickUpAddress) {
		this.rdcSelfPickUpAddress = rdcSelfPickUpAddress;
	}

	public String getRdcDeliveryAddress() {
		return rdcDeliveryAddress;
	}

	public void setRdcDeliveryAddress(String rdcDeliveryAddress) {
		this.rdcDeliveryAddress = rdcDeliveryAddress;
	}

	public String getRdcDeliveryBeginTime() {
		return rdcDeliveryBeginTime;
	}

	public void setRdcDeliveryBeginTime(String rdcDeliveryBeginTime) {
		this.rdcDeliveryBeginTime = rdcDeliveryBeginTime;
	}

	public String getRdcDeliveryEndTime() {
		return rdcDeliveryEndTime;
	}

	public void setRdcDeliveryEndTime(String rdcDeliveryEndTime) {
		this.rdcDeliveryEndTime = rdcDeliveryEndTime;
	}

	public int getLdcDeliveryType() {
		return ldcDeliveryType;
	}

	public void setLdcDeliveryType(int ldcDeliveryType) {
		this.ldcDeliveryType = ldcDeliveryType;
	}

	public String getLdcSelfPickUpAddress() {
		return ldcSelfPickUpAddress;
	}

	public void setLdcSelfPickUpAddress(String ldcSelfPickUpAddress) {
		this.ldcSelfPickUpAddress = ldcSelfPickUpAddress;
	}

	public String getLdcDeliveryAddress() {
		return ldcDeliveryAddress;
	}

	public void setLdcDeliveryAddress(String ldcDeliveryAddress) {
		this.ldcDeliveryAddress = ldcDeliveryAddress;
	}

	public int getOnlinePayType() {
		return onlinePayType;
	}

	public void setOnlinePayType(int onlinePayType) {
		this.onlinePayType = onlinePayType;
	}

	public long getFullSub() {
		return fullSub;
	}

	public void setFullSub(long fullSub) {
		this.fullSub = fullSub;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public long getCouponPay() {
		return couponPay;
	}

	public void setCouponPay(long couponPay) {
		this.couponPay = couponPay;
	}

	public long getFirstSub() {
		return firstSub;
	}

	public void setFirstSub(long firstSub) {
		this.firstSub = firstSub;
	}

	public long getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(long collegeId) {
		this.collegeId = collegeId;
	}

	public long getReceiverCollegeId() {
		return receiverCollegeId;
	}

	public void setReceiverCollegeId(long receiverCollegeId) {
		this.receiverCollegeId = receiverCollegeId;
	}


	public Receiver getReceiver() {
		return receiver;
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}
}
