/*
 * Lists the current user's send-express orders fetched with ApiClient.requestExpOrderList and
 * opens a detail screen for the one tapped. It reuses the history screen's layout and control ids,
 * with its own title and empty-state text. parseResponse handles only tag 154: a null or empty
 * result shows the no-data panel, and a non-empty one binds a new adapter and an item-click
 * listener. The listener reads this class's order list at tap time, so list positions map directly
 * to indices in that list.
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewToPayExpressListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendExpressOrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingToPayActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mBtnRefresh;

	private RelativeLayout noDataLayout;
	private TextView noDataText1;
	private TextView noDataText2;
	private Button mBtnBack;
	private ListView mListView;
	private TextView mTVTitle;
	/**
	 * Backs the adapter and supplies the order passed on when an item is tapped.
	 */
	private ArrayList<SendExpressOrder> toPayExpressOrders = new ArrayList<SendExpressOrder>();
	private ListViewToPayExpressListAdapter mCompleteAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the history screen, so the ids looked up in initUI must exist
		// there.
		setContentView(R.layout.setting_express_history);
		initUI();
		initData();
		// Initial load. The result comes back later as a tag-154 Request in parseResponse.
		ApiClient.requestExpOrderList(SettingToPayActivity.this,SharedPrefHelper.getUserIntId(),true);
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mListView = (ListView) findViewById(R.id.setting_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		noDataText1 = (TextView) findViewById(R.id.no_data_text1);
		noDataText2 = (TextView) findViewById(R.id.no_data_text2);
		mBtnRefresh=(TextView) findViewById(R.id.no_data_refresh);
	}

	private void initData() {
		mTVTitle.setText(getString(R.string.title_to_send));
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.no_data_refresh:
			// Re-sends the onCreate request, which refills or re-empties the list through
			// parseResponse.
			ApiClient.requestExpOrderList(SettingToPayActivity.this, SharedPrefHelper.getUserIntId(), true);
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 154:
			toPayExpressOrders = new ArrayList<SendExpressOrder>();
			// The parse result replaces the empty list created on the line above and can be null.
			toPayExpressOrders = SendExpressOrderList.parseSendExpressOrderList(request.getDataJSONObject());
			// The null check runs before size(), so a missing result and an empty one both show
			// the no-data panel.
			if (toPayExpressOrders == null||toPayExpressOrders.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText1.setText(getString(R.string.text_no_to_send));
				noDataText2.setText(getString(R.string.text_to_send));
				// Only the panel and its texts change here; any adapter from an earlier response
				// stays bound.
				break;
			}
			noDataLayout.setVisibility(View.GONE);
			// Each non-empty response gets a fresh adapter using the express_order_item row
			// layout; the trailing true is passed through unchanged.
			mCompleteAdapter = new ListViewToPayExpressListAdapter(SettingToPayActivity.this, toPayExpressOrders, R.layout.express_order_item,true);
			mListView.setAdapter(mCompleteAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Each tap opens SendExpressOrderInfoActivity with "fromtab" set to true and
					// the tapped order as a Serializable under "sendExpressOrder". The position
					// indexes the field as it stands at tap time.
					Intent intent = new Intent(SettingToPayActivity.this, SendExpressOrderInfoActivity.class);
					intent.putExtra("fromtab", true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sendExpressOrder",(Serializable) toPayExpressOrders.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press is consumed and closes the screen through AppManager; held
		// repeats go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AppManager.getAppManager().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
