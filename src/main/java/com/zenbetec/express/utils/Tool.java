/*
 * Static helpers covering ID-number, phone and password checks, recursive deletion, price and time
 * formatting, two-colour text and the app file directory. getAPPVersion and getIMEI delegate to
 * AppUtil, while getFileDir and getSpannableString read AppApplication.getInstance(), so those
 * need the application object to exist. UMOnEvent only writes the event id to the debug log.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zenbetec.express.app.AppApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：统计事件、版本、设备号、价格与时间格式、手机号与密码校验、文件目录
 */
public class Tool {

	private static final String PRICE_UNIT = "￥";

	/**
	 * 记录一次统计事件（写入日志）
	 */
	public static void UMOnEvent(String eventId) {
		DebugLog.logi("UMEvent", eventId);
	}

	/**
	 * 校验身份证号：15位全数字，或18位（前17位数字，末位为校验码，数字或X）
	 */
	public static boolean checkNID(String nid) {
		if (nid == null) {
			return false;
		}
		// A 15-digit number passes on its format alone; an 18-digit one must also match its check
		// character.
		if (nid.matches("\\d{15}")) {
			return true;
		}
		if (!nid.matches("\\d{17}[0-9xX]")) {
			return false;
		}
		// Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
		// checkCodes: a sum of 22 gives index 0 and expects '1', while index 2 expects 'X'. A
		// lower-case x is accepted through toUpperCase.
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checkCodes = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (nid.charAt(i) - '0') * weights[i];
		}
		return Character.toUpperCase(nid.charAt(17)) == checkCodes[sum % 11];
	}

	/**
	 * 删除path处的文件，是目录时连同其中内容一起删除
	 */
	public static void delFolder(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// Children are removed before their directory because File.delete does not remove a
		// non-empty directory. A null listFiles result is skipped, and failed deletions are not
		// reported.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 时间（毫秒）格式化为不带年份的"MM-dd HH:mm"
	 */
	public static String formatDateTimeNoYear(long timeMills) {
		return getTime(timeMills, "MM-dd HH:mm");
	}

	/**
	 * 应用的版本名，如"1.0"，没有时为空串
	 */
	public static String getAPPVersion(Context context) {
		return AppUtil.getAPPVersionName(context);
	}

	/**
	 * 按format解析时间字符串；解析不了时返回1970-01-01（时间值0）
	 */
	public static Date getDate(String time, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return new Date(0);
		}
	}

	/**
	 * 应用存放文件的目录，以"/"结尾（外部存储上的应用目录，不可用时为内部存储的files目录）
	 */
	public static String getFileDir() {
		AppApplication app = AppApplication.getInstance();
		// getExternalFilesDir returns null when external storage is unavailable, which triggers
		// the fallback to internal storage.
		File dir = app.getExternalFilesDir(null);
		if (dir == null) {
			dir = app.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 设备号（IMEI），取不到时为空串
	 */
	public static String getIMEI() {
		return AppUtil.getIMEI();
	}

	/**
	 * 价格（分）转成带单位的元，保留两位小数，如1250得到"￥12.50"
	 */
	public static String getNormalizedPrice(int price) {
		return PRICE_UNIT + getNormalizedPriceNoUnit(price);
	}

	/**
	 * 价格（分）转成元，保留两位小数，不带单位，如1250得到"12.50"
	 */
	public static String getNormalizedPriceNoUnit(int price) {
		// Dividing by 100.0 keeps the fraction and "0.00" pads to two places: 5 gives "0.05" and
		// -150 gives "-1.50".
		return new DecimalFormat("0.00").format(price / 100.0);
	}

	/**
	 * 两段文字拼在一起，分别着色（颜色为资源id）
	 */
	public static SpannableStringBuilder getSpannableString(String first, int firstColorId,
			String second, int secondColorId) {
		Context context = AppApplication.getInstance();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(first);
		// The first span runs from 0 to the end of the first text, and the second starts where the
		// first ended, so each colour covers only its own part. Colour ids are resolved against
		// the application's resources.
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(firstColorId)), 0,
				builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = builder.length();
		builder.append(second);
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(secondColorId)),
				start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 时间（毫秒）按format格式化
	 */
	public static String getTime(long timeMills, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeMills));
	}

	/**
	 * 一段时长（毫秒）显示为"X小时X分"，不足一小时为"X分"
	 */
	public static String getTimeFromSecond(long timeMills) {
		// Integer division drops the seconds: 5,430,000 ms is 90 minutes, which gives "1小时30分",
		// and 59,999 ms gives "0分".
		long minutes = timeMills / 1000 / 60;
		long hours = minutes / 60;
		minutes = minutes % 60;
		if (hours > 0) {
			return hours + "小时" + minutes + "分";
		}
		return minutes + "分";
	}

	/**
	 * 随机生成的UUID字符串
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 隐藏手机号中间四位，如"13812345678"得到"138****5678"；不足11位时原样返回
	 */
	public static String hidePhoneNum(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// The first three characters and everything from index 7 on are kept, so a longer input
		// keeps all of its extra trailing characters.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 是否为11位、以1开头的手机号
	 */
	public static boolean matchPhoneNum(String phone) {
		// matches needs the whole string to fit the pattern, so spaces or a country prefix make it
		// fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 密码是否只由字母和数字组成（长度由调用者另行检查）
	 */
	public static boolean matchPwdRule(String password) {
		// An empty string fails because "+" requires at least one character.
		return password != null && password.matches("[0-9A-Za-z]+");
	}
}
