/*
 * Runs a form for adding, editing or deleting one recipient: name, phone, a province/city/area
 * region and a street address. The intent's "type" extra picks the mode in initData, and edit mode
 * fills the form and the three region ids from the passed RecUser. Tapping the region row opens a
 * popup of three linked wheels fed from AppApplication.regionData. Whenever a wheel stops
 * scrolling, updateRecRegionText and updatePosition write the chosen names and ids into fields
 * that the commit methods later read. Commit validates through checkInputParam and sends an
 * ApiClient request, and parseResponse closes the screen when the reply arrives.
 */
package com.zenbetec.express.activity.user.fellows;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.JsonArrayWheelAdapter;

import org.json.JSONArray;

public class AddRecUserActivity extends BaseActivity implements
		OnClickListener {

	private static final String PAGE_TITLE_ADD = "新增收件人";
	private static final String PAGE_TITLE_EDIT = "编辑收件人";
	private final int DEFAULT_TEXT_SIZE = 18;

	/**
	 * Root layout used as the parent when showing the region popup; makePopupWindow declares a
	 * local of the same name for the popup's own layout.
	 */
	private RelativeLayout mLinearLayout;

	private TextView mTitleTextView;
	private Button mBackButton;
	private Button mCommitButon;
	private TextView mSaveButton;
	private EditText mRecUserNameTextView;
	private EditText mRecUserPhoneTextView;
	private RelativeLayout mRecUserRegionLayout;
	private TextView mRecUserRegionTextView;
	private EditText mRecUserAddressTextView;
	private LinearLayout mToSelectFromListLayout;

	// 省市区滚轮
	private WheelView provinceWheelView;
	private WheelView cityWheelView;
	private WheelView arearsWheelView;

	private final String PROVINCE_KEY_NAME = "pname";// 省名称的键值
	private final String CITY_KEY_NAME = "cname";// 城市名称的键值
	private final String AREARS_KEY_NAME = "aname";// 县名称的键值

	/**
	 * Shared by all three wheels: true while any wheel is being dragged, so the changing listeners
	 * skip reloading dependent wheels until the matching scroll-finished callback does it once.
	 */
	private boolean scrolling = false;
	private int height;// 手机屏幕的高度
	private int width;// 手机屏幕的宽度

	private int type; // 0-新增 1-编辑 2-新增并到已选择页面
	private RecUser editRecUser;
	/**
	 * Names of the chosen province, city and area. They are set only by updateRecRegionText and
	 * sent only by commitAddRecUser, so in edit mode they stay null until the popup is opened.
	 */
	private String pname;
	private String cname;
	private String aname;

	// 省区域ID
	private int pId = 1;
	// 市区域ID
	private int cId = 1;
	// 县区域ID
	private int aId = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_recuser);
		// A missing extra gives 0, add mode; a value other than 0, 1 or 2 leaves the title unset
		// in initData and is treated as an edit on commit.
		type = this.getIntent().getIntExtra("type", 0);
		editRecUser = (RecUser) this.getIntent().getSerializableExtra("recUser");
		initUI();
		initData();
		// Screen size is read after initData because only the popup uses it, and the popup opens
		// later on a click.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	private void initUI() {
		mLinearLayout = (RelativeLayout) findViewById(R.id.layout_parent);
		mTitleTextView = (TextView)findViewById(R.id.tv_title);
		mBackButton = (Button)findViewById(R.id.btn_back);
		mCommitButon = (Button)findViewById(R.id.button_commit);
		mSaveButton = (TextView)findViewById(R.id.btn_action);
		mRecUserNameTextView = (EditText)findViewById(R.id.edittext_recuser_name);
		mRecUserPhoneTextView = (EditText)findViewById(R.id.edittext_recuser_phone);
		mRecUserRegionLayout = (RelativeLayout)findViewById(R.id.layout_recuser_region_edit);
		mRecUserRegionTextView = (TextView)findViewById(R.id.textview_recuser_region_edit);
		mRecUserAddressTextView = (EditText)findViewById(R.id.edittext_recuser_address);
		mToSelectFromListLayout = (LinearLayout)findViewById(R.id.layout_to_list);
	}

	private void initData() {
		// Edit mode: the commit button reads as save and the header action becomes a delete
		// button, the only mode that gives it a listener.
		if (type == 1) {
			mCommitButon.setText(getString(R.string.common_save));
			mSaveButton.setText(getString(R.string.common_del));
			mSaveButton.setVisibility(View.VISIBLE);
			mSaveButton.setOnClickListener(this);
			if (editRecUser != null) {
				mRecUserNameTextView.setText(editRecUser.getRecName());
				mRecUserPhoneTextView.setText(editRecUser.getRecPhone());
				mRecUserRegionTextView.setText(editRecUser.getRegionDisplay());
				mRecUserRegionTextView.setTextColor(this.getResources().getColor(R.color.black));
				mRecUserAddressTextView.setText(editRecUser.getRecAddrDetail());
				// The region ids start at 1. They change only here, from the edited record, or in
				// updatePosition when the popup opens or a wheel stops scrolling.
				pId = editRecUser.getRecPId();
				cId = editRecUser.getRecCId();
				aId = editRecUser.getRecAId();
			}
			mTitleTextView.setText(PAGE_TITLE_EDIT);
			mToSelectFromListLayout.setVisibility(View.GONE);
		} else if (type == 0) {
			mTitleTextView.setText(PAGE_TITLE_ADD);
			mToSelectFromListLayout.setVisibility(View.GONE);
		} else if(type == 2){
			mTitleTextView.setText(PAGE_TITLE_ADD);
			mToSelectFromListLayout.setVisibility(View.VISIBLE);
		}
		// Every mode wires back, region, commit and the list link, but the link is GONE outside
		// type 2, so only that mode lets it be tapped.
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(this);
		mRecUserRegionLayout.setOnClickListener(this);
		mCommitButon.setOnClickListener(this);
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
		case R.id.layout_recuser_region_edit:
			// Hides the keyboard first so it does not sit over the popup.
			collapseSoftInputMethod();
			// A new popup is built on each tap, so the wheel fields always point at the latest
			// popup's views.
			PopupWindow popupWindow = makePopupWindow(this);
			int[] xy = new int[2];
			mLinearLayout.getLocationOnScreen(xy);
			popupWindow.showAtLocation(mLinearLayout,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
			break;
		case R.id.layout_to_list:
			Intent intent1 = new Intent(this, UserFellowsMainActivity.class);
			// Opens the list screen with type 20 and closes this form, so it is not left on the
			// back stack.
			intent1.putExtra("type", 20);
			startActivity(intent1);
			finish();
			break;
		case R.id.button_commit:
			// Types 0 and 2 add a new record; every other type, including 1, submits an edit.
			if (type == 0 || type == 2) {
				commitAddRecUser();
			} else {
				commitEditRecUser();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			if (type == 1) {
				commitDeleteRecUser();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		
		// Each handled tag shows its success toast and closes the form; any other tag is ignored
		// and the form stays open.
		switch (request.getRequestTag()) {
		case 133:
			this.showToast(getString(R.string.toast_save_recuser_succ));
			finish();
			break;
		case 134:
			this.showToast(getString(R.string.toast_edit_recuser_succ));
			finish();
			break;
		case 135:
			this.showToast(getString(R.string.toast_delete_recuser_succ));
			finish();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	// 初始化省市区popupwindow
	private PopupWindow makePopupWindow(final Context context) {
		final PopupWindow window = new PopupWindow(context);
		window.setBackgroundDrawable(null);
		View vPopupWindow = LayoutInflater.from(this).inflate(
				R.layout.select_region_layout, null);
		window.setContentView(vPopupWindow);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		LinearLayout mLinearLayout = (LinearLayout) vPopupWindow
				.findViewById(R.id.select_region_layout);
		mLinearLayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Dismisses on back but returns false, so the key event is not consumed here.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (window != null) {
						window.dismiss();
					}
				}
				return false;
			}
		});
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) vPopupWindow.findViewById(R.id.btn_ok);
		// OK and cancel both only dismiss: the choice was already written into the form and ids
		// when a wheel stopped scrolling, so neither button saves or restores anything.
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// 初始化省市区滚轮
		provinceWheelView = (WheelView) vPopupWindow
				.findViewById(R.id.wheelview_province);
		cityWheelView = (WheelView) vPopupWindow
				.findViewById(R.id.wheelview_city);
		arearsWheelView = (WheelView) vPopupWindow
				.findViewById(R.id.wheelview_region);

		// 添加省市区滚轮的数据
		updateItem(this, provinceWheelView,
				AppApplication.regionData.getProvinceDataArray(),
				PROVINCE_KEY_NAME);
		updateItem(this, cityWheelView,
				AppApplication.regionData.getCityDataArray(0), CITY_KEY_NAME);
		updateItem(
				this,
				arearsWheelView,
				AppApplication.regionData.getArearsDataArray(
						provinceWheelView.getCurrentItem(),
						cityWheelView.getCurrentItem()), AREARS_KEY_NAME);
		provinceWheelView.setVisibleItems(3);
		// The text now shows the first province/city/area, which also clears the region check. The
		// ids are set to match it.
		updateRecRegionText();
		updatePosition();

		// A province change outside a drag reloads the cities for the new index and then the
		// areas; the city reload resets the city wheel to 0, so the areas come from city 0 of that
		// province.
		provinceWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateItem(
							AddRecUserActivity.this,
							cityWheelView,
							AppApplication.regionData
									.getCityDataArray(newValue),
							CITY_KEY_NAME);
					updateItem(
							AddRecUserActivity.this,
							arearsWheelView,
							AppApplication.regionData.getArearsDataArray(
									provinceWheelView.getCurrentItem(),
									cityWheelView.getCurrentItem()),
							AREARS_KEY_NAME);
				}
			}
		});
		provinceWheelView
				.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
						scrolling = true;
					}

					// Order matters: the city and area wheels are reloaded for the final province
					// before names and ids are read, so the indices used exist in the new lists.
					// Example: stopping on province 2 shows the cities of 2 at city 0, and the
					// areas of province 2, city 0.
					public void onScrollingFinished(WheelView wheel) {
						scrolling = false;
						updateItem(
								AddRecUserActivity.this,
								cityWheelView,
								AppApplication.regionData
										.getCityDataArray(provinceWheelView
												.getCurrentItem()), CITY_KEY_NAME);
						updateItem(
								AddRecUserActivity.this,
								arearsWheelView,
								AppApplication.regionData.getArearsDataArray(
										provinceWheelView.getCurrentItem(),
										cityWheelView.getCurrentItem()),
								AREARS_KEY_NAME);
						updateRecRegionText();
						updatePosition();
					}
				});

		// A city change outside a drag reloads only the areas and leaves the province as it is.
		cityWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateItem(
							AddRecUserActivity.this,
							arearsWheelView,
							AppApplication.regionData.getArearsDataArray(
									provinceWheelView.getCurrentItem(),
									newValue),
							AREARS_KEY_NAME);
				}
			}
		});

		cityWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateItem(
						AddRecUserActivity.this,
						arearsWheelView,
						AppApplication.regionData.getArearsDataArray(
								provinceWheelView.getCurrentItem(),
								cityWheelView.getCurrentItem()),
						AREARS_KEY_NAME);
				updateRecRegionText();
				updatePosition();
			}
		});

		// The area wheel feeds no other wheel, so on stop it only refreshes the text and ids.
		arearsWheelView.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateRecRegionText();
				updatePosition();
			}
		});

		provinceWheelView.setCurrentItem(0);
		// The popup spans the full screen width; its height fits the wheels.
		window.setWidth(width);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		return window;
	}

	// 更新省市区滚轮
	private void updateItem(Context context, WheelView chooseView,
			JSONArray jsonArray, String name) {
		// A fresh adapter replaces the old list, showing each JSON object's value under the given
		// key at size 18. The wheel then jumps to index 0, which is why choosing a parent resets
		// its child wheels to their first entry.
		JsonArrayWheelAdapter itemAdapter = new JsonArrayWheelAdapter(context,
				jsonArray, name);
		itemAdapter
				.setTextSize(DEFAULT_TEXT_SIZE);
		chooseView.setViewAdapter(itemAdapter);
		chooseView.setCurrentItem(0);
	}

	/**
	 * 滚轮选择省市区后，更新收件人城市、市、县
	 */
	private void updateRecRegionText() {
		// The names come from the wheels' current indices, so this must run after any updateItem
		// calls on those wheels. The result reads like province/city/area, joined with slashes, in
		// black text.
		mRecUserRegionTextView.setTextColor(this.getResources().getColor(R.color.black));
		pname = AppApplication.regionData.getpName(provinceWheelView
				.getCurrentItem());
		cname = AppApplication.regionData.getcName(
				provinceWheelView.getCurrentItem(),
				cityWheelView.getCurrentItem());
		aname = AppApplication.regionData.getaName(
				provinceWheelView.getCurrentItem(),
				cityWheelView.getCurrentItem(),
				arearsWheelView.getCurrentItem());
		mRecUserRegionTextView.setText(pname + "/" + cname + "/" + aname);
	}

	private void updatePosition() {
		// Looks up the ids for the same indices updateRecRegionText used and stores them as ints;
		// callers run it right after that method so names and ids describe the same choice.
		pId = Integer.valueOf(AppApplication.regionData.getpId(
				provinceWheelView.getCurrentItem()));
		cId = Integer.valueOf(AppApplication.regionData.getcId(
				provinceWheelView.getCurrentItem(), cityWheelView
						.getCurrentItem()));
		aId = Integer.valueOf(AppApplication.regionData.getaId(
				provinceWheelView.getCurrentItem(),
				cityWheelView.getCurrentItem(),
				arearsWheelView.getCurrentItem()));
	}

	public void collapseSoftInputMethod() {
		// Hides the keyboard through the window of whichever view holds focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/** 提交新增收件人 */
	private void commitAddRecUser() {
		// Copies the form, the region ids and the region names into a new RecUser and posts it
		// with the stored user id; the reply comes back through parseResponse.
		if (checkInputParam()) {
			RecUser recUser = new RecUser();
			recUser.setRecName(mRecUserNameTextView.getText().toString());
			recUser.setRecPhone(mRecUserPhoneTextView.getText().toString());
			recUser.setRecPId(pId);
			recUser.setRecCId(cId);
			recUser.setRecAId(aId);
			recUser.setRecProvince(pname);
			recUser.setRecCity(cname);
			recUser.setRecArea(aname);
			recUser.setRecAddrDetail(mRecUserAddressTextView.getText().toString());
			ApiClient.requestAddRecUserSelected(this, SharedPrefHelper.getUserIntId(), recUser);
		}
	}

	/** 提交删除收件人 */
	private void commitDeleteRecUser() {
		// Without a record from the intent there is no id to delete, so nothing is sent.
		if (editRecUser != null) {
			ApiClient.requestDeleteRecUser(this, SharedPrefHelper.getUserIntId(), editRecUser.getRecUserId());
		}
	}

	/** 提交编辑收件人 */
	private void commitEditRecUser() {
		// Sends a new RecUser with the form values and region ids under the edited record's id.
		// Unlike the add path it carries no region names, and it needs the passed record for that
		// id.
		if (checkInputParam() && editRecUser != null) {
			RecUser recUser = new RecUser();
			recUser.setRecName(mRecUserNameTextView.getText().toString());
			recUser.setRecPhone(mRecUserPhoneTextView.getText().toString());
			recUser.setRecPId(pId);
			recUser.setRecCId(cId);
			recUser.setRecAId(aId);
			recUser.setRecAddrDetail(mRecUserAddressTextView.getText().toString());
			ApiClient.requestEditRecUser(this, SharedPrefHelper.getUserIntId(),
					editRecUser.getRecUserId(), recUser);
		}
	}

	private boolean checkInputParam() {
		boolean canNext = false;
		// Checks run in form order and stop at the first failure, showing one toast for it. A
		// field of only spaces has non-zero length and passes. The region counts as missing while
		// its text equals the prompt string.
		if (mRecUserNameTextView.getText().toString() == null
				|| mRecUserNameTextView.getText().toString().length() == 0) {
			this.showToast(getString(R.string.toast_please_input_recuser_name));
		} else if (mRecUserPhoneTextView.getText().toString() == null
				|| mRecUserPhoneTextView.getText().toString().length() == 0) {
			this.showToast(getString(R.string.toast_please_input_recuser_phone));
		} else if (getString(R.string.toast_please_input_recuser_region).equals(
				mRecUserRegionTextView.getText().toString())) {
			this.showToast(getString(R.string.toast_please_input_recuser_region));
		} else if (mRecUserAddressTextView.getText().toString() == null
				|| mRecUserAddressTextView.getText().toString().length() == 0) {
			this.showToast(getString(R.string.toast_please_input_recuser_address));
		} else {
			canNext = true;
		}

		return canNext;
	}
}
