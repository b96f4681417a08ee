/*
 * Describes one college entry. It parses the colleges array of a response into College objects,
 * turning the integer isOpen and isShow values into booleans on the way.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class College implements Serializable {
	/**
	 * COLLEGE_LIST names the array in the response, and the other keys name values inside each
	 * element of that array.
	 */
	public static String COLLEGE_LIST = "colleges";
	public static String COLLEGE_ID = "collegeId";
	public static String COLLEGE_NAME = "collegeName";
	public static String COLLEGE_IS_OPEN = "isOpen";
	public static String COLLEGE_IS_SHOW = "isShow";
	public static String COLLEGE_DELIVERY_TYPE = "deliveryType";

	private int collegeId;
	private String collegeName;
	private boolean isOpen;
	private boolean isShow;
	private int deliveryType;

	/**
	 * Returns null rather than an empty list when the input is null or the colleges array is
	 * missing or empty. The bound i <= length - 1 visits the same indices as i < length, so two
	 * elements give a two-element list in array order.
	 */
	public static List<College> parseCollegeList(JSONObject jsonObject) {
		List<College> data = null;
		if (jsonObject != null) {
			JSONArray collegesJson = jsonObject.optJSONArray(COLLEGE_LIST);
			if (collegesJson != null && collegesJson.length() != 0) {
				data = new ArrayList<College>();
				for (int i = 0; i <= collegesJson.length() - 1; i++) {
					JSONObject json = collegesJson.optJSONObject(i);
					College work = parseCollege(json);
					data.add(work);
				}
			}
		}
		return data;
	}

	/**
	 * A flag becomes true only when its value is exactly 1. An isOpen of 1 gives true, while 0, 2
	 * or a missing key (read as 0) gives false.
	 */
	public static College parseCollege(JSONObject jsonObject) {
		College data = new College();
		data.setCollegeId(jsonObject.optInt(COLLEGE_ID));
		data.setCollegeName(jsonObject.optString(COLLEGE_NAME));
		data.setDeliveryType(jsonObject.optInt(COLLEGE_DELIVERY_TYPE));
		int isShow = jsonObject.optInt(COLLEGE_IS_SHOW);
		data.setShow(isShow == 1);
		int isOpen = jsonObject.optInt(COLLEGE_IS_OPEN);
		data.setOpen(isOpen == 1);
		return data;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public int getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(int collegeId) {
		this.collegeId = collegeId;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

}
