/*
 * Shows the login screen, checks the input locally and sends ApiClient.login. On the response with
 * tag 11 it parses the User, caches it in AppCache, persists it with SharedPrefHelper, and then
 * navigates. Navigation goes to the static redirect target when one is set, otherwise to the main
 * activity. A single onClick serves the screen's own views and the two buttons of the bottom
 * dialog built by showLoginErrorDialog. The login button is made unclickable while a request is in
 * flight, and processError makes it clickable again.
 */
package com.zenbetec.express.activity.user.validate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.ResetPasswordActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String PAGE_TITLE = "登录小麦";
	private EditText mETUserName, mETPwd;
	private Button mBtnLogin, mBtnBack;
	private TextView mTVTitle, mToRegister, mLoginError;
	private String mUserName, mPassword;
	private Dialog dialog;

	/**
	 * Static, so these values outlive any one instance. parseResponse redirects only when
	 * isRedirect is true and redirectActivity is non-null; redirectBundle is passed along
	 * unchecked.
	 */
	public static boolean isRedirect = false;
	public static Class redirectActivity = null;
	public static Bundle redirectBundle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_old);
		initUI();

	}

	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("登录小麦");
		mETPwd = (EditText) findViewById(R.id.et_password);
		mETUserName = (EditText) findViewById(R.id.et_username);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mLoginError = (TextView) findViewById(R.id.tv_login_error);
		mLoginError.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mToRegister = (TextView) findViewById(R.id.tv_to_register);
		mToRegister.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tool.UMOnEvent("click_login");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both fields are read on every click, but only the login case uses them.
		mUserName = mETUserName.getText().toString().trim();
		mPassword = mETPwd.getText().toString().trim();
		switch (id) {
		case R.id.btn_login:
			Tool.UMOnEvent("click_login_submit");
			if ("".equals(mUserName)) {
				showToast(R.string.usernameNull);
				break;
			}
			if ("".equals(mPassword)) {
				showToast(R.string.pwdNull);
				break;
			}
			// Accepts 6 to 16 characters inclusive: a 5-character password is rejected, while 6
			// and 16 pass.
			if (mPassword.length() < 6 || mPassword.length() > 16) {
				showToast(R.string.login_pwd_err);
				break;
			}
			// When checkInternet returns false, no request is sent and the button stays clickable.
			if (checkInternet()) {
				showNetLoading();
				ApiClient.login(this, mUserName, mPassword);
				// Blocks repeated taps from sending duplicate login requests until processError
				// re-enables the button.
				mBtnLogin.setClickable(false);
				hideSoftkeboard();
			}
			break;
		case R.id.tv_login_error:
			Tool.UMOnEvent("LoginError");
			showLoginErrorDialog();
			break;
		// Finishing after starting registration removes the login screen from the back stack.
		case R.id.tv_to_register:
			UIHelper.startActivity(RegisterFirstActivity.class);
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_contact:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "01000000000"));
			startActivity(intent);
			Tool.UMOnEvent("LoginContact");
			break;
		// btn_cancel and btn_find belong to the dialog view, whose listeners are set to this
		// activity in showLoginErrorDialog.
		case R.id.btn_cancel:
			// dialog is assigned only in showLoginErrorDialog, which is the only place this button
			// gets a listener.
			dialog.dismiss();
			break;
		case R.id.btn_find:
			Tool.UMOnEvent("click_password");
			UIHelper.startActivity(ResetPasswordActivity.class);
			break;

		}

	}

	/**
	 * 收起键盘
	 */
	private void hideSoftkeboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void processError(Request request) {
		// Re-enabled before delegating, so the user can retry after a failed request.
		mBtnLogin.setClickable(true);
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {

		case 11:

			// No result-code check is made here; tag 11 data is parsed directly into the User.
			User user = User.parse(request.getDataJSONObject());
			AppCache.getInstance().setSelfUserInfo(user);
			SharedPrefHelper.saveLogInInfo(user);
			Tool.UMOnEvent("userId_" + SharedPrefHelper.getUserIntId());
			// FLAG_ACTIVITY_CLEAR_TOP makes the redirect reuse an existing instance of the target
			// and clear the screens above it.
			if (isRedirect && redirectActivity != null) {
				UIHelper.startActivity(this, redirectActivity, redirectBundle,
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				UIHelper.checkStartMainActivity(this);
			}
			break;
		}
	}

	private void showLoginErrorDialog() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.dialog_login_error, null);
		Button btn_find = (Button) v.findViewById(R.id.btn_find);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_find.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Each call creates a new Dialog and replaces the field, so btn_cancel dismisses only the
		// latest one.
		dialog = new Dialog(this, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		// Zero x/y offsets with bottom gravity pin the dialog to the bottom edge.
		lp.gravity = Gravity.BOTTOM; // 窗口置于底部
		window.setAttributes(lp);
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(d);
		dialog.setCanceledOnTouchOutside(true); // cancel on touch outside

		dialog.setContentView(v);
		// Applied after setContentView so the dialog stretches to full width and wraps its content
		// height.
		dialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

}
