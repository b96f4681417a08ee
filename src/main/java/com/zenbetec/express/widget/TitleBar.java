package com.zenbetec.express.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

/**
 * 自定义布局：标题栏。左边返回（图标或文字）和扫一扫，中间标题和下拉箭头，右边操作（文字或图标）和删除。
 */
public class TitleBar extends RelativeLayout {

	private Context context;
	// 返回图标
	private ImageView mBackImageView;
	// 返回文字
	private TextView mBackButton;
	// 标题
	private TextView mTitleTextView;
	// 标题右边的箭头
	private ImageView mArrowImageView;
	// 操作文字
	private TextView mActionTextView;
	// 操作图标
	private ImageView mActionImageView;
	// 删除
	private TextView mDelTextView;
	// 扫一扫
	private LinearLayout mScanLayout;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_title, this);
		mBackImageView = (ImageView) findViewById(R.id.imageview_back);
		mBackButton = (TextView) findViewById(R.id.textview_back);
		mTitleTextView = (TextView) findViewById(R.id.textview_title);
		mArrowImageView = (ImageView) findViewById(R.id.imageview_arrow);
		mActionTextView = (TextView) findViewById(R.id.textview_action);
		mActionImageView = (ImageView) findViewById(R.id.imageview_action);
		mDelTextView = (TextView) findViewById(R.id.textview_del);
		mScanLayout = (LinearLayout) findViewById(R.id.layout_scan);

		// 默认点返回关闭所在的界面
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TitleBar.this.context instanceof Activity) {
					((Activity) TitleBar.this.context).finish();
				}
			}
		});

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
			//标题
			String title = typedArray.getString(R.styleable.TitleBar_titlebar_title);
			if (title != null) {
				setTitleTextView(title);
			}
			//是否可以返回
			setCanBack(typedArray.getBoolean(R.styleable.TitleBar_titlebar_can_back, true));
			//操作：有图标时显示图标，否则显示文字
			boolean actionVisible = typedArray.getBoolean(R.styleable.TitleBar_titlebar_action_visible, false);
			Drawable actionIcon = typedArray.getDrawable(R.styleable.TitleBar_titlebar_action_icon);
			if (actionIcon != null) {
				mActionImageView.setImageDrawable(actionIcon);
				mActionImageView.setVisibility(actionVisible ? VISIBLE : GONE);
				mActionTextView.setVisibility(GONE);
			} else {
				mActionTextView.setVisibility(actionVisible ? VISIBLE : GONE);
				mActionImageView.setVisibility(GONE);
			}
			String actionText = typedArray.getString(R.styleable.TitleBar_titlebar_action_text);
			if (actionText != null) {
				mActionTextView.setText(actionText);
			}
			if (typedArray.hasValue(R.styleable.TitleBar_titlebar_action_color)) {
				mActionTextView.setTextColor(typedArray.getColor(R.styleable.TitleBar_titlebar_action_color, 0));
			}
			typedArray.recycle();
		}
	}

	/**
	 * 设置标题
	 */
	public void setTitleTextView(String title) {
		mTitleTextView.setText(title);
	}

	/**
	 * 设置标题颜色
	 */
	public void setTitleTextColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	/**
	 * 标题右边的箭头显示与否
	 */
	public void setArrowView(boolean ifVisible) {
		mArrowImageView.setVisibility(ifVisible ? VISIBLE : GONE);
	}

	/**
	 * 返回图标显示与否（点击默认关闭界面）
	 */
	public void setCanBack(boolean canBack) {
		mBackImageView.setVisibility(canBack ? VISIBLE : GONE);
	}

	/**
	 * 返回图标显示与否，并设置点击事件
	 */
	public void setCanBack(boolean canBack, OnClickListener listener) {
		setCanBack(canBack);
		setBackImageListener(listener);
	}

	/**
	 * 返回的样式：-1不显示返回，0返回图标，1返回文字
	 */
	public void setBackStyle(int style) {
		mBackImageView.setVisibility(style == 0 ? VISIBLE : GONE);
		mBackButton.setVisibility(style == 1 ? VISIBLE : GONE);
	}

	/**
	 * 返回图标的点击事件
	 */
	public void setBackImageListener(OnClickListener listener) {
		mBackImageView.setOnClickListener(listener);
	}

	/**
	 * 返回文字的点击事件
	 */
	public void setBackTextListener(OnClickListener listener) {
		mBackButton.setOnClickListener(listener);
	}

	/**
	 * 删除显示与否，并设置点击事件
	 */
	public void onRemove(boolean ifVisible, OnClickListener listener) {
		mDelTextView.setVisibility(ifVisible ? VISIBLE : GONE);
		mDelTextView.setOnClickListener(listener);
	}

	public ImageView getmBackImageView() {
		return mBackImageView;
	}

	public TextView getmBackButton() {
		return mBackButton;
	}

	public TextView getmTitleTextView() {
		return mTitleTextView;
	}

	public ImageView getmArrowImageView() {
		return mArrowImageView;
	}

	public TextView getmActionTextView() {
		return mActionTextView;
	}

	public ImageView getmActionImageView() {
		return mActionImageView;
	}

	public TextView getmDelTextView() {
		return mDelTextView;
	}

	public LinearLayout getmScanLayout() {
		return mScanLayout;
	}
}
