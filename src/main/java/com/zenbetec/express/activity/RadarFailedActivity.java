/*
 * Shows the failed ultrasonic scan screen with a fixed title, a back button that closes it through
 * AppManager, and an email button that hands off to UIHelper.sendEmail.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.utils.UIHelper;

public class RadarFailedActivity extends BaseActivity {
	private Button mBtnBack;
	private TextView mTVTitle;
	private View mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar_failed);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText("超声波扫描");
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(RadarFailedActivity.this);
			}
		});
		// Looked up as a plain View, so the layout may use any view type for the email button.
		mEmail=findViewById(R.id.email_btn);
		mEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.sendEmail(RadarFailedActivity.this);
			}
		});
	}
}
