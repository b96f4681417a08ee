/*
 * Holds one child-order task record read from a flat JSON object. parseChildOrderTask creates the
 * instance and fills each of its eight fields from a private key constant, leaving an empty string
 * or 0 for each absent key.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ChildOrderTask implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The keys are private, so only this class maps JSON to fields, and callers see the values
	 * only through the getters.
	 */
	private static final String STORE="store";
	private static final String SHELF="shelf";
	private static final String PACKAGE_CODE="packageCode";
	private static final String INSTORE_TIME="inStoreTime";
	private static final String IS_TASK="isTask";
	private static final String BUILDING="building";
	private static final String BTIME="bTime";
	private static final String ETIME="eTime";
	private String store;
	private String shelf;
	private String packageCode;
	private long inStoreTime;
	/**
	 * Kept as the raw int from isTask with no conversion to boolean, unlike College, which treats
	 * only 1 as true.
	 */
	private int isTask;
	private String building;
	/**
	 * These are the raw long values from the bTime and eTime keys, stored without any check on
	 * their order.
	 */
	private long bTime;
	private long eTime;
	
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public String getShelf() {
		return shelf;
	}
	public void setShelf(String shelf) {
		this.shelf = shelf;
	}
	public String getPackageCode() {
		return packageCode;
	}
	public void setPackageCode(String packageCode) {
		this.packageCode = packageCode;
	}
	public long getInStoreTime() {
		return inStoreTime;
	}
	public void setInStoreTime(long inStoreTime) {
		this.inStoreTime = inStoreTime;
	}
	public int getIsTask() {
		return isTask;
	}
	public void setIsTask(int isTask) {
		this.isTask = isTask;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public long getbTime() {
		return bTime;
	}
	public void setbTime(long bTime) {
		this.bTime = bTime;
	}
	public long geteTime() {
		return eTime;
	}
	public void seteTime(long eTime) {
		this.eTime = eTime;
	}
	/**
	 * Returns null for null input, so callers must check the result. The fields are set
	 * independently of each other, so the order of the setter calls has no effect.
	 */
	public static ChildOrderTask parseChildOrderTask(JSONObject jsonObject) {
		ChildOrderTask data = null;
		if (jsonObject != null) {
              data=new ChildOrderTask();
              data.setStore(jsonObject.optString(STORE));
              data.setShelf(jsonObject.optString(SHELF));
              data.setPackageCode(jsonObject.optString(PACKAGE_CODE));
              data.setInStoreTime(jsonObject.optLong(INSTORE_TIME));
              data.setIsTask(jsonObject.optInt(IS_TASK));
              data.setBuilding(jsonObject.optString(BUILDING));
              data.setbTime(jsonObject.optLong(BTIME));
              data.seteTime(jsonObject.optLong(ETIME));
		}
		return data;
	}

}
