package com.zenbetec.express.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.observable.OnTimeFinishListener;

/**
 * 秒杀详情的倒计时："距开始/距结束 天 时 分 秒"分开显示，每秒走一次，走到0时回调OnTimeFinishListener
 */
public class TimeMultiView extends LinearLayout {

	private static final int SECOND = 1000;
	private static final int SECOND_TO_DAY = 24 * 3600;

	// 距开始/距结束
	private TextView mLabelTextView;
	// 天
	private TextView mDayTextView;
	// "天"字
	private TextView mDayUnitTextView;
	// 时
	private TextView mHourTextView;
	// 分
	private TextView mMinuteTextView;
	// 秒
	private TextView mSecondTextView;

	/** 剩下的毫秒数 */
	private long timeMills;
	/** 0：秒杀开始前  1：秒杀中  2：秒杀结束  3：售完 */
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

	public TimeMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_time_multi, this);
		mLabelTextView = (TextView) findViewById(R.id.view_label);
		mDayTextView = (TextView) findViewById(R.id.view_day);
		mDayUnitTextView = (TextView) findViewById(R.id.day_unit);
		mHourTextView = (TextView) findViewById(R.id.view_hour);
		mMinuteTextView = (TextView) findViewById(R.id.view_min);
		mSecondTextView = (TextView) findViewById(R.id.view_sec);
	}

	/**
	 * 设置倒计时
	 *
	 * @param timeMills 剩下的毫秒数
	 * @param type 0：秒杀开始前  1：秒杀中  2：秒杀结束  3：售完
	 * @param listener 走到0时的回调
	 */
	public void initData(long timeMills, int type, OnTimeFinishListener listener) {
		this.timeMills = Math.max(0, timeMills);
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

	private void showTime() {
		mLabelTextView.setText(type == 0 ? R.string.text_seckill_time_start_label
				: R.string.text_seckill_time_end_label);
		long second = timeMills / SECOND;
		long day = second / SECOND_TO_DAY;
		// 不到一天时不显示天
		mDayTextView.setVisibility(day > 0 ? VISIBLE : GONE);
		mDayUnitTextView.setVisibility(day > 0 ? VISIBLE : GONE);
		mDayTextView.setText(String.valueOf(day));
		mHourTextView.setText(String.format("%02d", second % SECOND_TO_DAY / 3600)
				+ getContext().getString(R.string.text_hour));
		mMinuteTextView.setText(String.format("%02d", second % 3600 / 60)
				+ getContext().getString(R.string.text_minute));
		mSecondTextView.setText(String.format("%02d", second % 60)
				+ getContext().getString(R.string.text_second));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 离开界面时停下，再显示时由调用者重新run
		handler.removeCallbacks(tick);
		run = false;
	}
}
