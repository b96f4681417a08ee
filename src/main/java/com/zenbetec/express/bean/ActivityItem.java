/*
 * Turns the "activities" array of a JSON object into ActivityItem values. parseActivityItemList
 * walks the array in order and hands each element to parseActivityItem, which copies the id,
 * names, type codes, weight and the image and link URLs.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityItem implements Serializable {

	public static final String ACTIVITY_LIST = "activities";
	public static final String ACTIVITY_ID = "activityId";
	public static final String ACTIVITY_NAME = "activityName";
	public static final String ACTIVITY_SHOW_NAME = "activityShowName";
	public static final String ACTIVITY_TYPE = "activityType";
	public static final String OPEN_TYPE = "openType";
	public static final String WEIGHT = "weight";
	public static final String IMAGE_URL = "imageUrl";
	public static final String LINK_URL = "linkUrl";

	private long activityId;
	private String activityName;
	private String activityShowName;
	private int activityType;
	private int openType;
	private int weight;
	private String imageUrl;
	private String linkUrl;

	/**
	 * Returns null, not an empty list, when jsonObject is null or the array is missing or empty,
	 * so callers need a null check.
	 */
	public static List<ActivityItem> parseActivityItemList(JSONObject jsonObject) {
		List<ActivityItem> activityItemList = null;
		if (jsonObject != null) {
			JSONArray activitiesArray = jsonObject.optJSONArray(ACTIVITY_LIST);
			if (activitiesArray != null && activitiesArray.length() != 0) {
				activityItemList = new ArrayList<ActivityItem>();
				// Runs from 0 to length - 1 inclusive, so a three-element array gives a three-item
				// list in the same order.
				for (int i = 0; i <= activitiesArray.length() - 1; i++) {
					// optJSONObject yields null for an element that is not an object, and
					// parseActivityItem reads from its argument without a null check.
					JSONObject activityJSON = activitiesArray.optJSONObject(i);
					ActivityItem activityItem = parseActivityItem(activityJSON);
					activityItemList.add(activityItem);
				}
			}
		}
		return activityItemList;
	}

	/**
	 * Each opt call falls back on a default for a missing key: optLong and optInt give 0,
	 * optString gives an empty string. A value of the wrong type is coerced where possible, so an
	 * "activityType" of "2" becomes 2.
	 */
	public static ActivityItem parseActivityItem(JSONObject jsonObject) {
		ActivityItem activityItem = new ActivityItem();
		activityItem.setActivityId(jsonObject.optLong(ACTIVITY_ID));
		activityItem.setActivityName(jsonObject.optString(ACTIVITY_NAME));
		activityItem.setActivityShowName(jsonObject
				.optString(ACTIVITY_SHOW_NAME));
		activityItem.setActivityType(jsonObject.optInt(ACTIVITY_TYPE));
		activityItem.setOpenType(jsonObject.optInt(OPEN_TYPE));
		activityItem.setWeight(jsonObject.optInt(WEIGHT));
		activityItem.setImageUrl(jsonObject.optString(IMAGE_URL));
		activityItem.setLinkUrl(jsonObject.optString(LINK_URL));
		return activityItem;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityShowName() {
		return activityShowName;
	}

	public void setActivityShowName(String activityShowName) {
		this.activityShowName = activityShowName;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
