/*
 * Groups the child views of a task item so callers can reach them through fields after one lookup.
 * initView must be called with the inflated item layout before any field is read; until then every
 * field is null. Each result is cast to the type its id is expected to hold, so a layout whose ids
 * map to other view types fails with ClassCastException, and an id absent from the layout leaves
 * that field null.
 */
package com.zenbetec.express.bean;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

public class TaskBaseViewHolder {
	/*
	 * 各view组件
	 */
	public ImageView mRightImageView;
	public ImageView mExpIconImageView;// 快递公司Icon
	public TextView mExpInfoTextView; // 快递公司信息

	// 底部view组件
	public ImageView mIconImageView1; // 第1步的icon
	public TextView mStatusTextView1; // 第1步的文本

	public ImageView mIconImageView2; // 第2步的icon
	public TextView mStatusTextView2; // 第2步的文本

	/**
	 * Steps 3 and 4 also keep a field for their enclosing layouts; steps 1 and 2 have no such
	 * field.
	 */
	public LinearLayout mStatusLayout3;
	public ImageView mIconImageView3; // 第3步的icon
	public TextView mStatusTextView3; // 第3步的文本

	public LinearLayout mStatusLayout4;
	public ImageView mIconImageView4; // 第4步的icon
	public TextView mStatusTextView4; // 第4步的文本

	public ImageView mArrowImageView;
	public View mDividerView;

	public LinearLayout mButtonLayout;
	public Button mCoupleButton1;
	public Button mCoupleButton2;

	public void initView(View layout){
		mRightImageView = (ImageView) layout.findViewById(R.id.imageview_right);
		mExpIconImageView = (ImageView) layout
				.findViewById(R.id.imageview_express_icon);
		mExpInfoTextView = (TextView) layout
				.findViewById(R.id.textview_express_info);

		// 底部view组件
		mIconImageView1 = (ImageView) layout.findViewById(R.id.imageview_status_1);
		mStatusTextView1 = (TextView) layout.findViewById(R.id.textview_status_1);

		mIconImageView2 = (ImageView) layout.findViewById(R.id.imageview_status_2);
		mStatusTextView2 = (TextView) layout.findViewById(R.id.textview_status_2);

		mStatusLayout3 = (LinearLayout) layout.findViewById(R.id.layout_status_3);
		mIconImageView3 = (ImageView) layout.findViewById(R.id.imageview_status_3);
		mStatusTextView3 = (TextView) layout.findViewById(R.id.textview_status_3);

		mStatusLayout4 = (LinearLayout) layout.findViewById(R.id.layout_status_4);
		mIconImageView4 = (ImageView) layout.findViewById(R.id.imageview_status_4);
		mStatusTextView4 = (TextView) layout.findViewById(R.id.textview_status_4);

		mArrowImageView = (ImageView) layout.findViewById(R.id.imageview_arrow);
		// Stored as a plain View, so no cast is needed and any view type under divider2 fits.
		mDividerView = layout.findViewById(R.id.divider2);

		mButtonLayout=(LinearLayout) layout.findViewById(R.id.layout_express_button);
		mCoupleButton1=(Button) layout.findViewById(R.id.button_couple_one);
		mCoupleButton2=(Button) layout.findViewById(R.id.button_couple_two);

	}
}
