/*
 * Wraps a small JSON object holding a cash amount and two minimum-amount thresholds. parseMinCash
 * is the only builder and returns null for null input, so callers must check its result.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MinCash implements Serializable {

    private static final String CASH = "cash";

    private static final String MIN_USER_CASH = "minUserCash";

    private static final String MIN_CASH = "minCash";

    private double cash;

    private int minUserCash;

    private int minCash;

    /**
     * 解析最低金额信息
     *
     * @param jsonObject
     * @return
     */
    public static MinCash parseMinCash(JSONObject jsonObject) {
        if (null == jsonObject)
            return null;
        MinCash minCash = new MinCash();
        // cash is read as a double with an explicit 0 default, while the two thresholds are ints
        // that default to 0 when absent.
        minCash.setCash(jsonObject.optDouble(CASH, 0));
        minCash.setMinUserCash(jsonObject.optInt(MIN_USER_CASH));
        minCash.setMinCash(jsonObject.optInt(MIN_CASH));
        return minCash;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    /**
     * Widens the stored int to double, while getMinCash returns its int unchanged.
     */
    public double getMinUserCash() {
        return minUserCash;
    }

    public void setMinUserCash(int minUserCash) {
        this.minUserCash = minUserCash;
    }

    public int getMinCash() {
        return minCash;
    }

    public void setMinCash(int minCash) {
        this.minCash = minCash;
    }

}
