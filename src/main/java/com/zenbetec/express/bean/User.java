/*
 * Holds one user's profile for two server formats. parseUser reads a flat user-info object through
 * setters, while parse looks for a nested "user" object and mostly assigns fields directly. Some
 * fields are public and read or written directly by other code, others are private behind
 * accessors, and a few helpers turn stored codes and fen amounts into display text. A field that
 * neither parser fills stays null or 0.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息<br>
 * parseUser解析新版接口的用户（"userInfo"），parse解析旧版接口返回的"user"对象；
 * 旧版界面直接读写公开字段
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 新版用户信息的键 */
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String COLLEGE_ID = "collegeId";
	public static final String COLLEGE_NAME = "collegeName";
	public static final String PHONE = "phone";
	public static final String CREDIT = "credit";

	/** 旧版接口：修改用户信息时的字段名，也是旧版"user"对象的键 */
	public static final String KEY_NICKNAME = "nickName";
	public static final String KEY_REALNAME = "realName";
	public static final String KEY_GENDER = "gender";
	/**
	 * Same string as COLLEGE_ID, so both parsers read the college id from the same JSON key.
	 */
	public static final String KEY_COLLEGEID = "collegeId";
	public static final String USER = "user";
	public static final String SCORE = "score";
	public static final String GOLD = "gold";
	public static final String FACE = "face";
	public static final String CITY = "city";
	public static final String EMAIL = "email";
	public static final String BRIEF = "brief";
	public static final String SHARE_CODE = "shareCode";

	/** 性别：2 男，1 女 */
	public static final int GENDER_MAN = 2;
	public static final int GENDER_WOMAN = 1;

	/**
	 * The setters and getters for phone, name, gender, collegeId and collegeName use these same
	 * public fields. Direct writes and accessor calls therefore share one state.
	 */
	public String phone;
	/** 真实姓名 */
	public String name;
	public String pwd;
	public String SMSCode;
	public int gender;
	public String shareCode;
	public int collegeId;
	public String collegeName;
	public String email;
	/** 积分 */
	public int score;
	/** 本机的设备号和版本号（不来自服务器） */
	public String deviceId;
	public String version;

	/**
	 * Reachable from outside only through accessors. parse still assigns nickName, gold, face,
	 * city and brief directly because it runs inside the class.
	 */
	private int userId;
	private String nickName;
	private int credit;
	/** 金币，单位为分 */
	private long gold;
	private String face;
	private String city;
	private String brief;
	/** 校园快送的详细地址（仅本地） */
	private String detailAddress;

	/**
	 * 解析新版接口的用户信息，null时返回null
	 */
	public static User parseUser(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		User user = new User();
		user.setUserId(jsonObject.optInt(USER_ID));
		// The new format's "userName" goes into nickName, not name, so getName stays null for
		// users parsed here.
		user.setNickName(jsonObject.optString(USER_NAME));
		user.setCollegeId(jsonObject.optInt(COLLEGE_ID));
		user.setCollegeName(jsonObject.optString(COLLEGE_NAME));
		user.setPhone(jsonObject.optString(PHONE));
		user.setCredit(jsonObject.optInt(CREDIT));
		return user;
	}

	/**
	 * 解析旧版接口返回数据中的"user"对象；没有该对象时各字段为默认值
	 */
	public static User parse(JSONObject jsonObject) {
		User user = new User();
		// A null argument and a response with no object under "user" both leave every field at its
		// default. The result is therefore never null.
		JSONObject json = jsonObject == null ? null : jsonObject.optJSONObject(USER);
		if (json != null) {
			user.setUserId(json.optInt(USER_ID));
			user.phone = json.optString(PHONE);
			// realName fills name and nickName fills nickName. credit is not read on this path, so
			// it stays 0.
			user.name = json.optString(KEY_REALNAME);
			user.nickName = json.optString(KEY_NICKNAME);
			user.gender = json.optInt(KEY_GENDER);
			user.collegeId = json.optInt(KEY_COLLEGEID);
			user.collegeName = json.optString(COLLEGE_NAME);
			user.score = json.optInt(SCORE);
			// Gold is read as a long in fen, which getGoldToYuan formats for display.
			user.gold = json.optLong(GOLD);
			user.face = json.optString(FACE);
			user.city = json.optString(CITY);
			user.email = json.optString(EMAIL);
			user.brief = json.optString(BRIEF);
			user.shareCode = json.optString(SHARE_CODE);
		}
		return user;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getCollegeId() {
		return collegeId;
	}

	public void setCollegeId(int collegeId) {
		this.collegeId = collegeId;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	/**
	 * 所在学校的名称
	 */
	public String getCollege() {
		// Returns the same field as getCollegeName.
		return collegeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public boolean isMan() {
		// False for both the female code and an unset 0, so it cannot tell a woman from an unknown
		// gender.
		return gender == GENDER_MAN;
	}

	public String getGenderString() {
		if (gender == GENDER_MAN) {
			return "男";
		} else if (gender == GENDER_WOMAN) {
			return "女";
		}
		// Any code other than 2 or 1 gives "", including the 0 that a missing gender key produces.
		return "";
	}

	/**
	 * 金币折合的金额（元），如 1250 得 "12.50"
	 */
	public String getGoldToYuan() {
		// Splits fen into whole yuan and two-digit fen. 1250 gives 12 and 50, hence "12.50", and 5
		// gives "0.05".
		return String.format("%d.%02d", gold / 100, gold % 100);
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
}
