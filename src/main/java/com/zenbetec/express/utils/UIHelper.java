/*
 * Builds and starts Intents for moving between screens, usually from code that has no Activity at
 * hand. The Class-only and Map overloads both go through the three-argument startActivity. That
 * overload uses the foreground activity from AppManager when there is one, and otherwise falls
 * back to the application object plus FLAG_ACTIVITY_NEW_TASK. The overloads that take an Activity
 * start directly from it. NO_FLAGS (-1) means "add no flags", so -1 can never be passed as a real
 * flag value. startWelcome writes its redirect target into static fields on LoginActivity before
 * it starts that screen.
 */
package com.zenbetec.express.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbetec.express.activity.PickHeadPhotoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppManager;

import java.util.Map;

/**
 * 界面跳转帮助类
 */
public class UIHelper {

	/** 不加Intent标志 */
	private static final int NO_FLAGS = -1;


	/**
	 * 打开一个界面
	 */
	public static void startActivity(Class<?> cls) {
		// A null Bundle means no extras are attached.
		startActivity(cls, (Bundle) null, NO_FLAGS);
	}

	/**
	 * 打开一个界面，map中的每一项作为字符串附加数据
	 */
	public static void startActivity(Class<?> cls, Map<String, String> extras) {
		// Each map entry becomes a string extra under the same key. The map itself must not be
		// null, because entrySet is called on it directly.
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : extras.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		startActivity(cls, bundle, NO_FLAGS);
	}

	/**
	 * 打开一个界面，带上bundle中的附加数据；flags为-1时不加Intent标志
	 */
	public static void startActivity(Class<?> cls, Bundle bundle, int flags) {
		// This is null when AppManager has no activity on record, and that null decides both the
		// context and the NEW_TASK flag below.
		Activity current = AppManager.getAppManager().currentActivity();
		Context context = current != null ? current : AppApplication.getInstance();
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Flags are OR-ed onto the Intent, so a combined value such as CLEAR_TOP|SINGLE_TOP works.
		// Passing -1 skips this step.
		if (flags != NO_FLAGS) {
			intent.addFlags(flags);
		}
		// 不是从界面打开时要新开任务栈
		if (current == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 从activity打开一个界面，带上bundle中的附加数据；flags为-1时不加Intent标志
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle, int flags) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (flags != NO_FLAGS) {
			intent.addFlags(flags);
		}
		activity.startActivity(intent);
	}

	/**
	 * 从activity打开一个界面并等待其结果
	 */
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	/**
	 * 回到主界面并显示第tab个标签（见MainActivity的标签常量）；flags为-1时不加Intent标志
	 */
	public static void startMain(Activity activity, int tab, int flags) {
		Intent intent = new Intent(activity, MainActivity.class);
		// MainActivity must read the tab index under this exact key.
		intent.putExtra("notifacationIntentActivity", tab);
		if (flags != NO_FLAGS) {
			intent.addFlags(flags);
		}
		activity.startActivity(intent);
	}

	/**
	 * 登录或注册完成后进入主界面（已打开的主界面回到最前），并关闭activity
	 */
	public static void checkStartMainActivity(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// If a MainActivity is already in the task, the activities above it are closed, so the
		// user lands on that instance instead of on a second copy stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// Finishing the caller keeps Back in MainActivity from returning to the login or
		// registration screen.
		activity.finish();
	}

	/**
	 * 询问是否退出，确定后关闭所有界面
	 */
	public static void Exit(Activity activity) {
		Dialog dialog = CustomDialog.getBottomDialog(activity, "确定退出吗？", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener is passed to CustomDialog.getBottomDialog, and every activity
				// AppManager tracks is finished only when the listener fires.
				AppManager.getAppManager().finishAllActivity();
			}
		});
		dialog.show();
	}

	/**
	 * 打开邮件应用写反馈邮件
	 */
	public static void sendEmail(Activity activity) {
		// ACTION_SENDTO with a bare "mailto:" URI matches only email apps and leaves the recipient
		// empty. The chooser below lets the user pick an app each time.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		activity.startActivity(Intent.createChooser(intent, "发送邮件"));
	}

	/**
	 * 旧版：未登录时打开旧版登录，isRedirect为true时登录后打开cls（带上bundle）
	 */
	public static void startWelcome(boolean isRedirect, Class<?> cls, Bundle bundle) {
		// These are static, global values: a later call overwrites them, and they keep their
		// values until something assigns them again.
		LoginActivity.isRedirect = isRedirect;
		LoginActivity.redirectActivity = cls;
		LoginActivity.redirectBundle = bundle;
		startActivity(LoginActivity.class);
	}

	/**
	 * 旧版：选拍照或相册取新头像，裁剪后的图片以请求码3回到activity
	 */
	public static void startHeadPhoto(final Activity activity) {
		new android.app.AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, PickHeadPhotoActivity.class);
						// which is the index of the tapped item, so 0 is the camera and 1 is the
						// album.
						intent.putExtra("pick_app", which == 0 ? PickHeadPhotoActivity.CAMERA_WITH_DATA
								: PickHeadPhotoActivity.PICKED_WITH_DATA);
						// The calling activity's onActivityResult must check for request code 3 to
						// receive the result.
						activity.startActivityForResult(intent, 3);
					}
				}).show();
	}
}
