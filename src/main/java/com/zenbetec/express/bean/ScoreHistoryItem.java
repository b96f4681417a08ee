/*
 * Holds one line of a score history, with its description, signed score change and time text, and
 * builds it from a JSON object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 积分记录的一项（旧版积分记录页）
 */
public class ScoreHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DESC = "desc";
	/** 积分变化，得到为正，使用为负 */
	public static final String SCORE = "score";
	public static final String TIME = "time";

	private String desc;
	private int score;
	private String time;

	/**
	 * jsonObject为null时各字段为默认值
	 */
	public static ScoreHistoryItem parse(JSONObject jsonObject) {
		ScoreHistoryItem item = new ScoreHistoryItem();
		if (jsonObject != null) {
			item.setDesc(jsonObject.optString(DESC));
			// The signed change is kept as an int, so a record of -30 stays negative; a missing
			// key gives 0 rather than failing.
			item.setScore(jsonObject.optInt(SCORE));
			item.setTime(jsonObject.optString(TIME));
		}
		return item;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
