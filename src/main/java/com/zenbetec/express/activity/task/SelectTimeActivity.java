/*
 * Bottom picker screen that shows the caller's time strings on a wheel and returns the chosen
 * string and its index. The list arrives under SEND_TIME_LIST_KEY, and the wheel's listener
 * records each selection in time. The OK button puts time and the wheel's selected index into the
 * result under TIME_STRING and TIME_INDEX. Tapping the blank area or cancel closes the screen
 * without a result.
 */
package com.zenbetec.express.activity.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.ScreenUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.WheelView;

import java.util.List;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout parent;
	private LinearLayout mBlankLayout;
	private LinearLayout mButtonLayout;
	private TextView mOkTextView;
	private TextView mCancelTextView;
	
	private WheelView mWheelView;
	
	/**
	 * Last item reported by the wheel's listener; it is null until the wheel reports a selection.
	 */
	private String time;
	private int index;
	
	public static final String SEND_TIME_LIST_KEY = "sendTimeList";
	private List<String> sendTimeList;
	
	public static final String TIME_STRING = "timeString";
	public static final String TIME_INDEX = "timeIndex";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);

		sendTimeList =  (List<String>)getIntent().getSerializableExtra(SEND_TIME_LIST_KEY);

		// A missing or empty list closes the screen at once, before any view is set up.
		if (sendTimeList == null || sendTimeList.size() == 0) {
			ToastUtil.getInstance(this).setText(R.string.activity_wrong);
			finish();
			return;
		}
		
		initView();
		initData();

		// Dim the background shortly after the window has appeared
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Posting first delays the timer until onCreate has returned; message 0 then dims
				// the background 400 ms later.
				handler.sendEmptyMessageDelayed(0, 400);
			}
		});
	}
	
	private void initView() {
		parent = (LinearLayout) findViewById(R.id.parent);
		mBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		mButtonLayout = (LinearLayout) findViewById(R.id.layout_button);
		mOkTextView = (TextView) findViewById(R.id.textview_ok);
		mCancelTextView = (TextView) findViewById(R.id.textview_cancel);
		mWheelView = (WheelView) findViewById(R.id.wheelview);
	}
	
	private void initData() {
		initTestData();
		
		mBlankLayout.setOnClickListener(this);
		mOkTextView.setOnClickListener(this);
		mCancelTextView.setOnClickListener(this);
	}
	
	private void initTestData() {
		// The wheel fills half the screen minus the button row, so a 1920-pixel screen with a
		// 160-pixel button row gives 800.
		mWheelView.setViewHeight(ScreenUtil.getScreenHeight(this) / 2 - AppUtil.getViewHeight(mButtonLayout));
		mWheelView.setItems(sendTimeList);
		mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				time = item;
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message 0 is the only one handled; it sets the parent's background to the
		// half-transparent color.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				parent.setBackgroundResource(R.color.half_transparent_color);
				break;
			}
		};
	};
	
	/**
	 * This screen makes no requests, so the network callbacks do nothing.
	 */
	@Override
	public void parseResponse(Request request) {
		
	}

	@Override
	public void processError(Request request) {
		
	}

	@Override
	public void processNetWorkError(Request request) {
		
	}

	@Override
	public void onClick(View v) {
		final int id = Integer.valueOf(v.getId());
		switch (id) {
		// Closing without setResult gives the caller null data, which it treats as no change.
		case R.id.layout_blank:
		case R.id.textview_cancel:
			finish();
			break;
		case R.id.textview_ok:
			Intent mIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(TIME_STRING, time);
			// The index is read from the wheel directly, while the text comes from the last
			// listener call.
			bundle.putInt(TIME_INDEX, mWheelView.getSeletedIndex());
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_top);
	}
	
}
