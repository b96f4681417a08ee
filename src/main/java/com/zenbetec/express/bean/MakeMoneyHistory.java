/*
 * Models one entry of the money-making history, a task with its time and earnings, and parses the
 * "taskList" array into a list of them.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挣钱历史（参与过的任务及所得）
 */
public class MakeMoneyHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TASK_LIST = "taskList";
	public static final String TASK_NAME = "taskName";
	public static final String CREATE_TIME = "createTime";
	/** 单位为分 */
	public static final String MONEY = "money";

	private String taskName;
	private String createTime;
	private long money;

	/**
	 * 解析"taskList"，没有该数组或为空时返回null
	 */
	public static List<MakeMoneyHistory> parseMakeMoneyHistoryList(JSONObject jsonObject) {
		// Null for a null input or a missing or empty array. Otherwise the list holds one entry
		// per object element, in array order.
		List<MakeMoneyHistory> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(TASK_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<MakeMoneyHistory>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						MakeMoneyHistory history = new MakeMoneyHistory();
						history.setTaskName(json.optString(TASK_NAME));
						// The time is kept as the text the server sent, without parsing; a missing
						// key gives an empty string.
						history.setCreateTime(json.optString(CREATE_TIME));
						// Read as a long count of fen, so 1250 means 12.50 yuan; a missing amount
						// becomes 0.
						history.setMoney(json.optLong(MONEY));
						data.add(history);
					}
				}
			}
		}
		return data;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}
}
