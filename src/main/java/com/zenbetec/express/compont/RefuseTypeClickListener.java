/*
 * Click handler that sends a remark request for an express order through ApiClient, or shows a
 * network-unavailable toast when there is no connection.
 */
package com.zenbetec.express.compont;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.utils.NetworkChecker;

public class RefuseTypeClickListener implements View.OnClickListener {
    /**
     * Both ids default to 0 and are sent as they stand at click time, so set them before the view
     * can be clicked.
     */
    private int id;
    private int remarkId;
    private Context mContext;
    private TextView mRefuseTypeTextView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(int remarkId) {
        this.remarkId = remarkId;
    }

    /**
     * Sets the text of the view passed to the two-argument constructor and makes that view
     * visible; with the one-argument constructor it does nothing.
     */
    public void setRefuseTypeTextView(String str) {
        if( mRefuseTypeTextView != null ){
            mRefuseTypeTextView.setText(str);
            mRefuseTypeTextView.setVisibility(View.VISIBLE);
        }
    }

    public RefuseTypeClickListener(Context context) {
        this.mContext = context;
    }

    public RefuseTypeClickListener(Context context, TextView tv) {
        this.mContext = context;
        this.mRefuseTypeTextView = tv;
    }

    /**
     * The context is cast to BaseActivity on both paths, so a listener built with any other
     * Context throws ClassCastException on click.
     */
    @Override
    public void onClick(View arg0) {
        if (NetworkChecker.hasInternet(mContext)) {
            ApiClient.requestRemarkExpressOrder(
                    (BaseActivity) mContext, id, remarkId);
        } else {
            ((BaseActivity) mContext)
                    .showToast(R.string.networkUnavailable);
        }
    }

}
