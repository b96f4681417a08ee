/*
 * Assembles the main page data from one JSON object. It hands that same object to the list parsers
 * of MainBanner, Category, ActivityItem and CategoryGoods, then reads the banner height-to-width
 * ratio as a string. Each sub-parser reads its own keys from the shared object, so the main
 * response is expected to carry every section at its top level.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MainResult implements Serializable {

    public static final String BANNER_HEIGHT_WIDTH_RATIO = "heightWidthRatio";

    private List<MainBanner> mainBannerList;
    private List<Category> categoryList;
    private List<ActivityItem> activityItemList;
    private List<CategoryGoods> categoryGoodsList;
    /**
     * Starts empty and is replaced by optString during parsing, which also gives an empty string
     * when the key is absent, so a parsed result never holds null here.
     */
    private String heightWidthRatio = "";

    /**
     * Returns null for null input instead of an empty result, so callers must check it before
     * reading the lists.
     */
    public static MainResult parseMainResult(JSONObject jsonObject) {
        MainResult mainResult;
        if (jsonObject == null) {
            mainResult = null;
        } else {
            mainResult = new MainResult();
            mainResult.setMainBannerList(MainBanner.parseBannerList(jsonObject));
            mainResult.setCategoryList(Category.parseCategoryList(jsonObject));
            mainResult.setActivityItemList(ActivityItem.parseActivityItemList(jsonObject));
            mainResult.setCategoryGoodsList(CategoryGoods.parseCategoryGoodsList(jsonObject));
            // Kept as the raw string; nothing here parses it as a number.
            mainResult.setHeightWidthRatio(jsonObject.optString(BANNER_HEIGHT_WIDTH_RATIO));
        }

        return mainResult;
    }

    public List<MainBanner> getMainBannerList() {
        return mainBannerList;
    }

    public void setMainBannerList(List<MainBanner> mainBannerList) {
        this.mainBannerList = mainBannerList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<ActivityItem> getActivityItemList() {
        return activityItemList;
    }

    public void setActivityItemList(List<ActivityItem> activityItemList) {
        this.activityItemList = activityItemList;
    }

    public List<CategoryGoods> getCategoryGoodsList() {
        return categoryGoodsList;
    }

    public void setCategoryGoodsList(List<CategoryGoods> categoryGoodsList) {
        this.categoryGoodsList = categoryGoodsList;
    }

    public String getHeightWidthRatio() {
        return heightWidthRatio;
    }

    public void setHeightWidthRatio(String heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
    }

}
