/*
 * Holds one picture URL, which parseActivityResult reads from a JSON object's "picUrl" key.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityGridViewItem implements Serializable {

	public static final String PIC_URL = "picUrl";
	
	private String picUrl;

	public static ActivityGridViewItem parseActivityResult(JSONObject jsonObject)
	{
		ActivityGridViewItem activityResult = new ActivityGridViewItem();
        // optString gives an empty string, not null, when the key is missing; a null jsonObject
        // throws here.
        activityResult.setPicUrl(jsonObject.optString(PIC_URL));
		
		return activityResult;
	}
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
