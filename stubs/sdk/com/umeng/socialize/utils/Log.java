// Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log), on android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umeng";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
