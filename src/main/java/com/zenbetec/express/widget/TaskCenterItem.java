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
 * 自定义布局：任务中心的一项（图标、标题、说明），属性和个人中心的一行（UserCenterItem）相同
 */
public class TaskCenterItem extends RelativeLayout {

	public TaskCenterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_taskcenter_item, this);
		ImageView iconImageView = (ImageView) findViewById(R.id.imageview_icon);
		TextView titleTextView = (TextView) findViewById(R.id.textview_usercenter_title);
		TextView descTextView = (TextView) findViewById(R.id.textview_usercenter_desc);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
			//图标
			Drawable icon = typedArray.getDrawable(R.styleable.UserCenterItem_usercenter_icon);
			if (icon != null) {
				iconImageView.setImageDrawable(icon);
			}
			//标题
			String title = typedArray.getString(R.styleable.UserCenterItem_usercenter_title);
			if (title != null) {
				titleTextView.setText(title);
			}
			//说明
			String desc = typedArray.getString(R.styleable.UserCenterItem_usercenter_desc);
			if (desc != null) {
				descTextView.setText(desc);
			}
			typedArray.recycle();
		}
	}
}
