package com.zenbetec.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 可以往下拉的按钮：拉过一段距离松手算完成（onDistance），不够就算取消（onCancel），松手后弹回原处。
 * 回调给实现了DoneEvent的界面（按钮所在的Context）。
 */
public class PullDownButton extends Button {

	/**
	 * 下拉的结果
	 */
	public interface DoneEvent {
		/** 拉够了距离 */
		void onDistance();

		/** 没拉够，取消 */
		void onCancel();
	}

	private float mDownY;

	public PullDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只能往下拉
			setTranslationY(Math.max(0, event.getRawY() - mDownY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拉过按钮自身高度算完成
			boolean done = event.getAction() == MotionEvent.ACTION_UP && getTranslationY() >= getHeight();
			setTranslationY(0);
			if (getContext() instanceof DoneEvent) {
				if (done) {
					((DoneEvent) getContext()).onDistance();
				} else {
					((DoneEvent) getContext()).onCancel();
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
