// Stand-in for the ad SDK's context helper (com.beltavex.aa.libs.adsbase.env.ContextHelper).
package com.beltavex.aa.libs.adsbase.env;

import android.content.Context;

public class ContextHelper {
	/**
	 * 本地存储的名称: 取应用包名.
	 */
	public static String getStorageName(Context context) {
		return context.getPackageName();
	}
}
