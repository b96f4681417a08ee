/*
 * Second registration step: it shows the masked phone number, locks the resend button for 60
 * seconds, fills the code box from incoming SMS and sends the typed code to the server for
 * checking. The phone number and any earlier code come from the cached self user, which the first
 * step fills before it opens this screen. Server replies arrive in parseResponse and are keyed by
 * request tag. A successful check stores the code in the cache and moves on to area selection. The
 * SMS receiver is registered in onResume and released in onDestroy.
 */
package com.zenbetec.express.activity.user.validate;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.helper.SMSBroadcastReceiver;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterAuthActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBackBtn;
	private Button mNextBtn;
	private Button mCheckNumBtn;
	private TextView mTitleTv;
	private TextView mTipTv;
	private EditText mEtCode;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private String phone;
	private String code;
	/**
	 * Lockout length in milliseconds (60 s); it also sets the first number shown on the button,
	 * since 60000 / 1000 - 1 = 59.
	 */
	private final int GET_CHECKNUM_TIME = 60 * 1000;
	private final int GET_CHECKNUM_TIME_PER = 1000;

	/**
	 * Built when the field is set up, but startMyCountDownTask cancels and replaces it before it
	 * is started, so each start uses a fresh timer with its own count.
	 */
	private MyCountDownTime myCountDownTime = new MyCountDownTime(
			GET_CHECKNUM_TIME, GET_CHECKNUM_TIME_PER);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_auth);
		/** 初始化UI */
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 避免重复注册短信接收器
		if (mSMSBroadcastReceiver != null) {
			unregisterReceiver(mSMSBroadcastReceiver);
		}
		// A new receiver is made on each resume; the old one was unregistered just above, so only
		// one is registered at a time and onDestroy releases the last one.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority asks the system to give this receiver the SMS broadcast ahead of
		// lower-priority receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// Whatever text the receiver passes on goes straight into the code box;
						// the user still taps next to submit it.
						mEtCode.setText(message);
					}
				});
	}

	private void initUI() {
		mBackBtn = (Button) this.findViewById(R.id.btn_back);
		mNextBtn = (Button) this.findViewById(R.id.btn_next);
		mCheckNumBtn = (Button) findViewById(R.id.btn_get_checknum);

		mTitleTv = (TextView) this.findViewById(R.id.tv_title);
		mTipTv = (TextView) this.findViewById(R.id.tv_tip);
		mEtCode = (EditText) this.findViewById(R.id.et_code);

		mTitleTv.setText(R.string.reg_title_2);
		mBackBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mCheckNumBtn.setOnClickListener(this);

		// Both values are read from the cache that the first registration step fills; code is
		// replaced by whatever the user types when they tap next.
		phone = AppCache.getInstance().getSelfUserInfo().phone;
		code = AppCache.getInstance().getSelfUserInfo().SMSCode;

		mTipTv.setText("已经向您的手机" + Tool.hidePhoneNum(phone) + "发送了验证码");

		// 倒计时结束前禁用重新获取按钮
		mCheckNumBtn.setEnabled(false);
		// 开启定时
		startMyCountDownTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 跳回到第一步
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_next:
			// If the box is empty after trimming, a toast is shown and no check request is sent.
			code = mEtCode.getText().toString().trim();
			if (code == null || code.length() == 0) {
				showToast(getString(R.string.please_get_checknum));
				return;
			}

			Tool.UMOnEvent("click_register_resend_code");
			// 验证验证码
			ApiClient.checkSmsCode(this, phone, code, 0);

			break;
		case R.id.btn_get_checknum:
			// 重新发送验证码
			mCheckNumBtn.setEnabled(false);
			startMyCountDownTask();

			Tool.UMOnEvent("click_register_submit_code");
			ApiClient.requestSmsCode(this, phone, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 开始定时任务
	 */
	private void startMyCountDownTask() {
		// The old timer is cancelled first so that two timers never write to the button at once
		// after a resend.
		if (myCountDownTime != null) {
			myCountDownTime.cancel();
		}
		myCountDownTime = new MyCountDownTime(GET_CHECKNUM_TIME,
				GET_CHECKNUM_TIME_PER);
		myCountDownTime.start();
	}

	/**
	 * 定时器
	 */
	public class MyCountDownTime extends CountDownTimer {
		/**
		 * Starts at 59 and drops by one on each tick; because every start builds a new instance, a
		 * resend counts down from 59 again.
		 */
		private int countTime = GET_CHECKNUM_TIME / 1000 - 1;

		public MyCountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String time = String.valueOf(countTime--) + "秒后重新获取";
			mCheckNumBtn.setText(time);
		}

		@Override
		public void onFinish() {
			// After the full 60 s the label is restored and the button becomes usable again.
			mCheckNumBtn.setText(getString(R.string.get_reg_checknum));
			mCheckNumBtn.setEnabled(true);
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// With result code 0 the sent notice is repeated; any other code puts the server's message
		// in the tip line instead.
		case 18:
			if (request.getResCode() == 0) {
				Tool.UMOnEvent("GetSMSCode");
				mTipTv.setText("已经向您的手机" + Tool.hidePhoneNum(phone) + "发送了验证码");
			} else {
				Tool.UMOnEvent("GetSMSCodeWrong");
				mTipTv.setText(request.getMessage());
			}
			break;
		case 19:
			if (request.getResCode() == 0) {
				// On success the type REG is passed to the area screen and the checked code is
				// kept on the cached user; this screen then finishes, so back does not return to
				// it.
				Map<String, String> data = new HashMap<String, String>();
				data.put("type", "REG");

				AppCache.getInstance().getSelfUserInfo().SMSCode = code;

				Tool.UMOnEvent("click_register_university");
				UIHelper.startActivity(ChooseAreaActivity.class, data);

				finish();
			} else {
				Tool.UMOnEvent("CheckSMSCodeWrong");
				// On failure the user stays on this screen to retype the code or request a new
				// one.
				showToast("验证码不正确!");
			}
			break;
		default:

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered by the last onResume.
		unregisterReceiver(mSMSBroadcastReceiver);
	}

}
