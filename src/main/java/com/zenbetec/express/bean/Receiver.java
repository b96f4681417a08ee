/*
 * Models one saved receiver address and also serves as a group-title row of an address list, with
 * type telling the two apart. parseReceivers walks the "userAddrList" array and passes each
 * element to parseReceiver, which always creates an address row of type 1. The checked and inArea
 * flags change only through their setters and start false.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货人（常用地址）
 */
public class Receiver implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String USER_ADDR_LIST = "userAddrList";
	public static final String USER_ADDR_ID = "userAddrId";
	public static final String NAME = "receiverName";
	public static final String MOBILE = "receiverPhone";
	public static final String TELPHONE = "telphone";
	public static final String RECEIVER_COLLEGE_ID = "receiverCollegeId";
	public static final String RECEIVER_COLLEGE_NAME = "receiverCollegeName";
	public static final String COLLEGE = "college";

	/** 列表行的类型：0 分组标题，1 地址 */
	private int type;
	private long userAddrId;
	private String name;
	private String mobile;
	private String telphone;
	private int receiverCollegeId;
	private String receiverCollegeName;
	private String college;
	/** 是否选中（不来自服务器） */
	private boolean checked;
	/** 是否在当前订单的区域内（不来自服务器） */
	private boolean inArea;

	/**
	 * There is no no-argument constructor, so every instance, parsed or built by hand, must name
	 * its row type. A title row made with 0 keeps all other fields at their defaults.
	 */
	public Receiver(int type) {
		this.type = type;
	}

	/**
	 * 解析常用地址列表，没有"userAddrList"或为空时返回null
	 */
	public static List<Receiver> parseReceivers(JSONObject jsonObject) {
		// Null for a null input or a missing or empty array. Otherwise the list has one entry per
		// array element, in order.
		List<Receiver> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(USER_ADDR_LIST);
			if (array != null && array.length() != 0) {
				data = new ArrayList<Receiver>();
				for (int i = 0; i < array.length(); i++) {
					data.add(parseReceiver(array.optJSONObject(i)));
				}
			}
		}
		return data;
	}

	/**
	 * null时返回null
	 */
	public static Receiver parseReceiver(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Parsed entries are always address rows; title rows come only from the constructor or
		// from setType with 0.
		Receiver receiver = new Receiver(1);
		// Missing numeric keys become 0 and missing text keys become empty strings, so an address
		// without an id reads as userAddrId 0.
		receiver.setUserAddrId(jsonObject.optLong(USER_ADDR_ID));
		receiver.setName(jsonObject.optString(NAME));
		receiver.setMobile(jsonObject.optString(MOBILE));
		receiver.setTelphone(jsonObject.optString(TELPHONE));
		receiver.setReceiverCollegeId(jsonObject.optInt(RECEIVER_COLLEGE_ID));
		receiver.setReceiverCollegeName(jsonObject.optString(RECEIVER_COLLEGE_NAME));
		receiver.setCollege(jsonObject.optString(COLLEGE));
		return receiver;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUserAddrId() {
		return userAddrId;
	}

	public void setUserAddrId(long userAddrId) {
		this.userAddrId = userAddrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getReceiverCollegeId() {
		return receiverCollegeId;
	}

	public void setReceiverCollegeId(int receiverCollegeId) {
		this.receiverCollegeId = receiverCollegeId;
	}

	public String getReceiverCollegeName() {
		return receiverCollegeName;
	}

	public void setReceiverCollegeName(String receiverCollegeName) {
		this.receiverCollegeName = receiverCollegeName;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	/**
	 * False on every new or parsed instance, because parseReceiver never sets it.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isInArea() {
		return inArea;
	}

	public void setInArea(boolean inArea) {
		this.inArea = inArea;
	}
}
