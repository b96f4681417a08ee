/*
 * Reads JSON with one cursor: value() picks the kind from the next character and recurses into
 * objects and arrays, and parse() fails unless only whitespace follows the value. Writing recurses
 * the same way over maps, lists and strings.
 */
package com.zenbetec.express.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器替身用的最小JSON读写：对象为 LinkedHashMap，数组为 ArrayList，数字为 Long 或 Double。
 */
final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** 按键值对建一个对象：obj("a", 1, "b", "x") */
	static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int k = 0; k < keyValues.length; k += 2) {
			map.put((String) keyValues[k], keyValues[k + 1]);
		}
		return map;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object value = p.value();
		p.space();
		if (p.i != text.length()) {
			throw p.error();
		}
		return value;
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof String) {
			out.append('"');
			String str = (String) value;
			for (int k = 0; k < str.length(); k++) {
				char c = str.charAt(k);
				switch (c) {
				case '"': out.append("\\\""); break;
				case '\\': out.append("\\\\"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				default:
					if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
				}
			}
			out.append('"');
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(e.getKey(), out);
				out.append(':');
				write(e.getValue(), out);
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<Object>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(item, out);
			}
			out.append(']');
		} else {
			// Number, Boolean
			out.append(value);
		}
	}

	private Object value() {
		space();
		if (i >= s.length()) {
			throw error();
		}
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			i++;
			space();
			if (peek('}')) {
				return map;
			}
			do {
				space();
				String key = string();
				space();
				expect(':');
				map.put(key, value());
				space();
			} while (peek(','));
			expect('}');
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<Object>();
			i++;
			space();
			if (peek(']')) {
				return list;
			}
			do {
				list.add(value());
				space();
			} while (peek(','));
			expect(']');
			return list;
		}
		if (c == '"') {
			return string();
		}
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String num = s.substring(start, i);
		if (num.isEmpty()) {
			throw error();
		}
		if (num.contains(".") || num.contains("e") || num.contains("E")) {
			return Double.valueOf(num);
		}
		return Long.valueOf(num);
	}

	private String string() {
		expect('"');
		StringBuilder out = new StringBuilder();
		while (true) {
			if (i >= s.length()) {
				throw error();
			}
			char c = s.charAt(i++);
			if (c == '"') {
				return out.toString();
			}
			if (c == '\\') {
				char e = s.charAt(i++);
				switch (e) {
				case 'n': out.append('\n'); break;
				case 'r': out.append('\r'); break;
				case 't': out.append('\t'); break;
				case 'b': out.append('\b'); break;
				case 'f': out.append('\f'); break;
				case 'u':
					out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
					break;
				// Quote, backslash and slash land here and come out right; any other escaped
				// character is kept too, so \q gives q, which standard JSON rejects.
				default: out.append(e);
				}
			} else {
				out.append(c);
			}
		}
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private boolean peek(char c) {
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!peek(c)) {
			throw error();
		}
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}
}
