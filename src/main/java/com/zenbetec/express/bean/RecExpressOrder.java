package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RecExpressOrder implements Serializable {
	public static final String CODE = "code", EXPRESS_ID = "expId",
			EXPRESS_LOGO = "expLogo", EXPRESS_NAME = "expName", TITLE = "title",
			TAKE_CODE = "takeCode", SCORE = "score", DESC_IMAGE = "descImg",
			DESC_INFO = "descInfo", HAS_DETAIL = "hasDetail";

	private String code, expressLogo, title, takeCode, score, descImg,
			descInfo, expressName;
	private int expressId, hasDetail;

	public static RecExpressOrder parseRecExpressOrder(JSONObject jsonObject) {
		RecExpressOrder recExpressOrder = new RecExpressOrder();
		recExpressOrder.setCode(jsonObject.optString(RecExpressOrder.CODE));
		recExpressOrder.setExpressId(jsonObject
				.optInt(RecExpressOrder.EXPRESS_ID));
		recExpressOrder.setExpressLogo(jsonObject
				.optString(RecExpressOrder.EXPRESS_LOGO));
		recExpressOrder.setExpressName(jsonObject
				.optString(RecExpressOrder.EXPRESS_NAME));
		recExpressOrder.setTitle(jsonObject.optString(RecExpressOrder.TITLE));
		recExpressOrder.setTakeCode(jsonObject
				.optString(RecExpressOrder.TAKE_CODE));
		recExpressOrder.setScore(jsonObject.optString(RecExpressOrder.SCORE));
		recExpressOrder.setDescImg(jsonObject
				.optString(RecExpressOrder.DESC_IMAGE));
		recExpressOrder.setDescInfo(jsonObject
				.optString(RecExpressOrder.DESC_INFO));
		recExpressOrder.setHasDetail(jsonObject
				.optInt(RecExpressOrder.HAS_DETAIL));
		return recExpressOrder;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getExpressId() {
		return expressId;
	}

	public void setExpressId(int expressId) {
		this.expressId = expressId;
	}

	public String getExpressLogo() {
		return expressLogo;
	}

	public void setExpressLogo(String expressLogo) {
		this.expressLogo = expressLogo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTakeCode() {
		return takeCode;
	}

	public void setTakeCode(String takeCode) {
		this.takeCode = takeCode;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDescImg() {
		return descImg;
	}

	public void setDescImg(String descImg) {
		this.descImg = descImg;
	}

	public String getDescInfo() {
		return descInfo;
	}

	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public int getHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(int hasDetail) {
		this.hasDetail = hasDetail;
	}

	@Override
	public String toString() {
		return "RecExpressOrder [code=" + code + ", expressId=" + expressId
				+ ", expressName=" + expressName + ", expressLogo="
				+ expressLogo + ", title=" + title + ", takeCode=" + takeCode
				+ ", score=" + score + ", descImg=" + descImg + ", descInfo="
				+ descInfo + "]";
	}

}
