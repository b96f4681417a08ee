/*
 * Builds centered toasts from a custom layout. A new toast is built only when the text differs
 * from the last one; for the same text the cached instance is returned. Two reflection helpers
 * close a toast: one reads its internal mTN object, and the other calls that object's hide method.
 * Both log failures instead of throwing.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetec.express.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastFactory {
	private static Toast toast = null;
	private static String mMessage = "";

	public static Toast makeText(Context context, CharSequence text) {
		return makeText(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text) {
		makeText(context, text).show();
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// If the text equals the last one, the cached toast is returned unchanged, even when the
		// duration or context differs.
		if (!mMessage.equals(text)) {
			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflater.inflate(R.layout.toast, null);
			TextView tv = (TextView) toastView.findViewById(R.id.tv_message);
			tv.setText(text);

			toast.setDuration(duration);
			toast.setView(toastView);
			// The toast sits 40 pixels above the screen center.
			toast.setGravity(Gravity.CENTER, 0, -40);
			mMessage = text.toString();
		}
		return toast;
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		makeText(context, text, duration).show();
	}

	/**
	 * Any exception from the reflective hide lookup or call is caught and logged.
	 */
	public static void closeToast(Object object) {
		try {
			if (object != null) {
				Method method = object.getClass().getDeclaredMethod("hide");
				method.invoke(object);
			}
		} catch (Exception e) {
			Log.e("aaa", "toast close failed : " + e.toString());
		}
	}

	/**
	 * Returns null if mTN cannot be read; pass the result to closeToast.
	 */
	public static Object getCloseObject(Toast toast) {
		Object object = null;
		Field field;
		try {
			field = toast.getClass().getDeclaredField("mTN");
			field.setAccessible(true);
			object = field.get(toast);
		} catch (Exception e) {
			Log.e("aaa", "show toast error : " + e.toString());
		}
		return object;
	}

}
