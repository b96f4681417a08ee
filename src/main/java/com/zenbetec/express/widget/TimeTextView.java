package com.zenbetec.express.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.observable.OnTimeFinishListener;

/**
 * 抢购列表里的倒计时文字："距开抢/距结束 时:分:秒"，每秒走一次，走到0时回调OnTimeFinishListener
 */
public class TimeTextView extends TextView {

	private static final int SECOND = 1000;

	/** 剩下的毫秒数 */
	private long timeMills;
	/** 0：未开始  1：进行中  2：已结束  3：售完 */
	private int type;
	private OnTimeFinishListener finishListener;
	/** 是否在走 */
	private boolean run = false;
	private final Handler handler = new Handler();

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeMills -= SECOND;
			if (timeMills <= 0) {
				timeMills = 0;
				run = false;
				showTime();
				if (finishListener != null) {
					finishListener.onTimeFinish();
				}
			} else {
				showTime();
				handler.postDelayed(this, SECOND);
			}
		}
	};

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置倒计时
	 *
	 * @param timeMills 剩下的毫秒数
	 * @param passedMills 已经过去的毫秒数（从timeMills里扣掉）
	 * @param type 0：未开始  1：进行中  2：已结束  3：售完
	 * @param listener 走到0时的回调
	 */
	public void initData(long timeMills, long passedMills, int type, OnTimeFinishListener listener) {
		this.timeMills = Math.max(0, timeMills - passedMills);
		this.type = type;
		this.finishListener = listener;
		showTime();
	}

	/**
	 * 开始走（剩下0时不走，也不回调）
	 */
	public void run() {
		if (run || timeMills <= 0) {
			return;
		}
		run = true;
		handler.postDelayed(tick, SECOND);
	}

	public boolean isRun() {
		return run;
	}

	/**
	 * 剩下的毫秒数
	 */
	public long getTimeMills() {
		return timeMills;
	}

	private void showTime() {
		long second = timeMills / SECOND;
		String time = String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
		int format = type == 0 ? R.string.text_steal_start_time : R.string.text_steal_end_time;
		setText(getContext().getString(format, time));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 离开界面时停下，再显示时由调用者重新run
		handler.removeCallbacks(tick);
		run = false;
	}
}
