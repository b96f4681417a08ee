/*
 * Shows a two-level address picker: the left list holds address types, and the right list holds
 * the addresses of the selected type. The types arrive as a serialized list in the launching
 * intent under ADDRESS_KEY; with none, the screen shows a toast and closes. Tapping a type
 * re-highlights it and refills the right list, and tapping an address returns "type-address" under
 * the same key with RESULT_OK. A delayed message dims the background once the screen is up, and
 * tapping the blank area or the down arrow closes it.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewBuildingAdapter;
import com.zenbetec.express.adapter.ListViewSubBuildingAdapter;
import com.zenbetec.express.bean.AddressType;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.ToastUtil;

import java.util.List;

/**
 * 选择楼栋和楼栋号
 *
 */
public class SelectAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Used both as the intent extra key for the input list and as the bundle key for the returned
	 * address string.
	 */
	public static final String ADDRESS_KEY = "address";
	// 父布局
	private LinearLayout parent;
	// 空白部分,点击收起
	private LinearLayout mBlankLayout;
	// 向下箭头
	private ImageView mToDownImageView;
	// 楼栋
	private ListView mBuildingListView;
	// 楼栋号
	private ListView mSubBuildingListView;
	// 楼栋Adapter
	private ListViewBuildingAdapter buildingListAdapter;
	// 楼栋号Adapter
	private ListViewSubBuildingAdapter subBuildingAdapter;
	// 各个内部楼栋列表
	private List<AddressType> addressTypeList;
	// 选中的楼栋列表的位置
	private int addressTypeChoosed;

	/**
	 * Message 0 is the only one handled and sets the half-transparent background.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				parent.setBackgroundResource(R.color.half_transparent_color);
				break;
			}
		};

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		// Unchecked cast; the caller must put a serializable List of AddressType under this key.
		addressTypeList = (List<AddressType>) getIntent()
				.getSerializableExtra(ADDRESS_KEY);
		// Returning right after finish keeps initView and initData from running on an empty list.
		if (addressTypeList == null || addressTypeList.size() == 0) {
			ToastUtil.getInstance(SelectAddressActivity.this).setText(
					getResources().getString(R.string.text_no_send_address));
			finish();
			return;
		}
		initView();
		initData();
		// The posted runnable runs after onCreate returns, and then the background change waits
		// another 400 ms.
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(0, 400);
			}
		});
	}

	private void initView() {
		parent = (LinearLayout) findViewById(R.id.parent);
		mBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		mToDownImageView = (ImageView) findViewById(R.id.imageview_down);
		mBuildingListView = (ListView) findViewById(R.id.listview_building);
		mSubBuildingListView = (ListView) findViewById(R.id.listview_sub_building);
	}

	private void initData() {
		// 设置按钮监听
		mBlankLayout.setOnClickListener(this);
		mToDownImageView.setOnClickListener(this);
		// Guards the selection index against the list size; since the field starts at 0, the first
		// type is selected on open.
		if (addressTypeChoosed >= addressTypeList.size()) {
			addressTypeChoosed = 0;
		}
		setBuildingListViewOk(addressTypeChoosed);
		setSubBuildingListViewOk(addressTypeChoosed);
	}

	/**
	 * Creates the adapter and click listener on the first call, and afterwards only moves the
	 * highlight.
	 */
	private void setBuildingListViewOk(int pressPosition) {
		if (addressTypeList != null) {
			if (buildingListAdapter == null) {
				buildingListAdapter = new ListViewBuildingAdapter(
						SelectAddressActivity.this, addressTypeList);
				buildingListAdapter.setPressPosition(pressPosition);
				mBuildingListView.setAdapter(buildingListAdapter);
				mBuildingListView
						.setOnItemClickListener(new BuildingListOnItemClickListener());
			} else {
				buildingListAdapter.setDatalist(addressTypeList);
				buildingListAdapter.setPressPosition(pressPosition);
				buildingListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setSubBuildingListViewOk(int pressPosition) {
		// When the chosen type has no address list, the right list keeps whatever it showed
		// before.
		if (addressTypeList != null
				&& addressTypeList.get(pressPosition).getAddresses() != null) {
			if (subBuildingAdapter == null) {
				subBuildingAdapter = new ListViewSubBuildingAdapter(
						SelectAddressActivity.this, addressTypeList.get(
								pressPosition).getAddresses());
				mSubBuildingListView.setAdapter(subBuildingAdapter);
				mSubBuildingListView
						.setOnItemClickListener(new SubBuildingListOnItemClickListener());
			} else {
				subBuildingAdapter.setDatalist(addressTypeList.get(
						pressPosition).getAddresses());
				subBuildingAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * This screen sends no network requests, so the request callbacks do nothing.
	 */
	@Override
	public void parseResponse(Request request) {
	}

	@Override
	public void processError(Request request) {
	}

	@Override
	public void processNetWorkError(Request request) {
	}

	/**
	 * 选择楼栋
	 * 
	 *
	 */
	private class BuildingListOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored so the address click knows which type's addresses the right list is showing.
			addressTypeChoosed = position;
			setBuildingListViewOk(position);
			setSubBuildingListViewOk(position);
		}
	}

	/**
	 * 选择楼栋号
	 * 
	 *
	 */
	private class SubBuildingListOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent mIntent = new Intent();
			Bundle bundle = new Bundle();
			// Guards against a type with no address list, which setSubBuildingListViewOk also
			// skips.
			if (addressTypeList.get(addressTypeChoosed).getAddresses() == null) {
				return;
			}
			// Example: type "A" and address "3" produce the result "A-3".
			String address = addressTypeList.get(addressTypeChoosed)
					.getAddressType()
					+ "-"
					+ addressTypeList.get(addressTypeChoosed)
							.getAddresses().get(position);
			bundle.putString(ADDRESS_KEY, address);
			mIntent.putExtras(bundle);
			// The caller reads the string from the result extras under ADDRESS_KEY.
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		}
	}

	/**
	 * Both the blank area and the down arrow close the picker without setting a result.
	 */
	@Override
	public void onClick(View view) {
		switch (Integer.valueOf(view.getId())) {
		case R.id.layout_blank:
		case R.id.imageview_down:
			finish();
			break;
		}
	}

	/**
	 * Uses a slide-out-from-top exit animation for every close, including the early close in
	 * onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_top);
	}

}
