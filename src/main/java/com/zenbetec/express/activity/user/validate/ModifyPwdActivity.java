/*
 * Runs the last step of password reset: the user enters a new password twice. If the two match and
 * pass the length and rule checks, ApiClient.requestFindPassword sends the password together with
 * the SMS code cached by GetCodeActivity. The response is parsed as the user, cached and
 * persisted, and ResetPwdSucActivity is opened.
 */
package com.zenbetec.express.activity.user.validate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ModifyPwdActivity extends BaseActivity {
	private Button mBtnBack;
	private Button mNext;
	private TextView mTitle;
	/**
	 * 新密码及确认密码
	 */
	private EditText mEt,mAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("重设密码");
		mEt = (EditText) findViewById(R.id.et_code);
		mAgain = (EditText) findViewById(R.id.et_again);
		mNext = (Button) findViewById(R.id.btn_finish);
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = mEt.getText().toString().trim();
				String againPwd = mAgain.getText().toString().trim();
				// GetCodeActivity stores this code in the cached user before launching this
				// screen.
				String chcekSMSCode = AppCache.getInstance().getSelfUserInfo().SMSCode;
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(againPwd)) {
					showToast(R.string.find_pwd_toast_cannot_null);
				} else if (!password.equals(againPwd)){
					showToast(R.string.reg_pwd_not_same);
				} else {
					// Accepts 8 to 15 characters: a 16-character password is rejected here,
					// although login allows up to 16.
					if (password.length() < 8 || password.length() >= 16) {
						showToast(R.string.pwdError);
					} else if (!Tool.matchPwdRule(password)) {
						showToast(R.string.pwdError);

						}else{
							Tool.UMOnEvent("click_password_resend_code");
	                        ApiClient.requestFindPassword(ModifyPwdActivity.this, password, chcekSMSCode);
							
						}

				} 

			}
		});
	}


	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		// Neither the request tag nor the result code is checked, so every response reaching here
		// is parsed as the user.
		User user = User.parse(request.getDataJSONObject());
		AppCache.getInstance().setSelfUserInfo(user);
		SharedPrefHelper.saveLogInInfo(user);
		UIHelper.startActivity(ResetPwdSucActivity.class);
	}

}
