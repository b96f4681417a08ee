/*
 * Serializable holder for a scanned payment request: the amounts in fen, the order code, the time,
 * the method, and either a web address or prepay data. It parses nothing, so every field keeps its
 * default until a setter runs.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 扫码支付的信息，由扫描得到的地址参数组成（见StartAppHelper.getQRCodePayInfoFromMap）
 */
public class QRCodePayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 总金额（分） */
	private long totalPay;
	/** 在线支付金额（分） */
	private long onlinePay;
	/** 订单号 */
	private String orderCode;
	/** 支付时间（毫秒数的字符串） */
	private String payTime;
	/** 支付方式，"BALENCEPAY"为余额支付（打开网页） */
	private String payType;
	/** 余额支付的网页地址 */
	private String payUrl;
	/** 第三方支付的预支付数据（JSON字符串） */
	private String prepayData;

	/**
	 * Returns the total in fen, so 1999 stands for 19.99 yuan. onlinePay uses the same unit, so
	 * the two compare directly.
	 */
	public long getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(long totalPay) {
		this.totalPay = totalPay;
	}

	public long getOnlinePay() {
		return onlinePay;
	}

	public void setOnlinePay(long onlinePay) {
		this.onlinePay = onlinePay;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * Returned as the string it was set with; turning it into milliseconds, for example with
	 * Long.parseLong, is left to the caller.
	 */
	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getPrepayData() {
		return prepayData;
	}

	public void setPrepayData(String prepayData) {
		this.prepayData = prepayData;
	}
}
