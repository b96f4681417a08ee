/*
 * Lets the signed-in user set a new password. Both entries must be non-empty after trimming and
 * identical. The new password is then sent with the SMS code held on the cached self-user record.
 * The server's reply comes back through parseResponse, and a reply tagged 15 opens the
 * reset-success screen.
 */
package com.zenbetec.express.activity.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.validate.ResetPwdSucActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.UIHelper;

public class ProfileChangePwdActivity extends BaseActivity {
	private Button mBtnBack;
	private TextView mTitle;
	private EditText mEt;
	private EditText mAgain;
	private Button mNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_change_pwd);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener(){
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
		mNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String password = mEt.getText().toString().trim();
				String againPwd = mAgain.getText().toString().trim();
				// The SMS code comes from the cached self-user, not from any field on this screen.
				String chcekSMSCode = AppCache.getInstance().getSelfUserInfo().SMSCode;
				// Both checks use trimmed text, so an entry of only spaces counts as empty and
				// never reaches the comparison below.
				if (TextUtils.isEmpty(password)	|| TextUtils.isEmpty(againPwd) ) {
					showToast(R.string.find_pwd_toast_cannot_null);
					return;
				}
				
				if (!password.equals(againPwd)){
					showToast(R.string.reg_pwd_not_same);
					return;
				}
				// No result is handled here; the outcome arrives later in parseResponse.
				ApiClient.requestFindPassword(ProfileChangePwdActivity.this, password, chcekSMSCode);
				
			}
		});
	}
	
	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		// Other tags get only the base handling, and this screen stays open after tag 15 launches
		// the success screen.
		switch (request.getRequestTag()) {
		case 15:
			UIHelper.startActivity(ResetPwdSucActivity.class);
			break;
		}
	}
}
