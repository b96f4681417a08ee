/*
 * Holds three counters read from one JSON object under the keys "waitR", "waitZT" and "dispatch".
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderCount implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String WAIT_R="waitR";
	private static final String WAIT_ZT="waitZT";
	private static final String DISPATCH="dispatch";
	

	private int waitR;
	private int waitZT;
	private int dispatch;
	
	public int getWaitR() {
		return waitR;
	}

	public void setWaitR(int waitR) {
		this.waitR = waitR;
	}

	public int getWaitZT() {
		return waitZT;
	}

	public void setWaitZT(int waitZT) {
		this.waitZT = waitZT;
	}

	public int getDispatch() {
		return dispatch;
	}

	public void setDispatch(int dispatch) {
		this.dispatch = dispatch;
	}

	/**
	 * Returns null for null input. Otherwise optInt gives 0 for any key that is missing or not
	 * numeric, so a partial response still gives a complete object; for example, {"waitR":2} gives
	 * 2, 0 and 0.
	 */
	public static OrderCount parseOrderCount(JSONObject jsonObject){
		OrderCount orderCount = null;
		if(jsonObject==null)
			return orderCount;
		orderCount = new OrderCount();
		orderCount.setWaitR(jsonObject.optInt(WAIT_R));
		orderCount.setWaitZT(jsonObject.optInt(WAIT_ZT));
		orderCount.setDispatch(jsonObject.optInt(DISPATCH));
		return orderCount;
	}
}
