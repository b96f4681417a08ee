/*
 * Reads a value from the application's manifest meta-data and returns it as a string, or null when
 * it is absent.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关工具
 */
public class PushUtils {

	/**
	 * 读取清单中application下的meta-data值（如推送的api_key），没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Any meta-data type is converted with String.valueOf, so a numeric value comes back
			// as its decimal text; a missing bundle or key leaves the result null.
			if (metaData != null && metaData.get(metaKey) != null) {
				apiKey = String.valueOf(metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}
