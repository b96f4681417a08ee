package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RecUser implements Serializable {
	public static final String REC_USER_ID = "recUserId", REC_NAME = "recName",
			REC_PHONE = "recPhone", REC_AID = "recAreaId",
			REC_CID = "recCityId", REC_PID = "recProvinceId",
			REC_PROVINCE = "recProvince", REC_ADDR_DETAIL = "recAddress",
			REC_AREA = "recArea", REC_CITY = "recCity", IS_DEFAULT = "isDefault";

	private int recUserId;
	private String recName;
	private String recPhone;
	private int recAId, recCId, recPId;
	private String recArea, recCity, recProvince, recAddrDetail;
	private int isDefault;

	/**
	 * 解析JSON; returns null for a null object.
	 */
	public static RecUser parse(JSONObject jsonObj) {
		RecUser recUser = new RecUser();
		if (jsonObj != null) {
			recUser.setRecUserId(jsonObj.optInt(REC_USER_ID));
			recUser.setRecName(jsonObj.optString(REC_NAME));
			recUser.setRecPhone(jsonObj.optString(REC_PHONE));
			recUser.setRecAId(jsonObj.optInt(REC_AID));
			if (recUser.getRecAId() == 0) {
				recUser.setRecAId(jsonObj.optInt(REC_AID));
			}
			recUser.setRecCId(jsonObj.optInt(REC_CID));
			if (recUser.getRecCId() == 0) {
				recUser.setRecCId(jsonObj.optInt(REC_CID));
			}
			recUser.setRecPId(jsonObj.optInt(REC_PID));
			if (recUser.getRecPId() == 0) {
				recUser.setRecPId(jsonObj.optInt(REC_PID));
			}
			recUser.setRecArea(jsonObj.optString(REC_AREA));
			recUser.setRecCity(jsonObj.optString(REC_CITY));
			recUser.setRecProvince(jsonObj.optString(REC_PROVINCE));
			recUser.setRecAddrDetail(jsonObj.optString(REC_ADDR_DETAIL));
			if ("".equals(recUser.getRecAddrDetail())) {
				recUser.setRecAddrDetail(jsonObj.optString(REC_ADDR_DETAIL));
			}
			recUser.setIsDefault(jsonObj.optInt(IS_DEFAULT));
		} else {
			recUser = null;
		}
		return recUser;
	}

	public int getRecUserId() {
		return recUserId;
	}

	public void setRecUserId(int recUserId) {
		this.recUserId = recUserId;
	}

	public String getRecName() {
		return recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getRecPhone() {
		return recPhone;
	}

	public void setRecPhone(String recPhone) {
		this.recPhone = recPhone;
	}

	public int getRecAId() {
		return recAId;
	}

	public void setRecAId(int recAId) {
		this.recAId = recAId;
	}

	public int getRecCId() {
		return recCId;
	}

	public void setRecCId(int recCId) {
		this.recCId = recCId;
	}

	public int getRecPId() {
		return recPId;
	}

	public void setRecPId(int recPId) {
		this.recPId = recPId;
	}

	public String getRecArea() {
		return recArea;
	}

	public void setRecArea(String recArea) {
		this.recArea = recArea;
	}

	public String getRecCity() {
		return recCity;
	}

	public void setRecCity(String recCity) {
		this.recCity = recCity;
	}

	public String getRecProvince() {
		return recProvince;
	}

	public void setRecProvince(String recProvince) {
		this.recProvince = recProvince;
	}

	public String getRecAddrDetail() {
		return recAddrDetail;
	}

	public void setRecAddrDetail(String recAddrDetail) {
		this.recAddrDetail = recAddrDetail;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getRegionAddDisplay() {
		return this.recProvince + " " + this.recCity + " " + this.recArea
				+ " \n" + this.recAddrDetail;
	}

	public String getRegionDisplay() {
		return this.recProvince + "/" + this.recCity + "/" + this.recArea;
	}

}
