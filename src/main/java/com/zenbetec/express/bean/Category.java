/*
 * Parses product categories from a JSON object's "categories" array. parseCategoryList walks the
 * array and parseCategory copies each element's id, name, description, two icon URLs, two weights
 * and an app icon URL. The list result is never null, even for a null argument or a missing array.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category implements Serializable {

	public static final String CATEGORY_LIST = "categories";
	public static final String CATEGORY_ID = "categoryId";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String DESCRIPTION = "description";
	public static final String ICON_ON = "iconOn";
	public static final String ICON_OFF = "iconOff";
	public static final String INDEX_WEIGHT = "indexWeight";
	public static final String WEIGHT = "weight";
	public static final String APP_ICON = "appIcon";

	private long categoryId;
	private String categoryName;
	private String description;
	private String iconOn;
	private String iconOff;
	private int indexWeight;
	private int weight;
	private String appIcon;

	public static List<Category> parseCategoryList(JSONObject jsonObject) {
		// Created up front, so a null jsonObject or a missing or empty array returns an empty list
		// rather than null.
		List<Category> categoryList = new ArrayList<Category>();
		if (jsonObject != null) {
			JSONArray categoryArray = jsonObject.optJSONArray(CATEGORY_LIST);
			if (categoryArray != null && categoryArray.length() != 0) {
				for (int i = 0; i <= categoryArray.length() - 1; i++) {
					JSONObject categoryJSON = categoryArray.optJSONObject(i);
					// Non-object elements reach parseCategory as null and become default-valued
					// Category entries, so the list length always matches the array length.
					Category category = parseCategory(categoryJSON);
					categoryList.add(category);
				}
			}
		}
		return categoryList;
	}

	public static Category parseCategory(JSONObject jsonObject) {
		Category category = new Category();
		// With a null argument no setter runs: the id and weights stay 0 and the string fields
		// stay null, not empty as optString would give.
		if (jsonObject != null) {
			category.setCategoryId(jsonObject.optLong(CATEGORY_ID));
			category.setCategoryName(jsonObject.optString(CATEGORY_NAME));
			category.setDescription(jsonObject.optString(DESCRIPTION));
			category.setIconOn(jsonObject.optString(ICON_ON));
			category.setIconOff(jsonObject.optString(ICON_OFF));
			// indexWeight and weight come from separate keys and are stored independently; a
			// missing one is 0.
			category.setIndexWeight(jsonObject.optInt(INDEX_WEIGHT));
			category.setWeight(jsonObject.optInt(WEIGHT));
			category.setAppIcon(jsonObject.optString(APP_ICON));
		}
		return category;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconOn() {
		return iconOn;
	}

	public void setIconOn(String iconOn) {
		this.iconOn = iconOn;
	}

	public String getIconOff() {
		return iconOff;
	}

	public void setIconOff(String iconOff) {
		this.iconOff = iconOff;
	}

	public int getIndexWeight() {
		return indexWeight;
	}

	public void setIndexWeight(int indexWeight) {
		this.indexWeight = indexWeight;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

}
