// Stand-in for the ad SDK's offer wall (com.beltavex.aa.os.OffersManager): it shows no wall.
package com.beltavex.aa.os;

import android.content.Context;

public class OffersManager {
	private static OffersManager instance;

	private OffersManager() {
	}

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void setCustomUserId(String userId) {
	}

	public void setUsingServerCallBack(boolean usingServerCallBack) {
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
	}

	public void onAppExit() {
	}
}
