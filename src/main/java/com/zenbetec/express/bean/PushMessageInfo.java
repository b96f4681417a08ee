/*
 * Holds the title, description and purl of a pushed message and builds them from the message's
 * JSON object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 小米推送透传消息的内容<br>
 * 点击通知后由LogoActivity按"description"和"purl"（形如"target=cate&cid=1"）跳转
 */
public class PushMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String PURL = "purl";

	private String title;
	private String description;
	/**
	 * Kept as raw query-style text; splitting it on "&" and "=" is left to whoever reads this
	 * object.
	 */
	private String purl;

	/**
	 * null时返回null
	 */
	public static PushMessageInfo parsePushMessageInfo(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PushMessageInfo info = new PushMessageInfo();
		// Each missing key becomes an empty string rather than null, so later string handling of
		// the description or purl needs no null check.
		info.setTitle(jsonObject.optString(TITLE));
		info.setDescription(jsonObject.optString(DESCRIPTION));
		info.setPurl(jsonObject.optString(PURL));
		return info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPurl() {
		return purl;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}
}
