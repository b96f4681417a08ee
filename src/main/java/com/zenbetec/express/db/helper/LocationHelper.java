/*
 * Finds the phone's most recent known position and starts one of two server requests with it: a
 * coordinate conversion when a position exists, or a nearby-college request at zero coordinates
 * when none does. The helper only sends requests. The handler and queue given to the constructor
 * carry the replies back to the screen, and the context is used only to reach the location
 * service.
 */
package com.zenbetec.express.db.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.volley.RequestQueue;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.ActivityHandler;

import java.util.List;

/**
 * 定位学校：取手机最近一次的位置，请求服务器附近的学校，结果由界面的parseResponse处理
 */
public class LocationHelper {

	/** 请求附近学校的个数 */
	private static final int COLLEGE_NUM = 2;

	private ActivityHandler activityHandler;
	private RequestQueue requestQueue;
	private Context context;

	public LocationHelper(ActivityHandler activityHandler, RequestQueue requestQueue, Context context) {
		this.activityHandler = activityHandler;
		this.requestQueue = requestQueue;
		this.context = context;
	}

	/**
	 * 有位置时先转换坐标（142），界面拿到转换后的坐标再请求附近的学校；
	 * 没有位置时直接以(0,0)请求（110），界面显示定位失败和全部城市
	 */
	public void onCollegeLocated() {
		Location location = getLastLocation();
		if (location != null) {
			ApiClient.getLbsTencent(activityHandler, requestQueue, location.getLongitude(), location.getLatitude());
		} else {
			ApiClient.locateCollege(activityHandler, requestQueue, 0.0, 0.0, COLLEGE_NUM);
		}
	}

	/**
	 * 各定位方式中最近的一次位置，没有（或没有定位权限）时返回null
	 */
	private Location getLastLocation() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
		Location best = null;
		// Only enabled providers are asked; with none enabled the loop is skipped and null is
		// returned.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			Location location;
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				return null;
			}
			// Fix times are compared in milliseconds; on equal times the first provider seen is
			// kept.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
