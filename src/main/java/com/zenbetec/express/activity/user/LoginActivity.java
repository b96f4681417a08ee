/*
 * Signs a user in with phone and password or through WeChat authorization in the Umeng social SDK,
 * stores the session in SharedPrefHelper, and hands navigation to LogInHelper. The phone path
 * checks the fields, requests a random id and, on the tag 101 reply, requests a token; the tag 102
 * reply carries the token and the user info. The WeChat path fetches the profile and asks the
 * server to check the user (tag 148). Its return code picks phone binding, the random-id path with
 * server-supplied credentials, or direct storage. The ifWeiXinLogIn flag tells the shared tag 101
 * handler which credentials to send.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RandomId;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.bean.WeiXinUser;
import com.zenbetec.express.bean.WxLogInResult;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private CommonInputView mPhoneInputView;
    private CommonInputView mPasswordInputView;
    private TextView mWeixinLogInTextView;
    private TextView mFindPasswordTextView;
    private TextView mLoginTextView;
    private TitleBar mTitleBar;

    /**
     * Kept from the tag 101 reply so that the tag 102 handler can store it together with the
     * token.
     */
    private RandomId randomId;

    // 微信的东西
    private UMSocialService mController;
    /**
     * Set by the tag 148 reply and read by the tag 101 handler when ifWeiXinLogIn is true; if it
     * is still null at that point, no token request is sent.
     */
    private WxLogInResult wxLogInResult;
    /**
     * Chooses where the shared tag 101 handler gets its credentials: false means the typed phone
     * and password, true means the WeChat result. Each path sets it just before it requests a
     * random id.
     */
    private boolean ifWeiXinLogIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppUtil.recordEvent("300_m_p_login");
        initView();
        initData();
        initWeiXinLogIn();
    }

    private void initWeiXinLogIn() {
        // The controller has to exist before the WeChat button is clicked, because onClick calls
        // doOauthVerify on it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays this slide-out animation; callers that call overridePendingTransition
        // after finish ask for a different pair last.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPhoneInputView = (CommonInputView) findViewById(R.id.commoninput_phone);
        mPasswordInputView = (CommonInputView) findViewById(R.id.commoninput_password);
        mFindPasswordTextView = (TextView) findViewById(R.id.textview_find_password);
        mLoginTextView = (TextView) findViewById(R.id.textview_login);
        mWeixinLogInTextView = (TextView) findViewById(R.id.textview_weixin_login);
    }

    /**
     * These static fields outlive this activity instance and hold the shared targets for after
     * login. This class assigns only toActivity, from the login_after_skip_class extra, and leaves
     * toMainActivity and toActivityBundle unchanged.
     */
    public static boolean toMainActivity = true;

    public static Class toActivity = null;

    public static Bundle toActivityBundle = null;

    private void initData() {
        // 去注册
        mTitleBar.getmActionTextView().setOnClickListener(this);
        // 返回
        mTitleBar.setBackImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtil.recordEvent("300_m_b_loginback");
                LoginActivity.this.finish();
            }
        });
        // 手机号输入框
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        // The 11-character cap works together with the length check in checkInput, so only exactly
        // 11 characters pass: 10 digits are rejected, and a twelfth digit can't be typed.
        mPhoneInputView.getmInputEditText().setFilters(filters);
        // The same watcher class is attached to both fields, so the login button state is worked
        // out again after either field changes.
        mPhoneInputView.getmInputEditText().addTextChangedListener(
                new EditChangedListener());
        // 找回密码
        mFindPasswordTextView.setOnClickListener(this);
        // 显示密码
        mPasswordInputView.getPassWordImageView().setOnClickListener(this);
        // 设置密码输入类型
        mPasswordInputView.getmInputEditText().setInputType(129);
        mPasswordInputView.getmInputEditText().addTextChangedListener(
                new EditChangedListener());
        // 登录
        mLoginTextView.setOnClickListener(this);
        // 微信登录
        mWeixinLogInTextView.setOnClickListener(this);
        // 登录成功之后跳哪里去的(只能跳Activity)
        Bundle bundle = getIntent().getExtras();
        // Without extras, toActivity keeps whatever value the static field already held.
        if (bundle != null) {
            toActivity = (Class) bundle
                    .getSerializable("login_after_skip_class");
        }

    }

    /**
     * 判断是否是输入正确
     */
    private boolean checkInput() {
        // Checks run in order and only the first failure is reported; an empty phone with an empty
        // password shows only the missing-phone message.
        boolean ifRight = false;
        if (mPhoneInputView.getmInputEditText().getText().toString().length() == 0) {
            ToastUtil.getInstance(this).setText(R.string.text_no_phone);
        } else if (mPhoneInputView.getmInputEditText().getText().toString()
                .length() < 11) {
            ToastUtil.getInstance(this).setText(
                    R.string.text_wrong_phone_number);
        } else if (mPasswordInputView.getmInputEditText().getText().toString()
                .length() == 0) {
            ToastUtil.getInstance(this).setText(R.string.text_no_password);
        } else if (!AppUtil.ifPasswordRight(mPasswordInputView
                .getmInputEditText().getText().toString())) {
            ToastUtil.getInstance(this).setText(
                    R.string.text_please_input_right_password);
        } else {
            ifRight = true;
        }
        return ifRight;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Authorization success only starts the profile fetch; the server check happens in
     * MyUMDataListener once the profile arrives.
     */
    private class MyUMAuthListener implements SocializeListeners.UMAuthListener {
        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                    new MyUMDataListener());

        }

        /**
         * Errors, cancellation and start are ignored, so an authorization that doesn't complete
         * shows no message.
         */
        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    }

    private class MyUMDataListener implements SocializeListeners.UMDataListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            // Only status 200 with a non-null map counts as success; any other result shows the
            // WeChat-login-failed message.
            if (status == 200 && info != null) {
                StringBuilder sb = new StringBuilder();
                Set<String> keys = info.keySet();
                for (String key : keys) {
                    sb.append(key + "=" + info.get(key).toString() + "\r\n");
                }
                // 填充数据并进行存储
                WeiXinUser user = new WeiXinUser();
                // The nickname, openid and unionid are read from the profile map and saved as a
                // WeiXinUser under the key WeiXinUser.
                user.setNickname((String) info.get("nickname"));
                user.setOpenid((String) info.get("openid"));
                user.setUnionid((String) info.get("unionid"));
                SharedPrefHelper.saveObject(LoginActivity.this, "WeiXinUser",
                        user);
                // The server check runs only when a connection exists, but the union id below is
                // saved either way.
                if (NetUtil.hasInternetAndToast(LoginActivity.this)) {
                    // 联网
                    ApiClient.wxLoginCheckUser(activityHandler, requestQueue,
                            (String) info.get("unionid"),
                            (String) info.get("openid"));
                }
                SharedPrefHelper
                        .setUnionId((String) info.get("unionid"));
            } else {
                ToastUtil.getInstance(LoginActivity.this).setText(
                        R.string.text_weixin_login_failed);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Going to registration closes this screen; the transition set after finish is the
            // last one requested, after the one set inside finish.
            case R.id.textview_action:
                AppUtil.recordEvent("300_m_b_loginregister");
                // 跳转到注册界面
                UIHelper.startActivity(RegisterActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                break;

            case R.id.textview_login:
                // 埋点
                AppUtil.recordEvent("300_m_b_longinapp");
                // 登录
                if (checkInput() && NetUtil.hasInternetAndToast(this)) {
                    // Resetting the flag makes the next tag 101 reply use the typed credentials,
                    // even after an earlier WeChat attempt.
                    ifWeiXinLogIn = false;
                    ApiClient.getRandomId(activityHandler, requestQueue);
                }
                break;
            case R.id.textview_find_password:
                // 埋点
                AppUtil.recordEvent("300_m_b_loginforgetpassword");
                // 去修改密码页
                Intent intent = new Intent();
                intent.setClass(this, ResetPasswordActivity.class);
                intent.putExtra("type", "forget");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                break;
            case R.id.imageview_eye:
                // 显示密码
                int type = mPasswordInputView.getmInputEditText()
                        .getInputType();
                // In Android, 144 is the text class with the visible-password variation and 129 is
                // the text class with the password variation (1 + 128). This toggles between shown
                // and masked text and swaps the eye icon to match; 129 is also the type initData
                // sets at start.
                if (type == 144) {
                    mPasswordInputView.getmInputEditText().setInputType(129);
                    mPasswordInputView.setEyeImageView(R.drawable.icon_eye_normal);
                } else {
                    mPasswordInputView.getmInputEditText().setInputType(144);
                    mPasswordInputView.setEyeImageView(R.drawable.icon_eye_hover);
                }
                Editable etable = mPasswordInputView.getmInputEditText().getText();
                // Changing the input type can move the cursor, so it is placed back at the end of
                // the text.
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.textview_weixin_login:
                // 埋点
                AppUtil.recordEvent("310_m_b_loginwechat");
                // 授权
                mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                        new MyUMAuthListener());
                break;

            default:
                break;
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 101:
                // A reply with no data object is handled as a network failure, which also
                // dismisses the loading indicator for this tag.
                if (request.getDataJSONObject() == null) {
                    processNetWorkError(request);
                    return;
                }
                randomId = RandomId.parseRandomId(request.getDataJSONObject());
                // A missing or empty id ends the chain here with a login-failed message and no
                // token request.
                if (randomId == null || randomId.getId().length() == 0) {
                    // 获取randomId失败，登陆失败
                    ToastUtil.getInstance(this).setText(R.string.text_login_fail);
                    return;
                }
                if (!ifWeiXinLogIn) {
                    ApiClient.getToken(activityHandler, requestQueue,
                            randomId.getId(),
                            mPhoneInputView.getmInputEditText().getText().toString(),
                            mPasswordInputView.getmInputEditText().getText().toString(),
                            SharedPrefHelper.getCollegeId());
                } else {
                    // On the WeChat path nothing is sent if wxLogInResult was never set.
                    if (wxLogInResult != null) {
                        ApiClient.getToken(activityHandler, requestQueue,
                                randomId.getId(), wxLogInResult.getPhone(),
                                wxLogInResult.getPassword(),
                                SharedPrefHelper.getCollegeId());
                    }
                }
                break;

            case 102:
                if (request.getDataJSONObject() == null) {
                    processNetWorkError(request);
                    return;
                }
                Token token = Token.parseToken(request.getDataJSONObject());
                // The user comes from the nested userInfo object of the same payload that yields
                // the token.
                User user = User.parseUser(request.getDataJSONObject()
                        .optJSONObject("userInfo"));

                // Nothing is saved unless the token is non-empty and the user was parsed.
                if (token == null || token.getToken().length() == 0
                        || user == null) {
                    ToastUtil.getInstance(this).setText(R.string.text_login_fail);
                    return;
                }
                // 存储数据
                SharedPrefHelper.setRandomId(randomId);
                SharedPrefHelper.setToken(token);
                SharedPrefHelper.setUser(user);
                SharedPrefHelper.setIfLogin(true);
                SharedPrefHelper.setIfRegisterPush(true);

                // 登录成功跳转
                LogInHelper.getInstance().logInSucc(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                break;

            case 148:
                // Each failing branch for tag 148 dismisses the loading indicator itself, because
                // returning here runs no error callback.
                if (request.getDataJSONObject() == null) {
                    ToastUtil.getInstance(this).setText(
                            R.string.text_weixin_login_failed);
                    activityHandler.dismissNetLoading();
                    return;
                }
                wxLogInResult = WxLogInResult.parseWxLogInResult(request
                        .getDataJSONObject());
                if (wxLogInResult == null) {
                    ToastUtil.getInstance(this).setText(
                            R.string.text_weixin_login_failed);
                    activityHandler.dismissNetLoading();
                    return;
                }
                // Return code 0 dismisses loading and opens BindPhoneActivity. Code 1 starts the
                // random-id path with ifWeiXinLogIn set, so tag 101 uses the server's phone and
                // password. Codes 2 and 3 store the returned random id, token and user directly.
                // Any other code does nothing, and the loading indicator stays up.
                if (wxLogInResult.getRet_code() == 0) {
                    // 埋点
                    AppUtil.recordEvent("310_m_p_usercenterlvalidate");
                    // 手机号码没有进行过验证，跳到验证页面
                    activityHandler.dismissNetLoading();
                    UIHelper.startActivity(BindPhoneActivity.class);
                    finish();
                } else if (wxLogInResult.getRet_code() == 1) {
                    // 埋点
                    AppUtil.recordEvent("310_m_p_usercenterloginwechat");
                    // 用手机号取token和userId
                    ifWeiXinLogIn = true;
                    // Loading is left up here because the tag 101 and 102 requests follow.
                    ApiClient.getRandomId(activityHandler, requestQueue);
                } else if (wxLogInResult.getRet_code() == 2
                        || wxLogInResult.getRet_code() == 3) {
                    // 埋点
                    AppUtil.recordEvent("310_m_p_usercenterloginwechat");
                    // 用SharedPrefHelper存储数据
                    activityHandler.dismissNetLoading();
                    SharedPrefHelper.setRandomId(wxLogInResult.getRandomId());
                    SharedPrefHelper.setToken(wxLogInResult.getToken());
                    SharedPrefHelper.setUser(wxLogInResult.getUser());

                    SharedPrefHelper.setIfLogin(true);
                    SharedPrefHelper.setIfRegisterPush(true);

                    // 登录成功跳转
                    LogInHelper.getInstance().logInSucc(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processError(Request request) {
        // Only tags 101 and 148 dismiss the loading indicator here; every tag, including 102,
        // still shows the request's own message.
        switch (request.getRequestTag()) {
            case 101:
                activityHandler.dismissNetLoading();
                break;
            case 148:
                activityHandler.dismissNetLoading();
                break;
            default:
                break;
        }
        ToastUtil.getInstance(this).setText(request.getMessage());
    }

    @Override
    public void processNetWorkError(Request request) {
        // Tags are handled as in processError, but the fixed network-unavailable text is shown
        // instead of the request message.
        switch (request.getRequestTag()) {
            case 101:
                activityHandler.dismissNetLoading();
                break;
            case 148:
                activityHandler.dismissNetLoading();
                break;
            default:
                break;
        }
        ToastUtil.getInstance(this).setText(R.string.network_unavailable);
    }

    /**
     * Keeps the login button enabled, with the active background, only while both fields are
     * non-empty; otherwise it is disabled with the greyed background.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (mPhoneInputView.getmInputEditText().getText().toString()
                    .length() != 0
                    && mPasswordInputView.getmInputEditText().getText()
                    .toString().length() != 0) {
                mLoginTextView.setEnabled(true);
                mLoginTextView
                        .setBackgroundResource(R.drawable.corner_hover_bg_selector);
            } else {
                mLoginTextView.setEnabled(false);
                mLoginTextView.setBackgroundResource(R.drawable.corner_disable_bg);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }
}
