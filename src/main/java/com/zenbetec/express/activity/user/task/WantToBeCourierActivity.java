/*
 * Sends the three trimmed form fields through ApiClient.requestApplyCourier when the commit button
 * is tapped. A response tagged 618 shows a success toast, opens ApplyCourierMainActivity with
 * IF_TAB_PANE_VISIBLE set to false, and closes this form.
 */
package com.zenbetec.express.activity.user.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;

/**
 * 申请成为麦客：填写真实姓名、身份证号和手机号提交，提交后看申请的结果
 */
public class WantToBeCourierActivity extends BaseActivity implements View.OnClickListener {

	private EditText mRealNameEditText;
	private EditText mIdentifyNumEditText;
	private EditText mTelEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_to_be_courier);

		mRealNameEditText = (EditText) findViewById(R.id.edittext_real_name);
		mIdentifyNumEditText = (EditText) findViewById(R.id.edittext_identify_num);
		mTelEditText = (EditText) findViewById(R.id.edittext_tel);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.button_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.button_commit:
				// No local validation or connectivity check is done, so empty fields are sent as
				// empty strings.
				ApiClient.requestApplyCourier(this, mRealNameEditText.getText().toString().trim(),
						mIdentifyNumEditText.getText().toString().trim(), mTelEditText.getText().toString().trim());
				break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		// 申请已提交：看申请的结果
		if (request.getRequestTag() == 618) {
			showToast(R.string.toast_apply_courier_succ);
			Intent intent = new Intent(this, ApplyCourierMainActivity.class);
			intent.putExtra(ApplyCourierMainActivity.IF_TAB_PANE_VISIBLE, false);
			startActivity(intent);
			// The form finishes after the result screen starts, so going back from that screen
			// skips it.
			finish();
		}
	}
}
