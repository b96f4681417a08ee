/*
 * Shows the payment-success screen with its title set, and both the back and finish buttons close
 * it through onClick.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;

public class SendExpressSuccActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_express_succ);
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnFinish = (Button) findViewById(R.id.btn_finish);
		mTitleTextView.setText(getString(R.string.title_pay_succ));		
		mBtnBack.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
	}
	
	private TextView mTitleTextView;
	private Button mBtnBack;
	private Button mBtnFinish;


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_finish:{
				finish();
				break;
			}
			case R.id.btn_back: {
				finish();
				break;
			}
		}
	}
}
