/*
 * Maps one delivery-task JSON object onto a Task. parseTask copies each key into its field one to
 * one, with no conversion. Timestamps therefore stay as millisecond longs, and status and source
 * stay as the raw codes the server sends, for callers to interpret.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单的配送任务状态，以及接单麦客的信息
 */
public class Task implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 任务状态：602 已发布，603 已接单，604 配送中，其余为已完成 */
	public static final String STATUS = "status";
	/** 发布时间（毫秒） */
	public static final String PUB_TIME = "pubTime";
	/** 接单时间（毫秒） */
	public static final String GOT_TIME = "gotTime";
	/** 配送时间（毫秒） */
	public static final String DISPATCH_TIME = "dispatchTime";
	/** 完成时间（毫秒） */
	public static final String OVER_TIME = "overTime";
	/** 订单号 */
	public static final String CODE = "code";
	/** 来源，11 为当日达 */
	public static final String SOURCE = "source";
	/** 送达地址 */
	public static final String BUILDING = "building";
	/** 送达时段开始（毫秒） */
	public static final String BTIME = "bTime";
	/** 送达时段结束（毫秒） */
	public static final String ETIME = "eTime";
	/** 麦客头像 */
	public static final String HEAD_URL = "headUrl";
	/** 麦客姓名 */
	public static final String COURIER_NAME = "courierName";
	/** 麦客好评率，如"98%" */
	public static final String GOOD_RATE = "goodRate";
	/** 麦客已送单数 */
	public static final String ORDER_COUNT = "orderCount";
	/** 麦客电话 */
	public static final String PHONE = "phone";

	/**
	 * Raw status code. Under the convention noted on STATUS, 602, 603 and 604 are the stages still
	 * in progress and any other value counts as finished. A missing key reads as 0, which falls in
	 * the finished group.
	 */
	private int status;
	/**
	 * Millisecond timestamps. A key missing from the JSON leaves 0 rather than a null marker, so a
	 * stage not yet reached cannot be told apart from the epoch.
	 */
	private long pubTime;
	private long gotTime;
	private long dispatchTime;
	private long overTime;
	private String code;
	/**
	 * 11 marks same-day delivery, per the comment on SOURCE. Any other value is kept as received.
	 */
	private int source;
	private String building;
	/**
	 * Start and end of the promised delivery window in milliseconds. The JSON keys are "bTime" and
	 * "eTime" with a capital T, while the fields and accessors spell them btime and etime.
	 */
	private long btime;
	private long etime;
	private String headUrl;
	private String courierName;
	/**
	 * Kept as display text such as "98%", not as a number, so it has to be parsed before it can be
	 * compared.
	 */
	private String goodRate;
	private int orderCount;
	private String phone;

	/**
	 * null时返回null
	 */
	public static Task parseTask(JSONObject jsonObject) {
		// A null object gives null rather than an empty Task, so callers must check before reading
		// fields.
		if (jsonObject == null) {
			return null;
		}
		Task task = new Task();
		// The opt getters return 0 or "" for missing keys, so a partial object still produces a
		// Task, with those fields zeroed.
		task.setStatus(jsonObject.optInt(STATUS));
		task.setPubTime(jsonObject.optLong(PUB_TIME));
		task.setGotTime(jsonObject.optLong(GOT_TIME));
		task.setDispatchTime(jsonObject.optLong(DISPATCH_TIME));
		task.setOverTime(jsonObject.optLong(OVER_TIME));
		task.setCode(jsonObject.optString(CODE));
		task.setSource(jsonObject.optInt(SOURCE));
		task.setBuilding(jsonObject.optString(BUILDING));
		task.setBtime(jsonObject.optLong(BTIME));
		task.setEtime(jsonObject.optLong(ETIME));
		task.setHeadUrl(jsonObject.optString(HEAD_URL));
		task.setCourierName(jsonObject.optString(COURIER_NAME));
		task.setGoodRate(jsonObject.optString(GOOD_RATE));
		task.setOrderCount(jsonObject.optInt(ORDER_COUNT));
		task.setPhone(jsonObject.optString(PHONE));
		return task;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getPubTime() {
		return pubTime;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public long getGotTime() {
		return gotTime;
	}

	public void setGotTime(long gotTime) {
		this.gotTime = gotTime;
	}

	public long getDispatchTime() {
		return dispatchTime;
	}

	public void setDispatchTime(long dispatchTime) {
		this.dispatchTime = dispatchTime;
	}

	public long getOverTime() {
		return overTime;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public long getBtime() {
		return btime;
	}

	public void setBtime(long btime) {
		this.btime = btime;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCourierName() {
		return courierName;
	}

	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}

	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
