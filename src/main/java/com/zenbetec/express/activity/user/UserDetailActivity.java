/*
 * Lists the logged-in user's settings and routes each tap. Name and school open their own screens,
 * password opens ResetPasswordActivity in reset mode, check-update goes to UpdateHelper, and
 * logout asks for confirmation first. The name and school texts are reloaded from SharedPrefHelper
 * on every resume, so changes made on the opened screens show when the user returns. The update
 * check result comes back through parseResponse and is handed to the same UpdateHelper.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainWebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Token;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.helper.SelectCollegeHelper;
import com.zenbetec.express.helper.UpdateHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.UserCenterItem;

import org.json.JSONObject;

/**
 * 用户信息：修改用户名、修改密码、选择学校、检查更新、退出登录
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar mTitleBar;
	private UserCenterItem mNameUserItem;
	private UserCenterItem mPasswordUserItem;
	private UserCenterItem mSchoolUserItem;
	private UserCenterItem mCheckUpdateUserItem;
	private TextView mLogoutTextView;

	/**
	 * A new dialog is built and assigned each time the logout item is tapped.
	 */
	private Dialog mLogoutDialog;

	private UpdateHelper updateHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		// 在设置里检查更新：没有网络时提示，已是最新版本时也提示
		updateHelper = new UpdateHelper(this, activityHandler, requestQueue, true);
		initView();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleTextView(getString(R.string.title_user_detail));
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNameUserItem = (UserCenterItem) findViewById(R.id.useritem_name);
		mPasswordUserItem = (UserCenterItem) findViewById(R.id.useritem_password);
		mSchoolUserItem = (UserCenterItem) findViewById(R.id.useritem_school);
		mCheckUpdateUserItem = (UserCenterItem) findViewById(R.id.useritem_check_update);
		mLogoutTextView = (TextView) findViewById(R.id.textview_logout);

		mNameUserItem.setOnClickListener(this);
		mPasswordUserItem.setOnClickListener(this);
		mSchoolUserItem.setOnClickListener(this);
		mCheckUpdateUserItem.setOnClickListener(this);
		mLogoutTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		// 从修改用户名、选择学校回来时显示新的内容
		mNameUserItem.setDescText(SharedPrefHelper.getUser().getNickName());
		mSchoolUserItem.setDescText(SharedPrefHelper.getCollegeName(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.useritem_name:
			startActivity(new Intent(this, ChangeUserNameActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.useritem_password:
			// 修改已登录用户的密码：验证码发到当前用户的手机
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			intent.putExtra(ResetPasswordActivity.TYPE_KEY, ResetPasswordActivity.TYPE_RESET);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.useritem_school:
			SelectCollegeHelper.fromWhere = 0;
			startActivity(new Intent(this, SelectCollegeActivity.class));
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			break;
		case R.id.useritem_check_update:
			// updateHelper was built with this activity's handler and queue, and the
			// TAG_CHECK_UPDATE response is handled in parseResponse below.
			updateHelper.requestUpdate();
			break;
		case R.id.textview_logout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认退出登录
	 */
	private void showLogoutDialog() {
		mLogoutDialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_middle,
				getString(R.string.text_confirm_logout), getString(R.string.common_ok),
				getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logout();
					}
				}, null);
		// Showing a dialog on a finishing activity would fail with a window token error, so that
		// case is skipped.
		if (!isFinishing() && !mLogoutDialog.isShowing()) {
			mLogoutDialog.show();
		}
	}

	/**
	 * Logout only changes local state. No request is sent; the login flag, token and user are
	 * replaced and the screen closes.
	 */
	private void logout() {
		SharedPrefHelper.setIfLogin(false);
		// 清掉保存的token和用户信息
		SharedPrefHelper.setToken(new Token());
		SharedPrefHelper.setUser(User.parseUser(new JSONObject()));
		// 首页按未登录重新加载
		MainWebViewActivity.ifRefresh = true;
		finish();
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case ApiClient.TAG_CHECK_UPDATE:
			if (request.getDataJSONObject() != null) {
				updateHelper.dealWithUpdateResult(request.getDataJSONObject(), true);
			}
			break;
		}
	}
}
