/*
 * Answers connectivity questions through ConnectivityManager. hasInternet and isNetworkConnected
 * look only at the active network, while isConnectingToInternet scans every network for one in the
 * CONNECTED state. hasInternetAndToast adds a shared ToastUtil message when offline. A missing
 * ConnectivityManager counts as no network.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbetec.express.R;

/**
 * 网络工具类
 */
public class NetUtil {

	/**
	 * 是否有网络连接
	 */
	public static boolean hasInternet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// isConnected requires an established link, whereas isNetworkConnected below asks only
		// isAvailable.
		return info != null && info.isConnected();
	}

	/**
	 * 是否有网络连接，没有时提示网络不可用
	 */
	public static boolean hasInternetAndToast(Context context) {
		if (hasInternet(context)) {
			return true;
		}
		// The message goes through the app-wide ToastUtil instance and replaces any text already
		// showing.
		ToastUtil.getInstance(context).setText(R.string.network_unavailable);
		return false;
	}

	/**
	 * 所有网络中是否有一个已经连上
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo info : infos) {
					// Null entries are skipped, and the first CONNECTED network ends the scan.
					if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 当前网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
