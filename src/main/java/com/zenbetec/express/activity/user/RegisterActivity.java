/*
 * Runs the phone-registration step: the user enters a phone number, requests an SMS check code and
 * submits both before moving on to SetPassWordActivity. onClick checks the input locally and sends
 * requests through ApiClient with the activity's handler and request queue. Results come back
 * through parseResponse, processError or processNetWorkError, switched on the request tag. A
 * CountDownTimer inner class relabels the get-code button and re-enables it after a minute, while
 * a TextWatcher toggles the next button. An SMS receiver exists only between onResume and onPause
 * and copies any message it receives into the code field.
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
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar mTitleBar;
	private CommonInputView mPhoneInputView;
	private CommonInputView mCheckCodeInputView;
	private TextView mNextTextView;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * Total countdown of 60 000 ms; with the 1 000 ms interval below, the get-code button is
	 * relabelled about once a second for a minute.
	 */
	private final int GET_CHECKNUM_TIME =60*1000;//毫秒
	private final int GET_CHECKNUM_TIME_PER =1*1000;//毫秒
	/**
	 * This instance is created but never started, so calling cancel() on it in onDestroy or
	 * startMyCountDownTask does nothing; startMyCountDownTask replaces it with a new instance each
	 * time a countdown begins.
	 */
	private MyCountDownTime myCountDownTime=new MyCountDownTime(GET_CHECKNUM_TIME,GET_CHECKNUM_TIME_PER);
	/**
	 * Error code that processError compares with request.getCode() for tag 103; a match is handled
	 * like a successful code request rather than shown as an error.
	 */
	public static final String IF_WEIXIN_USER = "1";
	/**
	 * Set only in processError for tag 103, and forwarded to SetPassWordActivity as the "ifWeixin"
	 * extra on tag 104.
	 */
	private boolean ifWeixinUser =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.recordEvent("300_m_p_register");
		setContentView(R.layout.activity_register);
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
		// The back arrow records an event, opens the login screen with slide animations, then
		// finishes this activity.
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_registerback");
				LogInHelper.getInstance().gotoLogIn(null,RegisterActivity.this,R.anim.slide_out_to_left,R.anim.slide_in_from_right);
				finish();
			}
		});
		mCheckCodeInputView.setVisibility(View.VISIBLE);
		mCheckCodeInputView.getmCheckCodeTextView().setOnClickListener(this);
		mNextTextView.setOnClickListener(this);
		// Both fields get the same watcher logic, so editing either one re-checks whether the next
		// button should be enabled.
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
		// A new receiver is created and registered on every resume and unregistered in onPause, so
		// it listens only while the screen is in the foreground; the two calls must stay paired,
		// because unregisterReceiver throws for a receiver that is not registered.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");//只接收来自Telephony的intent
		// Highest possible priority, so for an ordered broadcast this receiver is among the first
		// to get the SMS.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			
			@Override
			public void onReceived(String message) {
				// Setting the text fires the field's TextWatcher, so an auto-filled code can
				// enable the next button without any typing.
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
			AppUtil.recordEvent("300_m_b_registernextstep");
			// The checks short-circuit left to right: an empty phone stops before the code check,
			// so only one toast appears, and the network check runs only when both inputs pass.
			if(checkInputPhone()&& checkInputCheckCode() && NetUtil.hasInternetAndToast(RegisterActivity.this)){
				ApiClient.checkCode(this.activityHandler, this.requestQueue, mPhoneInputView.getmInputEditText().getText().toString(),
						mCheckCodeInputView.getmInputEditText().getText().toString());
			}
			break;
		//点击获取验证码
		case R.id.textview_check_code:
			// Only the analytics event name depends on this flag; the code request that follows is
			// the same either way.
			if(ifGetCheckNumAgain){
				AppUtil.recordEvent("300_m_b_registergetpasskeyagain");
			}else{
				AppUtil.recordEvent("300_m_b_registergetpasskey");
			}
			if(checkInputPhone()&&NetUtil.hasInternetAndToast(RegisterActivity.this)){
				 ApiClient.getCheckCode(this.activityHandler, this.requestQueue,mPhoneInputView.getmInputEditText().getText().toString(), "register");
			}
			break;
		
		}
	}
	
	/**
	 * 检测电话号码
	 */
	private boolean checkInputPhone(){
		boolean returnResult = true;
		// Only a lower bound is checked: an empty field and a 7-character entry both fail with
		// different messages, while 11 and 12 characters both pass.
		if(mPhoneInputView.getmInputEditText().getText().toString().length()==0){
			ToastUtil.getInstance(RegisterActivity.this).setText(R.string.text_no_phone);
			returnResult =false;
		}else if(mPhoneInputView.getmInputEditText().getText().toString().length()<11){
			ToastUtil.getInstance(RegisterActivity.this).setText(R.string.text_wrong_phone_number);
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
			ToastUtil.getInstance(RegisterActivity.this).setText(R.string.text_no_checkcode);
			returnResult = false;
		}
		return returnResult;
	}

	@Override
	public void parseResponse(Request request) {
		// Tags other than 103 and 104 are ignored.
		switch (request.getRequestTag()) {
		case 103:
			ToastUtil.getInstance(RegisterActivity.this).setText(R.string.text_get_checkcode_succ);
			// startMyCountDownTask cancels any running timer first, so a repeated success never
			// leaves two timers writing to the button; only onFinish enables it again.
			startMyCountDownTask();
			//验证码获取按钮不可点击
			mCheckCodeInputView.getmCheckCodeTextView().setEnabled(false);
			break;
		// The phone and code are read from the fields at this moment, so any edit made after the
		// request was sent is what gets forwarded, along with "register" as the type.
		case 104:
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, SetPassWordActivity.class);
			intent.putExtra("phone", mPhoneInputView.getmInputEditText().getText().toString());
			intent.putExtra("type", "register");
			intent.putExtra("checkCode", mCheckCodeInputView.getmInputEditText().getText().toString());
			intent.putExtra("ifWeixin", ifWeixinUser);
			startActivity(intent);
			finish();
			// overridePendingTransition is called again after finish(), which has already set its
			// own exit animation.
			overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		switch (request.getRequestTag()) {
		// ifWeixinUser is cleared on every tag-103 error, so a flag from an earlier attempt cannot
		// carry over into the next screen.
		case 103:
			//验证码获取按钮不置灰
			ifWeixinUser = false;
			if(IF_WEIXIN_USER.equals(request.getCode())){//返回的错误码为1的时候，代表是微信登录用户
				ifWeixinUser = true;
				ToastUtil.getInstance(RegisterActivity.this).setText(R.string.text_get_checkcode_succ);
				startMyCountDownTask();
			}else{
				ToastUtil.getInstance(RegisterActivity.this).setText(request.getMessage());
			}

			break;
		case 104:
			ToastUtil.getInstance(RegisterActivity.this).setText(request.getMessage());
			break;
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		// Every network failure shows the same toast, whatever the request tag.
		ToastUtil.getInstance(RegisterActivity.this).setText(R.string.network_unavailable);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating views after the activity is destroyed.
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
		// Every finish() call plays this exit animation, including those from the back arrow, the
		// back key and tag 104.
		overridePendingTransition(0,R.anim.slide_out_from_left);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed: it opens login, finishes, and returns true
		// so the default back handling does not also run; every other key falls through.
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
	 * Becomes true when the first countdown finishes and is never set back to false.
	 */
	private boolean ifGetCheckNumAgain =false;
	/**
	 * 验证码获取倒计时
	 *
	 */
	public class MyCountDownTime extends CountDownTimer{
		
		/**
		 * A new timer instance is built for each countdown, so every countdown starts again from
		 * 59.
		 */
		private int countTime =59;
        //构造函数
        public MyCountDownTime(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
        }
        //结束时触发
        
		@Override
		public void onFinish() {
			// Restores the original label and re-enables the button so another code can be
			// requested.
			mCheckCodeInputView.getmCheckCodeTextView().setText(getString(R.string.text_get_check_code));
			mCheckCodeInputView.getmCheckCodeTextView().setEnabled(true);
			ifGetCheckNumAgain =true;
		}

		//计时过程
		@Override
		public void onTick(long millisUntilFinished) {
			Log.d("onTick");
			// The post-decrement formats the current value first: the first tick shows 59, the
			// next 58, and so on.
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
			// Both fields are read, not just the edited one: the button is enabled with the hover
			// background only when neither is empty, otherwise it is disabled with the disabled
			// background.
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
