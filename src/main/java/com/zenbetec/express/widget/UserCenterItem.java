package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

/**
 * 自定义布局：个人中心的一行（图标、标题、右边的说明文字、箭头）
 */
public class UserCenterItem extends RelativeLayout {

	// 图标
	private ImageView mIconImageView;
	// 标题
	private TextView mTitleTextView;
	// 说明
	private TextView mDescTextView;
	// 箭头
	private ImageView mArrowImageView;

	public UserCenterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_usercenter_item, this);
		mIconImageView = (ImageView) findViewById(R.id.imageview_icon);
		mTitleTextView = (TextView) findViewById(R.id.textview_usercenter_title);
		mDescTextView = (TextView) findViewById(R.id.textview_usercenter_desc);
		mArrowImageView = (ImageView) findViewById(R.id.imageview_arrow);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
			//图标
			Drawable icon = typedArray.getDrawable(R.styleable.UserCenterItem_usercenter_icon);
			if (icon != null) {
				mIconImageView.setImageDrawable(icon);
			}
			//标题
			String title = typedArray.getString(R.styleable.UserCenterItem_usercenter_title);
			if (title != null) {
				mTitleTextView.setText(title);
			}
			//箭头
			boolean arrowVisible = typedArray.getBoolean(R.styleable.UserCenterItem_usercenter_arrow_visible, true);
			mArrowImageView.setVisibility(arrowVisible ? VISIBLE : GONE);
			//说明
			setDescTextVisible(typedArray.getBoolean(R.styleable.UserCenterItem_usercenter_desc_visible, false));
			String desc = typedArray.getString(R.styleable.UserCenterItem_usercenter_desc);
			if (desc != null) {
				setDescText(desc);
			}
			if (typedArray.hasValue(R.styleable.UserCenterItem_usercenter_desc_color)) {
				mDescTextView.setTextColor(typedArray.getColor(R.styleable.UserCenterItem_usercenter_desc_color, 0));
			}
			typedArray.recycle();
		}
	}

	/**
	 * 设置说明文字
	 */
	public void setDescText(String text) {
		mDescTextView.setText(text);
	}

	/**
	 * 说明文字显示与否
	 */
	public void setDescTextVisible(boolean ifVisible) {
		mDescTextView.setVisibility(ifVisible ? VISIBLE : GONE);
	}
}
