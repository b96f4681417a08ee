/*
 * Models one banner in the money-making home page carousel and parses the "banners" array into a
 * list. The name, image and target address are copied from each object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挣钱首页的轮播广告
 */
public class MakeMoneyBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String BANNER_LIST = "banners";
	public static final String BANNER_NAME = "bannerName";
	public static final String BANNER_IMAGE = "bannerImage";
	/** 打开的地址，或启动应用的地址 */
	public static final String BANNER_URL = "bannerUrl";

	private String bannerName;
	private String bannerImage;
	private String bannerUrl;

	/**
	 * 解析"banners"，没有该数组或为空时返回null
	 */
	public static List<MakeMoneyBanner> parseMakeMoneyBannerList(JSONObject jsonObject) {
		// Null when the input object is null or "banners" is missing or empty. Elements that are
		// not objects are skipped, so a non-empty array can still produce an empty list.
		List<MakeMoneyBanner> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(BANNER_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<MakeMoneyBanner>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						MakeMoneyBanner banner = new MakeMoneyBanner();
						// Each missing key becomes an empty string rather than null, so readers of
						// the three getters only need to test for emptiness.
						banner.setBannerName(json.optString(BANNER_NAME));
						banner.setBannerImage(json.optString(BANNER_IMAGE));
						banner.setBannerUrl(json.optString(BANNER_URL));
						data.add(banner);
					}
				}
			}
		}
		return data;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
}
