// Stand-in for the Baidu offer-wall SDK (com.baidu.mobads.appoffers.OffersManager): it shows no wall.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {
	public static void setUserName(Context context, String userName) {
	}

	public static void showOffers(Context context) {
	}
}
