/*
 * Lays out a row with a description label, a content text, an optional right arrow, an optional
 * down arrow and an optional large price text. XML attributes at indexes 0 to 5 set the two texts,
 * the content colour and the three visibility flags. The public setters change the same things at
 * runtime, and getContentText reads the content back as a plain string.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

public class DescTextView extends RelativeLayout {

	private Context context;
	// 描述
	private TextView mDescTextView;
	// 内容
	private TextView mContentTextView;
	// >
	private ImageView mArrowImageView;
	// ﹀
	private ImageView mDownImageView;
	// 大字体
	private TextView mPriceTextView;

	public DescTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_desc_textview,
				this);
		mDescTextView = (TextView) findViewById(R.id.textview_desc);
		mContentTextView = (TextView) findViewById(R.id.textview_content);
		mArrowImageView = (ImageView) findViewById(R.id.imageview_arrow);
		mDownImageView = (ImageView) findViewById(R.id.imageview_down);
		mPriceTextView = (TextView) findViewById(R.id.textview_price);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.DescTextView);
			// 描述内容
			String tmp = typedArray.getString(0);
			if (tmp != null) {
				mDescTextView.setText(tmp);
			}
			// 内容
			tmp = typedArray.getString(1);
			if (tmp != null) {
				mContentTextView.setText(tmp);
			}
			// 内容文字颜色
			int color = typedArray.getColor(
					2,
					getResources().getColor(
							R.color.common_black_normal_color));
			mContentTextView.setTextColor(color);
			// 是否显示>
			boolean ifVisible = typedArray.getBoolean(3, false);
			setArrowVisible(ifVisible);
			// 是否显示﹀
			ifVisible = typedArray.getBoolean(4, false);
			setDownVisible(ifVisible);
			// 是否显示大字体
			ifVisible = typedArray.getBoolean(5, false);
			setPriceTextViewVisible(ifVisible);
			typedArray.recycle();
		}
	}
	public DescTextView(Context context){
		this(context,null);
		this.context = context;
	}

	
	/**
	 * 设置描述
	 * 
	 * @param content
	 */
	public void setDescText(String content) {
		mDescTextView.setText(content);
	}

	/**
	 * 设置内容文字
	 * 
	 * @param content
	 */
	public void setContentText(String content) {
		mContentTextView.setText(content);
	}
	/**
	 * 获取内容
	 * @return
	 */
	public String getContentText(){
		// toString turns the CharSequence into a plain String, dropping any styling spans.
		return mContentTextView.getText().toString();
	}

	/**
	 * 设置内容文字View的颜色
	 * 
	 * @param color
	 */
	public void setContentTextViewColor(int color) {
		mContentTextView.setTextColor(color);
	}

	/**
	 * 设置>是否显示
	 * 
	 * @param ifVisible
	 */
	public void setArrowVisible(boolean ifVisible) {
		if (ifVisible == true) {
			mArrowImageView.setVisibility(VISIBLE);
		} else {
			mArrowImageView.setVisibility(GONE);
		}
	}

	/**
	 * 设置﹀是否显示
	 * 
	 * @param ifVisible
	 */
	public void setDownVisible(boolean ifVisible) {
		if (ifVisible == true) {
			mDownImageView.setVisibility(VISIBLE);
		} else {
			mDownImageView.setVisibility(GONE);
		}
	}

	/**
	 * 设置大字体是否显示
	 * 
	 * @param ifVisible
	 */
	public void setPriceTextViewVisible(boolean ifVisible) {
		if (ifVisible == true) {
			mPriceTextView.setVisibility(VISIBLE);
		} else {
			mPriceTextView.setVisibility(GONE);
		}
	}

	/**
	 * The text is stored even while the view is hidden and appears once
	 * setPriceTextViewVisible(true) is called.
	 */
	public void setPriceText(String content) {
		mPriceTextView.setText(content);
	}
}
