/*
 * Lets the user pick one of two genders and sends the change only when it differs from the cached
 * user's gender. gerderStat holds the choice: 2 for the man row and 1 for the woman row. initData
 * sets it from the cached user on create and on every resume, and the two row listeners change it
 * along with the check marks. On the tag 15 reply, the cached user object gets the sent gender, is
 * saved to the cache and shared preferences, and UserAccountActivity opens before this screen
 * finishes.
 */
package com.zenbetec.express.activity.user.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ProfileChangeGenderActivity extends BaseActivity {
	private static String PAGE_TITLE = "修改性别";
	private Button mBtnBack;
	private TextView mTitle;
	private Button mNext;// 完成
	private ImageView mIvok_man;
	private ImageView mIvok_woman;
	private RelativeLayout mCheckBoxMan;
	private RelativeLayout mCheckBoxWoman;
	private User changedUser;
	/**
	 * Copied when the request is sent, so the reply applies the value that was sent even if a row
	 * is tapped while waiting.
	 */
	private int sentGender;

	private int gerderStat = 2;// 默认性别是男

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_change_gender);

		initUI();
		initData();
	}

	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(PAGE_TITLE);

		mIvok_man = (ImageView) findViewById(R.id.iv_ok_man);
		mIvok_woman = (ImageView) findViewById(R.id.iv_ok_woman);
		mCheckBoxMan = (RelativeLayout) findViewById(R.id.checkbox_man);
		mCheckBoxWoman = (RelativeLayout) findViewById(R.id.checkbox_woman);

		mCheckBoxMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mIvok_man.setVisibility(View.VISIBLE);
				mIvok_woman.setVisibility(View.INVISIBLE);
				gerderStat = 2;
			}
		});
		mCheckBoxWoman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mIvok_woman.setVisibility(View.VISIBLE);
				mIvok_man.setVisibility(View.INVISIBLE);
				gerderStat = 1;
			}
		});

		mNext = (Button) findViewById(R.id.btn_finish);
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User my = AppCache.getInstance().getSelfUserInfo();

				// If the choice equals the cached gender, the screen closes without a request.
				if (my.getGender() == gerderStat) {
					finish();
				} else {
					// changedUser is the same object AppCache returned, and parseResponse updates
					// it only after the server accepts the change.
					changedUser = my;
					sentGender = gerderStat;
					Log.d("changeUserDebug---devuser", my.toString());
					ApiClient.requestUserInfoEdit(
							ProfileChangeGenderActivity.this, my.phone,
							User.KEY_GENDER, gerderStat + "");
				}

			}
		});
	}

	private void initData() {

		// A value other than 1 or 2 shows neither check mark. gerderStat keeps that value until a
		// row is tapped, so pressing finish without choosing matches the cached gender and just
		// closes.
		gerderStat = AppCache.getInstance().getSelfUserInfo().getGender();

		if (gerderStat == 1) {
			mIvok_man.setVisibility(View.INVISIBLE);
			mIvok_woman.setVisibility(View.VISIBLE);
		} else if (gerderStat == 2) {
			mIvok_man.setVisibility(View.VISIBLE);
			mIvok_woman.setVisibility(View.INVISIBLE);
		} else {
			mIvok_man.setVisibility(View.INVISIBLE);
			mIvok_woman.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData already ran in onCreate, and running it again here resets the selection to the
		// cached gender. An unsent tap is lost when the screen returns from the background.
		initData();
	}

	@Override
	public void processError(Request request) {
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		super.parseResponse(request);
		// Tag 15 is the user-edit reply.
		if (request.getRequestTag() == 15) {
			changedUser.setGender(sentGender);
			AppCache.getInstance().setSelfUserInfo(changedUser);
			SharedPrefHelper.saveLogInInfo(changedUser);
			UIHelper.startActivity(UserAccountActivity.class);
			finish();
		}

	}
}
