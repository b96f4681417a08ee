/*
 * Shown after a password reset succeeds: back closes the screen through AppManager, and the email
 * button returns to the login screen.
 */
package com.zenbetec.express.activity.user.validate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.app.AppManager;

/**
 * 重置密码结果界面
 * 
 */
public class ResetPwdSucActivity extends BaseActivity {
	private TextView mTVTitle;
	private Button mBtnBack;
	private View mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_success);

		mTVTitle = (TextView) this.findViewById(R.id.tv_title);
		mTVTitle.setText("密码重置成功");

		mBtnBack = (Button) this.findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing through AppManager rather than calling finish directly, as the other
				// screens in this flow do.
				AppManager.getAppManager().finishActivity(ResetPwdSucActivity.this);				
			}
		});
		
		mEmail = findViewById(R.id.email_btn);
		mEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResetPwdSucActivity.this,
						LoginActivity.class); 
				// With CLEAR_TOP, a LoginActivity already in the task is brought forward and the
				// activities above it are closed, instead of a second login screen being stacked
				// on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
	}
}
