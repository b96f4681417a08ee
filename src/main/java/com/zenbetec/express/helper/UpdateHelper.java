/*
 * Decides when to ask the server for a newer app version, starts that request, and turns a parsed
 * reply into either a toast or an upgrade dialog. The time gate lives in SharedPrefHelper under
 * LAST_CHECK_UPDATE_SUCC_TIME, and checkIfRequest compares it with a one-day interval.
 * dealWithUpdateResult takes a JSON reply, parses it and passes it to showUpdateDialog, which also
 * rewrites the stored time for upgrade replies. The context must be an Activity, because both
 * dialog methods cast it before showing.
 */
package com.zenbetec.express.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.UpdateResult;
import com.zenbetec.express.network.ActivityHandler;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 检查更新并进行相关更新提示操作
 *
 */
public class UpdateHelper {
	public static final String LAST_CHECK_UPDATE_SUCC_TIME = "lastCheckUpdateSucc";//上一次成功访问Update时间
	/**
	 * Equals 86,400,000 ms. Example: a stored 1,000,000 and a now of 87,400,000 differ by exactly
	 * CHECK_TIME, which counts as due because the test is >=.
	 */
	public static final long CHECK_TIME = 1000*60*60*24;//设置时间间隔：1天(毫秒级)
	private Context context;
	private ActivityHandler activityHandler;
	private RequestQueue requestQueue;
	/**
	 * Reassigned by each dialog method, so it holds the most recently built dialog.
	 */
	private Dialog mUpdateDialog;
	/** 是否在设置界面，若是， 不需要判断间隔时间，并且显示需要显示最新版本Toast，若不是，则需要判断上一次请求时间是否超过时间间隔 ，并且不需要显示"已是最新版本"*/
	private boolean ifInSetting;
	
	public UpdateHelper(Context context, ActivityHandler activityHandler, RequestQueue requestQueue, boolean ifInSetting)
	{
		this.context = context;
		this.activityHandler = activityHandler;
		this.requestQueue = requestQueue;
		this.ifInSetting = ifInSetting;
	}
	
	/**
	 * 判断是否需要请求Update接口
	 * @return
	 */
	public boolean checkIfRequest()
	{
		// A missing key yields 0, so a fresh install is due at once; the Long cast relies on the
		// value having been stored as a long, as showUpdateDialog does.
		long lastCheckTime = (Long)SharedPrefHelper.get(LAST_CHECK_UPDATE_SUCC_TIME, (long)0);
		long nowTime = System.currentTimeMillis();

		if((nowTime-lastCheckTime)>=CHECK_TIME)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void requestUpdate()
	{
		// The settings path uses the network check that also shows a toast and passes true to
		// checkUpdate; the other path checks silently and passes false.
		if(ifInSetting)
		{
			if(NetUtil.hasInternetAndToast(context))
			{
				ApiClient.checkUpdate(activityHandler, requestQueue, true);
			}
		}
		else
		{
			if(NetUtil.hasInternet(context))
			{
				ApiClient.checkUpdate(activityHandler, requestQueue, false);
			}
		}
	}
	
	public void dealWithUpdateResult(JSONObject jsonObject, boolean ifShowNewToast)
	{
		// A null parse result shows nothing and writes no time.
		UpdateResult updateResult = UpdateResult.parseUpdateResult(jsonObject);
		if(updateResult != null)
		{
			showUpdateDialog(ifShowNewToast, updateResult);
		}
	}
	
	public void showUpdateDialog(boolean ifShowNewToast, final UpdateResult updateResult)
	{
		if(updateResult != null)
		{
			// 0 means no upgrade and 1 means an upgrade exists; any other value is ignored.
			switch (updateResult.getUpgrade()) {
			case 0:
				//当ifShowNewToast为true时，显示"已是最新版本"Toast
				if(ifShowNewToast)
				{
					ToastUtil.getInstance(context).setText(context.getResources().getString(R.string.text_is_new_version));
				}
				//不需升级
				break;
			// A forced upgrade resets the stored time to 0, so the next checkIfRequest is due
			// again at once. An optional one stores now, which holds off automatic checks for a
			// day. A reply of 0 leaves the stored time unchanged.
			case 1:
				//升级
				if(updateResult.getEnforce() == 1)
				{
					//强制升级
					//保存最新一次访问时间为0
					SharedPrefHelper.put(LAST_CHECK_UPDATE_SUCC_TIME, 0l);
					//强制升级，没有取消按钮
					showForceUpdateDialog(updateResult);
				}
				else
				{
					//非强制升级
					//保存最新一次访问时间为当前时间
					SharedPrefHelper.put(LAST_CHECK_UPDATE_SUCC_TIME, System.currentTimeMillis());
					showUpdateDialog(updateResult);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 显示有升级内容对话框
	 * 
	 */
	private void showUpdateDialog(final UpdateResult updateResult) {
		// Two-button dialog: the first listener opens the download link, and the 'update later'
		// button gets a null listener.
		mUpdateDialog = CustomDialog.getUpdateDialog(context, context
				.getResources().getString(R.string.text_has_new_version), updateResult.getUpgradeMsg(), context
				.getResources().getString(R.string.text_update_now), context
				.getResources().getString(R.string.text_update_after),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the link only when it is non-null and non-empty; ACTION_VIEW lets
						// the system pick an app, such as a browser, for the URI.
						if(updateResult.getDownloadURL() != null && updateResult.getDownloadURL().length() != 0)
						{
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(updateResult.getDownloadURL()));
							context.startActivity(intent);
						}
					}
				}, null);
		// Showing a dialog on a finishing Activity can fail with a window token error, so it is
		// skipped then.
		if (!((Activity)context).isFinishing()) {
			if (!mUpdateDialog.isShowing())
				mUpdateDialog.show();
		}
	}
	
	/**
	 * 显示强制升级对话框
	 * 
	 */
	private void showForceUpdateDialog(final UpdateResult updateResult) {
		mUpdateDialog = CustomDialog.getUpdateDialog(context, context
				.getResources().getString(R.string.text_has_new_version), updateResult.getUpgradeMsg(), context
				.getResources().getString(R.string.text_update_now),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(updateResult.getDownloadURL() != null && updateResult.getDownloadURL().length() != 0)
						{
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setData(Uri.parse(updateResult.getDownloadURL()));
							context.startActivity(intent);
						}
					}
				});
		// With no cancel button and cancelable set to false, back presses and outside taps leave
		// the dialog open.
		mUpdateDialog.setCancelable(false);
		if (!((Activity)context).isFinishing()) {
			if (!mUpdateDialog.isShowing())
				mUpdateDialog.show();
		}
	}	
}
