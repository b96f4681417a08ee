/*
 * Holds the result of a version check. parseUpdateResult copies the upgrade flag, the
 * forced-upgrade flag, the message and the download link out of the response object, and returns
 * null for a null object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 检查更新的结果
 */
public class UpdateResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 不需升级，1 有新版本 */
	public static final String UPGRADE = "upgrade";
	/** 1 为强制升级 */
	public static final String ENFORCE = "enforce";
	public static final String UPGRADE_MSG = "upgradeMsg";
	public static final String DOWNLOAD_URL = "downloadURL";

	private int upgrade;
	private int enforce;
	private String upgradeMsg;
	private String downloadURL;

	/**
	 * null时返回null
	 */
	public static UpdateResult parseUpdateResult(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		UpdateResult result = new UpdateResult();
		// Both flags stay raw ints. Missing keys read as 0, which by the key comments means no new
		// version and no forced upgrade.
		result.setUpgrade(jsonObject.optInt(UPGRADE));
		result.setEnforce(jsonObject.optInt(ENFORCE));
		result.setUpgradeMsg(jsonObject.optString(UPGRADE_MSG));
		// The JSON key is "downloadURL" with URL in capitals. The lookup is case-sensitive, so the
		// key must match exactly.
		result.setDownloadURL(jsonObject.optString(DOWNLOAD_URL));
		return result;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}

	public int getEnforce() {
		return enforce;
	}

	public void setEnforce(int enforce) {
		this.enforce = enforce;
	}

	public String getUpgradeMsg() {
		return upgradeMsg;
	}

	public void setUpgradeMsg(String upgradeMsg) {
		this.upgradeMsg = upgradeMsg;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
