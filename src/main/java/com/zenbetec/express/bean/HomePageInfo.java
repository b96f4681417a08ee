/*
 * Turns a home-page JSON object into a serializable bean with a banner list and two express
 * summaries, one for taking parcels and one for sending them. parseHomePageInfo is the only
 * builder. It reads the banners array into BannerInfo items and the two nested summary objects
 * into ExpressInfo instances, looking keys up through the public constants. Each part is set only
 * when its JSON is present, so any of the three getters can return null. The nested classes are
 * plain holders with no logic of their own.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageInfo implements Serializable {

    public static final String HOME_PAGE_INFO = "homePageInfo";

    public static final String BANNERS = "banners";

    public static final String TAKE_EXPRESS_INFO = "takeExpressInfo";

    public static final String SEND_EXPRESS_INFO = "sendExpressInfo";

    public static final String SOURCE_URL = "url";

    public static final String HREF = "href";

    public static final String LOGO_URL = "logoUrl";

    public static final String TAKE_COUNT = "takeCount";

    public static final String SEND_COUNT = "sendCount";

    public static final String TITLE = "title";

    public static final String DESC = "desc";

    public static final String ACTIVITY = "activity";

    /**
     * Filled from the takeExpressInfo key, not from a key containing "rec"; stays null when that
     * object is absent.
     */
    private ExpressInfo recExpressInfo;

    private ExpressInfo sendExpressInfo;

    public ArrayList<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public ExpressInfo getRecExpressInfo() {
        return recExpressInfo;
    }

    public void setRecExpressInfo(ExpressInfo recExpressInfo) {
        this.recExpressInfo = recExpressInfo;
    }

    public ExpressInfo getSendExpressInfo() {
        return sendExpressInfo;
    }

    public void setSendExpressInfo(ExpressInfo sendExpressInfo) {
        this.sendExpressInfo = sendExpressInfo;
    }

    /**
     * Stays null, not empty, when the input has no banners array; an empty array gives an empty
     * list.
     */
    private ArrayList<BannerInfo> bannerList;

    /**
     * Reads with org.json opt lookups, so a missing or wrongly typed string becomes an empty
     * string and a missing number becomes 0 instead of throwing. The input object itself must not
     * be null.
     */
    public static HomePageInfo parseHomePageInfo(JSONObject jsonObject) {
        HomePageInfo homePageInfo = new HomePageInfo();
        ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
        JSONArray jsonArray = new JSONArray();
        jsonArray = jsonObject.optJSONArray(BANNERS);
        if (null != jsonArray) {
            // Items are added in array order, so a banner's position in the list matches its
            // position in the JSON.
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerInfo bannerInfo = new BannerInfo();
                JSONObject bannerJsonObject = jsonArray.optJSONObject(i);
                bannerInfo.setSourceUrl(bannerJsonObject.optString(SOURCE_URL));
                bannerInfo.setHref(bannerJsonObject.optString(HREF));
                bannerList.add(bannerInfo);
            }
            homePageInfo.setBannerList(bannerList);
        }
        ExpressInfo takeExpressInfo = new ExpressInfo();
        JSONObject takeExpressJson = jsonObject.optJSONObject(TAKE_EXPRESS_INFO);
        if (null != takeExpressJson) {
            takeExpressInfo.setLogoUrl(takeExpressJson.optString(LOGO_URL));
            // Both summaries fill the same count field, but this side reads takeCount and the send
            // side reads sendCount below; using the wrong key would silently give 0.
            takeExpressInfo.setCount(takeExpressJson.optInt(TAKE_COUNT));
            takeExpressInfo.setTitle(takeExpressJson.optString(TITLE));
            takeExpressInfo.setDesc(takeExpressJson.optString(DESC));
            takeExpressInfo.setActivity(takeExpressJson.optString(ACTIVITY));
            homePageInfo.setRecExpressInfo(takeExpressInfo);
        }
        ExpressInfo sendExpressInfo = new ExpressInfo();
        JSONObject sendExpressJson = jsonObject.optJSONObject(SEND_EXPRESS_INFO);
        if (null != sendExpressJson) {
            sendExpressInfo.setLogoUrl(sendExpressJson.optString(LOGO_URL));
            sendExpressInfo.setCount(sendExpressJson.optInt(SEND_COUNT));
            sendExpressInfo.setTitle(sendExpressJson.optString(TITLE));
            sendExpressInfo.setDesc(sendExpressJson.optString(DESC));
            sendExpressInfo.setActivity(sendExpressJson.optString(ACTIVITY));
            homePageInfo.setSendExpressInfo(sendExpressInfo);
        }
        return homePageInfo;
    }

    /**
     * Shared by both summaries, so what count means depends on which outer getter returned the
     * instance.
     */
    public static class ExpressInfo implements Serializable {

        private String logoUrl;

        private int count;

        private String title;

        private String desc;

        private String activity;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }
    }

    /**
     * sourceUrl comes from the url key and href from the href key of one banner element.
     */
    public static class BannerInfo implements Serializable {

        private String sourceUrl;

        private String href;

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
