/*
 * Builds lottery item beans from JSON, either plain activity entries or a user's participation
 * records, and formats their times and draw result for display. parseLotteryInfoList and
 * parseUserLotteryInfoList walk the list array and pass each element to parseLotteryInfo or
 * parseUserLotteryInfo. Times arrive in milliseconds and are stored as whole seconds in int
 * fields. The getters ending in TimeString multiply them back to milliseconds before formatting.
 * Fields a parser does not read keep their Java defaults, so which getters are meaningful depends
 * on which parser built the object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryInfo implements Serializable {

    public static final int TYPE_GOODS = 1;

    public static final int TYPE_LOTTERY = 2;

    private static final String STORE_ID = "storeId";

    private static final String PRODUCT_TYPE = "productType";

    private static final String DETAIL_ID = "id";

    private static final String PRICE = "price";

    private static final String PRICE_UNIT = "priceUnit";

    private static final String PIC_URL = "picUrl";

    private static final String NAME = "name";

    private static final String DESCRIPTION = "description";

    private static final String LOTTERY_TIME = "lotteryTime";

    private static final String END_TIME = "endTime";

    private static final String INFO = "info";

    private static final String CREATE_TIME = "createTime";

    private static final String STATUS = "endStatus";

    private static final String WIN = "resultStatus";

    private static final String LOTTERYNUMBER = "activityNumber";

    private static final String SMALL_PIC_URL = "smallPicUrl";

    private static final String BTN_TEXT = "btnText";

    private static final String LIST = "list";

    private static final String ORIGINAL_PRICE = "originalPrice";

    private static final String DISCOUNT_INFO = "discountInfo";

    private int storeId;

    private int productType;

    private int detailId;

    private int price;

    private int priceUnit;

    private String picUrl;

    private String name;

    private String description;

    /**
     * Seconds, not milliseconds: the parsers divide the JSON millisecond value by 1000 and drop
     * the remainder.
     */
    private int lotteryTime;

    private int endTime;

    private String info;

    private int createTime;

    private int endStatus;

    /**
     * Raw resultStatus code. getResStatusString maps 1, 2 and 3 to text and anything else,
     * including the 0 left by parseLotteryInfo, to the unknown-status text.
     */
    private int win;

    private String activityNumber;

    private String smallPicUrl;

    private String btnText;

    /**
     * 解析抽奖商品
     *
     * @param jsonObject
     * @return
     */
    public static LotteryInfo parseLotteryInfo(JSONObject jsonObject) {
        // Reads every field from the top level of the element. createTime, win and activityNumber
        // are not read here and stay 0 or null.
        LotteryInfo goodInfo = new LotteryInfo();
        goodInfo.setStoreId(jsonObject.optInt(STORE_ID));
        goodInfo.setProductType(jsonObject.optInt(PRODUCT_TYPE));
        goodInfo.setDetailId(jsonObject.optInt(DETAIL_ID));
        goodInfo.setPrice(jsonObject.optInt(PRICE));
        goodInfo.setPriceUnit(jsonObject.optInt(PRICE_UNIT));
        goodInfo.setPicUrl(jsonObject.optString(PIC_URL));
        goodInfo.setSmallPicUrl(jsonObject.optString(SMALL_PIC_URL));
        goodInfo.setName(jsonObject.optString(NAME));
        goodInfo.setDescription(jsonObject.optString(DESCRIPTION));
        goodInfo.setBtnText(jsonObject.optString(BTN_TEXT));
        // Example: a lotteryTime of 90500 ms is stored as 90 s and later formatted from 90000 ms,
        // so sub-second precision is lost. A missing key gives 0, which formatDateTime renders as
        // an empty string.
        goodInfo.setLotteryTime((int) (jsonObject.optLong(LOTTERY_TIME) / 1000));
        goodInfo.setEndTime((int) (jsonObject.optLong(END_TIME) / 1000));
        goodInfo.setInfo(jsonObject.optString(INFO));
        goodInfo.setEndStatus(jsonObject.optInt(STATUS));
        return goodInfo;
    }

    /**
     * Handles a participation record. Product fields come from the nested activityInfo object,
     * while createTime, resultStatus and activityNumber come from the record itself. btnText is
     * not read, so it stays null for these objects. Expects the record to carry an activityInfo
     * object.
     */
    public static LotteryInfo parseUserLotteryInfo(JSONObject jsonObject) {
        LotteryInfo goodInfo = new LotteryInfo();
        JSONObject infoObject = jsonObject.optJSONObject("activityInfo");
        goodInfo.setStoreId(infoObject.optInt(STORE_ID));
        goodInfo.setProductType(infoObject.optInt(PRODUCT_TYPE));
        goodInfo.setDetailId(infoObject.optInt(DETAIL_ID));
        goodInfo.setPrice(infoObject.optInt(PRICE));
        goodInfo.setPriceUnit(infoObject.optInt(PRICE_UNIT));
        goodInfo.setPicUrl(infoObject.optString(PIC_URL));
        goodInfo.setName(infoObject.optString(NAME));
        goodInfo.setDescription(infoObject.optString(DESCRIPTION));
        goodInfo.setSmallPicUrl(infoObject.optString(SMALL_PIC_URL));
        goodInfo.setLotteryTime((int) (infoObject.optLong(LOTTERY_TIME) / 1000));
        goodInfo.setEndTime((int) (infoObject.optLong(END_TIME) / 1000));
        goodInfo.setInfo(infoObject.optString(INFO));
        goodInfo.setEndStatus(infoObject.optInt(STATUS));
        // Read from the outer record, not from activityInfo, and converted to seconds in the same
        // way as the activity times.
        goodInfo.setCreateTime((int) (jsonObject.optLong(CREATE_TIME) / 1000));
        goodInfo.setWin(jsonObject.optInt(WIN));
        goodInfo.setActivityNumber(jsonObject.optString(LOTTERYNUMBER));
        return goodInfo;
    }

    /**
     * 解析抽奖商品列表
     *
     * @param jsonObject
     * @return
     */
    public static ArrayList<LotteryInfo> parseLotteryInfoList(JSONObject jsonObject) {
        // Returns a new list in array order. When the list key is missing or is not an array, the
        // list is empty, never null, and both return statements hand back that same list.
        ArrayList<LotteryInfo> goodInfoList = new ArrayList<LotteryInfo>();
        JSONArray jsonArray = jsonObject.optJSONArray(LIST);
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                LotteryInfo goodInfo = parseLotteryInfo(json);
                goodInfoList.add(goodInfo);
            }
            return goodInfoList;
        }
        return goodInfoList;
    }

    /**
     * 解析用户中奖商品列表
     *
     * @param jsonObject
     * @return
     */
    public static ArrayList<LotteryInfo> parseUserLotteryInfoList(JSONObject jsonObject) {
        // Same shape as parseLotteryInfoList, but each element goes through parseUserLotteryInfo,
        // so every element needs its own activityInfo object.
        ArrayList<LotteryInfo> goodInfoList = new ArrayList<LotteryInfo>();
        JSONArray jsonArray = jsonObject.optJSONArray(LIST);
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                LotteryInfo goodInfo = parseUserLotteryInfo(json);
                goodInfoList.add(goodInfo);
            }
            return goodInfoList;
        }
        return goodInfoList;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLotteryTime() {
        return lotteryTime;
    }

    public void setLotteryTime(int lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public String getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }

    public String getCreateTimeString() {
        // The 1000L literal makes the product a long. Multiplying two ints would overflow for any
        // second count above about 2.1 million.
        return formatDateTime(createTime * 1000L);
    }

    public String getLotteryTimeString() {
        return formatDateTime(lotteryTime * 1000L);
    }

    public String getEndTimeString() {
        return formatDateTime(endTime * 1000L);
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Gives the unknown-status text for any code other than 1 (not won), 2 (won) or 3 (not drawn
     * yet).
     */
    public String getResStatusString() {
        String key = "开奖状态未知";
        switch (win) {
            case 1:
                key = "遗憾未中奖";
                break;
            case 2:
                key = "恭喜中奖";
                break;
            case 3:
                key = "未开奖";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Builds a new SimpleDateFormat on every call, so no formatter state is shared. The pattern
     * shows month, day, hour and minute in the default time zone and drops the year. A time of
     * exactly 0, as produced by a missing JSON field, yields an empty string instead of the epoch.
     */
    private String formatDateTime(long time) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return (0 == time ? "" : mDateFormat.format(new Date(time)));
    }
}
