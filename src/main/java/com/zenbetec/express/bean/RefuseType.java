package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefuseType implements Serializable {
	public static final String REASONS = "reasons", REASON = "reason",
			DESC = "desc";

	private int reason;
	private String desc;

	public static ArrayList<RefuseType> parseRefuseTypeList(JSONObject jsonObject) {
		ArrayList<RefuseType> refuseTypeList = null;
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject
					.optJSONArray(RefuseType.REASONS);
			if (jsonArray != null) {
				refuseTypeList = new ArrayList<RefuseType>();
				try {
					for (int i = 0; i <= jsonArray.length() - 1; i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						RefuseType refuseType = parseRefuseType(json);
						refuseTypeList.add(refuseType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return refuseTypeList;
	}

	public static RefuseType parseRefuseType(JSONObject jsonObject) {
		RefuseType refuseType = null;
		if (jsonObject == null) {
			refuseType = null;
		} else {
			refuseType = new RefuseType();
			refuseType.setReason(jsonObject.optInt(RefuseType.REASON));
			refuseType.setDesc(jsonObject.optString(RefuseType.DESC));
		}
		return refuseType;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
