/*
 * Parses the parameter part of a link into a map from names to values. getQuery takes the text
 * after the first "?" or, when there is none, strips a leading scheme. urlToMap splits that text
 * on "&" and "=", and urlToMap2 URL-decodes each value of the same map.
 */
package com.zenbetec.express.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 链接参数工具
 */
public class RequestUtil {

	/**
	 * 取链接"?"后的参数，如"http://?a=b&amp;c=d"得到{a=b, c=d}。值原样保留，没有"="的项值为空串
	 */
	public static Map<String, String> urlToMap(String url) {
		Map<String, String> map = new HashMap<String, String>();
		String query = getQuery(url);
		if (query == null || query.length() == 0) {
			return map;
		}
		// Empty pieces such as those in "a=b&&c=d" are skipped, and a repeated name keeps its last
		// value.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf("=");
			if (index == -1) {
				map.put(pair, "");
			} else {
				// Only the first "=" splits, so "k=a=b" maps k to "a=b".
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}

	/**
	 * 同urlToMap，但每个值都经过URL解码（UTF-8），如"urladdress=http%3A%2F%2Fa"得到"http://a"
	 */
	public static Map<String, String> urlToMap2(String url) {
		Map<String, String> map = urlToMap(url);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				// Values are replaced through the entry set, which changes the map in place during
				// iteration without adding keys.
				entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// 不是合法的编码，保留原值
			}
		}
		return map;
	}

	/**
	 * 链接中"?"后面的部分；没有"?"时去掉开头的协议名（如"xiaomaiapp:"），其余就是参数
	 */
	private static String getQuery(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf("?");
		if (index != -1) {
			return url.substring(index + 1);
		}
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.\\-]*:(//)?", "");
	}
}
