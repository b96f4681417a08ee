/*
 * Parses the response of the third-party login check into one object. The return code, phone and
 * password are read directly. The randomId, token and user are delegated to the parse methods of
 * RandomId, Token and User, so those types' parsing rules apply here unchanged. Which of these
 * fields are meaningful depends on ret_code.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 微信登录检查的结果<br>
 * ret_code：0 手机号未验证，1 已有账户（用手机号和密码登录），2、3 直接带回randomId、token和用户信息
 */
public class WxLogInResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String RET_CODE = "ret_code";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	public static final String USER_INFO = "userInfo";

	private int ret_code;
	private String phone;
	private String password;
	private RandomId randomId;
	private Token token;
	private User user;

	/**
	 * null时返回null；randomId、token与用户信息和登录结果的格式相同
	 */
	public static WxLogInResult parseWxLogInResult(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		WxLogInResult result = new WxLogInResult();
		result.setRet_code(jsonObject.optInt(RET_CODE));
		result.setPhone(jsonObject.optString(PHONE));
		result.setPassword(jsonObject.optString(PASSWORD));
		// RandomId and Token are parsed from the top-level object itself, so their keys sit beside
		// ret_code. The object is non-null here, so the Token is never null, even for codes 0 and
		// 1. Check ret_code before using it.
		result.setRandomId(RandomId.parseRandomId(jsonObject));
		result.setToken(Token.parseToken(jsonObject));
		// The user sits under "userInfo". When that key is missing, optJSONObject gives null and
		// parseUser returns null, so getUser can be null.
		result.setUser(User.parseUser(jsonObject.optJSONObject(USER_INFO)));
		return result;
	}

	public int getRet_code() {
		return ret_code;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public RandomId getRandomId() {
		return randomId;
	}

	public void setRandomId(RandomId randomId) {
		this.randomId = randomId;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
