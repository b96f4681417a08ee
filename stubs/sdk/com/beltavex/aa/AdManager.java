// Stand-in for the ad SDK's entry class (com.beltavex.aa.AdManager): it loads no ads.
package com.beltavex.aa;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	private AdManager() {
	}

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret) {
	}
}
