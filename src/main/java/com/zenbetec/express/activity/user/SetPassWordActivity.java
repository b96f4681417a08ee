/*
 * Final step of the register and password flows. The user types a password, and Complete either
 * registers the account or changes the password for the phone number and code passed in. A
 * successful registration starts a chain of requests: TAG_REGISTER triggers getRandomId, whose
 * result is kept in randomId and used for getToken with the same phone and password. A valid token
 * and user are then saved in SharedPrefHelper, and LogInHelper completes the login. Complete stays
 * disabled while the field is empty, and back navigation returns to the login screen unless the
 * type is the reset type.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RandomId;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

/**
 * 设置密码：注册（"register"）时注册并登录，忘记密码（"forgetpassword"）、重置密码（"resetpassword"）时修改密码。
 * 手机号和已验证的验证码由上一步通过"phone"、"checkCode"传入
 */
public class SetPassWordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These values are compared with the "type" extra. Any value other than TYPE_REGISTER,
	 * including a missing extra, takes the change-password path.
	 */
	private static final String TYPE_REGISTER = "register";
	private static final String TYPE_RESET_PASSWORD = "resetpassword";

	private TitleBar mTitleBar;
	private CommonInputView mPasswordInputView;
	private TextView mCompleteTextView;

	private String type;
	private String phone;
	private String checkCode;
	/** 该手机号是微信登录的用户，注册时带上微信的unionId */
	private boolean ifWeixin;

	/**
	 * Holds the random-id result between TAG_GET_RANDOM_ID and TAG_GET_TOKEN. It is saved to
	 * SharedPrefHelper only after the token checks pass.
	 */
	private RandomId randomId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		type = getIntent().getStringExtra("type");
		phone = getIntent().getStringExtra("phone");
		checkCode = getIntent().getStringExtra("checkCode");
		ifWeixin = getIntent().getBooleanExtra("ifWeixin", false);
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPasswordInputView = (CommonInputView) findViewById(R.id.commoninput_password);
		mCompleteTextView = (TextView) findViewById(R.id.textview_complete);
	}

	private void initData() {
		mTitleBar.setTitleTextView(getString(R.string.title_set_password));
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// 密码默认不显示
		mPasswordInputView.getmInputEditText().setInputType(129);
		// The eye icon shares this activity's onClick and is handled under R.id.imageview_eye.
		mPasswordInputView.getPassWordImageView().setOnClickListener(this);
		mPasswordInputView.getmInputEditText().addTextChangedListener(new EditChangedListener());
		// Stays disabled until EditChangedListener sees at least one character.
		mCompleteTextView.setEnabled(false);
		mCompleteTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_complete:
			String password = getPassword();
			// The format check runs before the connectivity check, so an invalid password shows
			// its toast even when offline.
			if (!AppUtil.ifPasswordRight(password)) {
				ToastUtil.getInstance(this).setText(R.string.text_please_input_right_password);
			} else if (NetUtil.hasInternetAndToast(this)) {
				if (TYPE_REGISTER.equals(type)) {
					// Without the WeChat flag, an empty unionId is sent.
					String unionId = ifWeixin ? SharedPrefHelper.getUnionId() : "";
					ApiClient.register(activityHandler, requestQueue, phone, password, checkCode,
							SharedPrefHelper.getCollegeId(), unionId);
				} else {
					// Every type other than register, both forget and reset, uses changePassword
					// with the same phone, password and code.
					ApiClient.changePassword(activityHandler, requestQueue, phone, password, checkCode);
				}
			}
			break;
		case R.id.imageview_eye:
			// 129 密码不可见，144 密码可见
			if (mPasswordInputView.getmInputEditText().getInputType() == 144) {
				mPasswordInputView.getmInputEditText().setInputType(129);
				mPasswordInputView.setEyeImageView(R.drawable.icon_eye_normal);
			} else {
				mPasswordInputView.getmInputEditText().setInputType(144);
				mPasswordInputView.setEyeImageView(R.drawable.icon_eye_hover);
			}
			// Called after either switch of input type, so the field's text selection is set again
			// each time.
			AppUtil.setEditTextSelection(mPasswordInputView.getmInputEditText());
			break;
		default:
			break;
		}
	}

	private String getPassword() {
		return mPasswordInputView.getmInputEditText().getText().toString();
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case ApiClient.TAG_REGISTER:
			// 注册成功后用手机号和密码登录
			ApiClient.getRandomId(activityHandler, requestQueue);
			break;
		case ApiClient.TAG_GET_RANDOM_ID:
			randomId = RandomId.parseRandomId(request.getDataJSONObject());
			// A null result or an empty id ends the chain here. The loading indicator is dismissed
			// explicitly, and no login data is stored.
			if (randomId == null || randomId.getId().length() == 0) {
				activityHandler.dismissNetLoading();
				ToastUtil.getInstance(this).setText(R.string.text_login_fail);
				return;
			}
			// The password is read from the field again rather than kept from the click, so this
			// relies on the field still holding the text that was registered.
			ApiClient.getToken(activityHandler, requestQueue, randomId.getId(), phone, getPassword(),
					SharedPrefHelper.getCollegeId());
			break;
		case ApiClient.TAG_GET_TOKEN:
			if (request.getDataJSONObject() == null) {
				ToastUtil.getInstance(this).setText(R.string.text_login_fail);
				return;
			}
			Token token = Token.parseToken(request.getDataJSONObject());
			User user = User.parseUser(request.getDataJSONObject().optJSONObject("userInfo"));
			// Login fails if the token is missing, its string is empty or the user is missing;
			// nothing is stored in those cases.
			if (token == null || token.getToken().length() == 0 || user == null) {
				ToastUtil.getInstance(this).setText(R.string.text_login_fail);
				return;
			}
			// These values are written only after every check above has passed, and before
			// logInSucc runs.
			SharedPrefHelper.setRandomId(randomId);
			SharedPrefHelper.setToken(token);
			SharedPrefHelper.setUser(user);
			SharedPrefHelper.setIfLogin(true);
			SharedPrefHelper.setIfRegisterPush(true);
			ToastUtil.getInstance(this).setText(R.string.text_register_succ);
			LogInHelper.getInstance().logInSucc(this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case ApiClient.TAG_RESET_PASSWORD:
			ToastUtil.getInstance(this).setText(R.string.text_reset_password_succ);
			// The reset type just closes this page; every other type goes through goBack.
			if (TYPE_RESET_PASSWORD.equals(type)) {
				finish();
			} else {
				// 忘记密码：用新密码重新登录
				goBack();
			}
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// A server error in the random-id step leaves the chain stopped, so loading is dismissed
		// here. The base class has already shown the message.
		if (request.getRequestTag() == ApiClient.TAG_GET_RANDOM_ID) {
			activityHandler.dismissNetLoading();
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		if (request.getRequestTag() == ApiClient.TAG_GET_RANDOM_ID) {
			activityHandler.dismissNetLoading();
		}
		// Network failures show a toast for every tag, because the base class shows none for them.
		ToastUtil.getInstance(this).setText(R.string.network_unavailable);
	}

	/**
	 * 返回：修改已登录用户的密码时回到上一页，注册和忘记密码时回到登录
	 */
	private void goBack() {
		// The login screen is opened with LogInHelper's stored listener and no animations (0, 0),
		// and then this page finishes.
		if (!TYPE_RESET_PASSWORD.equals(type)) {
			LogInHelper.getInstance().gotoLogIn(LogInHelper.getInstance().getmLogInListener(), this, 0, 0);
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN back events are handled, so the release of the key doesn't trigger
		// goBack a second time.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 输入了密码才能点完成
	 */
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The enabled state and the background change together. Only emptiness is checked
			// here; the password format is checked on click.
			if (getPassword().length() != 0) {
				mCompleteTextView.setEnabled(true);
				mCompleteTextView.setBackgroundResource(R.drawable.corner_hover_bg_selector);
			} else {
				mCompleteTextView.setEnabled(false);
				mCompleteTextView.setBackgroundResource(R.drawable.corner_disable_bg);
			}
		}
	}
}
