/*
 * Builds one page of category goods from a single JSON object. parseCategoryGoodsResult passes the
 * same object to the Category, MainBanner and Goods list parsers, which each read their own key.
 * It then reads pagination from the nested "paginationInfo" object and the banner ratio as text.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类商品页的一页数据：分类、轮播、商品及分页信息
 */
public class CategoryGoodsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PAGE_INFO = "paginationInfo";
	public static final String BANNER_HEIGHT_WIDTH_RATIO = "heightWidthRatio";

	private List<Category> categoryList;
	private List<MainBanner> bannerList;
	private List<Goods> goodsList;
	private PageInfo pageInfo;
	/**
	 * The "" default also covers results built with new instead of through the parser.
	 */
	private String heightWidthRatio = "";

	/**
	 * null时返回null，各列表从同一个对象中读取
	 */
	public static CategoryGoodsResult parseCategoryGoodsResult(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		CategoryGoodsResult result = new CategoryGoodsResult();
		// The goods list from Goods.parseGoodsList is null when "goods" is missing or empty, so
		// readers of getGoodsList must check for null.
		result.setCategoryList(Category.parseCategoryList(jsonObject));
		result.setBannerList(MainBanner.parseBannerList(jsonObject));
		result.setGoodsList(Goods.parseGoodsList(jsonObject));
		// optJSONObject yields null when "paginationInfo" is missing or not an object, and that
		// null is passed straight to PageInfo.parsePageInfo.
		result.setPageInfo(PageInfo.parsePageInfo(jsonObject.optJSONObject(PAGE_INFO)));
		// The ratio stays text exactly as sent; optString gives "" when the key is missing.
		result.setHeightWidthRatio(jsonObject.optString(BANNER_HEIGHT_WIDTH_RATIO));
		return result;
	}

	public List<Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<Category> categoryList) {
		this.categoryList = categoryList;
	}

	public List<MainBanner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<MainBanner> bannerList) {
		this.bannerList = bannerList;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getHeightWidthRatio() {
		return heightWidthRatio;
	}

	public void setHeightWidthRatio(String heightWidthRatio) {
		this.heightWidthRatio = heightWidthRatio;
	}
}
