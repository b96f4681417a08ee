/*
 * Models one mall carousel banner and parses the "banners" array of a response into a list of
 * them. parseBannerList walks the array and hands each object to parseBanner, which copies the
 * five fields through the setters. Both methods share the key constants.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城的轮播广告
 */
public class MainBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String BANNER_LIST = "banners";
	public static final String BANNER_NAME = "bannerName";
	public static final String IMAGE_URL = "imageUrl";
	/** 点击后的动作，0 为不响应 */
	public static final String ACTION_TYPE = "actionType";
	public static final String NEW_HREF_URL = "newHrefUrl";
	/** 1 为需要登录 */
	public static final String NEED_LOGIN = "needLogin";

	private String bannerName;
	private String imageUrl;
	private int actionType;
	private String newHrefUrl;
	private int needLogin;

	/**
	 * 解析"banners"，没有该数组或为空时返回null
	 */
	public static List<MainBanner> parseBannerList(JSONObject jsonObject) {
		// Stays null unless the array has at least one element, so callers must check for null as
		// well as for an empty list. An array holding only non-object elements still returns an
		// empty, non-null list.
		List<MainBanner> bannerList = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(BANNER_LIST);
			if (array != null && array.length() != 0) {
				bannerList = new ArrayList<MainBanner>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						bannerList.add(parseBanner(json));
					}
				}
			}
		}
		return bannerList;
	}

	/**
	 * Expects a non-null object, because its fields are read without a check. Missing text keys
	 * become empty strings and missing number keys become 0, so an absent actionType means the
	 * banner does nothing on click.
	 */
	public static MainBanner parseBanner(JSONObject jsonObject) {
		MainBanner banner = new MainBanner();
		banner.setBannerName(jsonObject.optString(BANNER_NAME));
		banner.setImageUrl(jsonObject.optString(IMAGE_URL));
		banner.setActionType(jsonObject.optInt(ACTION_TYPE));
		banner.setNewHrefUrl(jsonObject.optString(NEW_HREF_URL));
		banner.setNeedLogin(jsonObject.optInt(NEED_LOGIN));
		return banner;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getNewHrefUrl() {
		return newHrefUrl;
	}

	public void setNewHrefUrl(String newHrefUrl) {
		this.newHrefUrl = newHrefUrl;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}
}
