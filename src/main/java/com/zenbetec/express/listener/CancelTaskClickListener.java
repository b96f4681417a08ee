/*
 * Asks for confirmation before cancelling an accepted delivery task. The OK button checks the
 * network and then calls ApiClient.obtainOrderCancelTask with the host BaseActivity's handler and
 * the stored delivery ID. The cancel button's listener is empty. The dialog is built anew on each
 * click.
 */
package com.zenbetec.express.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;

/**
 * 接任务详情页面点击取消接任务的事件监听器
 *
 */
public class CancelTaskClickListener implements View.OnClickListener{

	private Context mContext;
	private long mDeliveryId;
	private RequestQueue mRequestQueue;
	
    public CancelTaskClickListener(Context context,long deliveryId,RequestQueue requestQueue) {
        mContext = context;
        mDeliveryId = deliveryId;
        mRequestQueue = requestQueue;
    }
    
	@Override
	public void onClick(View v) {
        Dialog dialog = CustomDialog.getMiddleDialog(mContext,
                R.layout.dialog_middle, mContext.getString(R.string.text_confirm_cancel_task), mContext
                        .getString(R.string.common_ok), mContext
                        .getString(R.string.common_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no network, the request is skipped; the check also shows a toast.
                        // The cast requires the context to be a BaseActivity.
                        if(NetUtil.hasInternetAndToast(mContext))
                        {
                            ApiClient.obtainOrderCancelTask(((BaseActivity) mContext)
                                    .getActivityHandler(), mRequestQueue,
                                    mDeliveryId);
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        try {
            // A non-Activity context makes this cast throw ClassCastException; the catch then
            // shows the dialog without the finishing check.
            if (!((Activity) mContext).isFinishing() && !dialog.isShowing()) {
                    dialog.show();
            }
        } catch (ClassCastException e) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
	}
}
