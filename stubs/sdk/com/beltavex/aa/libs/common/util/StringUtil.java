// Stand-in for the ad SDK's string helper (com.beltavex.aa.libs.common.util.StringUtil).
package com.beltavex.aa.libs.common.util;

public class StringUtil {
	/**
	 * 去掉首尾空白; 空串与 null 都得 null.
	 */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		return trimmed.length() == 0 ? null : trimmed;
	}
}
