/*
 * Holds one operator's profile read from JSON: id, name, phone, a total count, a level, an icon
 * address and the judge text. parseOpertor copies the value under each key constant into its field
 * and returns the bean. There is no other logic, and the class is Serializable, so the bean can be
 * passed around as a whole.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class Opertor implements Serializable {

    public static final String OPERATOR_ID = "operatorId";

    public static final String OPERATOR_NAME = "operatorName";

    public static final String TOTAL_COUNT = "totalCount";

    public static final String LEVEL = "level";

    public static final String ICON_URL = "iconUrl";

    /**
     * The constant names differ from the JSON keys they hold: GOOD reads judge and PHONE reads
     * operatorTel, and the fields follow the constant names.
     */
    public static final String GOOD = "judge";

    public static final String PHONE = "operatorTel";

    private int operatorId;
    private String operatorName;
    private int totalCount;
    private int level;
    private String iconUrl;
    private String good;
    private String phone;

    /**
     * Uses opt lookups, so absent strings become empty strings and absent numbers become 0.
     * Nothing is validated, and the input object must be non-null.
     */
    public static Opertor parseOpertor(JSONObject jsonObject) {
        Opertor opertor = new Opertor();
        opertor.setOperatorId(jsonObject.optInt(OPERATOR_ID));
        opertor.setOperatorName(jsonObject.optString(OPERATOR_NAME));
        opertor.setPhone(jsonObject.optString(PHONE));
        opertor.setTotalCount(jsonObject.optInt(TOTAL_COUNT));
        opertor.setLevel(jsonObject.optInt(LEVEL));
        opertor.setIconUrl(jsonObject.optString(ICON_URL));
        opertor.setGood(jsonObject.optString(GOOD));
        return opertor;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
