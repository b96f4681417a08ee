/*
 * Holds the response to a courier application. parseApplyCourierResult copies six keyed values of
 * a JSON object into a new instance, and the public constants name those keys for other code.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ApplyCourierResult implements Serializable{
	public static final String HEAD_ICON_URL = "headIconUrl";
	public static final String REAL_NAME = "realName";
	public static final String IDENTIFY_NUM = "identifyNum";
	public static final String TEL = "tel";
	public static final String RESULT = "result";
	public static final String INFO = "info";
	
	private String headIconUrl;
	private String realName;
	private String identifyNum;
	private String tel;
	/**
	 * Filled by optInt, so an absent, null or non-numeric value and a real 0 both read as 0.
	 */
	private int result;
	private String info;
	
	/**
	 * A null object returns null, so callers must check before reading. Otherwise absent string
	 * keys become "" through optString, and every field is set, including the empty ones.
	 */
	public static ApplyCourierResult parseApplyCourierResult(JSONObject jsonObject){
		if(jsonObject == null){
			return null;
		}else{
			ApplyCourierResult applyCourierResult = new ApplyCourierResult();
			applyCourierResult.setHeadIconUrl(jsonObject.optString(HEAD_ICON_URL));
			applyCourierResult.setRealName(jsonObject.optString(REAL_NAME));
			applyCourierResult.setIdentifyNum(jsonObject.optString(IDENTIFY_NUM));
			applyCourierResult.setTel(jsonObject.optString(TEL));
			applyCourierResult.setResult(jsonObject.optInt(RESULT));
			applyCourierResult.setInfo(jsonObject.optString(INFO));
			return applyCourierResult;
		}
	}
	
	public String getHeadIconUrl() {
		return headIconUrl;
	}
	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdentifyNum() {
		return identifyNum;
	}

	public void setIdentifyNum(String identifyNum) {
		this.identifyNum = identifyNum;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	
}
