/*
 * Parses delivery time slots from JSON. parseTimeList walks the array under a key the caller gives
 * and hands each element to parseTime, which copies the "begin" and "end" strings into a new
 * SendTime.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配送时间段，显示为"begin~end"
 */
public class SendTime implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String BEGIN = "begin";
	public static final String END = "end";

	private String begin;
	private String end;

	/**
	 * 解析key下的时间段列表，没有该数组或为空时返回null
	 */
	public static List<SendTime> parseTimeList(JSONObject jsonObject, String key) {
		List<SendTime> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(key);
			// A missing key, a non-array value and an empty array all give null, not an empty
			// list, so callers must check the result for null.
			if (array != null && array.length() != 0) {
				data = new ArrayList<SendTime>();
				for (int i = 0; i < array.length(); i++) {
					// Elements that are not objects are not skipped. parseTime(null) returns a
					// SendTime whose begin and end stay null, so the list keeps one entry for each
					// array slot.
					data.add(parseTime(array.optJSONObject(i)));
				}
			}
		}
		return data;
	}

	public static SendTime parseTime(JSONObject jsonObject) {
		SendTime sendTime = new SendTime();
		if (jsonObject != null) {
			sendTime.setBegin(jsonObject.optString(BEGIN));
			sendTime.setEnd(jsonObject.optString(END));
		}
		return sendTime;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
