/*
 * String helpers for time display and blank checks. friendly_time and getData parse their input
 * with the private toDate, which uses the fixed "yyyy-MM-dd HH:mm" pattern; null input becomes ""
 * and unparsable text is returned unchanged.
 */
package com.zenbetec.express.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * 将"yyyy-MM-dd HH:mm"格式的时间转成友好的显示，如"刚刚"、"5分钟前"、"昨天"。 无法解析时原样返回
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate == null ? "" : sdate;
		}
		Calendar cal = Calendar.getInstance();
		long diff = cal.getTimeInMillis() - time.getTime();
		// 今天
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// When the time falls on today's date, the gap is shown in whole hours, or in minutes with
		// a floor of 1: 90 minutes ago gives "1小时前" and 20 seconds ago gives "1分钟前".
		if (dayFormat.format(cal.getTime()).equals(dayFormat.format(time))) {
			int hour = (int) (diff / 3600000);
			if (hour == 0) {
				long minute = Math.max(diff / 60000, 1);
				return minute + "分钟前";
			}
			return hour + "小时前";
		}
		// Adding the zone offset before dividing by the milliseconds in a day counts local
		// calendar days, so 23:50 yesterday and 00:10 today are one day apart.
		long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / 86400000;
		long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
		// One or two days back give words, 3 to 10 days give a count such as "5天前", and older
		// times print only the date.
		int days = (int) (ct - lt);
		if (days <= 0) {
			int hour = (int) (diff / 3600000);
			if (hour <= 0) {
				return Math.max(diff / 60000, 1) + "分钟前";
			}
			return hour + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days <= 10) {
			return days + "天前";
		}
		return dayFormat.format(time);
	}

	/**
	 * 取"yyyy-MM-dd HH:mm"格式时间中的日期部分，如"2015-06-01"。无法解析时原样返回
	 */
	public static String getData(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate == null ? "" : sdate;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}

	/**
	 * 判断字符串是否为空：null、空串或只含空白字符
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input)) {
			return true;
		}
		// Only space, tab, CR and LF count as blank, so a string holding any other whitespace
		// character is not empty.
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	private static Date toDate(String sdate) {
		if (sdate == null) {
			return null;
		}
		try {
			// A new formatter is made on each call, so no formatter state is shared between
			// threads; parse reads from the start of the text and ignores anything after the
			// minutes.
			return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}
}
