/*
 * Edits the user's real name. The field is filled from the cached self-user on create and again on
 * every resume. A non-empty trimmed entry is sent to the server as an edit of the real-name key,
 * identified by the user's phone. Only when a reply tagged 15 arrives is the new name set on the
 * user object, stored back into the cache and shared preferences, and the account screen opened
 * while this one closes.
 */
package com.zenbetec.express.activity.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.UserAccountActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;

public class ProfileChangeRealnameActivity extends BaseActivity {
	private static String PAGE_TITLE = "修改真实姓名";
	
	private Button mBtnBack;
	private TextView mTitle;
	private EditText mEt;
	private Button mNext;
	
	/**
	 * Holds the trimmed name from the last submit, so parseResponse applies the same value the
	 * server was sent.
	 */
	private String name;
	/**
	 * Set on submit to the object getSelfUserInfo returned; parseResponse updates and saves this
	 * same object.
	 */
	private User changedUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_change_realname);
		initUI();
		initData();
	}
	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(PAGE_TITLE);
		
		mEt = (EditText) findViewById(R.id.et_content);
		
		mNext = (Button) findViewById(R.id.btn_finish);
		mNext.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = mEt.getText().toString().trim();
				if (TextUtils.isEmpty(name)){
					showToast(R.string.user_profile_change_realname_toast_empty);
					return;
				} else {
					User my = AppCache.getInstance().getSelfUserInfo();
					changedUser = my;
					Log.d("changeUserDebug---tester", my.toString());
					ApiClient.requestUserInfoEdit(ProfileChangeRealnameActivity.this, my.phone, User.KEY_REALNAME, name);
					return;
				}
			}
		});
	}
	private void initData() {
		mEt.setText(AppCache.getInstance().getSelfUserInfo().getName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refilling on resume replaces anything typed before the screen was left with the cached
		// name.
		initData();
	}
	
	@Override
	public void processError(Request request) {
		super.processError(request);
	}
	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		switch (request.getRequestTag()) {
		case 15:
			// The name is set only after the server answers, so a failed request leaves the user's
			// name unchanged by this screen.
			changedUser.setName(name);
			AppCache.getInstance().setSelfUserInfo(changedUser);
			SharedPrefHelper.saveLogInInfo(changedUser);
			UIHelper.startActivity(UserAccountActivity.class);
			finish();
			break;
		}
	}
}
