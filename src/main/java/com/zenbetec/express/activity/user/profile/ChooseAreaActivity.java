/*
 * Shows a list of areas sorted by the pinyin of their names, and sends the tapped area's name, id
 * and the incoming "type" extra on to ChooseCollegeActivity. The list comes from the AppCache area
 * list when that list is non-empty. Otherwise initUI shows the spinner and requests the areas, and
 * parseResponse sorts the reply, fills the shared list, refreshes the adapter and saves the sorted
 * list back to the cache. A floating letter TextView is attached to the window in onResume and
 * detached in onPause. When the college screen returns result code 100, this screen finishes too.
 */
package com.zenbetec.express.activity.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewAreaAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.bean.AreaList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.PingYinUtil;
import com.zenbetec.express.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements
		View.OnClickListener {
	private static String PAGE_TITLE = "选择学校所在区域";
	private ListView mLVCollege;

	/**
	 * Static, so every instance of this activity shares it. initUI clears it before refilling, and
	 * the adapter and the item click listener read this same list, so ListView positions match
	 * indices here.
	 */
	private static ArrayList<Area> mAllCollegeList = new ArrayList<Area>();
	private ListViewAreaAdapter adapter;
	private Button mBtnBack;
	private TextView mBtnEdit;
	private TextView mTVTitle;
	private SideLetterBar indexBar;
	private ProgressBar mHeadProgress;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_college);
		initUI();
	}

	private void initUI() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText(PAGE_TITLE);

		mHeadProgress = (ProgressBar) findViewById(R.id.head_progress);
		mBtnEdit = (TextView) findViewById(R.id.btn_action);
		mLVCollege = (ListView) findViewById(R.id.lv_college);

		// A non-empty cache means no request is made, and the cached order is shown as it is.
		ArrayList<Area> list = AppCache.getInstance().getAreaList().getAreas();
		mAllCollegeList.clear();
		if (list.size() > 0) {
			mAllCollegeList.addAll(list);
		} else {
			mHeadProgress.setVisibility(View.VISIBLE);
			ApiClient.getAreaInfo(this);
		}

		adapter = new ListViewAreaAdapter(this, mAllCollegeList);
		mLVCollege.setAdapter(adapter);

		mLVCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position can index mAllCollegeList directly because the adapter was built over
				// this same list.
				Area area = mAllCollegeList.get(position);
				DebugLog.logd("area name:" + area.name + "|" + area.areaId);

				// 获取intent中的类型
				String type = getIntent().getStringExtra("type");

				// 进入选择大学界面
				Intent intent = new Intent(ChooseAreaActivity.this,
						ChooseCollegeActivity.class);
				intent.putExtra("areaname", area.name);
				// The id is turned into a string by concatenation, and ChooseCollegeActivity reads
				// it back with getStringExtra("areaid").
				intent.putExtra("areaid", area.areaId + "");
				intent.putExtra("type", type);
				// Request code 200 is passed, but onActivityResult below looks only at the result
				// code.
				startActivityForResult(intent, 200);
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
		// The view is added on every resume and removed on every pause, so it is in the window
		// only while the activity is in front. Adding a view that is already attached would make
		// WindowManager throw, so the two calls must stay paired.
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
		// The spinner is hidden on failure as well.
		mHeadProgress.setVisibility(View.GONE);
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 1702:
			// The spinner is hidden before the size check, so it also goes away when the reply
			// holds no areas.
			mHeadProgress.setVisibility(View.GONE);
			AreaList list = AreaList.parseAreaList(request.getDataJSONObject());
			if (list.getAreas().size() > 0) {
				ArrayList<Area> infos = list.getAreas();

				// The areas are copied to an array and sorted by the pinyin of their names, so an
				// area whose pinyin starts with "b" comes before one starting with "s". The sorted
				// order then replaces the parsed list's contents, so the cache holds the same
				// order as the screen.
				Area[] areas = infos.toArray(new Area[infos.size()]);
				Arrays.sort(areas, new PinyinComparator());
				List<Area> tmplist = Arrays.asList(areas);

				mAllCollegeList.addAll(tmplist);
				adapter.notifyDataSetChanged();
				// tmplist wraps the separate areas array, so it keeps its elements after the
				// parsed list is cleared, and addAll puts them back in sorted order.
				list.getAreas().clear();
				list.getAreas().addAll(tmplist);
				AppCache.getInstance().saveAreaList(list);

			}
			break;

		}
	}

	/**
	 * This is a raw Comparator whose compare casts both arguments to Area, so it can only sort
	 * Area arrays. The order is String.compareTo on the pinyin strings, which compares UTF-16 code
	 * units.
	 */
	class PinyinComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = PingYinUtil.getPingYin(((Area) o1).name);
			String str2 = PingYinUtil.getPingYin(((Area) o2).name);
			return str1.compareTo(str2);
		}

		public boolean equals(Object obj) {
			return super.equals(obj);
		}

	}

	// 添加返回值的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("resultCode", resultCode + "");
		// ChooseCollegeActivity sets 100 after a successful college edit, so this screen closes as
		// well and both pickers are left. Any other code, including 0 from either back button,
		// keeps this screen open.
		if (resultCode == 100) {
			finish();
		}
	}
}
