/*
 * First registration step: it collects name, phone, password and an optional share code, checks
 * them in a fixed order, then asks the server to send an SMS code to that phone. The entries are
 * written onto the cached self user. When the reply with tag 18 arrives, that user is stored in
 * the cache and the code-entry screen opens, which reads the phone number from it. The next button
 * cannot be clicked while the request is in flight; it becomes clickable again on the success
 * reply or in processError. Other taps toggle agreement consent, open the agreement page, go back,
 * or switch to login.
 */
package com.zenbetec.express.activity.user.validate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

/**
 * 注册界面
 * 
 */
public class RegisterFirstActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBackBtn;
	private TextView mLoginBtn;
	private Button mNextBtn;
	private TextView mTitleTv;
	private EditText mEtPhone;
	private EditText mEtName;
	private EditText mEtPassword;
	private EditText mEtShareCode;
	private LinearLayout mCheckedAgreementLayout;
	private ImageView mCheckedAgreementImageView;
	private TextView mCheckedAgreementTextView;

	/**
	 * Starts true to match the checked image set in initView; checkInput will not go on while it
	 * is false.
	 */
	private boolean mAgreementChecked = true;

	private static final String PAGE_TITLE = "注册小麦";

	/**
	 * Tested first in checkInput; processError sets it back to false.
	 */
	private boolean m_registered = false;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_first);

		/** 初始化UI */
		initView();
	}

	void initView() {
		mBackBtn = (Button) this.findViewById(R.id.btn_back);
		mLoginBtn = (TextView) this.findViewById(R.id.btn_action);
		mNextBtn = (Button) this.findViewById(R.id.btn_next);
		mTitleTv = (TextView) this.findViewById(R.id.tv_title);
		mEtPassword = (EditText) this.findViewById(R.id.et_password);
		mEtName = (EditText) this.findViewById(R.id.et_name);
		mEtPhone = (EditText) this.findViewById(R.id.et_phone);
		mEtShareCode = (EditText) this.findViewById(R.id.et_share_code);
		mCheckedAgreementImageView = (ImageView) this
				.findViewById(R.id.imageview_agreement);
		mCheckedAgreementTextView = (TextView) this
				.findViewById(R.id.textview_agreement);
		mCheckedAgreementLayout = (LinearLayout) this
				.findViewById(R.id.layout_agreement);

		mTitleTv.setText(PAGE_TITLE);
		mBackBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		// The header's action button is shown here as a link to the login screen.
		mLoginBtn.setVisibility(View.VISIBLE);
		mLoginBtn.setText("登录");

		mCheckedAgreementImageView.setImageResource(R.drawable.checkbox_ok);

		mCheckedAgreementLayout.setOnClickListener(this);
		mCheckedAgreementTextView.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Tool.UMOnEvent("click_register");
	}

	@Override
	public void onClick(View v) {
		Log.d("dev", "click in");
		switch (v.getId()) {
		case R.id.btn_next:
			Tool.UMOnEvent("RegInfo");
			Log.d("dev", "click next");
			checkInput();
			break;
		case R.id.layout_agreement:
			// Each tap on the row flips the flag and swaps the image, so the two always agree.
			if (mAgreementChecked) {
				mCheckedAgreementImageView
						.setImageResource(R.drawable.checkbox_none);
				mAgreementChecked = false;
			} else {
				mCheckedAgreementImageView
						.setImageResource(R.drawable.checkbox_ok);
				mAgreementChecked = true;
			}
			break;
		case R.id.textview_agreement:
			Intent tmpIntent = new Intent();
			tmpIntent.setClass(this, WebViewActivity.class);
			// The agreement page opens in the in-app web view, which gets its url and title
			// through these extras.
			tmpIntent.putExtra("url",
					"http://open.company.example/app/user.html");
			tmpIntent.putExtra("title", "小麦公社用户协议");
			startActivity(tmpIntent);
			break;
		case R.id.btn_back:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_action:
			Tool.UMOnEvent("RegToLogin");
			UIHelper.startActivity(LoginActivity.class);
			// Finishing here means back from the login screen does not return to this form.
			finish();
			break;
		default:
			break;
		}
	}

	private void checkInput() {
		String realname = mEtName.getText().toString().trim();
		String phone = mEtPhone.getText().toString().trim();
		String pwd = mEtPassword.getText().toString().trim();
		String shareCode = mEtShareCode.getText().toString().trim();

		// The checks run in order and only the first failure shows its toast; the request is sent
		// only when every check passes and checkInternet returns true.
		if (m_registered)
			showToast(R.string.reg_registed);
		else if (!mAgreementChecked)
			showToast("请您先同意小麦用户协议");
		else if (TextUtils.isEmpty(realname)) {
			showToast(R.string.reg_realname_error);
		} else if (phone == null || "".equals(phone)) {
			showToast(R.string.reg_phone_null);
		} else if (pwd == null || "".equals(pwd)) {
			showToast(R.string.pwdNull);
		} else if (pwd.length() < 8 || pwd.length() >= 16
				|| !Tool.matchPwdRule(pwd)) {
			showToast(R.string.pwdError);
		} else if (checkInternet()) {
			hideSoftkeboard();
			// This blocks repeat taps from sending duplicate SMS requests. processError re-enables
			// it.
			mNextBtn.setClickable(false);
			user = AppCache.getInstance().getSelfUserInfo();
			user.name = realname;
			user.pwd = pwd;
			user.phone = phone;
			// An empty share code leaves any value already on the cached user unchanged.
			if (shareCode != null && shareCode.length() != 0) {
				user.shareCode = shareCode;
			}
			Tool.UMOnEvent("click_register_get_code");
			ApiClient.requestSmsCode(this, phone, 0);
		}
	}

	@Override
	public void processError(Request request) {
		// The base leaves every error to the screen: the button and flag are restored so the user
		// can retry.
		super.processError(request);
		mNextBtn.setClickable(true);
		m_registered = false;
	}

	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		switch (request.getRequestTag()) {
		case 18:
			// set the user into app cache
			AppCache.getInstance().setSelfUserInfo(user);
			mNextBtn.setClickable(true);

			UIHelper.startActivity(RegisterAuthActivity.class);
			break;
		default:
			break;
		}
	}

	private void hideSoftkeboard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method is active, using the window token of
		// the focused view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					0);
		}
	}

}
