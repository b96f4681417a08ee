/*
 * Lists the colleges of the area whose id arrives in the "areaid" extra, sorted by the pinyin of
 * their names. A tap registers a new account when the "type" extra is "REG", or changes the
 * current user's college when it is "EDIT". initUI always requests the colleges, and parseResponse
 * routes three replies by tag. The college list fills the shared list and the cache, or shows the
 * no-data layout. Registration stores the new user and opens the redirect target or the main
 * screen. The edit reply stores the updated user, sets result 100 and finishes.
 */
package com.zenbetec.express.activity.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewCollegeAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.College;
import com.zenbetec.express.bean.CollegeList;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.PingYinUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ChooseCollegeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These three static fields are read only in the registration branch of parseResponse. A
	 * redirect happens only when isRedirect is true and redirectActivity is non-null, and
	 * redirectBundle is passed along as it is.
	 */
	public static boolean isRedirect = false;
	public static Class redirectActivity = null;
	public static Bundle redirectBundle = null;
	private ListView mLVCollege;

	/**
	 * Static and shared by every instance. initUI empties it before each request, and both the
	 * adapter and the item click listener index this same list.
	 */
	private static ArrayList<College> mAllCollegeList = new ArrayList<College>();
	private ListViewCollegeAdapter mLVCollegeAdapter;
	private Button mBtnBack;
	private TextView mBtnEdit;
	private TextView mTVTitle;
	private ProgressBar mHeadProgress;
	/**
	 * Set on each tap before any request is sent, so the edit reply in parseResponse reads the
	 * college tapped last.
	 */
	private College mCollege;
	private RelativeLayout mNoDataRelativeLayout;
	private SideLetterBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	String areaId;

	private String checkSMSCode;
	String areaName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_college);
		checkSMSCode = AppCache.getInstance().getSelfUserInfo().SMSCode;
		// ChooseAreaActivity puts the id in as a string, and it is passed unchanged to
		// getCollegeInfo.
		areaId = getIntent().getStringExtra("areaid");
		areaName = getIntent().getStringExtra("areaname");
		initUI();
	}

	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText(R.string.common_select_college);

		mHeadProgress = (ProgressBar) findViewById(R.id.head_progress);
		mBtnEdit = (TextView) findViewById(R.id.btn_action);
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mLVCollege = (ListView) findViewById(R.id.lv_college);

		// Unlike the area screen there is no cache check: the list is emptied and a fresh request
		// is made on every creation.
		mAllCollegeList.clear();
		mHeadProgress.setVisibility(View.VISIBLE);
		ApiClient.getCollegeInfo(this, areaId);
		mLVCollegeAdapter = new ListViewCollegeAdapter(this, mAllCollegeList);
		mLVCollege.setAdapter(mLVCollegeAdapter);

		mLVCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				College college = mAllCollegeList.get(position);
				DebugLog.logd("college name:" + college.getCollegeName());
				// The registration call takes phone, password, name, SMS code, gender and share
				// code from this cached user, alongside the tapped college.
				User user = AppCache.getInstance().getSelfUserInfo();

				// When the type extra is missing, or is neither "REG" nor "EDIT", the tap only
				// records mCollege and sends nothing.
				mCollege = college;

				// 获取intent中的类型
				String type = getIntent().getStringExtra("type");

				// 注册case
				if (type != null && type.equals("REG")) {
					Tool.UMOnEvent("RegCollege");
					ApiClient.register(ChooseCollegeActivity.this,
							user.phone, user.pwd, mCollege.getCollegeId(),
							mCollege.getCollegeName(), user.name, user.SMSCode,
							user.gender, user.shareCode);
				}

				// 修改case
				if (type != null && type.equals("EDIT")) {
					Tool.UMOnEvent("ProfileChangeCollegeConfirm");
					// Only the college id is sent. The reply arrives under tag 15 and is handled
					// in parseResponse.
					ApiClient.requestUserInfoEdit(ChooseCollegeActivity.this,
							user.phone, User.KEY_COLLEGEID, college.getCollegeId() + "");
				}
			}
		});

		initSideView();
	}

	private void initSideView() {
		indexBar = (SideLetterBar) findViewById(R.id.sideBar);
		indexBar.setListView(mLVCollege);

		// 弹出字母对话框
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_letter_item, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// 初始化WindowManager
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 在屏幕显示添加弹出字母对话框
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
	}

	@Override
	protected void onPause() {
		super.onPause();

		mWindowManager.removeView(mDialogText);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			setResult(0);// 直接悄悄的结束这个页面
			finish();
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// The spinner is hidden on failure as well as on success.
		mHeadProgress.setVisibility(View.GONE);
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 1701:
			// The spinner is hidden before the size check, so an empty reply also stops it.
			mHeadProgress.setVisibility(View.GONE);
			CollegeList list = CollegeList.parseCollegeList(request
					.getDataJSONObject());
			if (list.getColleges().size() > 0) {
				ArrayList<College> infos = list.getColleges();

				// The colleges are sorted the same way as areas: copied to an array, ordered by
				// pinyin, and the sorted order written back into the parsed list before it is
				// cached.
				College[] colleges = infos.toArray(new College[infos.size()]);
				Arrays.sort(colleges, new PinyinComparator());
				List<College> tmplist = Arrays.asList(colleges);

				mAllCollegeList.addAll(tmplist);
				mLVCollegeAdapter.notifyDataSetChanged();
				list.getColleges().clear();
				list.getColleges().addAll(tmplist);
				AppCache.getInstance().saveCollegeList(list);
				// The no-data layout is hidden when at least one college arrives. On an empty
				// reply it is shown over the list, which initUI left empty.
				mNoDataRelativeLayout.setVisibility(View.GONE);

			} else {
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 12:
			// Tag 12 is the registration reply. The parsed user becomes the cached self user and
			// is saved as login info before navigation.
			Tool.UMOnEvent("RegSuccess");
			showToast(R.string.reg_ok_toast);
			User user = User.parse(request.getDataJSONObject());
			AppCache.getInstance().setSelfUserInfo(user);
			SharedPrefHelper.saveLogInInfo(user);
			if (ChooseCollegeActivity.isRedirect
					&& ChooseCollegeActivity.redirectActivity != null) {
				// FLAG_ACTIVITY_CLEAR_TOP means that, if the target is already in the task, the
				// activities above it are closed instead of a second copy being stacked.
				UIHelper.startActivity(this,
						ChooseCollegeActivity.redirectActivity,
						ChooseCollegeActivity.redirectBundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				UIHelper.checkStartMainActivity(this);
			}
			break;

		case 15:
			showToast("修改成功");
			User savedUser = SharedPrefHelper.getUserinfo();
			savedUser.collegeId = mCollege.getCollegeId();
			savedUser.collegeName = mCollege.getCollegeName();
			// The user written to the cache and to shared preferences is the one parsed from the
			// reply.
			User updatedUser = User.parse(request.getDataJSONObject());
			AppCache.getInstance().setSelfUserInfo(updatedUser);
			SharedPrefHelper.saveLogInInfo(updatedUser);
			// Result 100 makes ChooseAreaActivity finish as well, so the user returns past both
			// pickers.
			setResult(100);
			finish();
			break;

		}
	}

	/**
	 * compare casts both arguments to College, so this comparator only sorts College arrays. It
	 * orders them by String.compareTo on the pinyin of the names.
	 */
	public class PinyinComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = PingYinUtil.getPingYin(((College) o1).getCollegeName());
			String str2 = PingYinUtil.getPingYin(((College) o2).getCollegeName());
			return str1.compareTo(str2);
		}

		public boolean equals(Object obj) {
			return super.equals(obj);
		}

	}
}
