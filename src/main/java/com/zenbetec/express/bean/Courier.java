/*
 * Parses a Courier whose only state is the integer status read from "status".
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 麦客（快递员）身份的检查结果
 */
public class Courier implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 4 为已成为麦客 */
	public static final String STATUS = "status";

	private int status;

	/**
	 * 总是返回一个Courier；null时状态为0
	 */
	public static Courier parseCourier(JSONObject jsonObject) {
		// A null object and a missing key both leave status at 0, so 0 cannot be told apart from
		// "not reported".
		Courier courier = new Courier();
		if (jsonObject != null) {
			courier.setStatus(jsonObject.optInt(STATUS));
		}
		return courier;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
