/*
 * Represents a coupon and builds it from JSON. parseCoupons reads an array under a key chosen by
 * the caller and hands each element to parseCoupon, which copies the fields with opt lookups. A
 * coupon can also be built directly through the eight-argument constructor, which does not set
 * couponPicUrl.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon implements Serializable {

	public final static String COUPON_INFO = "couponInfo";
	/**
	 * These are the keys inside one coupon object that parseCoupon reads. curTime is read from
	 * each coupon object alongside its own startTime and endTime.
	 */
	public final static String COUPON_ID = "couponId";
	public final static String COUPON_NAME = "couponName";
	public final static String COUPON_MONEY = "money";
	public final static String COUPON_DESC = "couponDesc";
	public final static String START_TIME = "startTime";
	public final static String END_TIME = "endTime";
	public final static String STATUS = "status";
	public final static String CURRENT_TIME = "curTime";

	private long couponId;
	private String couponName;
	/**
	 * Held as an int and read with optInt, unlike the long amounts in the order classes.
	 */
	private int money;
	private String couponDesc;
	private long startTime;
	private long endTime;
	private int status;
	private long curTime;
	/** 旧版：优惠券的图片 */
	private String couponPicUrl;

	/**
	 * Returns null for null input. couponPicUrl is written straight to the field from a literal
	 * key because the class has no setter for it, so this method is the only code in the class
	 * that fills it.
	 */
	public static Coupon parseCoupon(JSONObject jsonObject) {
		Coupon coupon = null;
		if (jsonObject != null) {
			coupon = new Coupon();
			coupon.setCouponId(jsonObject.optLong(COUPON_ID));
			coupon.setCouponName(jsonObject.optString(COUPON_NAME));
			coupon.setMoney(jsonObject.optInt(COUPON_MONEY));
			coupon.setCouponDesc(jsonObject.optString(COUPON_DESC));
			coupon.setStartTime(jsonObject.optLong(START_TIME));
			coupon.setEndTime(jsonObject.optLong(END_TIME));
			coupon.setCurTime(jsonObject.optLong(CURRENT_TIME));
			coupon.setStatus(jsonObject.optInt(STATUS));
			coupon.couponPicUrl = jsonObject.optString("couponPicUrl");
		}
		return coupon;
	}

	/**
	 * Because the array key is a parameter, this one parser serves any response field that holds
	 * coupons. It returns null for null input or for a missing or empty array. An element that is
	 * not an object adds a null entry, which keeps the list length equal to the array length.
	 */
	public static List<Coupon> parseCoupons(JSONObject json, String key) {
		List<Coupon> coupons = null;
		if (json != null) {
			JSONArray couponsJson = json.optJSONArray(key);
			if (couponsJson != null && couponsJson.length() != 0) {
				coupons = new ArrayList<Coupon>();
				for (int i = 0; i < couponsJson.length(); i++) {
					JSONObject data = couponsJson.optJSONObject(i);
					Coupon coupon = parseCoupon(data);
					coupons.add(coupon);
				}
			}
		}
		return coupons;
	}

	public long getCurTime() {
		return curTime;
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Sets every field except couponPicUrl, which stays null, so getCouponPicUrl returns null for
	 * a coupon built this way.
	 */
	public Coupon(long couponId, String couponName, int money,
			String couponDesc, long startTime, long endTime, int status,
			long curTime) {
		super();
		this.couponId = couponId;
		this.couponName = couponName;
		this.money = money;
		this.couponDesc = couponDesc;
		this.startTime = startTime;
		this.endTime = endTime;
		this.status = status;
		this.curTime = curTime;
	}

	/**
	 * Leaves numbers at 0 and strings null. parseCoupon uses this constructor and then fills the
	 * fields through the setters.
	 */
	public Coupon() {
		super();
	}

	public String getCouponPicUrl() {
		return couponPicUrl;
	}
}
