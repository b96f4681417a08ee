/*
 * Models one activity on the money-making home page and parses the "activities" array of a
 * response into a list of them. Each object's six fields are read through the key constants and
 * passed to the setters.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挣钱首页的活动
 */
public class MakeMoneyActivityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ACTIVITY_LIST = "activities";
	public static final String ACTIVITY_ID = "activityId";
	public static final String ACTIVITY_NAME = "activityName";
	public static final String ACTIVITY_DESC = "activityDesc";
	public static final String IMAGE_URL = "imageUrl";
	/** 网页地址，"duiba"为积分商城 */
	public static final String HREF_URL = "hrefUrl";
	/** 1 为商城活动（打开活动商品列表） */
	public static final String IS_MALL_ACTIVITY = "isMallActivity";

	private long activityId;
	private String activityName;
	private String activityDesc;
	private String imageUrl;
	private String hrefUrl;
	private int isMallActivity;

	/**
	 * 解析"activities"，没有该数组或为空时返回null
	 */
	public static List<MakeMoneyActivityBean> parseMakeMoneyActivityBeanList(JSONObject jsonObject) {
		// Null is returned when the object is null, the key is missing or the array is empty. Once
		// the array has elements a list is returned, even if every element is skipped for not
		// being an object.
		List<MakeMoneyActivityBean> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(ACTIVITY_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<MakeMoneyActivityBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						MakeMoneyActivityBean bean = new MakeMoneyActivityBean();
						// The id is read as a long, so values beyond the int range are kept; a
						// missing or non-numeric id becomes 0.
						bean.setActivityId(json.optLong(ACTIVITY_ID));
						bean.setActivityName(json.optString(ACTIVITY_NAME));
						bean.setActivityDesc(json.optString(ACTIVITY_DESC));
						bean.setImageUrl(json.optString(IMAGE_URL));
						// A missing address is stored as an empty string, not null.
						bean.setHrefUrl(json.optString(HREF_URL));
						// A missing flag becomes 0, so only an explicit 1 from the server marks a
						// mall activity.
						bean.setIsMallActivity(json.optInt(IS_MALL_ACTIVITY));
						data.add(bean);
					}
				}
			}
		}
		return data;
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

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public int getIsMallActivity() {
		return isMallActivity;
	}

	public void setIsMallActivity(int isMallActivity) {
		this.isMallActivity = isMallActivity;
	}
}
