/*
 * Holds one of two area shapes filled by separate parsers. parseAreaList and parseArea build a
 * city with a district tree, using District.parseDistrictList and College underneath. parse fills
 * only the numeric id and the name. Each parser leaves the other parser's fields at their
 * defaults.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市区域：城市名及其下的区县列表（区县中再列出大学）
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String AREA_LIST = "areas";
	public static final String CITY_NAME = "cityName";
	/** 旧版区域列表的键 */
	public static final String AREA_ID = "areaId";
	public static final String AREA_NAME = "name";

	/** 旧版区域id */
	public int areaId;
	/** 旧版区域名称 */
	public String name;

	private String cityName;
	private List<District> districtList;

	/**
	 * 解析城市列表，没有"areas"或为空时返回null
	 */
	public static List<Area> parseAreaList(JSONObject jsonObject) {
		// Returns null for a missing or empty "areas" array. Otherwise it gives one Area per
		// element, since parseArea turns a non-object element into an Area with empty fields.
		List<Area> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(AREA_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<Area>();
				for (int i = 0; i < array.length(); i++) {
					data.add(parseArea(array.optJSONObject(i)));
				}
			}
		}
		return data;
	}

	public static Area parseArea(JSONObject jsonObject) {
		Area area = new Area();
		if (jsonObject != null) {
			area.setCityName(jsonObject.optString(CITY_NAME));
			// Districts are read from this same object under "districts", so districtList is null
			// when that array is missing or empty.
			area.setDistrictList(District.parseDistrictList(jsonObject));
		}
		return area;
	}

	/**
	 * 解析旧版区域（id和名称）
	 */
	public static Area parse(JSONObject jsonObject) {
		Area area = new Area();
		if (jsonObject != null) {
			// optInt gives 0 for a missing or non-numeric id, so 0 also means "absent"; a numeric
			// string such as "5" is coerced to 5.
			area.areaId = jsonObject.optInt(AREA_ID);
			area.name = jsonObject.optString(AREA_NAME);
		}
		return area;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<District> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<District> districtList) {
		this.districtList = districtList;
	}
}
