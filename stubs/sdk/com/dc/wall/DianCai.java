// Stand-in for the DianCai offer-wall SDK (com.dc.wall.DianCai): it shows no wall.
package com.dc.wall;

import android.content.Context;

public class DianCai {
	public static void initApp(Context context, String appId, String appKey) {
	}

	public static void setUserId(String userId) {
	}

	public static void showOfferWall() {
	}
}
