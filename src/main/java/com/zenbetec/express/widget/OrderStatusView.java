/*
 * Shows an order count above a status label. The label text and top drawable come from XML
 * attributes, and the count comes from an attribute or from setCountText, which hides the count
 * when it is exactly "0".
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.AppUtil;

/**
 * 自定义布局：我的订单部分，显示订单的数目和订单的状态
 */
public class OrderStatusView extends RelativeLayout {

	private TextView mCountTextView;
	private TextView mStatusTextView;
	private Context context;
	/**
	 * 自定义控件属性
	 * @param context
	 * @param attrs
	 */
	public OrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_order_status, this);
		mCountTextView = (TextView) findViewById(R.id.textview_order_count);
		mStatusTextView = (TextView) findViewById(R.id.textview_order_status);
		// Attributes are read by index: 0 is the count, 1 the status text, 2 the drawable shown
		// above the status text.
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderStatusView);
			String countText = typedArray.getString(0);
			// Going through setCountText means an XML count of "0" also starts hidden.
			if(countText != null) {
				setCountText(countText);
			}
			String statusText = typedArray.getString(1);
			if(statusText != null) {
				setStatusText(statusText);
			}
			Drawable drawable = typedArray.getDrawable(2);
			if(drawable != null) {
				setStatusDrawable(drawable);
			}
			typedArray.recycle();
		}
	}

	public OrderStatusView(Context context) {
		this(context, null);
		this.context = context;
	}
	
	private void setStatusDrawable(Drawable drawable) {
		AppUtil.setTextViewDrawableTop(mStatusTextView, drawable);
	}

	/**
	 * 设置订单数目，如果是0的话进行隐藏
	 * @param count
	 */
	public void setCountText(String count) {
		// Only the exact string "0" hides the count, so "00" or " 0" is shown; a null count throws
		// here.
		if(count.equals("0")) {
			mCountTextView.setVisibility(View.GONE);
		}else{
			mCountTextView.setText(count);
			mCountTextView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setStatusText(String statusStr) {
		mStatusTextView.setText(statusStr);
	}

	public TextView getmCountTextView() {
		return mCountTextView;
	}

	/**
	 * Replacing a view reference only changes which TextView later setCountText or setStatusText
	 * calls write to; the inflated layout is left unchanged.
	 */
	public void setmCountTextView(TextView mCountTextView) {
		this.mCountTextView = mCountTextView;
	}

	public TextView getmStatusTextView() {
		return mStatusTextView;
	}

	public void setmStatusTextView(TextView mStatusTextView) {
		this.mStatusTextView = mStatusTextView;
	}
}
