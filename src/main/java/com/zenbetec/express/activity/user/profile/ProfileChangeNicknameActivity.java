/*
 * Edits the nickname. The field is filled from the cached user on create and on each resume.
 * Finish trims the text and rejects empty input with a toast; otherwise it sends the new name. On
 * the tag 15 reply the cached user gets that name and is saved to the cache and shared
 * preferences, then UserAccountActivity opens and this screen finishes.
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

public class ProfileChangeNicknameActivity extends BaseActivity {
	private static String PAGE_TITLE = "修改昵称";
	private Button mBtnBack;
	private TextView mTitle;
	private Button mNext;
	private EditText mEt;
	private User changedUser;
	/**
	 * Holds the trimmed text from the last finish tap, and parseResponse applies it to the user.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_change_nickname);

		initUI();
		initData();
	}

	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(PAGE_TITLE);

		mEt = (EditText) findViewById(R.id.et_content);

		mNext = (Button) findViewById(R.id.btn_finish);
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a spaces-only entry count as empty, and " Tom " is sent as "Tom".
				name = mEt.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					showToast(R.string.user_profile_change_nickname_toast_empty);
				} else {
					User my = AppCache.getInstance().getSelfUserInfo();
					// This is the same object AppCache returned, and it is changed only once the
					// reply arrives.
					changedUser = my;
					Log.d("changeUserDebug---devuser", my.toString());
					ApiClient.requestUserInfoEdit(
							ProfileChangeNicknameActivity.this, my.phone,
							User.KEY_NICKNAME, name);
				}

			}
		});
	}

	private void initData() {

		mEt.setText(AppCache.getInstance().getSelfUserInfo().getNickName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling on resume replaces any unsent typing with the cached nickname.
		initData();
	};

	@Override
	public void processError(Request request) {
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		// Tag 15 is the user-edit reply.
		if (request.getRequestTag() == 15) {
			changedUser.setNickName(name);
			AppCache.getInstance().setSelfUserInfo(changedUser);
			SharedPrefHelper.saveLogInInfo(changedUser);
			UIHelper.startActivity(UserAccountActivity.class);
			finish();
		}

	}

}
