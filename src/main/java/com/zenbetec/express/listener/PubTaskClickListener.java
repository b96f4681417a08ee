/*
 * On click, records an analytics event and opens PubTaskActivity with the stored delivery ID. It
 * then applies a slide-from-right transition, which requires an Activity context.
 */
package com.zenbetec.express.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.task.PubTaskActivity;
import com.zenbetec.express.utils.AppUtil;

/**
 * 发布跑腿，点击后跳转的蓝单页面
 *
 */

public class PubTaskClickListener implements View.OnClickListener
{
	private Context mContext;
	private long mDeliveryId;
	
	public PubTaskClickListener(Context context, long deliveryId)
	{
		mContext = context;
		mDeliveryId = deliveryId;
	}
	
	@Override
	public void onClick(View v)
	{
		AppUtil.recordEvent("300_m_b_orderpickingtask");
		
		Intent intent = new Intent();
		intent.setClass(mContext, PubTaskActivity.class);		
		// Sent as a long extra, so the receiving side must read it as a long.
		intent.putExtra("deliveryId", mDeliveryId);
		mContext.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
	}	
}
