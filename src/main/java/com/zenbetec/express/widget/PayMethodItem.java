/*
 * One row in a payment method list, showing an icon, a title, an optional balance, an optional
 * coupon text and a checked or unchecked mark. The title, icon and initial checked mark can come
 * from XML attributes, and setters change each part from code.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

/**
 * 自定义布局：支付方式列表中的一项
 */
public class PayMethodItem extends RelativeLayout {

	private TextView mTitleTextView;
	private ImageView mIconImageView;
	private ImageView mCheckedImageView;
	private TextView mBalanceView;



	private TextView mCouponTextView;
	private Context context;
	
	public PayMethodItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_pay_method_item, this);
		mIconImageView = (ImageView) findViewById(R.id.imageview_icon);
		mTitleTextView = (TextView) findViewById(R.id.textview_pay_title);
		mBalanceView = (TextView) findViewById(R.id.textview_pay_balance);
		mCouponTextView = (TextView) findViewById(R.id.textview_coupon);
		mCheckedImageView = (ImageView) findViewById(R.id.imageview_checked);
		// Attributes are read by index: 0 is the icon, 1 the title, 2 the checked flag.
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayMethodItem);
			//得到自定义属性值并设置
			String  title = typedArray.getString(1);
			if(title != null) {
				mTitleTextView.setText(title);
			}
			Drawable drawable = typedArray.getDrawable(0);
			if(drawable != null) {
				mIconImageView.setImageDrawable(drawable);
			}
			// A missing checked attribute defaults to true, so an XML item starts showing the
			// checked image.
			boolean ifChecked = typedArray.getBoolean(2, true);
			// The flag is read before recycle, so applying it afterward is fine; when built from
			// code with no attributes, no check image is set until setIfChecked runs.
			typedArray.recycle();
			setIfChecked(ifChecked);
		}
	}

	public PayMethodItem(Context context) {
		this(context, null);
		this.context = context;
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}
	
	public void setIcon(int resId) {
		mIconImageView.setImageResource(resId);
	}
	
	public void setCouponText(String couponText) {
		mCouponTextView.setText(couponText);
	}
	
	public void setCouponTextVisible(boolean ifVisible) {
		if(ifVisible) {
			mCouponTextView.setVisibility(View.VISIBLE);
		}else{
			mCouponTextView.setVisibility(View.GONE);
		}
	}

	public void setBalanceText(CharSequence balance){
		mBalanceView.setText(balance);
	}

	public void setBalanceTextVisible(boolean ifVisible){
		if(ifVisible){
			mBalanceView.setVisibility(View.VISIBLE);
		}else{
			mBalanceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only swaps the image; the checked state is not stored, so callers must track which item is
	 * selected.
	 */
	public void setIfChecked(boolean ifChecked) {
		if(ifChecked) {
			mCheckedImageView.setImageResource(R.drawable.icon_checked);
		}else{
			mCheckedImageView.setImageResource(R.drawable.icon_no_checked);
		}
	}
}
