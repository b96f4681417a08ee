/*
 * Models one menu entry of the money-making home page and parses the "categories" array into a
 * list of name, icon and target triples.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挣钱首页的菜单项
 */
public class MakeMoneyCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String CATEGORY_LIST = "categories";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String ICON_URL = "iconUrl";
	/** "1" 我的快递，"2" 快递赚钱，"3" 零花钱，其余为网页地址 */
	public static final String HREF_URL = "hrefUrl";

	private String categoryName;
	private String iconUrl;
	private String hrefUrl;

	/**
	 * 解析"categories"，没有该数组或为空时返回null
	 */
	public static List<MakeMoneyCategory> parseMakeMoneyCategoryList(JSONObject jsonObject) {
		// Null for a null input or a missing or empty array. An array holding only non-object
		// elements gives an empty list instead.
		List<MakeMoneyCategory> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(CATEGORY_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<MakeMoneyCategory>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						MakeMoneyCategory category = new MakeMoneyCategory();
						category.setCategoryName(json.optString(CATEGORY_NAME));
						category.setIconUrl(json.optString(ICON_URL));
						// The target stays a string even when it holds a menu code, so "1" and a
						// web address share one field and the reader must tell them apart. A
						// missing key is stored as an empty string, which matches none of the
						// codes.
						category.setHrefUrl(json.optString(HREF_URL));
						data.add(category);
					}
				}
			}
		}
		return data;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}
}
