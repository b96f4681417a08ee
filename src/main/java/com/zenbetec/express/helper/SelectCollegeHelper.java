/*
 * Saves the college the user picked and returns to the screen that opened the picker. The static
 * fromWhere, set by the caller before the picker opens, decides whether the pick is stored as the
 * receiver's college or as the current college. The current-college path also flags the home and
 * discovery pages to reload, and clears the whole task on first launch.
 */
package com.zenbetec.express.helper;

import android.app.Activity;
import android.content.Intent;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.MainWebViewActivity;
import com.zenbetec.express.activity.user.ReceiverInfoActivity;
import com.zenbetec.express.utils.SharedPrefHelper;

/**
 * 选择学校之后的处理：记录选中的学校，回到打开选择学校的界面
 */
public class SelectCollegeHelper {

	/**
	 * 从哪里打开的选择学校：0 当前学校（首页、首次启动），2 收货人的学校。打开选择学校前设置
	 */
	public static int fromWhere = 0;

	/**
	 * 学校选定
	 */
	public static void onCollegeSelected(Activity activity, int collegeId, String collegeName) {
		Intent intent = new Intent();
		if (fromWhere == 2) {
			// 收货人的学校，收货人界面在onResume中读取
			SharedPrefHelper.setReceiverCollegeId(collegeId);
			SharedPrefHelper.setReceiverCollege(collegeName);
			intent.setClass(activity, ReceiverInfoActivity.class);
			// CLEAR_TOP together with SINGLE_TOP brings back an existing ReceiverInfoActivity in
			// the stack instead of stacking a new one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			SharedPrefHelper.setCollegeId(collegeId);
			SharedPrefHelper.setCollegeName(collegeName);
			// 学校变了，首页和发现页重新加载
			MainWebViewActivity.ifRefresh = true;
			SharedPrefHelper.setIfRefreshDiscovery(true);
			intent.setClass(activity, MainActivity.class);
			if (SharedPrefHelper.isFirstIn()) {
				// 首次启动选完学校，进入主界面，不再回到选择学校
				SharedPrefHelper.setFirstIn(false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				// 关掉选择学校的界面，主界面重新创建，各页按新学校加载
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		activity.startActivity(intent);
		// The picker finishes before the transition is overridden, so it leaves with the slide-out
		// animation; the 0 gives the returning screen no enter animation.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.slide_out_from_top);
	}
}
