/*
 * Models a district with its colleges. parseDistrictList walks "districts" and calls parseDistrict
 * for each element, which hands the same element object to College.parseCollegeList.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区县及其下的大学
 */
public class District implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DISTRICT_LIST = "districts";
	public static final String DISTRICT_NAME = "districtName";

	private String districtName;
	private List<College> collegeList;

	/**
	 * 没有"districts"或为空时返回null
	 */
	public static List<District> parseDistrictList(JSONObject jsonObject) {
		// Returns null, not an empty list, when "districts" is missing or empty.
		List<District> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(DISTRICT_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<District>();
				for (int i = 0; i < array.length(); i++) {
					// A non-object element still adds a District whose name and college list stay
					// null, so the list length equals the array length.
					data.add(parseDistrict(array.optJSONObject(i)));
				}
			}
		}
		return data;
	}

	public static District parseDistrict(JSONObject jsonObject) {
		District district = new District();
		if (jsonObject != null) {
			// optString gives "" when "districtName" is missing, unlike a null element, which
			// leaves the name null.
			district.setDistrictName(jsonObject.optString(DISTRICT_NAME));
			// 大学列表在"colleges"下
			district.setCollegeList(College.parseCollegeList(jsonObject));
		}
		return district;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public List<College> getCollegeList() {
		return collegeList;
	}

	public void setCollegeList(List<College> collegeList) {
		this.collegeList = collegeList;
	}
}
