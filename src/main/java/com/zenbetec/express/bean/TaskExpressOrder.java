/*
 * Models one delivery task order and builds it from server JSON. parseTaskExpressOrderList takes
 * the "delivery" array out of a response and hands each element to parseTakeExpressOrder, which
 * copies every known key into a new instance through its setters, so the public key constants are
 * the contract with the JSON. The getters then return the parsed values, and two kinds derive
 * display text: the time getters format the stored long values through Tool, and
 * getAppraiseLevelString maps the numeric judge rating to a localized string from the
 * application's resources.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.utils.Tool;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being Serializable, an instance that is written out also writes its receiver, so Receiver must
 * be Serializable as well whenever receiver is non-null, or writing fails with
 * NotSerializableException.
 */
public class TaskExpressOrder implements Serializable {
    /**
     * Key of the array in a list response; the other string constants below are the keys read from
     * each element of that array.
     */
    public static final String TASK_EXPRESS_ORDER_LIST_KEY = "delivery";
    public static final String ID = "id";
    public static final String EXP_ID = "expId";
    public static final String EXP_NAME = "expName";
    public static final String EXP_SHORT_NAME = "expShortName";
    public static final String EXP_CODE = "expCode";
    public static final String EXP_ICON_URL = "expIconUrl";
    public static final String TIME_START = "timeStart";
    public static final String TIME_END = "timeEnd";
    public static final String ADDRESS = "address";
    public static final String REQUIRE_LEVEL = "requireLevel";
    public static final String GOLD = "gold";
    /**
     * The value under PACKAGE_CODE is stored in the packagefCode field through setPackagefCode.
     */
    public static final String PACKAGE_CODE = "packageCode";
    public static final String SHELF = "shelf";
    public static final String STATUS = "status";
    public static final String STATUS_NAME = "statusName";
    public static final String RECEIVER = "receiver";
    public static final String APPRAISE = "appraise";
    public static final String GOT_GOLD = "gotGold";
    public static final String JUDGE = "judge";
    public static final String REASON = "reason";
    public static final String USER_REMARK = "userRemark";
    public static final String REMARK = "remark";
    public static final String PACKAGE_ADDRESS = "packageAddress";

    /**
     * Values that getAppraiseLevelString compares judge against; any other judge value, including
     * the 0 that a missing key yields, has no label.
     */
    public static final int APPRAISE_LEVEL_BAD = 1;
    public static final int APPRAISE_LEVEL_NORMAL = 2;
    public static final int APPRAISE_LEVEL_GOOD = 3;


    private int id;
    private int expId;
    private String expName;
    private String expShortName;
    private String expCode;
    private String expIconUrl;
    /**
     * Raw values as sent in the JSON, or 0 when the key is missing; getTimeStart and getTimeEnd
     * format them, and the ...Long getters return them unchanged.
     */
    private long timeStart;
    private long timeEnd;
    private String address;
    private int requireLevel;
    private int gold;
    private String packagefCode;
    private String shelf;
    private int status;
    private String statusName;
    private String appraise;
    /**
     * Stays null when the JSON has no receiver object, so callers must check it before use.
     */
    private Receiver receiver;
    private int gotGold;
    /**
     * Numeric rating that is compared with the APPRAISE_LEVEL constants; it is read separately
     * from the appraise text.
     */
    private int judge;
    private String reason;
    private String userRemark;
    private String remark;
    private String packageAddress;

    /**
     * Returns null, not an empty list, when the object has no "delivery" key or that value is not
     * an array; an empty array gives an empty list. The argument itself must be non-null because
     * it is dereferenced at once.
     */
    public static ArrayList<TaskExpressOrder> parseTaskExpressOrderList(
            JSONObject jsonObject) {
        ArrayList<TaskExpressOrder> taskExpressOrderList = null;
        JSONArray jsonArray = jsonObject
                .optJSONArray(TASK_EXPRESS_ORDER_LIST_KEY);
        if (jsonArray != null) {
            taskExpressOrderList = new ArrayList<TaskExpressOrder>();
            // Elements keep their order. An element that is not a JSON object comes back from
            // optJSONObject as null and is added as a null entry, so [{...}, 5] yields a list of
            // size 2 whose second item is null.
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                TaskExpressOrder taskExpressOrder = parseTakeExpressOrder(json);
                taskExpressOrderList.add(taskExpressOrder);
            }
        }
        return taskExpressOrderList;
    }

    /**
     * Returns null for null input. Every read uses an org.json opt method, so a missing or
     * mistyped key never throws: numbers fall back to 0 and strings to the empty string, which
     * makes a default look the same as a real 0 or "".
     */
    public static TaskExpressOrder parseTakeExpressOrder(JSONObject jsonObject) {
        TaskExpressOrder taskExpressOrder = null;
        if (jsonObject != null) {
            taskExpressOrder = new TaskExpressOrder();
            taskExpressOrder.setId(jsonObject.optInt(ID));
            taskExpressOrder.setExpId(jsonObject.optInt(EXP_ID));
            taskExpressOrder.setExpName(jsonObject.optString(EXP_NAME));
            taskExpressOrder
                    .setExpShortName(jsonObject.optString(EXP_SHORT_NAME));
            taskExpressOrder.setExpCode(jsonObject.optString(EXP_CODE));
            taskExpressOrder.setExpIconUrl(jsonObject.optString(EXP_ICON_URL));
            taskExpressOrder.setTimeStart(jsonObject.optLong(TIME_START));
            taskExpressOrder.setTimeEnd(jsonObject.optLong(TIME_END));
            taskExpressOrder.setAddress(jsonObject.optString(ADDRESS));
            taskExpressOrder.setRequireLevel(jsonObject.optInt(REQUIRE_LEVEL));
            taskExpressOrder.setGold(jsonObject.optInt(GOLD));
            taskExpressOrder.setPackagefCode(jsonObject.optString(PACKAGE_CODE));
            taskExpressOrder.setShelf(jsonObject.optString(SHELF));
            taskExpressOrder.setStatus(jsonObject.optInt(STATUS));
            taskExpressOrder.setStatusName(jsonObject.optString(STATUS_NAME));
            // The receiver is parsed only when the value is a JSON object; otherwise the field
            // keeps its default of null.
            JSONObject json = jsonObject.optJSONObject(RECEIVER);
            if( json != null ) {
                taskExpressOrder.setReceiver((Receiver.parseReceiver(json)));
            }
            taskExpressOrder.setJudge(jsonObject.optInt(JUDGE));
            taskExpressOrder.setAppraise(jsonObject.optString(APPRAISE));
            taskExpressOrder.setGotGold(jsonObject.optInt(GOT_GOLD));
            taskExpressOrder.setReason(jsonObject.optString(REASON));
            taskExpressOrder.setUserRemark(jsonObject.optString(USER_REMARK));
            taskExpressOrder.setRemark(jsonObject.optString(REMARK));
            taskExpressOrder.setPackageAddress(jsonObject.optString(PACKAGE_ADDRESS));

        }
        return taskExpressOrder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExpId() {
        return expId;
    }

    public void setExpId(int expId) {
        this.expId = expId;
    }

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getExpShortName() {
        return expShortName;
    }

    public void setExpShortName(String expShortName) {
        this.expShortName = expShortName;
    }

    public String getExpCode() {
        return expCode;
    }

    public void setExpCode(String expCode) {
        this.expCode = expCode;
    }

    public String getExpIconUrl() {
        return expIconUrl;
    }

    public void setExpIconUrl(String expIconUrl) {
        this.expIconUrl = expIconUrl;
    }

    /**
     * Formats the stored value with Tool.formatDateTimeNoYear; use getTimeStartLong to compare the
     * raw numbers.
     */
    public String getTimeStart() {
        return Tool.formatDateTimeNoYear(this.timeStart);
    }

    public long getTimeStartLong() {
        return this.timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * Applies the same formatting as getTimeStart to the end time.
     */
    public String getTimeEnd() {
        return Tool.formatDateTimeNoYear(this.timeEnd);
    }

    public long getTimeEndLong() {
        return this.timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(int requireLevel) {
        this.requireLevel = requireLevel;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getPackagefCode() {
        return packagefCode;
    }

    public void setPackagefCode(String packagefCode) {
        this.packagefCode = packagefCode;
    }

    public String getShelf() {
        return shelf;
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }

    public Receiver getReceiver() {
        return this.receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public int getGotGold() {
        return gotGold;
    }

    public void setGotGold(int gotGold) {
        this.gotGold = gotGold;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    /**
     * Maps judge, not the appraise text, to a localized label: 1 gives text_appraise_level_bad, 2
     * gives normal and 3 gives good, and any other value returns the empty string. It reaches the
     * resources through AppApplication.getInstance(), so that instance must exist when this is
     * called.
     */
    public String getAppraiseLevelString(){
        String result = "";

        switch(judge){
            case TaskExpressOrder.APPRAISE_LEVEL_BAD:
                result = AppApplication.getInstance().getApplicationContext().getResources().getString( R.string.text_appraise_level_bad );
                break;
            case TaskExpressOrder.APPRAISE_LEVEL_GOOD:
                result = AppApplication.getInstance().getApplicationContext().getResources().getString( R.string.text_appraise_level_good );
                break;
            case TaskExpressOrder.APPRAISE_LEVEL_NORMAL:
                result = AppApplication.getInstance().getApplicationContext().getResources().getString( R.string.text_appraise_level_normal );
                break;
            default:
                break;
        }

        return result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "";
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getRemark() {  return remark; }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPackageAddress() { return packageAddress; }

    public void setPackageAddress(String packageAddress) { this.packageAddress = packageAddress; }
}
