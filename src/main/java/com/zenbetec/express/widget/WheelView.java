package com.zenbetec.express.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择（一列文字）：中间一行是选中的项，停下来时对齐到整行并回调onSelected
 */
public class WheelView extends ScrollView {

	/**
	 * 选中项变化的回调
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/** 停止滚动的检查间隔 */
	private static final int NEW_CHECK = 50;
	private static final int COLOR_SELECTED = 0xFF333333;
	private static final int COLOR_NORMAL = 0xFFBBBBBB;

	private LinearLayout views;
	/** 上下各留几行空白，使第一项和最后一项也能停在中间 */
	private int offset = 1;
	/** 包括上下空白行的下标 */
	private int selectedIndex = 1;
	private int itemHeight = 0;
	private int viewHeight = 0;
	private final List<String> items = new ArrayList<String>();
	private OnWheelViewListener onWheelViewListener;
	private int initialY;
	private final Paint linePaint = new Paint();

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			if (initialY - newY == 0) {
				// 停下来了：对齐到最近的一行
				final int remainder = initialY % itemHeight;
				final int divided = initialY / itemHeight;
				if (remainder == 0) {
					selectedIndex = divided + offset;
					onSelectedCallBack();
				} else if (remainder > itemHeight / 2) {
					post(new Runnable() {
						@Override
						public void run() {
							smoothScrollTo(0, initialY - remainder + itemHeight);
							selectedIndex = divided + offset + 1;
							onSelectedCallBack();
						}
					});
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							smoothScrollTo(0, initialY - remainder);
							selectedIndex = divided + offset;
							onSelectedCallBack();
						}
					});
				}
			} else {
				initialY = getScrollY();
				postDelayed(scrollerTask, NEW_CHECK);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(dip2px(1));
	}

	/**
	 * 设置滚轮的高度，按它算出显示几行
	 */
	public void setViewHeight(int height) {
		viewHeight = height;
	}

	/**
	 * 设置要选择的项，默认选中第一项
	 */
	public void setItems(List<String> list) {
		if (itemHeight == 0) {
			View sample = createView("");
			sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = sample.getMeasuredHeight();
		}
		// 显示的行数按高度算，取单数，中间一行是选中的行
		int displayItemCount = 3;
		if (viewHeight > 0 && itemHeight > 0) {
			displayItemCount = Math.max(3, viewHeight / itemHeight);
			if (displayItemCount % 2 == 0) {
				displayItemCount--;
			}
		}
		offset = displayItemCount / 2;

		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}

		ViewGroup.LayoutParams lp = getLayoutParams();
		int height = itemHeight * displayItemCount;
		if (lp != null) {
			lp.height = height;
			setLayoutParams(lp);
		} else {
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(12);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * 中间一行深色，其它浅色
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		if (remainder > itemHeight / 2) {
			position++;
		}
		int childSize = views.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(position == i ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void onSelectedCallBack() {
		if (onWheelViewListener != null && selectedIndex >= offset && selectedIndex < items.size() - offset) {
			onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 选中行上下的两条线
		if (itemHeight > 0) {
			int top = getScrollY() + itemHeight * offset;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}

	@Override
	public void fling(int velocityY) {
		// 滑得慢一些，便于停在想要的行
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void startScrollerTask() {
		if (itemHeight == 0) {
			return;
		}
		initialY = getScrollY();
		postDelayed(scrollerTask, NEW_CHECK);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * 选中的项在列表里的下标
	 */
	public int getSeletedIndex() {
		return selectedIndex - offset;
	}

	private int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
