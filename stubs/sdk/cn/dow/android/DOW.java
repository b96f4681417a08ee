// Stand-in for the DOW offer-wall SDK (cn.dow.android.DOW), not the SDK itself: it loads no offers,
// so an offer list comes back empty and a detail request answers with an error.
package cn.dow.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;

public class DOW {
	private static DOW instance;

	private DOW() {
	}

	public static synchronized DOW getInstance(Context context) {
		if (instance == null) {
			instance = new DOW();
		}
		return instance;
	}

	public void init() {
	}

	/**
	 * 没有可加载的内容, 直接报告加载失败.
	 */
	public void init(String userId, DLoadListener listener) {
		listener.onStart();
		listener.onFail();
	}

	public void setUserId(String userId) {
	}

	/**
	 * 任务结果只在真实积分墙上产生, 这里不会有.
	 */
	public void addMissionListener(Context context, DataListener listener) {
	}

	public void onAOWLaunch() {
	}

	public void onResume(Context context) {
	}

	/**
	 * 普通任务列表: 空列表.
	 */
	public void getNormalAdList(Context context, int startIndex, DataListener listener) {
		listener.onResponse(new ArrayList<Map<String, Object>>());
	}

	/**
	 * 深度任务列表: 空列表.
	 */
	public void getReopenAdList(Context context, int startIndex, DataListener listener) {
		listener.onResponse(new ArrayList<Map<String, Object>>());
	}

	/**
	 * 没有任务, 也就没有任务详情.
	 */
	public void getAdDetail(Context context, int adId, DataListener listener) {
		listener.onError("没有该任务");
	}

	public void download(Context context, int adId, String packageName) {
	}
}
