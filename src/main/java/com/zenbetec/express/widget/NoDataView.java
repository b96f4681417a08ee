/*
 * Empty-state panel that inflates an image, a message and an action text. When XML attributes are
 * present it fills these from them, and setters let code change the image, texts, action
 * visibility and click handler later.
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
 * 自定义布局：没有数据的布局
 */
public class NoDataView extends RelativeLayout {

	private TextView mNodataTextView;
	private ImageView mNodataImageView;
	private TextView mToDoTextView;
	private Context context;

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_nodata, this);
		mNodataImageView = (ImageView) findViewById(R.id.imageview_nodata);
		mNodataTextView = (TextView) findViewById(R.id.textview_nodata);
		mToDoTextView = (TextView) findViewById(R.id.textview_nodata_todo);
		// Created from code, the attribute set is null, so the inflated layout's defaults stay
		// until the setters are called.
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
			//得到自定义属性值并设置
			Drawable drawable = typedArray.getDrawable(0);
			if(drawable != null) {
				setNodataImageView(drawable);
			}
			String text = typedArray.getString(1);
			if(text != null) {
				setNodataTextView(text);
			}
			// A missing visibility attribute defaults to false, which hides the action text.
			boolean todoVisibility = typedArray.getBoolean(2, false);
			if(todoVisibility) {
				mToDoTextView.setVisibility(View.VISIBLE);
			}else{
				mToDoTextView.setVisibility(View.GONE);
			}
			String todoText = typedArray.getString(3);
			if(todoText != null) {
				setNodataTodoText(todoText);
			}
			// Released only after every index has been read.
			typedArray.recycle();
		}
	}

	public NoDataView(Context context) {
		this(context, null);
		this.context = context;
	}
	
	public void setNodataImageView(Drawable drawable) {
		mNodataImageView.setImageDrawable(drawable);
	}
	
	public void setNodataImageView(int resourseId) {
		mNodataImageView.setImageResource(resourseId);
	}
	
	public void setNodataTextView(String text) {
		mNodataTextView.setText(text);
	}
	
	public void setNodataTodoText(String text) {
		mToDoTextView.setText(text);
	}
	
	public void setNodataTodoVisibility(int visibility) {
		mToDoTextView.setVisibility(visibility);
	}
	
	public void setTodoListener(OnClickListener listener) {
		mToDoTextView.setOnClickListener(listener);
	}
}
