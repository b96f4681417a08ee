/*
 * Runs the account-registration screen. onCreate reads the isRealNameReg extra before initUI,
 * which uses it to show either the nickname row or the real-name and ID rows. Focus and text
 * listeners save each field's trimmed text and mark the field with a right-side OK or error icon.
 * onClick re-reads every field, repeats the checks in a fixed order and stops at the first failure
 * with a toast. When all checks pass and checkInternet allows it, the button is disabled and
 * ApiClient.register is called with this activity passed along; processError and parseResponse
 * then restore the button and flag, and a success also stores the returned user.
 */
package com.zenbetec.express.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

/**
 * The activity listens for clicks on both the back and confirm buttons itself, and onClick tells
 * them apart by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtRegUsername;
    private EditText mEtRegPassword;
    private EditText mEtRegRepeatPwd;
    /**
     * Each string field holds the trimmed text of its EditText as last read by a listener or by
     * onClick. They start as empty strings, so the equals calls on them never meet null.
     */
    private String mUserName = "";
    private String mPassword = "";
    private String mRepeatPwd = "";

    private Button mBtnBack;
    private TextView mTVTitle;
    private Button mBtnRegister;
    /**
     * These icons are shared by all fields and sized to 30x30 in initUI. They are drawn on the
     * right of a field to mark it invalid or valid.
     */
    private Drawable mErrorDrawable;
    private Drawable mOKDrawable;

    private EditText mEtNickName;
    private EditText mEtRealName;
    private EditText mEtsfz;

    private LinearLayout mLLNickName;
    private LinearLayout mLLRealName;
    private LinearLayout mLLsfz;

    private String mNickName = "";
    private String mRealName = "";
    private String msfz = "";

    private User mUser = new User();
    /**
     * This flag is set true only by a handled success response and set back to false by
     * processError. While it is true, onClick refuses to register again.
     */
    private boolean m_registered = false;

    /**
     * 是否实名注册
     */
    private boolean isRealNameReg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or a missing extra leaves the screen in anonymous mode, since the
            // default is false.
            isRealNameReg = intent.getBooleanExtra("isRealNameReg", false);
        }

        initUI();
    }

    private void initUI() {

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVTitle.setText(R.string.reg_title_1);

        mErrorDrawable = getResources().getDrawable(R.drawable.icon_wrong);
        // setCompoundDrawables draws with the drawable's own bounds, so without these calls the
        // icons would have no size.
        mErrorDrawable.setBounds(0, 0, 30, 30);

        mOKDrawable = getResources().getDrawable(R.drawable.icon_ok);
        mOKDrawable.setBounds(0, 0, 30, 30);

        mEtRegUsername = (EditText) findViewById(R.id.et_reg_username);
        mEtRegPassword = (EditText) findViewById(R.id.et_reg_pwd);
        mEtRegRepeatPwd = (EditText) findViewById(R.id.et_repeat_reg_pwd);

        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mEtRealName = (EditText) findViewById(R.id.et_real_name);

        mEtsfz = (EditText) findViewById(R.id.et_sfz);
        mLLNickName = (LinearLayout) findViewById(R.id.ll_nick_name);
        mLLRealName = (LinearLayout) findViewById(R.id.ll_real_name);
        mLLsfz = (LinearLayout) findViewById(R.id.ll_sfz);

        // Only the rows for the active mode are shown. The hidden fields are still read in
        // onClick, but they are neither checked nor sent.
        if (isRealNameReg) { // 实名注册
            mTVTitle.setText("实名注册");
            mLLNickName.setVisibility(View.GONE);
            mLLRealName.setVisibility(View.VISIBLE);
            mLLsfz.setVisibility(View.VISIBLE);
        } else { // 匿名注册
            mTVTitle.setText("匿名注册");
            mLLNickName.setVisibility(View.VISIBLE);
            mLLRealName.setVisibility(View.GONE);
            mLLsfz.setVisibility(View.GONE);
        }

        // editText获取焦点事件
        mEtRegUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is saved on both gaining and losing focus, but the icon only changes
                // when focus leaves.
                mUserName = mEtRegUsername.getText().toString().trim();
                if (!hasFocus) {
                    if (mUserName == null || "".equals(mUserName)) {
                        mEtRegUsername.setCompoundDrawables(null, null, mErrorDrawable, null);
                    } else {
                        // A non-empty username gets the OK icon only if Tool.matchPhoneNum accepts
                        // it.
                        if (Tool.matchPhoneNum(mUserName)) {
                            mEtRegUsername.setCompoundDrawables(null, null, mOKDrawable, null);
                        } else {
                            mEtRegUsername.setCompoundDrawables(null, null, mErrorDrawable, null);
                        }
                    }
                }
            }
        });
        mEtRegPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPassword = mEtRegPassword.getText().toString().trim();

                if (!hasFocus) {
                    if (mPassword == null || "".equals(mPassword)) {
                        mEtRegPassword.setCompoundDrawables(null, null, mErrorDrawable, null);
                    } else {
                        // The length must be 8 to 15 characters, because 16 fails the < 16 test,
                        // and the text must also pass Tool.matchPwdRule.
                        if (mPassword.length() >= 8 && mPassword.length() < 16
                                && Tool.matchPwdRule(mPassword)) {
                            mEtRegPassword.setCompoundDrawables(null, null, mOKDrawable, null);
                        } else {
                            mEtRegPassword.setCompoundDrawables(null, null, mErrorDrawable, null);
                        }
                    }
                }
            }
        });
        mEtRegRepeatPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mRepeatPwd = mEtRegRepeatPwd.getText().toString().trim();

                if (!hasFocus) {
                    if (mRepeatPwd == null || "".equals(mRepeatPwd)) {
                        mEtRegRepeatPwd.setCompoundDrawables(null, null, mErrorDrawable, null);
                    } else {
                        // A valid repeat leaves the icon unchanged here. The match test below then
                        // sets the final icon, so a repeat that fails the rule but equals the
                        // password ends with the OK icon.
                        if (mRepeatPwd.length() >= 8 && mRepeatPwd.length() < 16
                                && Tool.matchPwdRule(mRepeatPwd)) {
                        } else {
                            mEtRegRepeatPwd.setCompoundDrawables(null, null, mErrorDrawable, null);
                            showToast(R.string.pwdError);
                        }
                    }

                    // This compares against mPassword as last saved by the password listener or
                    // onClick, not against the password field's current text.
                    if (!mPassword.equals(mRepeatPwd)) {
                        mEtRegRepeatPwd.setCompoundDrawables(null, null, mErrorDrawable, null);
                        showToast(R.string.reg_pwd_not_same);
                    } else {
                        mEtRegRepeatPwd.setCompoundDrawables(null, null, mOKDrawable, null);
                    }
                }
            }
        });

        // The nickname and ID fields are checked on every edit rather than on focus loss, so their
        // icon follows each keystroke.
        mEtNickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNickName = mEtNickName.getText().toString().trim();
                if (mNickName == null || "".equals(mNickName)) {
                    mEtNickName.setCompoundDrawables(null, null, mErrorDrawable, null);
                } else {
                    mEtNickName.setCompoundDrawables(null, null, mOKDrawable, null);
                }
            }

        });
        // The real name is only tested for being empty, and its icon changes when focus leaves.
        mEtRealName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mRealName = mEtRealName.getText().toString().trim();
                if (!hasFocus) {
                    if (mEtRealName == null || "".equals(mRealName)) {
                        mEtRealName.setCompoundDrawables(null, null, mErrorDrawable, null);
                    } else {
                        mEtRealName.setCompoundDrawables(null, null, mOKDrawable, null);
                    }
                }
            }

        });
        mEtsfz.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                msfz = mEtsfz.getText().toString().trim();
                // The ID text must be non-empty and pass Tool.checkNID on each change to show the
                // OK icon.
                if (msfz == null || "".equals(msfz) || !Tool.checkNID(msfz)) {
                    mEtsfz.setCompoundDrawables(null, null, mErrorDrawable, null);
                } else {
                    mEtsfz.setCompoundDrawables(null, null, mOKDrawable, null);
                }
            }
        });

        mBtnRegister = (Button) findViewById(R.id.btn_register_confirm);
        mBtnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_register_confirm:
                // Fields are re-read here because the listeners only saved them on focus or text
                // changes, and the field being edited may still have focus.
                mUserName = mEtRegUsername.getText().toString().trim();
                mPassword = mEtRegPassword.getText().toString().trim();
                mRepeatPwd = mEtRegRepeatPwd.getText().toString().trim();

                mNickName = mEtNickName.getText().toString().trim();
                mRealName = mEtRealName.getText().toString().trim();
                msfz = mEtsfz.getText().toString().trim();

                // Once a success response has been handled, further taps only show the
                // already-registered toast.
                if (m_registered) {
                    showToast(R.string.reg_registed);
                    break;
                }
                // Each failed check shows one toast and breaks out of the switch, so only the
                // first problem in this order is reported.
                if (mUserName == null || "".equals(mUserName)) {
                    showToast(R.string.usernameNull);
                    break;
                } else {
                    if (!Tool.matchPhoneNum(mUserName)) {
                        showToast(R.string.reg_phone_err);
                        break;
                    }
                }
                // An empty password or an empty repeat gives the same toast. The length and rule
                // checks apply to the password only, and the repeat is held to it by the equality
                // test below.
                if (mPassword == null || "".equals(mPassword) || mRepeatPwd == null
                        || "".equals(mRepeatPwd)) {
                    showToast(R.string.pwdNull);
                    break;
                } else {
                    if (mPassword.length() >= 8 && mPassword.length() < 16
                            && Tool.matchPwdRule(mPassword)) {

                    } else {
                        showToast(R.string.pwdError);
                        break;
                    }
                }

                if (!mPassword.equals(mRepeatPwd)) {
                    showToast(R.string.reg_pwd_not_same);
                    break;
                }
                // This rejects a password that appears anywhere inside the username, for example a
                // password that is a substring of the phone-number username.
                if (mUserName.contains(mPassword)) {
                    showToast(R.string.tv_register_alert_not_same);
                    break;
                }

                // In real-name mode the real-name field itself is not checked here; only the ID
                // number must pass Tool.checkNID. In anonymous mode the nickname is not checked at
                // all.
                if (isRealNameReg) { // 实名注册
                    if (!Tool.checkNID(msfz)) {
                        showToast(R.string.reg_sfz_err);
                        break;
                    }
                }
                // Without a connection nothing is sent, and the button stays clickable.
                if (checkInternet()) {
                    hideSoftkeboard();
                    // The button stays disabled until processError or parseResponse re-enables it,
                    // which blocks repeated taps while a request is pending.
                    mBtnRegister.setClickable(false);
                    // Apart from username, password and the name (the real name in real-name
                    // mode, else the nickname), the arguments are constants.
                    ApiClient.register(this, mUserName, mPassword, 1, "北京大学",
                            isRealNameReg ? mRealName : mNickName, "", 2, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processError(Request request) {
        // The base leaves every error to the screen: the button and flag are restored.
        super.processError(request);
        mBtnRegister.setClickable(true);
        m_registered = false;
    }

    @Override
    public void parseResponse(Request request) {
        // Only tag 12 is handled; responses with any other tag are ignored here.
        switch (request.getRequestTag()) {
            case 12:
                mBtnRegister.setClickable(true);
                // This marks registration as done, so a later confirm tap shows the
                // already-registered toast instead of sending again.
                m_registered = true;
                showToast(R.string.reg_ok_toast);
                // 注册之后使用返回用户信息默认登陆
                User user = User.parse(request.getDataJSONObject());
                // The parsed user is cached in memory through AppCache and saved through
                // SharedPrefHelper before UIHelper.checkStartMainActivity is called.
                AppCache.getInstance().setSelfUserInfo(user);
                SharedPrefHelper.saveLogInInfo(user);
                UIHelper.checkStartMainActivity(this);
                break;
        }
    }

    private void hideSoftkeboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This hides the keyboard from the window of the currently focused view. It is called just
        // before the request is sent, while a registration field still holds focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);      
        }  
    }
}
