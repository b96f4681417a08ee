/*
 * Models the cart notice, holding its text, and builds one from a JSON object through
 * parseChildOrder.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 购物车的公告
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String CONTENT = "content";

	private String content;

	/**
	 * 解析一条公告，null时返回null
	 */
	public static Notice parseChildOrder(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Notice notice = new Notice();
		// A missing "content" key gives an empty string, so a non-null object yields a Notice with
		// non-null text.
		notice.setContent(jsonObject.optString(CONTENT));
		return notice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
