/*
 * Logs messages under the tag "Zenbetec" at debug, info, warn or error level. Each message is
 * prefixed with the tag and wrapped in the marker string, and it is only written while the public
 * isDebug flag is true, so clearing the flag silences all four methods.
 */
package com.zenbetec.express.utils;

public class Log {
	public static boolean isDebug = true;

	private static final String TAG = "Zenbetec";
	private static final String HILIGHT_SYMBOL = "===== =====";

	public static void d(String msg) {
		if (isDebug) {
			android.util.Log.d(TAG, TAG + HILIGHT_SYMBOL + msg + HILIGHT_SYMBOL);
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			android.util.Log.i(TAG, TAG + HILIGHT_SYMBOL + msg + HILIGHT_SYMBOL);
		}
	}

	public static void w(String msg) {
		if (isDebug) {
			android.util.Log.w(TAG, TAG + HILIGHT_SYMBOL + msg + HILIGHT_SYMBOL);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			android.util.Log.e(TAG, TAG + HILIGHT_SYMBOL + msg + HILIGHT_SYMBOL);
		}
	}

}
