/*
 * Sets up process-wide services when the app process starts: it stores the singleton, builds the
 * shared Volley queue and calls AlarmUtil.setAlarm24h. It also initializes the image loader and
 * the local database and parses res/raw/region.json into the static regionData. Other code reaches
 * these through getInstance, getRequestQueue and regionData, which are only filled after onCreate
 * has run. getPackageEid reads manifest meta-data, and logoutApp resets the stored login state,
 * closes the tracked activities and starts MainActivity again.
 */
package com.zenbetec.express.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.RandomId;
import com.zenbetec.express.bean.RegionData;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.utils.AlarmUtil;
import com.zenbetec.express.db.helper.ZenbetecDbHelper;
import com.zenbetec.express.utils.SharedPrefHelper;

/**
 * 应用入口：保存应用实例，读取安装包的渠道等信息
 */
public class AppApplication extends Application {

	/**
	 * Assigned in onCreate; until then getInstance returns null and getPackageEid cannot reach the
	 * package manager.
	 */
	private static AppApplication instance;

	/**
	 * 全应用共用的网络请求队列
	 */
	private RequestQueue requestQueue;

	/**
	 * 旧版：省市区数据（res/raw/region.json），收件人地区滚轮用
	 */
	public static RegionData regionData;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		AlarmUtil.setAlarm24h(this);
		// 商品图片的加载器和本地购物车的数据库
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ZenbetecDbHelper.getInstance(this).init();
		// The "\\A" delimiter matches only the start of input, so next() returns the whole stream
		// as one token. The finally block closes the scanner and its stream even when the
		// RegionData constructor throws.
		java.util.Scanner regionScanner = new java.util.Scanner(getResources().openRawResource(R.raw.region), "UTF-8");
		try {
			regionData = new RegionData(regionScanner.useDelimiter("\\A").next());
		} finally {
			regionScanner.close();
		}
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 读取清单 meta-data 中的安装包信息（如渠道 channel），没有时返回空串
	 */
	public static String getPackageEid(String key) {
		try {
			// Without GET_META_DATA the returned ApplicationInfo has no metaData bundle, and every
			// key would fall through to "".
			ApplicationInfo info = instance.getPackageManager().getApplicationInfo(
					instance.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf turns non-string meta-data into text, so a numeric channel value
				// of 123 comes back as "123".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached both when the key is absent and when the package lookup fails, so callers cannot
		// tell these two cases apart.
		return "";
	}

	/**
	 * 退出登录：清掉保存的用户、token和登录标志（新旧两版），关闭所有界面后回到主界面
	 */
	public void logoutApp() {
		// Stored login data is replaced with fresh empty objects rather than nulls, and this
		// happens before any activity is closed.
		SharedPrefHelper.setIfLogin(false);
		SharedPrefHelper.setRandomId(new RandomId());
		SharedPrefHelper.setToken(new Token());
		SharedPrefHelper.setUser(new User());
		SharedPrefHelper.saveLogInInfo(new User());
		AppManager.getAppManager().finishAllActivity();
		// FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the Application
		// context rather than from an Activity.
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
