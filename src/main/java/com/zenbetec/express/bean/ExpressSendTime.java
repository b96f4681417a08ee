/*
 * Parses a JSON array of start and end time strings into an ordered list of selectable send
 * windows.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 送件任务可选的一个时间段，显示为"timeStart-timeEnd"
 */
public class ExpressSendTime implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TIME_START = "timeStart";
	public static final String TIME_END = "timeEnd";

	private String timeStart;
	private String timeEnd;

	/**
	 * 按数组顺序解析；array为null时返回空列表
	 */
	public static ArrayList<ExpressSendTime> parseExpressSendTimeList(JSONArray array) {
		// Never returns null; a null array yields an empty list.
		ArrayList<ExpressSendTime> list = new ArrayList<ExpressSendTime>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// Non-object elements are skipped, so [{"timeStart":"9:00"}, "x"] gives one entry
				// with timeStart "9:00" and timeEnd "".
				if (json != null) {
					ExpressSendTime time = new ExpressSendTime();
					time.setTimeStart(json.optString(TIME_START));
					time.setTimeEnd(json.optString(TIME_END));
					list.add(time);
				}
			}
		}
		return list;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}
}
