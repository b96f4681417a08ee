/*
 * Builds one styled text by appending each segment map in order and attaching spans that cover
 * only that segment's characters.
 */
package com.zenbetec.express.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.util.HashMap;
import java.util.List;

/**
 * 富文本工具：把多段带样式的文字拼成一个SpannableStringBuilder
 */
public class RichTextUtil {

	/**
	 * 按顺序拼接每一段。每段的键：
	 * "string" 文字；"color" 颜色值（Integer）；"size" 字号，像素（Integer）；
	 * "relativesize" 相对字号倍数（Float）；"delete" 有此键时加删除线。没有的键不加对应样式
	 */
	public static SpannableStringBuilder getSpannableStringFromList(List<HashMap<String, Object>> list) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (HashMap<String, Object> item : list) {
			// start and end bracket only the text appended in this pass, so segments "￥" then "12"
			// get spans over 0–1 and 1–3 and styles never spread into neighbouring segments.
			int start = builder.length();
			builder.append(String.valueOf(item.get("string")));
			int end = builder.length();
			if (item.get("color") != null) {
				// The value must be an Integer, or the cast throws ClassCastException, and
				// "relativesize" likewise needs a Float. EXCLUSIVE_EXCLUSIVE keeps a span from
				// growing when text is inserted at its edges.
				builder.setSpan(new ForegroundColorSpan((Integer) item.get("color")), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.get("size") != null) {
				builder.setSpan(new AbsoluteSizeSpan((Integer) item.get("size")), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (item.get("relativesize") != null) {
				builder.setSpan(new RelativeSizeSpan((Float) item.get("relativesize")), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Only presence is checked, so any non-null value turns strikethrough on.
			if (item.get("delete") != null) {
				builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
