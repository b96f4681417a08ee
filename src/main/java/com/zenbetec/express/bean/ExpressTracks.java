/*
 * One tracking step of a shipment, stored as a time string and a text line. parseExpressTracksList
 * reads the "expTrack" array of a JSON object and maps each element through parseExpressTracks,
 * keeping array order.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressTracks{
	private static final String TIME_KEY = "time";
	private static final String CONTEXT_KEY = "context";
	private static final String TRACKS_KEY = "expTrack";

	private String time;
	private String context;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Returns the value read from the JSON key "context"; the accessor names use "content" for the
	 * same field.
	 */
	public String getContent() {
		return context;
	}
	public void setContent(String context) {
		this.context = context;
	}
	/**
	 * jsonObject must be non-null; a missing time or text becomes "" through optString.
	 */
	public static ExpressTracks parseExpressTracks(JSONObject jsonObject){
		ExpressTracks expressTracks = new ExpressTracks();
		expressTracks.setTime(jsonObject.optString(TIME_KEY));
		expressTracks.setContent(jsonObject.optString(CONTEXT_KEY));
		return expressTracks;
	}
	
	/**
	 * A null object or a missing or non-array "expTrack" gives an empty list, never null;
	 * otherwise one entry is added per element, in index order.
	 */
	public static ArrayList<ExpressTracks> parseExpressTracksList(JSONObject jsonObject){
		ArrayList<ExpressTracks> resultList = new ArrayList<ExpressTracks>();
		if(jsonObject != null){
			JSONArray jsonArray = jsonObject.optJSONArray(TRACKS_KEY);
			if(jsonArray == null){
				return resultList;
			}
			int size = jsonArray.length();
			for(int i = 0; i < size; i++){
				ExpressTracks expressTracks = new ExpressTracks();
				JSONObject obj = jsonArray.optJSONObject(i);
				expressTracks = parseExpressTracks(obj);
				resultList.add(expressTracks);
			}
		}
		return resultList;
	}
		

}
