/*
 * Static helpers shared across screens, grouped by topic. They cover package, device and
 * permission queries, query strings and links carrying user parameters, and opening web, dial and
 * banner targets. They also format cent prices and server-zone times, adjust text and views, size
 * images from the screen width, and label order states. Other helpers match goods to SKUs by
 * chosen property values and turn a serializable list into Base64 and back. Device ids are cached
 * through SharedPrefHelper after the first successful read. The version and device getters fall
 * back to 0 or an empty string instead of throwing.
 */
package com.zenbetec.express.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.StartAppHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 应用工具类：设备与版本信息、价格与时间格式、商品与SKU、界面跳转等
 */
public class AppUtil {

	private static final String PRICE_UNIT = "￥";

	/** 服务器时间所在的时区 */
	private static final String DEFAULT_TIME_ZONE = "GMT+8:00";

	/** 没有给出比例时横幅的高宽比 */
	private static final float DEFAULT_BANNER_RATIO = 300f / 720f;

	// ======================== 设备与应用信息 ========================

	/**
	 * 应用的版本号（versionCode）
	 */
	public static int getAPPVersionNum(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Gives 0 when the package lookup fails.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 应用的版本名（versionName），没有时为空串
	 */
	public static String getAPPVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Returns null on NameNotFoundException, so both version getters can fall back.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 设备号（IMEI）。取到的数字号码存入SharedPrefHelper，以后直接读取；没有权限或取不到时为空串
	 */
	public static String getIMEI() {
		// -1 means nothing is cached yet. Any other value is returned as the id without asking the
		// phone service.
		long cached = SharedPrefHelper.getUidInCache();
		if (cached != -1) {
			return String.valueOf(cached);
		}
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) AppApplication.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				imei = deviceId;
			}
		} catch (SecurityException e) {
			DebugLog.logw("no permission to read imei");
		}
		// Only an all-digit id of 1 to 18 digits with no leading zero is cached. Such an id always
		// fits in a long and survives the long-to-string round trip unchanged, whereas "0123"
		// would come back as "123". Other ids are still returned but are read again on each call.
		if (imei.matches("[1-9]\\d{0,17}")) {
			SharedPrefHelper.setUidInCache(Long.parseLong(imei));
		}
		return imei;
	}

	/**
	 * 设备标识（ANDROID_ID），取到后存入SharedPrefHelper；取不到时为空串
	 */
	public static String getUid() {
		// The stored value is expected to be non-null; an empty string means nothing is stored
		// yet.
		String uid = SharedPrefHelper.getUUIDFromSharedPref();
		if (uid.length() == 0) {
			String androidId = Settings.Secure.getString(AppApplication.getInstance()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A null ANDROID_ID is not stored, so the next call tries again.
			if (androidId != null) {
				uid = androidId;
				SharedPrefHelper.setUUIDToSharedPref(uid);
			}
		}
		return uid;
	}

	/**
	 * 无线网卡的MAC地址，没有权限或取不到时为空串
	 */
	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) AppApplication.getInstance().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (SecurityException e) {
			DebugLog.logw("no permission to read mac address");
		}
		return "";
	}

	/**
	 * 应用是否已有某项权限
	 */
	public static boolean checkPermission(Context context, String permission) {
		// Checks the permission for this process's own pid and uid.
		return context.checkPermission(permission, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 记录一次统计事件（写入日志）
	 */
	public static void recordEvent(String eventId) {
		DebugLog.logi("RecordEvent", String.valueOf(eventId));
	}

	// ======================== 链接 ========================

	/**
	 * 是否为http或https链接
	 */
	public static boolean checkUrl(String url) {
		// Null and non-http schemes such as "tel:" or "file:" give false.
		return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}

	/**
	 * 把参数拼成"a=1&amp;b=2"，值按UTF-8编码，null值当作空串
	 */
	public static String getHttpUrlWithParams(Map<String, String> params) {
		// Entries are joined in the map's iteration order, and keys are not encoded.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, NetConsts.UTF_8);
		} catch (UnsupportedEncodingException e) {
			// If the charset name is unknown, the value is returned unencoded.
			return value;
		}
	}

	/**
	 * 给网页地址加上用户与设备参数（已登录时有userId、randomId、token），
	 * 如"http://a/b.html"得到"http://a/b.html?productId=zenbetecMall&amp;..."；地址中已有"?"时用"&amp;"接上
	 */
	public static String getRightUrl(String url) {
		// LinkedHashMap keeps insertion order, so the query lists userId, randomId and token when
		// logged in, then collegeId, productId, deviceType and versionCode.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (SharedPrefHelper.getIfLogin()) {
			params.put("userId", String.valueOf(SharedPrefHelper.getUser().getUserId()));
			params.put("randomId", SharedPrefHelper.getRandomId().getId());
			params.put("token", SharedPrefHelper.getToken().getToken());
		}
		params.put("collegeId", String.valueOf(SharedPrefHelper.getCollegeId()));
		params.put("productId", NetConsts.DEFAULT_PRODUCT_ID);
		params.put("deviceType", "Android");
		params.put("versionCode", String.valueOf(getAPPVersionNum(AppApplication.getInstance())));
		return url + (url.contains("?") ? "&" : "?") + getHttpUrlWithParams(params);
	}

	// ======================== 页面跳转 ========================

	/**
	 * 用网页界面打开url，标题为title
	 */
	public static void toWebview(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 我的积分页（用户中心）
	 */
	public static void toUcPoint(Context context) {
		toWebview(context, context.getString(R.string.text_uc_ponit), NetConsts.USER_SERVER);
	}

	/**
	 * 每日签到页
	 */
	public static void toUcAttendance(Context context) {
		toWebview(context, context.getString(R.string.text_title_onekey_attendance),
				NetConsts.USER_SERVER_ATTENDANCE);
	}

	/**
	 * 我的钱包页
	 */
	public static void toUcWallet(Context context) {
		toWebview(context, context.getString(R.string.text_title_uc_wallet),
				NetConsts.USER_SERVER_WALLET);
	}

	/**
	 * 我的快递页
	 */
	public static void toMyExpress(Context context) {
		toWebview(context, context.getString(R.string.text_my_express),
				NetConsts.MY_EXPRESS_SERVER);
	}

	/**
	 * 点击横幅：记录事件后打开链接。链接是应用内跳转（xiaomaiapp:）时交给StartAppHelper，否则用网页打开；
	 * needLogin为1且未登录时先去登录，登录成功后再打开
	 */
	public static void onBanner(View view, final Activity activity, int needLogin, int actionType,
			final String url, final String name, String recordString) {
		recordEvent(recordString);
		// The opening step is wrapped as a login listener, so the same code runs either right away
		// or after a successful login.
		LogInHelper.ILogInListener opener = new LogInHelper.ILogInListener() {
			@Override
			public void dealWithLogInSucc() {
				if (StartAppHelper.checkIfStartApp(url)) {
					StartAppHelper.ifStartApp(activity, url, url);
				} else {
					toWebview(activity, name, url);
				}
			}
		};
		// Any needLogin value other than 1, or an existing login, opens the target at once.
		if (needLogin == 1 && !SharedPrefHelper.getIfLogin()) {
			LogInHelper.getInstance().gotoLogIn(opener, activity, R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		} else {
			opener.dealWithLogInSucc();
		}
	}

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void dailPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ======================== 价格 ========================

	/**
	 * 价格（分）转成带单位的元，两位小数，如1250得到"￥12.50"
	 */
	public static String getPrice(long price) {
		return PRICE_UNIT + getNormalPrice(price);
	}

	/**
	 * 优惠的金额（分），前面加减号，如500得到"-￥5.00"
	 */
	public static String getSubPrice(long price) {
		return "-" + getPrice(price);
	}

	/**
	 * 价格（分）转成元，两位小数，不带单位，如1250得到"12.50"
	 */
	public static String getNormalPrice(long price) {
		// Dividing by 100.0 works in double, and "0.00" always shows two decimals: 5 gives "0.05"
		// and -1250 gives "-12.50". The separator comes from the default locale, unlike
		// getPriceShort.
		return new DecimalFormat("0.00").format(price / 100.0);
	}

	/**
	 * 价格（分）转成元，去掉多余的0，不带单位，按locale的数字格式，如300得到"3"，350得到"3.5"
	 */
	public static String getPriceShort(long price, Locale locale) {
		// The given locale fixes the decimal separator; Locale.GERMANY turns 350 into "3,5".
		return new DecimalFormat("0.##", new DecimalFormatSymbols(locale)).format(price / 100.0);
	}

	/**
	 * 把价格（分）显示在textView中，角分两位用小一号的字
	 */
	public static void setRightTextViewByPrice(Context context, TextView textView, long price) {
		String text = getPrice(price);
		SpannableString spannableString = new SpannableString(text);
		// The span covers the last two characters, which are the cent digits because getPrice
		// always ends in two decimals; in "￥12.50" it styles "50".
		spannableString.setSpan(new TextAppearanceSpan(context, R.style.TextNormalStyle),
				text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString, TextView.BufferType.SPANNABLE);
	}

	// ======================== 时间 ========================

	/**
	 * 时间（毫秒）按东八区格式化为"yyyy-MM-dd HH:mm"
	 */
	public static String getDateTime(long timeMills) {
		return getDateTime(timeMills, "yyyy-MM-dd HH:mm", DEFAULT_TIME_ZONE);
	}

	/**
	 * 时间（毫秒）按给定时区和格式格式化，如getDateTime(t, "HH:mm", "GMT+8:00")
	 */
	public static String getDateTime(long timeMills, String format, String timeZone) {
		// Locale.CHINA fixes month and day names for patterns that use them; a new formatter is
		// built on each call, so none is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		// An unknown zone id makes TimeZone.getTimeZone fall back to GMT.
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		return sdf.format(new Date(timeMills));
	}

	// ======================== 文字与控件 ========================

	public static LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/**
	 * 两段文字拼在一起，分别着色（颜色为资源id）
	 */
	public static SpannableStringBuilder getSpannableString(String first, int firstColorId,
			String second, int secondColorId) {
		return Tool.getSpannableString(first, firstColorId, second, secondColorId);
	}

	/**
	 * 隐藏手机号中间四位，如"13812345678"得到"138****5678"
	 */
	public static String hidePhoneNum(String phone) {
		return Tool.hidePhoneNum(phone);
	}

	/**
	 * 把号码第start到第end位（都含）换成mask后显示，如("13812345678", 3, 6, "****")得到"138****5678"；号码不够长时原样显示
	 */
	public static void setPasswordStyle(TextView textView, String number, int start, int end,
			String mask) {
		// end must be below the length, so "12345" with end 6 is shown unmasked. start must not
		// exceed end + 1.
		if (number != null && number.length() > end) {
			textView.setText(number.substring(0, start) + mask + number.substring(end + 1));
		} else {
			textView.setText(number);
		}
	}

	/**
	 * 密码格式是否正确：6到16位字母或数字
	 */
	public static boolean ifPasswordRight(String password) {
		// The whole string must match, so a space or symbol anywhere fails, as does a 17-character
		// string.
		return password != null && password.matches("[0-9A-Za-z]{6,16}");
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void setEditTextSelection(EditText editText) {
		// Setting the selection at the text length puts the cursor after the last character.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 收起软键盘
	 */
	public static void hideSoftkeboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void setTextViewDrawableLeft(TextView textView, Drawable drawable) {
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
		// first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	public static void setTextViewDrawableTop(TextView textView, Drawable drawable) {
		// Same bounds step as setTextViewDrawableLeft, for a drawable above the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 控件在窗口中的位置{x, y}
	 */
	public static int[] getViewLocation(View view) {
		int[] location = new int[2];
		// The coordinates are relative to the window, not the screen.
		view.getLocationInWindow(location);
		return location;
	}

	/**
	 * 控件按内容测量出的高度（像素）
	 */
	public static int getViewHeight(View view) {
		// The view is measured with no size limit in either direction, so the result is the height
		// its content asks for, not its laid-out height.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	// ======================== 尺寸 ========================

	private static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 横幅高度：屏幕宽度乘以高宽比（如"0.4"）；比例为空或不是正数时用默认比例300:720
	 */
	public static int getBannerHeight(Context context, String heightWidthRatio) {
		float ratio = 0;
		try {
			// A null, unparsable or non-positive ratio ends up at 0 or below, and the float
			// overload replaces it with the default.
			ratio = heightWidthRatio == null ? 0 : Float.parseFloat(heightWidthRatio);
		} catch (NumberFormatException e) {
			// 不是数字时用默认比例
		}
		return getBannerHeight(context, ratio);
	}

	/**
	 * 横幅高度：屏幕宽度乘以高宽比；比例不是正数（如0）时用默认比例300:720
	 */
	public static int getBannerHeight(Context context, float heightWidthRatio) {
		float ratio = heightWidthRatio > 0 ? heightWidthRatio : DEFAULT_BANNER_RATIO;
		// The result is truncated, not rounded: a 720-pixel screen gives 288 with ratio 0.4, and
		// 300 with the default ratio.
		return (int) (getScreenWidth(context) * ratio);
	}

	/**
	 * 两列商品网格中图片的高度：与半个屏幕宽度相等（方图）
	 */
	public static int getGridImgHeight(Context context) {
		// Integer division, so a width of 1081 pixels gives 540.
		return getScreenWidth(context) / 2;
	}

	/**
	 * 两列活动网格中图片的高度：半个屏幕宽度的一半（2:1的图）
	 */
	public static int getActivityHeight(Context context) {
		// A width of 1080 pixels gives 270.
		return getScreenWidth(context) / 4;
	}

	/**
	 * 赚钱页两列活动网格中图片的高度：半个屏幕宽度的一半（2:1的图）
	 */
	public static int getMakeMoneyActivityHeight(Context context) {
		// Same formula as getActivityHeight.
		return getScreenWidth(context) / 4;
	}

	// ======================== 订单 ========================

	/**
	 * 配送任务状态的显示文字：122在店，602已发布，603接单中，604已完成，701待评价，其余为打包中
	 */
	public static String getOrderState(Context context, int status) {
		// Any code not listed shows the packaging label.
		switch (status) {
		case 122:
			return context.getString(R.string.text_order_state_instore);
		case 602:
			return context.getString(R.string.text_order_state_published);
		case 603:
			return context.getString(R.string.text_order_state_receipting);
		case 604:
			return context.getString(R.string.text_order_state_completed);
		case 701:
			return context.getString(R.string.text_order_state_reply);
		default:
			return context.getString(R.string.text_order_state_packaging);
		}
	}

	// ======================== 商品与SKU ========================

	/**
	 * 商品转成购物车中的商品，数量为0。有SKU时取第一个SKU；多规格商品的规格由getLocalGoodsByPropertyValueHashMap另行给出
	 */
	public static LocalGoods goodsToLocalGoods(Goods goods) {
		LocalGoods localGoods = new LocalGoods();
		localGoods.setGoodsId(goods.getGoodsId());
		localGoods.setSourceType(goods.getSourceType());
		localGoods.setBgGoodsName(goods.getBgGoodsName());
		localGoods.setImageUrl(goods.getImageUrl());
		localGoods.setMaxNum(goods.getMaxNum());
		if (goods.getDistributeTypeDisplay() != null) {
			// The display list is stored as one string joined with "-", so ["a", "b"] becomes
			// "a-b".
			localGoods.setDistributeTypeDisplay(TextUtils.join("-", goods.getDistributeTypeDisplay()));
		}
		if (goods.getSkuList() != null && goods.getSkuList().size() > 0) {
			// The first SKU is the default; a null or empty list leaves the SKU unset.
			localGoods.setSku(goods.getSkuList().get(0));
		}
		localGoods.setCount(0);
		return localGoods;
	}

	/**
	 * 按选定的规格（属性名id到属性值id）找到SKU，转成购物车中的商品；
	 * propertyList记为选择表的toString()（与LocalGoodsDaoHelper的查询一致），propertyIds为SKU的属性值id以","相连。找不到SKU时返回null
	 */
	public static LocalGoods getLocalGoodsByPropertyValueHashMap(Goods goods,
			HashMap<Long, Long> propertyValueHashMap) {
		Sku sku = getRightSkuByPropertyValueHashMap(goods, propertyValueHashMap);
		if (sku == null) {
			return null;
		}
		LocalGoods localGoods = goodsToLocalGoods(goods);
		localGoods.setSku(sku);
		// The choice is stored as HashMap.toString text, in the form "{1=10, 2=20}".
		localGoods.setPropertyList(propertyValueHashMap.toString());
		// The SKU's value ids are joined with ",", so [10, 20] gives "10,20".
		localGoods.setPropertyIds(TextUtils.join(",", sku.getSkuPropertyValueIdList()));
		return localGoods;
	}

	/**
	 * 第一个含有全部选定属性值的SKU，没有时返回null
	 */
	public static Sku getRightSkuByPropertyValueHashMap(Goods goods,
			HashMap<Long, Long> propertyValueHashMap) {
		if (goods.getSkuList() == null) {
			return null;
		}
		for (Sku sku : goods.getSkuList()) {
			// Only the chosen value ids are checked, not which property each belongs to. An empty
			// selection matches the first SKU whose value list is not null.
			if (skuHasValues(sku, propertyValueHashMap.values())) {
				return sku;
			}
		}
		return null;
	}

	/**
	 * 是否有SKU含有全部选定的属性值（用来判断某个属性值还能不能选）
	 */
	public static boolean checkIfHasSkuByPropertyValueHashMap(Goods goods,
			HashMap<Long, Long> propertyValueHashMap) {
		// With SKUs holding [10, 20] and [11, 20], a selection of 10 and 21 gives false, and 10
		// alone gives true.
		return getRightSkuByPropertyValueHashMap(goods, propertyValueHashMap) != null;
	}

	private static boolean skuHasValues(Sku sku, Collection<Long> valueIds) {
		if (sku.getSkuPropertyValueIdList() == null) {
			return false;
		}
		List<String> skuValueIds = new ArrayList<String>();
		// Ids are compared as strings, so the list's element type need not be Long, and 10 matches
		// "10".
		for (Object id : sku.getSkuPropertyValueIdList()) {
			skuValueIds.add(String.valueOf(id));
		}
		for (Long valueId : valueIds) {
			if (!skuValueIds.contains(String.valueOf(valueId))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按商品的配送说明显示配送标记：第一项（当日送）不空时用当日底色，否则第二项（次日送）不空时用次日底色，都空时隐藏
	 */
	public static void setRightSendTypeMarkByDistributeType(Goods goods, TextView textView) {
		List<String> display = goods.getDistributeTypeDisplay();
		// The first entry wins when both are set; an empty first entry falls through to the
		// second.
		if (display != null && display.size() > 0 && !TextUtils.isEmpty(display.get(0))) {
			textView.setText(display.get(0));
			textView.setBackgroundResource(R.drawable.send_type_bg_today);
			textView.setVisibility(View.VISIBLE);
		} else if (display != null && display.size() > 1 && !TextUtils.isEmpty(display.get(1))) {
			textView.setText(display.get(1));
			textView.setBackgroundResource(R.drawable.send_type_bg_tomorrow);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 按SKU的配送方式显示配送标记：1当日配送，0默认配送，其它隐藏
	 */
	public static void setRightSendTypeMarkByDistributeType(Sku sku, TextView textView) {
		// The text is set even when the mark ends up hidden.
		textView.setText(sku.getDistributeTypeDesc());
		if (sku.getDistributeType() == 1) {
			textView.setBackgroundResource(R.drawable.send_type_bg_today);
			textView.setVisibility(View.VISIBLE);
		} else if (sku.getDistributeType() == 0) {
			textView.setBackgroundResource(R.drawable.send_type_bg_tomorrow);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	// ======================== 列表与字符串互转 ========================

	/**
	 * 把列表（元素须可序列化）序列化后用Base64编成字符串
	 */
	public static String getStringConvertList(List<?> list) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Every element must be Serializable, or writeObject throws NotSerializableException.
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(list);
		// Closing flushes the object stream's buffer into bos before its bytes are taken.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * getStringConvertList的逆过程，由Base64字符串还原出列表
	 */
	public static Object getListConvertString(String string) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		// Base64.DEFAULT matches the flag used when encoding; the caller casts the returned object
		// back to a list.
		byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
