// Stand-in for the ad SDK's JSON helpers (com.beltavex.aa.libs.common.util.JsonUtil), on org.json.
package com.beltavex.aa.libs.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 解析失败或为空时返回 null.
	 */
	public static JSONObject parse(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			return new JSONObject(jsonStr);
		} catch (JSONException e) {
			return null;
		}
	}

	public static String getString(JSONObject object, String key, String defValue) {
		return object.has(key) && !object.isNull(key) ? object.optString(key, defValue) : defValue;
	}

	public static int getInt(JSONObject object, String key, int defValue) {
		return object.optInt(key, defValue);
	}

	public static long getLong(JSONObject object, String key, long defValue) {
		return object.optLong(key, defValue);
	}

	public static boolean getBoolean(JSONObject object, String key, boolean defValue) {
		return object.optBoolean(key, defValue);
	}

	public static void putString(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException ignored) {
		}
	}
}
