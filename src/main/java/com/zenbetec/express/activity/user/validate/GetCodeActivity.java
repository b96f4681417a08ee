/*
 * Runs the SMS-code step of password reset and verifies the code the user types. The step ends by
 * opening ModifyPwdActivity. onCreate shows a tip with the masked phone number, wires the Next
 * button to ApiClient.checkSmsCode, and starts a one-second countdown that keeps the resend button
 * disabled. MyTimerTask runs on the Timer's thread: it decrements the shared m_nTime and posts to
 * TimerHandler, which updates the button text on the main thread. When the count reaches zero, the
 * handler cancels the task and re-enables the button. A resend resets the count, schedules a fresh
 * task on the same Timer and requests a new code.
 */
package com.zenbetec.express.activity.user.validate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GetCodeActivity extends BaseActivity {
	private Button mBtnBack;
	private Button mAgain, mNext;
	private TextView mTitle, mTipTv;
	/**
	 * 验证码
	 */
	private EditText mEt;
	private String phone, code;

	/**
	 * Built during field initialisation on the main thread, so its messages are handled there and
	 * it may safely touch the views.
	 */
	public TimerHandler timerHandler = new TimerHandler(this);
	/**
	 * Shared by the timer thread, which decrements it, and the handler, which reads it. It starts
	 * at 60 and is reset to 60 when a resend starts, so each countdown runs a full 60 seconds.
	 */
	public volatile int m_nTime = 60;// 重新获取验证码的倒计时（秒）
	public Timer timer;
	public MyTimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTipTv = (TextView) findViewById(R.id.tv_tip);
		// 给手机发了验证码的提示
		phone = AppCache.getInstance().getSelfUserInfo().phone;
		// Seeded from the cache, then overwritten with the typed value on each Next click;
		// parseResponse writes this value back.
		code = AppCache.getInstance().getSelfUserInfo().SMSCode;
		mTipTv.setText("已经向你的手机" + Tool.hidePhoneNum(phone) + "发送了验证码");
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("输入验证码");
		mEt = (EditText) findViewById(R.id.et_code);
		mNext = (Button) findViewById(R.id.btn_next);
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				code = mEt.getText().toString().trim();
				// trim() never yields null here, so in effect this only rejects empty or
				// whitespace-only input.
				if (code != null && code.length() != 0) {
					
					ApiClient.checkSmsCode(GetCodeActivity.this, phone, code, 1);
				} else {
					showToast(getString(R.string.please_get_checknum));
				}

			}
		});
		mAgain = (Button) findViewById(R.id.btn_get);
		mAgain.setEnabled(false);
		// A daemon Timer, shared by every countdown, so only onDestroy needs to cancel it.
		timer = new Timer(true);
		task = new MyTimerTask(this);
		// With a zero delay the first tick runs at once, so the label shows 59 immediately and the
		// button unlocks after about 60 ticks.
		timer.schedule(task, 0, 1000);
		mAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is enabled only after the handler has cancelled the previous task, so
				// two tasks never decrement the count together.
				mAgain.setEnabled(false);
				m_nTime = 60;
				task = new MyTimerTask(GetCodeActivity.this);
				timer.schedule(task, 0, 1000);
				Tool.UMOnEvent("click_password_resend_code");
				ApiClient.requestSmsCode(GetCodeActivity.this, AppCache
						.getInstance().getSelfUserInfo().phone, 1);

			}
		});
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		// Drops ticks already queued so no message updates views after the activity is gone.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		switch (request.getRequestTag()) {
		case 19:
			// A result code of 0 counts as a valid code; any other value shows the error toast.
			if (request.getResCode() == 0) {
				Tool.UMOnEvent("CheckSMSCode");
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "REG");
				// ModifyPwdActivity reads this cached code and sends it with the new password.
				AppCache.getInstance().getSelfUserInfo().SMSCode = code;
				UIHelper.startActivity(ModifyPwdActivity.class);
				// Finishing here keeps Back on the next screen from returning to this one.
				finish();
			} else {
				Tool.UMOnEvent("CheckSMSCodeWrong");
				showToast("验证码不正确!");
			}
			break;

		}
	}

	private class TimerHandler extends Handler {
		private GetCodeActivity me;

		public TimerHandler(GetCodeActivity _this) {
			super();
			this.me = _this;
		}

		public void handleMessage(Message msg) {
			// The next resend resets the counter to 60 before scheduling a new task.
			if (me.m_nTime <= 0) {
				// 停止定时器
				task.cancel();
				me.mAgain.setText("获取验证码");
				me.mAgain.setEnabled(true);
			} else {
				me.mAgain.setText(new StringBuilder().append(me.m_nTime)
						.append("秒后可重新获取验证码").toString());
			}
		};
	}

	private class MyTimerTask extends TimerTask {
		private GetCodeActivity me;

		public MyTimerTask(GetCodeActivity _this) {
			super();
			this.me = _this;
		}

		public void run() {
			// Runs off the main thread, so it only changes the counter and leaves all view work to
			// the handler.
			me.m_nTime--;
			me.timerHandler.sendEmptyMessage(0);
		}

	}

}
