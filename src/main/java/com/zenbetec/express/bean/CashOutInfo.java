/*
 * Parses cash-out figures from a JSON object: two long amounts, a tip text, a time string, a
 * remaining count, and a list of long amounts read from the "cashOutMoneyList" array.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashOutInfo implements Serializable {

	private List<Long> cashOutMoneyList;
	private long cashOuting;
	private long canCashOut;
	private String tips;
	private String getTime;
	private int leftNum;

	/**
	 * A null object gives null; otherwise every field is set, with missing keys giving 0 or an
	 * empty string.
	 */
	public static CashOutInfo parseCashOutInfo(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		CashOutInfo cashOutInfo = new CashOutInfo();
		cashOutInfo.setCashOuting(jsonObject.optLong("cashOuting"));
		cashOutInfo.setCanCashOut(jsonObject.optLong("canCashOut"));
		cashOutInfo.setTips(jsonObject.optString("tips"));
		cashOutInfo.setGetTime(jsonObject.optString("getTime"));
		cashOutInfo.setLeftNum(jsonObject.optInt("leftNum"));
		JSONArray cashOutMoneyArray = jsonObject
				.optJSONArray("cashOutMoneyList");
		// The list is built even when the array is missing or empty, so getCashOutMoneyList is
		// non-null after parsing.
		List<Long> cashOutMoneyList = new ArrayList<Long>();
		if (cashOutMoneyArray != null && cashOutMoneyArray.length() != 0) {
			for (int i = 0; i <= cashOutMoneyArray.length() - 1; i++) {
				// optLong coerces each entry and uses 0 when it cannot: [100, "50", "x"] becomes
				// [100, 50, 0].
				long money = cashOutMoneyArray.optLong(i);
				cashOutMoneyList.add(money);
			}
		}
		cashOutInfo.setCashOutMoneyList(cashOutMoneyList);
		return cashOutInfo;
	}

	public List<Long> getCashOutMoneyList() {
		return cashOutMoneyList;
	}

	public void setCashOutMoneyList(List<Long> cashOutMoneyList) {
		this.cashOutMoneyList = cashOutMoneyList;
	}

	public long getCashOuting() {
		return cashOuting;
	}

	public void setCashOuting(long cashOuting) {
		this.cashOuting = cashOuting;
	}

	public long getCanCashOut() {
		return canCashOut;
	}

	public void setCanCashOut(long canCashOut) {
		this.canCashOut = canCashOut;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

}
