// Stand-in for the WAPS offer-wall SDK (cn.waps.AppConnect): it shows no wall.
package cn.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	private AppConnect() {
	}

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context, String userId) {
	}
}
