/*
 * Binds a phone number to a WeChat sign-in: the user requests an SMS code, enters it (or lets an
 * SMS receiver fill it in), and taps next to check the phone against the app's users. Replies come
 * back through parseResponse by request tag. A ret_code of 1 saves the returned ids, token and
 * user and completes login at once. A ret_code of 0 registers with a generated 13-digit password
 * and then requests a token with it. The WeChat result, the password and the RandomId are kept in
 * fields between these replies, so the later steps depend on the earlier ones having run, and a
 * CountDownTimer locks the code button for 60 seconds after a send.
 */
package com.zenbetec.express.activity.user;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RandomId;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.bean.WxLogInResult;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.SMSBroadcastReceiver;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

import java.security.SecureRandom;

/**
 * 绑定手机Activity
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{
   
    private TitleBar mTitleBar;
    private CommonInputView mPhoneInputView, mCheckCodeInputView;
    private TextView mNextTextView;

    /**
     * Lock length of 60 000 ms, ticking every 1 000 ms; the button label starts at 59 and drops by
     * one per tick.
     */
    private final int GET_CHECKNUM_TIME = 60 * 1000;
    private final int GET_CHECKNUM_TIME_PER = 1 * 1000;
    /**
     * Created unstarted so that onDestroy always has a timer to cancel; startMyCountDownTask
     * replaces it with a fresh one on each send.
     */
    private MyCountDownTime myCountDownTime = new MyCountDownTime(GET_CHECKNUM_TIME, GET_CHECKNUM_TIME_PER);
    /**
     * Set to true after the first countdown ends, and only chooses which analytics event a later
     * code-button tap records.
     */
    private boolean ifGetCheckNumAgain = false;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * Generated when the check reply reports ret_code 0 and reused for both register and getToken,
     * so both calls send the same password.
     */
    private String randomPassword;
    /**
     * Held from the register reply until the token reply, which saves it.
     */
    private RandomId randomId;
    /**
     * Held from the check reply so the register and token steps can reuse its phone number.
     */
    private WxLogInResult wxLogInResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.recordEvent("310_m_p_validate");
        setContentView(R.layout.activity_bind_phone);
        initView();
        initData();
    }
    
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPhoneInputView = (CommonInputView) findViewById(R.id.commoninput_phone);
        mCheckCodeInputView = (CommonInputView) findViewById(R.id.commoninput_check_code);
        mNextTextView = (TextView) findViewById(R.id.textview_next);
    }
    

    private void initData() {
        mTitleBar.setBackImageListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                AppUtil.recordEvent("310_m_b_validateback");
                finish();
            }
        });
        
        mCheckCodeInputView.setVisibility(View.VISIBLE);
        mCheckCodeInputView.getmCheckCodeTextView().setOnClickListener(this);
        mNextTextView.setOnClickListener(this);
        // Both fields share the same listener logic, so editing either one re-evaluates whether
        // next is enabled.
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

        /***注册用于监听接收到短信的广播***/
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest possible priority, so this receiver is ordered ahead of others for the SMS
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        
        /*** 监听接收到的短信，并设置到输入框里 ***/
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

            @Override
            public void onReceived(String message) {
                // The received message string replaces the code field's text, which also fires
                // EditChangedListener and can enable next.
                mCheckCodeInputView.getmInputEditText().setText(message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.textview_next:
            AppUtil.recordEvent("310_m_b_validatenextstep");
            // Short-circuit order means only the first failing check shows its toast, and the
            // network check runs only when both inputs pass.
            if (checkInputPhone() && checkInputCheckCode() && NetUtil.hasInternetAndToast(this)) {
                ApiClient.wxLoginCheckIsAppUser(activityHandler, requestQueue, 
                        mPhoneInputView.getmInputEditText().getText().toString(), 
                        mCheckCodeInputView.getmInputEditText().getText().toString());
            }
            break;
            
        case R.id.textview_check_code:
            if (ifGetCheckNumAgain) {
                AppUtil.recordEvent("300_m_b_registergetpasskeyagain");
            } else {
                AppUtil.recordEvent("300_m_b_registergetpasskey");
            }
            // Sending a code needs only a valid phone, not a filled code field.
            if (checkInputPhone() && NetUtil.hasInternetAndToast(this)) {
                ApiClient.wxLoginSendCode(activityHandler, requestQueue, mPhoneInputView.getmInputEditText().getText().toString());
            }
            break;

        default: 
            break;
        }
    }
    
    private boolean checkInputPhone() {
        boolean result = false;
        // Only length is checked: an empty field shows the no-phone toast, "1380013" (7 chars)
        // shows the wrong-number toast, and any text of 11 or more characters passes.
        if (mPhoneInputView.getmInputEditText().getText().toString().length() == 0) {
            ToastUtil.getInstance(this).setText(R.string.text_no_phone);
            
        } else if (mPhoneInputView.getmInputEditText().getText().toString().length() < 11) {
            ToastUtil.getInstance(this).setText(R.string.text_wrong_phone_number); 
            
        } else {
            result = true;
        }
        return result;
    }
    
    private boolean checkInputCheckCode() {
        boolean result = false;
        if (mCheckCodeInputView.getmInputEditText().getText().toString().length() == 0) {
            ToastUtil.getInstance(this).setText(R.string.text_no_checkcode);
            
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
        // A successful send starts a fresh countdown and disables the code button until
        // MyCountDownTime.onFinish re-enables it.
        case 149:
            ToastUtil.getInstance(this).setText(R.string.text_get_checkcode_succ);
            startMyCountDownTask();
            mCheckCodeInputView.getmCheckCodeTextView().setEnabled(false);
            break;

        case 150:
            // A missing data object or an unparsable result is treated as a failed WeChat login
            // and hides the loading indicator.
            if (request.getDataJSONObject() == null) {
                ToastUtil.getInstance(this).setText(R.string.text_weixin_login_failed);
                activityHandler.dismissNetLoading();
                return;
            }
            
            wxLogInResult = WxLogInResult.parseWxLogInResult(request.getDataJSONObject());
            if(wxLogInResult == null) {
                ToastUtil.getInstance(this).setText(R.string.text_weixin_login_failed);
                activityHandler.dismissNetLoading();
                return;
            }
            // Only ret_code 0 and 1 are acted on here.
            if(wxLogInResult.getRet_code() == 0) {
                // 13位随机数字密码
                randomPassword = String.valueOf(1000000000000L + (long) (new SecureRandom().nextDouble() * 9000000000000L));
                ApiClient.register(activityHandler, requestQueue,
                        wxLogInResult.getPhone(), randomPassword,
                        mCheckCodeInputView.getmInputEditText().getText().toString(),
                        SharedPrefHelper.getCollegeId(), SharedPrefHelper.getUnionId());
            } else if(wxLogInResult.getRet_code() == 1) {
                // Login is finished directly from the WeChat result, without the register and
                // token requests.
                activityHandler.dismissNetLoading();
                SharedPrefHelper.setRandomId(wxLogInResult.getRandomId());
                SharedPrefHelper.setToken(wxLogInResult.getToken());
                SharedPrefHelper.setUser(wxLogInResult.getUser());
                SharedPrefHelper.setIfLogin(true);
                SharedPrefHelper.setIfRegisterPush(true);
                LogInHelper.getInstance().logInSucc(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
            
            break;
        case 105:
            if (request.getDataJSONObject() == null) {
                processNetWorkError(request);
                return;
            }
            // An empty id counts as failure just like a null parse result.
            randomId = RandomId.parseRandomId(request.getDataJSONObject());
            if (randomId != null && randomId.getId().length() != 0) {
                //注册成功，登陆
                if (wxLogInResult != null) {
                    ApiClient.getToken(activityHandler, requestQueue, 
                            randomId.getId(), wxLogInResult.getPhone(), 
                            randomPassword, SharedPrefHelper.getCollegeId());
                }
            } else {
                ToastUtil.getInstance(this).setText(R.string.text_login_fail);
            }
            
            break;
        case 102:
            if (request.getDataJSONObject() == null) {
                processNetWorkError(request);
                return;
            }
            
            Token token = Token.parseToken(request.getDataJSONObject());
            // The user is read from the nested "userInfo" object of the same reply that carries
            // the token.
            User user = User.parseUser(request.getDataJSONObject().optJSONObject("userInfo"));
            // Login state is saved only when the token is non-empty and a user was parsed.
            if (token != null && token.getToken().length() != 0 && user != null) {
                // The RandomId saved here is the one kept from the register reply.
                SharedPrefHelper.setRandomId(randomId);
                SharedPrefHelper.setToken(token);
                SharedPrefHelper.setUser(user);
                SharedPrefHelper.setIfLogin(true);
                SharedPrefHelper.setIfRegisterPush(true);
                LogInHelper.getInstance().logInSucc(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                ToastUtil.getInstance(this).setText(R.string.text_login_fail);
            }
            
            break;

        default:
            break;
        }
    }

    @Override
    public void processError(Request request) {
        switch (request.getRequestTag()) {
        case 149:
            // An error reply to the code request also starts the countdown and disables nothing,
            // then shows the server message.
            startMyCountDownTask();
            ToastUtil.getInstance(this).setText(request.getMessage());
            break;
            
        case 150:
            ToastUtil.getInstance(this).setText(request.getMessage());
            break;
            
        default:
            break;
        }
    }

    @Override
    public void processNetWorkError(Request request) {
        ToastUtil.getInstance(this).setText(R.string.network_unavailable);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCountDownTime != null) {
            myCountDownTime.cancel();
        }
    }

    /**
     * Drives the resend label; Android calls onTick on the main thread, so it may update the view
     * directly.
     */
    public class MyCountDownTime extends CountDownTimer {
        
        /**
         * Per-instance counter, reset because startMyCountDownTask builds a new instance for each
         * send.
         */
        private int countTime = 59; 
        
        public MyCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("onTick");  
            // Formats with the current count, then decrements, so the first tick shows 59.
            String checkButtonText = String.format(getString(R.string.text_get_code_again), countTime--);
            mCheckCodeInputView.getmCheckCodeTextView().setText(checkButtonText);
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            mCheckCodeInputView.getmCheckCodeTextView().setText(getString(R.string.text_get_check_code));
            mCheckCodeInputView.getmCheckCodeTextView().setEnabled(true);
            ifGetCheckNumAgain = true;
        }
    }
    
    private void startMyCountDownTask() {
        if (myCountDownTime != null) {
            myCountDownTime.cancel();
        }
        myCountDownTime = new MyCountDownTime(GET_CHECKNUM_TIME, GET_CHECKNUM_TIME_PER);
        myCountDownTime.start();
    }
    
    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation for every close, including the back button in the title
        // bar.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }
    
    /**
     * 编辑框内容改变监听 
     */
    private class EditChangedListener implements TextWatcher {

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
            // Next is enabled only while both fields contain text; clearing either one disables it
            // and swaps to the disabled background.
            if (mPhoneInputView.getmInputEditText().getText().toString().length() != 0 &&
                    mCheckCodeInputView.getmInputEditText().getText().toString().length() != 0) {
                
                mNextTextView.setEnabled(true);
                mNextTextView.setBackgroundResource(R.drawable.corner_hover_bg_selector);
                
            } else {
                mNextTextView.setEnabled(false);
                mNextTextView.setBackgroundResource(R.drawable.corner_disable_bg);
            }
        }   
    }
}
