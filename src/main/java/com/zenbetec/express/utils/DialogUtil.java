package com.zenbetec.express.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.zenbetec.express.R;

/**
 * Shared holder for a single progress dialog; showing a new one dismisses the previous one first.
 */
public class DialogUtil {
    private static DialogUtil instance;
    private ProgressDialog mProgressDialog;
    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Show progress dialog with custom message and enable cancel
     * @param strId
     */
    public void showProgressDialog(int strId, Context context) {
    	showProgressDialog(context.getResources().getString(strId), context);
    }
    
    /**
     * Show progress dialog with custom message and enable cancel
     * @param message
     */
    public void showProgressDialog(String message, Context context) {
    	showProgressDialog(message, true, context);
    }
    
    /**
     * Show progress dialog with custom message and cancel flag
     * @param strId
     * @param cancelable
     */
    public void showProgressDialog(int strId, boolean cancelable, Context context) {
    	showProgressDialog(context.getResources().getString(strId), cancelable, context);
    }

    /**
     * Show progress dialog with custom message and cancel flag
     * @param message
     * @param cancelable
     */
    public void showProgressDialog(String message, boolean cancelable, Context context) {
		// context must be an Activity; any other type throws ClassCastException. A finishing
		// activity gets no dialog, since showing a window for it can fail.
		Activity activity = (Activity) context;
		if (activity != null && !activity.isFinishing()) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(false);
		    // The custom layout is set after show(), because show() creates the dialog and
		    // installs ProgressDialog's own layout, which would replace one set earlier.
		    mProgressDialog.show();
		    View v = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_pro, null);
		    mProgressDialog.setContentView(v);
		}
    }

    /**
     * Dismiss current progress dialog
     */
    public void dismissProgressDialog(Context context) {
    	if (mProgressDialog != null && mProgressDialog.isShowing()) {
    		mProgressDialog.dismiss();
    	}
        // The reference is cleared even when nothing was showing, so the next show starts fresh.
        mProgressDialog = null;
    }
    
    /**
     * Show loading progress dialog
     */
    public void showLoading(boolean cancelable, Context context) {
    	showProgressDialog(R.string.network_loading, cancelable, context);
    }
    
    /**
     * Show loading progress dialog
     */
    public void showLoading(Context context) {
    	showProgressDialog(R.string.network_loading, context);
    }
}
