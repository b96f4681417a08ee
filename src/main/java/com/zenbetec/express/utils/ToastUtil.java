/*
 * Shares one Toast across the app through a lazily created singleton. getInstance records the
 * application context, and setText reuses the stored Toast, so a new message replaces the one on
 * screen.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：全应用共用一个Toast，新的提示替换正在显示的内容
 */
public class ToastUtil {

	private static ToastUtil instance;

	private Context mContext;
	private Toast mToast;

	private ToastUtil() {
	}

	/**
	 * 取得实例，并记下所给context所在的应用
	 */
	public static ToastUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtil();
		}
		Context appContext = context.getApplicationContext();
		// Only the application context is kept, not the caller's Activity; when it differs from
		// the stored one, the old Toast is dropped and the next setText builds a new one.
		if (instance.mContext != appContext) {
			instance.mContext = appContext;
			instance.mToast = null;
		}
		return instance;
	}

	/**
	 * 显示字符串资源
	 */
	public void setText(int resId) {
		setText(mContext.getString(resId));
	}

	/**
	 * 显示文字
	 */
	public void setText(CharSequence text) {
		// The first call creates the Toast, and later calls only update its text and duration
		// before showing it again.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
