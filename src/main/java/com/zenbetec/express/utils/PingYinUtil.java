/*
 * Turns Chinese text into toneless lowercase pinyin for sorting, using an ICU transliterator built
 * on first use and kept in a static field.
 */
package com.zenbetec.express.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，用于按拼音排序
 */
public class PingYinUtil {

	private static Transliterator transliterator;

	/**
	 * 把字符串中的汉字转成不带声调的小写拼音，去掉空格，如"北京大学"得到"beijingdaxue"；非汉字原样保留（字母转小写）
	 */
	public static String getPingYin(String inputString) {
		if (transliterator == null) {
			// Han characters are romanized first, then accented Latin letters are folded to plain
			// ASCII, which drops the tone marks.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(inputString).replace(" ", "")
				.toLowerCase(Locale.ENGLISH);
	}
}
