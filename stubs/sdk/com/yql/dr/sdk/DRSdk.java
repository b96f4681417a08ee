// Stand-in for the DianRu offer-wall SDK (com.yql.dr.sdk.DRSdk): it shows no wall.
package com.yql.dr.sdk;

import android.content.Context;

public class DRSdk {
	public static void initialize(Context context, boolean debug, String userId) {
	}

	public static void showOfferWall(Context context, int type) {
	}
}
