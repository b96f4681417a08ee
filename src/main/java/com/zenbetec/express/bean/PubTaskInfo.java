/*
 * Holds one store's send data: its id and name, score and oldScore, a favourable flag and a list
 * of ExpressSendTime entries. parseExpressSendTime reads the scalar fields itself and hands the
 * time array to ExpressSendTime.parseExpressSendTimeList. The result is a plain bean with getters
 * and setters and no other behaviour.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubTaskInfo {

    public static final String STORE_ID = "storeId";

    public static final String STORE_NAME = "storeName";

    public static final String TIME_LIST = "time";

    public static final String SCORE = "score";

    public static final String OLD_SCORE = "oldScore";

    public static final String IS_FAVOURABLE = "isFavourable";

    /**
     * 当前是否是优惠时段
     */
    private boolean isFavourable;

    /**
     * 积分
     */
    private int score;

    /**
     * 优惠前积分
     */
    private int oldScore;

    /**
     * 网点ID
     */
    private int storeId;

    /**
     * 网点名称
     */
    private String storeName;

    /**
     * Stays null, not empty, when the JSON has no time array, so callers must check it before
     * iterating.
     */
    private ArrayList<ExpressSendTime> timeList;

    /**
     * 解析发件时间列表
     *
     * @param jsonObject
     * @return
     */
    public static PubTaskInfo parseExpressSendTime(JSONObject jsonObject) {
        // Missing numbers default to 0 and missing strings to an empty string, and the input
        // object must not be null.
        PubTaskInfo pubTaskInfo = new PubTaskInfo();
        pubTaskInfo.setStoreId(jsonObject.optInt(STORE_ID));
        pubTaskInfo.setStoreName(jsonObject.optString(STORE_NAME));
        pubTaskInfo.setScore(jsonObject.optInt(SCORE));
        pubTaskInfo.setOldScore(jsonObject.optInt(OLD_SCORE));
        // optBoolean yields false when the key is missing or holds no boolean-like value, so the
        // default is the non-favourable case.
        pubTaskInfo.setFavourable(jsonObject.optBoolean(IS_FAVOURABLE));
        JSONArray jsonArray = jsonObject.optJSONArray(TIME_LIST);
        if (null != jsonArray) {
            ArrayList<ExpressSendTime> list = ExpressSendTime.parseExpressSendTimeList(jsonArray);
            pubTaskInfo.setTimeList(list);
        }
        return pubTaskInfo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOldScore() {
        return oldScore;
    }

    public void setOldScore(int oldScore) {
        this.oldScore = oldScore;
    }

    public boolean isFavourable() {
        return isFavourable;
    }

    public void setFavourable(boolean isFavourable) {
        this.isFavourable = isFavourable;
    }

    public ArrayList<ExpressSendTime> getTimeList() {
        return timeList;
    }

    public void setTimeList(ArrayList<ExpressSendTime> timeList) {
        this.timeList = timeList;
    }
}
