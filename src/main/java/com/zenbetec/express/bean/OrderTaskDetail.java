/*
 * Parses the detail of an order attached to a task: its code, skuCount, type, creation time and a
 * list of image URLs.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTaskDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private static final String IMAGE_URLS="imageUrls";
	private static final String TYPE="type";
	private static final String SKU_COUNT="skuCount";
	private static final String CODE="code";
	private static final String CREATETIME="createTime";
	
	/**
	 * Stays null, not empty, when "imageUrls" is missing or empty, so code that reads it must
	 * check for null.
	 */
	private List<String> urls;
	private int skuCount;
	private int type;
	private long createTime;
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	private String code;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public List<String> getUrls() {
		return urls;
	}
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
	
	public int getSkuCount() {
		return skuCount;
	}
	public void setSkuCount(int skuCount) {
		this.skuCount = skuCount;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Returns null for null input. The scalar fields are filled first, so an object with no image
	 * URLs still comes back with those fields set.
	 */
	public static OrderTaskDetail parseOrderTaskDetail(JSONObject jsonObject){
		OrderTaskDetail orderTaskDetail = null;
		if(jsonObject==null)
			return orderTaskDetail;
		orderTaskDetail = new OrderTaskDetail();
		orderTaskDetail.setCode(jsonObject.optString(CODE));
		orderTaskDetail.setSkuCount(jsonObject.optInt(SKU_COUNT));
		orderTaskDetail.setType(jsonObject.optInt(TYPE));
		orderTaskDetail.setCreateTime(jsonObject.optLong(CREATETIME));
		JSONArray  jsonObjects = jsonObject.optJSONArray(IMAGE_URLS);
		
		if(jsonObjects==null||jsonObjects.length()==0)
			return orderTaskDetail;
		List<String> urls = new ArrayList<String>();
		// Each element is read with optString and added, so the list has one entry per array
		// element, in the same order; a two-element array gives a two-item list.
		for(int i=0;i<jsonObjects.length();i++){
			String url = jsonObjects.optString(i);
			urls.add(url);
		}
		orderTaskDetail.setUrls(urls);
		return orderTaskDetail;
	}
	
	
}
