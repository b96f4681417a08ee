/*
 * Opens OrderDetailActivity in one of two modes chosen at construction. ACTION_ORDER_ALL passes a
 * whole Order under "key_order_all". ACTION_ORDER_TASK passes only an order code under
 * "key_order_task". The context must be an Activity for the slide transition.
 */
package com.zenbetec.express.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.OrderDetailActivity;
import com.zenbetec.express.bean.Order;

/**
 * 进入订单详情的点击事件监听
 *
 */
public class ToOrderDetailListener implements View.OnClickListener
{
	public static final int ACTION_ORDER_ALL = 1;
	public static final int ACTION_ORDER_TASK = 2;
	private Context mContext;
	private int mAction;
	private Order mOrder;
	private String orderCode;
	
	public ToOrderDetailListener(Context context, Order order, String orderCode, int action){
		super();
		mContext = context;
		mAction = action;
		// Only the value that matches the action is kept; the other field stays null.
		switch (action)
		{
		case ACTION_ORDER_ALL:
			mOrder = order;
			break;
		case ACTION_ORDER_TASK:
			this.orderCode = orderCode;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		onStart();
	}
	
	private void onStart() 
	{
		Intent intent = new Intent(mContext, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		// Any other action value starts nothing. With ACTION_ORDER_TASK, a code string is stored
		// as a Serializable under key_order_task.
		switch (mAction) 
		{
		case ACTION_ORDER_ALL:
			bundle.putSerializable("key_order_all", mOrder);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case ACTION_ORDER_TASK:
			bundle.putSerializable("key_order_task", orderCode);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		}
	}
}
