/*
 * Runs the first step of both the reset-password and forgot-password flows: the user confirms a
 * phone number, requests an SMS check code and submits it before moving on to SetPassWordActivity.
 * The mode comes from the "type" intent extra read in onCreate. It decides whether the phone is
 * prefilled and locked, which title shows, and which type extra the next screen receives. Requests
 * go through ApiClient with the activity's handler and queue, and results return through
 * parseResponse, processError or processNetWorkError, keyed on the request tag. A countdown timer
 * locks the get-code button for a minute, a TextWatcher toggles the next button, and an SMS
 * receiver fills the code field while the screen is resumed.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.SMSBroadcastReceiver;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar mTitleBar;
	private CommonInputView mPhoneInputView;
	private CommonInputView mCheckCodeInputView;
	private TextView mNextTextView;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * With the 1 000 ms interval below, the get-code label is updated about once a second over 60
	 * seconds.
	 */
	private final int GET_CHECKNUM_TIME =60*1000;//毫秒
	private final int GET_CHECKNUM_TIME_PER =1*1000;//毫秒
	/**
	 * Never started itself; startMyCountDownTask replaces it with a fresh instance for each
	 * countdown.
	 */
	private MyCountDownTime myCountDownTime=new MyCountDownTime(GET_CHECKNUM_TIME,GET_CHECKNUM_TIME_PER);
	/**
	 * The same key is read here for the mode and written again when starting SetPassWordActivity.
	 */
	public static final String TYPE_KEY = "type";
	public static final String TYPE_RESET = "reset";
	public static final String TYPE_FORGET = "forget";
	/**
	 * This is null when the launching intent has no "type" extra; each comparison puts the
	 * constant first, so null takes the forget branch instead of throwing.
	 */
	private String type = "";
	/**
	 * Sent as the code request's type in both modes, but forwarded as the next screen's type only
	 * in reset mode.
	 */
	public static final String REQUEST_TYPE_RESET_PASSWORD = "resetpassword";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// Must be read before initData, which branches on it.
		type = getIntent().getStringExtra(TYPE_KEY);
		initView();
		initData();
	}
	/**
	 * 初始化
	 */
	private void initView(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPhoneInputView = (CommonInputView) findViewById(R.id.commoninput_phone);
		mCheckCodeInputView = (CommonInputView) findViewById(R.id.commoninput_check_code);
		mNextTextView = (TextView) findViewById(R.id.textview_next);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogInHelper.getInstance().gotoLogIn(null,ResetPasswordActivity.this,0,0);
				finish();
			}
		});
		//goto 重置密码
		if(TYPE_RESET.equals(type)){
			// Reset mode fills in the stored user's phone and locks the field; no watcher is
			// attached yet at this point, so this setText does not update the next button.
			mPhoneInputView.getmInputEditText().setText(SharedPrefHelper.getUser().getPhone());
			mPhoneInputView.getmInputEditText().setEnabled(false);
			mTitleBar.setTitleTextView(getResources().getString(R.string.title_find_password));
		}else{
			mTitleBar.setTitleTextView(getResources().getString(R.string.title_forget_password));
		}
		// The watchers are added only after the prefill above, so later edits are the first to set
		// the next button's state.
		mCheckCodeInputView.setVisibility(View.VISIBLE);
		mCheckCodeInputView.getmCheckCodeTextView().setOnClickListener(this);
		mNextTextView.setOnClickListener(this);
		mPhoneInputView.getmInputEditText().addTextChangedListener(new EditChangedListener());
		mCheckCodeInputView.getmInputEditText().addTextChangedListener(new EditChangedListener());
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on each resume and removed in onPause; the calls must stay
		// paired, because unregisterReceiver throws for a receiver that is not registered.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");//只接收来自Telephony的intent
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			
			@Override
			public void onReceived(String message) {
				// Setting the text fires the field's TextWatcher, so an auto-filled code can
				// enable the next button.
				mCheckCodeInputView.getmInputEditText().setText(message);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//下一步
		case R.id.textview_next:
			// The checks short-circuit, so at most one input toast appears and the network is
			// checked only after both inputs pass.
			if(checkInputPhone()&& checkInputCheckCode()&& NetUtil.hasInternetAndToast(ResetPasswordActivity.this)){
				ApiClient.checkCode(this.activityHandler, this.requestQueue, mPhoneInputView.getmInputEditText().getText().toString(),
						mCheckCodeInputView.getmInputEditText().getText().toString());
			}
			break;
		//点击获取验证码
		case R.id.textview_check_code:
			if(checkInputPhone()&&NetUtil.hasInternetAndToast(ResetPasswordActivity.this)){
				// "resetpassword" is sent as the request type even in forget mode.
				ApiClient.getCheckCode(this.activityHandler, this.requestQueue,mPhoneInputView.getmInputEditText().getText().toString(), REQUEST_TYPE_RESET_PASSWORD);
	
			}
			break;
		
		}
	}
	
	/**
	 * 检测电话号码
	 */
	private boolean checkInputPhone(){
		boolean returnResult = true;
		// Only a lower bound is checked: an empty field and a 7-character entry fail with
		// different messages, while 11 or more characters pass.
		if(mPhoneInputView.getmInputEditText().getText().toString().length()==0){
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(R.string.text_no_phone);
			returnResult =false;
		}else if(mPhoneInputView.getmInputEditText().getText().toString().length()<11){
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(R.string.text_wrong_phone_number);
			returnResult = false;
		}
		return returnResult;
	}
	/**
	 * 检测验证码
	 */
	private boolean checkInputCheckCode(){
		boolean returnResult = true;
		if(mCheckCodeInputView.getmInputEditText().getText().toString().length()==0){
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(R.string.text_no_checkcode);
			returnResult = false;
		}
		return returnResult;
	}

	@Override
	public void parseResponse(Request request) {
		// Tags other than 103 and 104 are ignored.
		switch (request.getRequestTag()) {
		case 103:
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(R.string.text_get_checkcode_succ);
			// startMyCountDownTask cancels any running timer first, so two timers never update the
			// button at once.
			startMyCountDownTask();
			//验证码获取按钮不可点击
			mCheckCodeInputView.getmCheckCodeTextView().setEnabled(false);
			break;
		case 104:
			Intent intent = new Intent();
			intent.setClass(ResetPasswordActivity.this, SetPassWordActivity.class);
			// Reset mode forwards "resetpassword"; forget mode, including a missing type, forwards
			// "forgetpassword".
			if(TYPE_RESET.equals(type)){
				intent.putExtra(TYPE_KEY,REQUEST_TYPE_RESET_PASSWORD);
			}else{
				intent.putExtra(TYPE_KEY, "forgetpassword");
			}
			// The values are read from the fields now, so edits made after the request was sent
			// are what get forwarded.
			intent.putExtra("phone", mPhoneInputView.getmInputEditText().getText().toString());
			intent.putExtra("checkCode", mCheckCodeInputView.getmInputEditText().getText().toString());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// Both tags show the server's message, and no error code gets special handling here.
		switch (request.getRequestTag()) {
		case 103:
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(request.getMessage());
			break;
		case 104:
			ToastUtil.getInstance(ResetPasswordActivity.this).setText(request.getMessage());
			break;
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		// Every network failure shows the same toast, whatever the tag.
		ToastUtil.getInstance(ResetPasswordActivity.this).setText(R.string.network_unavailable);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps pending ticks from touching views after destruction.
		if (myCountDownTime != null){
			myCountDownTime.cancel();
		}
	}
	/**
	 * 开始倒计时
	 */
	private void startMyCountDownTask(){
		if (myCountDownTime != null){
			myCountDownTime.cancel();
		}
		myCountDownTime = new MyCountDownTime(GET_CHECKNUM_TIME,GET_CHECKNUM_TIME_PER);  
		myCountDownTime.start();	
	}
	
	/**
	 * 动画切换
	 */
	public void finish() {
		super.finish();
		// Every finish() call, including those from the back arrow, the back key and tag 104,
		// plays this exit animation.
		overridePendingTransition(0,R.anim.slide_out_from_left);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed, returning to login; every other key falls
		// through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				LogInHelper.getInstance().gotoLogIn(null,this, 0, 0);
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 验证码获取倒计时
	 *
	 */
	public class MyCountDownTime extends CountDownTimer{
		
		/**
		 * Each countdown uses a new instance, so the label always counts down from 59.
		 */
		private int countTime =59;
        //构造函数
        public MyCountDownTime(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
        }
        //结束时触发
        
		@Override
		public void onFinish() {
			// Restores the label and makes the button clickable again once the minute is up.
			mCheckCodeInputView.getmCheckCodeTextView().setText(getString(R.string.text_get_check_code));
			mCheckCodeInputView.getmCheckCodeTextView().setEnabled(true);
		}

		//计时过程
		@Override
		public void onTick(long millisUntilFinished) {
			// The post-decrement shows 59 on the first tick, then 58, and so on.
			String checkButtonText= String.format(getString(R.string.text_get_code_again), countTime--);
			mCheckCodeInputView.getmCheckCodeTextView().setText(checkButtonText);
		}
       
	}
	/**
	 * 获取验证码按钮状态切换
	 *
	 */
	private class EditChangedListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields are checked whichever one changed; the button is enabled only when
			// neither field is empty.
			if(mPhoneInputView.getmInputEditText().getText().toString().length()!=0&&
					mCheckCodeInputView.getmInputEditText().getText().toString().length()!=0){
				mNextTextView.setEnabled(true);
				mNextTextView.setBackgroundResource(R.drawable.corner_hover_bg_selector);
			}else{
				mNextTextView.setEnabled(false);
			    mNextTextView.setBackgroundResource(R.drawable.corner_disable_bg);
			}
		}
		
	}
	
}
