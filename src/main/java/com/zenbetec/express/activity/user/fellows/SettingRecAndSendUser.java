/*
 * A settings screen with two rows, each opening the recipient or sender list with fromSetting set
 * to true, so taps in those lists open the editor instead of changing the selection. The back
 * button closes the screen.
 */
package com.zenbetec.express.activity.user.fellows;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;

public class SettingRecAndSendUser extends BaseActivity implements View.OnClickListener{
	private TextView mTitleTextView;
    private Button mBtnBack;
	
	private RelativeLayout mRecUserLayout;
	private RelativeLayout mSendUserLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_rec_send_manage);
		
		initView();
		initData();
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		
		mRecUserLayout = (RelativeLayout) findViewById(R.id.setting_recuser_layout);
		mSendUserLayout = (RelativeLayout) findViewById(R.id.setting_senduser_layout);
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.title_recuser_senduser_manage));
		mBtnBack.setOnClickListener(this);
		mRecUserLayout.setOnClickListener(this);
		mSendUserLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.btn_back:
			finish();
			break;

		// fromSetting true makes RecUserListActivity attach its tap-to-edit listener.
		case R.id.setting_recuser_layout:
			Intent newIntent = new Intent();
			newIntent.setClass(this, RecUserListActivity.class);
			newIntent.putExtra("fromSetting", true);
			startActivity(newIntent);
			break;
		case R.id.setting_senduser_layout:
			intent = new Intent();
			intent.setClass(this, SendUserListActivity.class);
			// Same flag for senders, so tapping a sender opens AddSendUserActivity.
			intent.putExtra("fromSetting", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
