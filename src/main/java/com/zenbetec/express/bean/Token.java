/*
 * Wraps the login token read from the "token" key. parseToken returns null for a null object and
 * otherwise a Token holding whatever string optString finds.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录后得到的token，随每个需要登录的请求发送
 */
public class Token implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TOKEN = "token";

	/**
	 * Starts as "" rather than null, so getToken on a Token built without parsing is not null
	 * unless setToken(null) is called.
	 */
	private String token = "";

	/**
	 * null时返回null
	 */
	public static Token parseToken(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Token token = new Token();
		token.setToken(jsonObject.optString(TOKEN));
		return token;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
