/*
 * Lists the current user's completed send orders. onCreate inflates the shared history layout,
 * wires the back and refresh controls, and sends ApiClient.requestExpOrderSuccList for the stored
 * user id. The answer arrives later through the overridden parseResponse, where tag 155 is the
 * only tag handled. A null or empty parse result shows the no-data panel; otherwise a new adapter
 * is bound to the list. The refresh control sends the same request again, so each tap can rebuild
 * the list from scratch.
 */
package com.zenbetec.express.activity;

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
import com.zenbetec.express.adapter.ListViewSendExpressListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendExpressOrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;

public class SettingSendHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mBtnRefresh;
	private RelativeLayout noDataLayout;

	private TextView noDataText1;
	private TextView noDataText2;
	private Button mBtnBack;
	private ListView mListView;
	private TextView mTVTitle;
	/**
	 * Holds the orders from the latest tag-155 response. Each response replaces it rather than
	 * appending to it.
	 */
	private ArrayList<SendExpressOrder> alreadyPayExpressOrders = new ArrayList<SendExpressOrder>(); 	
	private ListViewSendExpressListAdapter mCompleteAdapter;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_express_history);
		initUI();
		initData();
		// Initial load. The list stays empty until the response reaches parseResponse.
		ApiClient.requestExpOrderSuccList(SettingSendHistoryActivity.this,SharedPrefHelper.getUserIntId(),true);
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
		mTVTitle.setText(getString(R.string.title_send_history));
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
			// Sends the same request as onCreate, so a successful answer goes through the same
			// tag-155 branch.
			ApiClient.requestExpOrderSuccList(SettingSendHistoryActivity.this, SharedPrefHelper.getUserIntId(), true);
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 155:
			// The empty list is overwritten by the parse result on the next line, so after that
			// line the field can be null.
			alreadyPayExpressOrders = new ArrayList<SendExpressOrder>();
			alreadyPayExpressOrders = SendExpressOrderList.parseSendExpressOrderList(request.getDataJSONObject());
			// The null test comes first, so size() is never called on a null result.
			if (alreadyPayExpressOrders == null||alreadyPayExpressOrders.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText1.setText(getString(R.string.text_no_send));
				noDataText2.setText(getString(R.string.text_to_send));
				// Leaving here changes only the panel and its two texts; any adapter bound by an
				// earlier response stays on the list.
				break;
			}
			noDataLayout.setVisibility(View.GONE);
			// A new adapter is built for each non-empty response instead of updating the old one.
			// The trailing true is passed straight to the adapter.
			mCompleteAdapter = new ListViewSendExpressListAdapter(SettingSendHistoryActivity.this, alreadyPayExpressOrders, R.layout.deliver_item,true);
			mListView.setAdapter(mCompleteAdapter);
			// Taps on items are accepted but have no effect.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				}
			});
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed, and the screen closes through AppManager.
		// Repeats while the key is held fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AppManager.getAppManager().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
