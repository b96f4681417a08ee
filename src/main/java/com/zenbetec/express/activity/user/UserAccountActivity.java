/*
 * Shows an account screen built from the user info stored on the device: balance, score, phone,
 * real name, gender and school. Taps on the rows open their edit screens or web pages. initView
 * binds the rows and the click handlers once in onCreate. initData fills in the values and runs
 * again in onResume, so edits made in child screens show when the user returns. The withdraw
 * button on the balance row sends a minimum-withdrawal request; its reply comes back through
 * parseResponse, which stores it in minCash and shows one result dialog.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.UserInfoItem;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeGenderActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeNicknameActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeRealnameActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.MinCash;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.HashMap;

/**
 * 个人帐户页面
 */
public class UserAccountActivity extends BaseActivity implements OnClickListener {
	/**
	 * Written into the shared title bar by initView.
	 */
	public static final String PAGE_TITLE = "我的账户";

	// view
	Button btn_back;
	TextView tv_title;
	Button btn_logout;
	UserInfoItem user_account_1_balance;
	UserInfoItem user_account_2_userscore;
	UserInfoItem user_account_3_obtainscore;
	UserInfoItem user_account_4_scorerules;
	UserInfoItem user_account_5_phone;
	UserInfoItem user_account_6_password;
	UserInfoItem user_account_8_realname;
	UserInfoItem user_account_9_gender;
	UserInfoItem user_account_10_school;

	/**
	 * Holds the withdrawal dialog now on screen, so a newer result can dismiss it first and the
	 * dialog's own button can close it.
	 */
	private Dialog mShowResultDialog;
	/**
	 * Set only in parseResponse, just before showResultDialog reads it.
	 */
	private MinCash minCash;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_account);

		// initView must run before initData, because initData writes into the rows that initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		user_account_1_balance = (UserInfoItem) findViewById(R.id.useritem_account_1_balance);
		user_account_2_userscore = (UserInfoItem) findViewById(R.id.useritem_account_2_userscore);
		user_account_3_obtainscore = (UserInfoItem) findViewById(R.id.useritem_account_3_obtainscore);
		user_account_4_scorerules = (UserInfoItem) findViewById(R.id.useritem_account_4_scorerules);
		user_account_5_phone = (UserInfoItem) findViewById(R.id.useritem_account_5_phone);
		user_account_6_password = (UserInfoItem) findViewById(R.id.useritem_account_6_password);
		user_account_8_realname = (UserInfoItem) findViewById(R.id.useritem_account_8_realname);
		user_account_9_gender = (UserInfoItem) findViewById(R.id.useritem_account_9_gender);
		user_account_10_school = (UserInfoItem) findViewById(R.id.useritem_account_10_school);

		// Every row shares this activity as its listener, and onClick tells them apart by view id.
		user_account_1_balance.setOnClickListener(this);
		user_account_2_userscore.setOnClickListener(this);
		user_account_3_obtainscore.setOnClickListener(this);
		user_account_4_scorerules.setOnClickListener(this);
		user_account_5_phone.setOnClickListener(this);
		user_account_6_password.setOnClickListener(this);
		user_account_8_realname.setOnClickListener(this);
		user_account_9_gender.setOnClickListener(this);
		user_account_10_school.setOnClickListener(this);

		// Removes the left icon from each row through setDrawable.
		setDrawable(user_account_1_balance);
		setDrawable(user_account_2_userscore);
		setDrawable(user_account_3_obtainscore);
		setDrawable(user_account_4_scorerules);
		setDrawable(user_account_5_phone);
		setDrawable(user_account_6_password);
		setDrawable(user_account_8_realname);
		setDrawable(user_account_9_gender);
		setDrawable(user_account_10_school);
		// init 抬头
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(PAGE_TITLE);
		btn_back.setOnClickListener(this);

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
	}

	private void setDrawable(UserInfoItem item) {
		// Passing null clears the row's left icon.
		item.setLeftIconDrawable(null);
	}

	private void initData() {
		// Values come from the locally stored user, not from a network call.
		User my = SharedPrefHelper.getUserinfo();

		// The balance row itself is not clickable and has no arrow; its only action is the
		// withdraw button added below.
		user_account_1_balance.setClickable(false);
		// The balance is shown in yuan via getGoldToYuan, with "元" appended.
		user_account_1_balance.setInfo1(true, my.getGoldToYuan() + "元");
		user_account_1_balance.setArrowVisible(false);
		user_account_1_balance.getTextView_Info1().setTextColor(getResources().getColor(R.color.orange));
		user_account_1_balance.setGetButtonVisible(true);
		user_account_1_balance.setGetButtonOnClickListener(new GetButtonClickListener());

		// The score is turned into a string by concatenating ""; the grey second text "查看历史" marks
		// the row as the entry to the score history.
		user_account_2_userscore.setInfo1(true, my.score + "");
		user_account_2_userscore.getTextView_Info1().setTextColor(getResources().getColor(R.color.orange));
		user_account_2_userscore.getTextView_Info2().setTextColor(getResources().getColor(R.color.text_light_grey));
		user_account_2_userscore.setInfo2(true, "查看历史");

		// The phone row is read-only: not clickable, with no arrow.
		user_account_5_phone.setClickable(false);
		user_account_5_phone.setInfo1(true, my.getPhone());
		user_account_5_phone.setArrowVisible(false);

		user_account_8_realname.setInfo1(true, my.getName());
		user_account_9_gender.setInfo1(true, my.getGenderString());
		user_account_10_school.setInfo1(true, my.collegeName);
	}

	@Override
	public void onClick(View v) {
		Integer id = Integer.valueOf(v.getId());
		Log.d("click", "clickevent");
		// The balance and phone rows have no case here and fall to default, which matches their
		// being set not clickable in initData.
		switch (id) {

			case R.id.useritem_account_2_userscore:
				UIHelper.startActivity(HistoryOfScoreActivity.class);
				break;
			case R.id.useritem_account_3_obtainscore:
				// Both score pages open WebViewActivity, passing a "title" and a "url" extra.
				Intent intent_to_2_getscore = new Intent(UserAccountActivity.this, WebViewActivity.class);
				intent_to_2_getscore.putExtra("title", "获得积分");
				intent_to_2_getscore.putExtra("url", "http://pay.courier.example/app/score.html");
				startActivity(intent_to_2_getscore);
				break;
			case R.id.useritem_account_4_scorerules:
				Intent intent_to_3_scordesc = new Intent(UserAccountActivity.this, WebViewActivity.class);
				intent_to_3_scordesc.putExtra("title", "积分说明");
				intent_to_3_scordesc.putExtra("url", "http://open.courier.example/app/score.html");
				startActivity(intent_to_3_scordesc);
				break;
			case R.id.useritem_account_6_password:
				UIHelper.startActivity(ResetPasswordActivity.class);
				break;
			case R.id.useritem_account_7_nickname:
				UIHelper.startActivity(ProfileChangeNicknameActivity.class);
				break;
			case R.id.useritem_account_8_realname:
				UIHelper.startActivity(ProfileChangeRealnameActivity.class);
				break;
			case R.id.useritem_account_9_gender:
				UIHelper.startActivity(ProfileChangeGenderActivity.class);
				break;
			case R.id.useritem_account_10_school:
				// Passes type=EDIT so ChooseAreaActivity is opened for editing the school.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "EDIT");
				UIHelper.startActivity(ChooseAreaActivity.class, map);
				break;
			case R.id.btn_logout:
				Tool.UMOnEvent("MyLogout");
				// Nothing is cleared until the user confirms in the bottom dialog.
				CustomDialog.getBottomDialog(UserAccountActivity.this, R.string.app_logout, R.string.common_logout,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// On confirm, the steps run in order: clear the app cache, log the
								// event, stop Baidu push for this context, then log out the app.
								AppCache.getInstance().clearAppCache();

								Tool.UMOnEvent("MyLogoutConfirm");
								//取消百度推送
								PushManager.stopWork(getApplicationContext());
								AppApplication.getInstance().logoutApp();
							}
						}).show();
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes every field whenever the screen comes back into view. It also runs right after
		// onCreate, so the first display is filled twice.
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 提现按钮：有网络时请求最低提现额度
	private class GetButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// Connectivity is checked first; when offline, only a toast is shown and no request is
			// sent.
			if (NetworkChecker.hasInternet(UserAccountActivity.this)) {
				// The reply arrives later in parseResponse, not as a return value.
				ApiClient.requestGetMinCash(UserAccountActivity.this);
			} else {
				showToast(R.string.networkUnavailable);
			}
		}
	}
	
	@Override
	public void parseResponse(Request request) {
		// 处理最低提现额度请求结果
		switch (request.getRequestTag()) {
			// Only this tag is handled; replies with any other tag are ignored.
			case 623:
				minCash = MinCash.parseMinCash(request.getDataJSONObject());
				showResultDialog();
				break;
			default:
				break;
		}
	}
	
	private void showResultDialog() {
		String msg;
		// If the user's cash is below the minimum, the message is formatted with the minimum.
		// Example: user 30, minimum 50 gives 30 < 50, so the message gets "50". With 50 and 50 the
		// test is false, so the result message is shown instead.
		if (minCash.getMinUserCash() < minCash.getMinCash()) {
			msg = String.format(getString(R.string.test_no_cash), String.valueOf(minCash.getMinCash()));
		} else {
			msg = getString(R.string.test_get_result);
		}
		// An older dialog is dismissed before its reference is replaced; otherwise it would stay
		// on screen with nothing able to dismiss it.
		if (mShowResultDialog != null && mShowResultDialog.isShowing()) {
			mShowResultDialog.dismiss();
		}
		// The button's listener dismisses through the field, which by then points to this new
		// dialog.
		mShowResultDialog = CustomDialog.getUpdateDialog(this, "提现", msg, "知道了", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭对话框
				mShowResultDialog.dismiss();
			}
		});
		// The dialog cannot be cancelled with back or an outside tap. Only the button, or a newer
		// result replacing it, dismisses it, through the mShowResultDialog field.
		mShowResultDialog.setCancelable(false);
		// The dialog is not shown if the activity is finishing, since its window is going away.
		if (!isFinishing()) {
			mShowResultDialog.show();
		}
	}
	
}
