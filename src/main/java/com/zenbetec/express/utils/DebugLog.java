package com.zenbetec.express.utils;

import android.util.Log;

/**
 * The single-type import of android.util.Log shadows this package's own Log class, so Log here is
 * the platform one.
 */
public class DebugLog {
	private static String _TAG = "ExpressReceive";
	private static boolean _isEnable = true;
	
	public static final int LOG_LEVEL = 1;

	/**
	 * 输出错误信息
	 * @param msg
	 */
	public static void loge(String msg) {
		log(msg, Log.ERROR);
	}

	/**
	 * 输出调试信息
	 * @param msg
	 */
	public static void logd(String msg) {
		log(msg, Log.DEBUG);
	}

	/**
	 * 输出警报信息
	 * @param msg
	 */
	public static void logw(String msg) {
		log(msg, Log.WARN);
	}

	/**
	 * 输出一般信息
	 * @param msg
	 */
	public static void logi(String msg) {
		log(msg, Log.INFO);
	}

	/**
	 * 输出冗余信息
	 * @param msg
	 */
	public static void logv(String msg) {
		log(msg, Log.VERBOSE);
	}
	
	/**
	 * 输出错误信息
	 * @param tag
	 * @param msg
	 */
	public static void loge(String tag, String msg) {
		log(tag, msg, Log.ERROR);
	}

	/**
	 * 输出调试信息
	 * @param tag
	 * @param msg
	 */
	public static void logd(String tag, String msg) {
		log(tag, msg, Log.DEBUG);
	}

	/**
	 * 输出警报信息
	 * @param tag
	 * @param msg
	 */
	public static void logw(String tag, String msg) {
		log(tag, msg, Log.WARN);
	}

	/**
	 * 输出一般信息
	 * @param tag
	 * @param msg
	 */
	public static void logi(String tag, String msg) {
		log(tag, msg, Log.INFO);
	}

	/**
	 * 输出冗余信息
	 * @param tag
	 * @param msg
	 */
	public static void logv(String tag, String msg) {
		log(tag, msg, Log.VERBOSE);
	}

	private static void log(String msg, int level) {
		log(_TAG, msg, level);
	}
	
	/**
	 * Only _isEnable gates output. LOG_LEVEL 1 is below Log.VERBOSE (2), so every level passes.
	 */
	private static void log(String TAG, String msg, int level) {
		if (_isEnable && level >= LOG_LEVEL) {
			Log.println(level, TAG, msg);
		}
	}
}
