/*
 * Runs a form for adding, editing or deleting one sender with just a name and a phone number. The
 * intent's "type" extra picks the mode in initData: 1 fills the form from the passed SendUser and
 * turns the header action into delete, 0 and 2 start empty, and only 2 shows the link to the list
 * screen. Commit validates with checkInputParam and sends an ApiClient request; parseResponse
 * shows a success toast and closes the form when the reply arrives.
 */
package com.zenbetec.express.activity.user.fellows;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

public class AddSendUserActivity extends BaseActivity implements OnClickListener {

	private static final String PAGE_TITLE_ADD = "新增寄件人";
	private static final String PAGE_TITLE_EDIT = "编辑寄件人";
	
	private TextView mTVTitle;
	
	private Button mBtnBack;
	private Button mBtnCommit;
	private TextView mBtnSave;
	private EditText mSendUserName;
	private EditText mSendUserPhone;
	private LinearLayout mToSelectFromListLayout;
	
	
	private int type; //0-新增 1-编辑 2-新增并到已选择页面
	/**
	 * Record passed in for edit mode; its id is the target of both edit and delete.
	 */
	private SendUser editSendUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_senduser);
		// A missing extra gives 0, add mode.
		type = this.getIntent().getIntExtra("type", 0);
		editSendUser = (SendUser)this.getIntent().getSerializableExtra("sendUser");
		initUI();
		initData();
	}

	private void initUI() {
		mTVTitle = (TextView)findViewById(R.id.tv_title);
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnCommit = (Button)findViewById(R.id.btn_commit);
		mBtnSave = (TextView)findViewById(R.id.btn_action);
		mSendUserName = (EditText)findViewById(R.id.senduser_name_edit);
		mSendUserPhone = (EditText)findViewById(R.id.senduser_phone_edit);
		mToSelectFromListLayout = (LinearLayout)findViewById(R.id.layout_to_list);
	}

	private void initData() {
		if(type == 1){
			mBtnCommit.setText(getString(R.string.common_save));
			mBtnSave.setText(getString(R.string.common_del));
			mBtnSave.setVisibility(View.VISIBLE);
			mBtnSave.setOnClickListener(this);
			// Edit mode reads the passed record with no null check, so type 1 needs the "sendUser"
			// extra.
			mSendUserName.setText(editSendUser.getSendUserName());
			mSendUserPhone.setText(editSendUser.getSendUserPhone());
			mTVTitle.setText(PAGE_TITLE_EDIT);
			mToSelectFromListLayout.setVisibility(View.GONE);
		} else if(type == 0){
			mTVTitle.setText(PAGE_TITLE_ADD);
			mToSelectFromListLayout.setVisibility(View.GONE);
		} else if(type == 2){
			mTVTitle.setText(PAGE_TITLE_ADD);
			mToSelectFromListLayout.setVisibility(View.VISIBLE);
		}
		// Every mode wires back, commit and the list link, but a GONE link cannot be tapped, so it
		// only acts in type 2.
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		mToSelectFromListLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.layout_to_list:
			// Opens the list screen with type 10 and closes this form, so it is not left on the
			// back stack.
			Intent intent1 = new Intent(this, UserFellowsMainActivity.class);
			intent1.putExtra("type", 10);
			startActivity(intent1);
			finish();
			break;
		case R.id.btn_commit:
			// Types 0 and 2 add; any other type submits an edit.
			if (type == 0 || type == 2) {
				commitAddSendUser();
			} else {
				commitEditSendUser();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			// The delete action is only shown in edit mode, and this check repeats that rule.
			if(type == 1){
				commitDeleteSendUser();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) { 
		// Tags 163, 164 and 165 show the save, edit and delete toasts and close the form; any
		// other tag leaves it open.
		switch (request.getRequestTag()) {
		case 163:
			this.showToast(getString(R.string.toast_save_senduser_succ));
			finish();
			break;
		case 164:
			this.showToast(getString(R.string.toast_edit_senduser_succ));
			finish();
			break;
		case 165:
			this.showToast(getString(R.string.toast_delete_senduser_succ));
			finish();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	/** 提交新增寄件人  */
	private void commitAddSendUser() {
		if (checkInputParam()) {
			// Only name and phone are sent, under the user id from shared preferences.
			SendUser sendUser = new SendUser();
			sendUser.setSendUserName(mSendUserName.getText().toString());
			sendUser.setSendUserPhone(mSendUserPhone.getText().toString());
			ApiClient.requestAddSendUser(this, SharedPrefHelper.getUserIntId(), sendUser);
		}
	}

	/** 提交删除寄件人 */
	private void commitDeleteSendUser() {
		if (editSendUser != null) {
			ApiClient.requestDeleteSendUser(this, SharedPrefHelper.getUserIntId(), editSendUser.getSendUserId());
		}
	}

	/** 提交编辑寄件人 */
	private void commitEditSendUser() {
		// Edit needs both valid input and the passed record, whose id names the sender to update.
		if (checkInputParam() && editSendUser != null) {
			SendUser sendUser = new SendUser();
			sendUser.setSendUserName(mSendUserName.getText().toString());
			sendUser.setSendUserPhone(mSendUserPhone.getText().toString());
			ApiClient.requestEditSendUser(this, SharedPrefHelper.getUserIntId(),
					editSendUser.getSendUserId(), sendUser);
		}
	}
	
	private boolean checkInputParam() {
		boolean canNext = false;
		// Name is checked before phone, and only the first empty field gets a toast; a field of
		// spaces has non-zero length and passes.
		if (mSendUserName.getText().toString() == null
				|| mSendUserName.getText().toString().length() == 0) {
			this.showToast(getString(R.string.toast_please_input_senduser_name));
		} else if (mSendUserPhone.getText().toString() == null
				|| mSendUserPhone.getText().toString().length() == 0) {
			this.showToast(getString(R.string.toast_please_input_senduser_phone));
		} else {
			canNext = true;
		}

		return canNext;
	}
}
