/*
 * Parses banner entries from server JSON, each holding an image link, a target link and a flag.
 * parseHeadImageViewList reads the "banners" array and delegates each element to
 * parseHeadImageView. Unlike the other list parsers here, it returns null rather than an empty
 * list when the input, the key or the array is missing or empty, so callers must null-check.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadImageView implements Serializable {
    public static final String BANNERS = "banners";
    public static final String IS_NATIVE = "isNative";
    public static final String ICON_URL = "iconUrl";
    public static final String HREF = "href";
    private boolean isNative;
    private String iconUrl;
    private String href;

    /**
     * 解析头部图片列表
     */
    public static ArrayList<HeadImageView> parseHeadImageViewList(
	    JSONObject jsonObject) {
	// Stays null unless a non-empty array is found.
	ArrayList<HeadImageView> result = null;
	if (jsonObject != null) {
	    JSONArray jsonArray = jsonObject.optJSONArray(BANNERS);
	    if (jsonArray != null && jsonArray.length() != 0) {
		result = new ArrayList<HeadImageView>();
		for (int i = 0; i <= jsonArray.length() - 1; i++) {
		    JSONObject json = jsonArray.optJSONObject(i);
		    // A non-object element makes parseHeadImageView return null, and that null is still
		    // added to the list.
		    HeadImageView headImageView = parseHeadImageView(json);
		    result.add(headImageView);
		}
	    }
	}

	return result;
    }

    /**
     * 解析单个头图项目
     */
    public static HeadImageView parseHeadImageView(JSONObject jsonObject) {
	// Returns null for null input instead of throwing; parseHeadImageViewList relies on this for
	// non-object elements.
	if (jsonObject == null) {
	    return null;
	} else {
	    HeadImageView headImageView = new HeadImageView();

	    headImageView.setNative(jsonObject.optBoolean(IS_NATIVE));
	    headImageView.setIconUrl(jsonObject.optString(ICON_URL));
	    headImageView.setHref(jsonObject.optString(HREF));
	    return headImageView;
	}
    }

    public HeadImageView() {
	super();
    }

    public boolean isNative() {
	return isNative;
    }

    public void setNative(boolean isNative) {
	this.isNative = isNative;
    }

    public String getIconUrl() {
	return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
	this.iconUrl = iconUrl;
    }

    public String getHref() {
	return href;
    }

    public void setHref(String href) {
	this.href = href;
    }

}
