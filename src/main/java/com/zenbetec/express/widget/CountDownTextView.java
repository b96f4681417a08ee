/*
 * Shows a status label plus hour, minute and second fields for a countdown to a start or end
 * timestamp. setCountDownTime compares the current clock with the start time to pick the phase
 * label and the target. It then splits the remaining milliseconds with the three helper methods
 * into zero-padded fields. Each call draws one snapshot; the view does not refresh itself.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

import java.util.Date;

public class CountDownTextView extends RelativeLayout {

	private Context context;
	// 状态
	private TextView mStatusTextView;
	// 时
	private TextView mHourTextView;
	// 分
	private TextView mMinuteTextView;
	// 秒
	private TextView mSecondTextView;

	// 1分钟=60秒
	private final static int MINUTE_TO_HOUR = 60;
	// 1秒=1000毫秒
	private final static int MILL_TO_SECOND = 1000;
	// 1小时=3600秒
	private final static int SECOND_TO_HOUR = 3600;

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_count_down, this);
		mStatusTextView = (TextView) findViewById(R.id.textview_status);
		mHourTextView = (TextView) findViewById(R.id.textview_hour);
		mMinuteTextView = (TextView) findViewById(R.id.textview_minute);
		mSecondTextView = (TextView) findViewById(R.id.textview_second);
	}
	
	public CountDownTextView(Context context) {
		this(context, null);
		this.context = context;
	}



	/**
	 * 设置状态
	 * 
	 * @param text
	 */
	public void setStatusText(String text) {
		mStatusTextView.setText(text);
	}

	/**
	 * 设置倒计时
	 * 
	 * @param timeStart开始时间
	 * @param timeEnd结束时间
	 */
	public void setCountDownTime(long timeStart, long timeEnd) {
		Date now = new Date();
		long nowTime = now.getTime();
		long time = 0;
		// Once the start time has passed it counts toward the end, clamped at 0 so an ended
		// activity shows 00:00:00; before the start it counts toward the start.
		if (nowTime >= timeStart) {
			time = Math.max(0, timeEnd - nowTime);
			mStatusTextView
					.setText(context.getString(R.string.text_to_activity_end));
		} else {
			time = timeStart - nowTime;
			mStatusTextView.setText(context
					.getString(R.string.text_to_activity_start));
		}
		// Example: 3,725,000 ms is 3725 s, which gives hour 1, minute 2 and second 5, shown as
		// "01", "02" and "05". Hours are not capped at 24, so a 50-hour gap shows "50".
		mHourTextView.setText(String.format("%02d",
				getHourFromSecond(time)));
		mMinuteTextView.setText(String.format("%02d",
				getMinuteFromSecond(time)));
		mSecondTextView.setText(String.format("%02d", getSecond(time)));
	}

	/**
	 * 将毫秒转换为小时
	 * 
	 * @param millis
	 * @return
	 */
	public long getHourFromSecond(long millis) {
		// Integer division drops any partial hour.
		long hour = millis / MILL_TO_SECOND / SECOND_TO_HOUR;
		return hour;
	}

	/**
	 * 将毫秒换换成分钟
	 * 
	 * @param millis
	 * @return
	 */
	public long getMinuteFromSecond(long millis) {
		// The remainder modulo 3600 strips whole hours before dividing by 60; for 3725 s that is
		// 125 / 60 = 2.
		long minute = millis / MILL_TO_SECOND % SECOND_TO_HOUR / MINUTE_TO_HOUR;
		return minute;
	}

	/**
	 * 将毫秒换在成秒
	 * 
	 * @param millis
	 * @return
	 */
	public long getSecond(long millis) {

		// Seconds left after whole minutes, e.g. 3725 % 3600 = 125, then 125 % 60 = 5.
		return millis / MILL_TO_SECOND % SECOND_TO_HOUR % MINUTE_TO_HOUR
				% MINUTE_TO_HOUR;
	}
}
