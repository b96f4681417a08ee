/*
 * Models one red packet earned by inviting a friend and parses the "items" array into a list of
 * mobile, amount and status triples.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请好友得到的一笔红包
 */
public class RedPacketDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ITEMS = "items";
	/** 被邀请人的手机号 */
	public static final String MOBILE = "mobile";
	/** 金额（分） */
	public static final String AMOUNT = "amount";
	/** 2 为已得到 */
	public static final String STATUS = "status";

	private String mobile;
	private long amount;
	private int status;

	/**
	 * 解析"items"，没有该数组或为空时返回null
	 */
	public static List<RedPacketDetail> parseDetails(JSONObject jsonObject) {
		// Null for a null input or a missing or empty array. Non-object elements are skipped, so
		// the list may end up empty.
		List<RedPacketDetail> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(ITEMS);
			if (array != null && array.length() != 0) {
				data = new ArrayList<RedPacketDetail>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						RedPacketDetail detail = new RedPacketDetail();
						detail.setMobile(json.optString(MOBILE));
						// The amount is read as a long count of fen, for example 500 for 5.00
						// yuan. The status defaults to 0 when missing, so only an explicit 2 marks
						// a packet as received.
						detail.setAmount(json.optLong(AMOUNT));
						detail.setStatus(json.optInt(STATUS));
						data.add(detail);
					}
				}
			}
		}
		return data;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
