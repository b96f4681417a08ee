/*
 * Turns coupon arrays inside a JSON object into lists of Coupon. The two static methods follow the
 * same steps and differ only in the key they read, "coupons" or "userCoupons"; the class keeps no
 * state between calls.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponList extends Entity {

    /**
     * A null object or a missing or non-array "coupons" value gives an empty list, never null;
     * each element goes to Coupon.parseCoupon in index order.
     */
    public static ArrayList<Coupon> parseCouponList(JSONObject JSONObject) {
        ArrayList<Coupon> resultList = new ArrayList<Coupon>();
        if(JSONObject != null) {
            JSONArray array = JSONObject.optJSONArray("coupons");
            if(array == null) {
                return resultList;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                Coupon coupon = new Coupon();
                JSONObject obj = array.optJSONObject(i);
                coupon = Coupon.parseCoupon(obj);
                resultList.add(coupon);
            }
        }
        return resultList;
    }
    
    /**
     * Same steps as parseCouponList, but the array is read from "userCoupons", so an object
     * holding only "coupons" yields an empty list here.
     */
    public static ArrayList<Coupon> parseUserCouponList(JSONObject JSONObject) {
        ArrayList<Coupon> resultList = new ArrayList<Coupon>();
        if(JSONObject != null) {
            JSONArray array = JSONObject.optJSONArray("userCoupons");
            if(array == null) {
                return resultList;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
            	Coupon coupon = new Coupon();
                JSONObject obj = array.optJSONObject(i);
                coupon = Coupon.parseCoupon(obj);
                resultList.add(coupon);
            }
        }
        return resultList;
    }
}
