/*
 * Builds one activity page from a JSON object. MainBanner and Goods parse their lists from that
 * same object, pagination comes from its nested "paginationInfo" object, and the banner
 * height-to-width ratio is kept as raw text.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ActivityInfo implements Serializable {
	private static final long serialVersionUID = -7887059644392208175L;
	public static final String PAGE_INFO = "paginationInfo";
	public static final String BANNER_HEIGHT_WIDTH_RATIO = "heightWidthRatio";

	private List<MainBanner> banners;
	private List<Goods> goods;
	private PageInfo pageInfo;
	/**
	 * Empty rather than null by default; parsing replaces it through optString, which is also
	 * empty when the key is absent.
	 */
	private String heightWidthRatio = "";

	public static ActivityInfo parseActivityInfo(JSONObject jsonObject) {
		// A null response gives null, not an empty instance.
		if (jsonObject == null) {
			return null;
		}
		ActivityInfo activityInfo = new ActivityInfo();
		activityInfo.setBanners(MainBanner.parseBannerList(jsonObject));
		activityInfo.setGoods(Goods.parseGoodsList(jsonObject));
		// optJSONObject returns null if the key is missing or not an object, and that null is
		// passed on to parsePageInfo.
		activityInfo.setPageInfo(PageInfo.parsePageInfo(jsonObject
				.optJSONObject(PAGE_INFO)));
		activityInfo.setHeightWidthRatio(jsonObject
				.optString(BANNER_HEIGHT_WIDTH_RATIO));
		return activityInfo;
	}

	public List<MainBanner> getBanners() {
		return banners;
	}

	public void setBanners(List<MainBanner> banners) {
		this.banners = banners;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageinfo) {
		this.pageInfo = pageinfo;
	}

	public String getHeightWidthRatio() {
		return heightWidthRatio;
	}

	public void setHeightWidthRatio(String heightWidthRatio) {
		this.heightWidthRatio = heightWidthRatio;
	}
}
