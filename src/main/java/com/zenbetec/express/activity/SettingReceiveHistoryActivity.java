/*
 * Lists the user's orders whose delivery status is COMPLETE. The same order-list request is sent
 * on creation and again when the refresh text in the no-data panel is tapped. Its reply, tag 22,
 * is handled in parseResponse, which either fills the list through a new
 * ListViewReceiveCodeAdapter or shows the no-data panel with the empty-history message. Back,
 * whether the title button or the hardware key, closes the screen.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewReceiveCodeAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class SettingReceiveHistoryActivity extends BaseActivity implements View.OnClickListener{ 
	
	private TextView mTVTitle;
	private Button mBtnBack;
	private ListView mListView;
	private TextView mBtnRefresh;
	private RelativeLayout noDataLayout;
	private TextView noDataText;
	private ListViewReceiveCodeAdapter mCompleteAdapter;
	private List<Order> mDeliverData = new ArrayList<Order>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_express_history);
		initUI();
		initData();
		// The time window runs from 0L to the current moment, with both ends formatted in the same
		// pattern and the last flag set to true; the refresh branch of onClick repeats this exact
		// call.
		ApiClient.requestOrderList(SettingReceiveHistoryActivity.this, Order.DeliverStatus.COMPLETE.getStatus(),
				Tool.getTime(0L, "yyyy-MM-dd HH:mm:ss"), Tool.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), true);
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mListView = (ListView) findViewById(R.id.setting_list);
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		noDataText = (TextView)findViewById(R.id.no_data_text1);
		mBtnRefresh = (TextView)findViewById(R.id.no_data_refresh);
	}

	private void initData() {
		mTVTitle.setText(getString(R.string.title_rec_history));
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
		case R.id.btn_back: {
			finish();
			break;
		}
		// Resends the onCreate request unchanged.
		case R.id.no_data_refresh:
			ApiClient.requestOrderList(SettingReceiveHistoryActivity.this, Order.DeliverStatus.COMPLETE.getStatus(), 
					Tool.getTime(0L, "yyyy-MM-dd HH:mm:ss"), Tool.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), true);
			break;
		default:
			break;
		}
	}	
	
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 22:
			OrderList completeOrderList = OrderList.parseDelivers(request.getDataJSONObject());
			// A null or empty order list shows the no-data panel. A filled one replaces the
			// contents of mDeliverData and gets a fresh adapter each time. After an empty reply,
			// the earlier adapter stays set behind the panel.
			if (completeOrderList.getOrders() != null && completeOrderList.getOrders().size() != 0) {
				mDeliverData.clear();
				mDeliverData.addAll(completeOrderList.getOrders());
				mCompleteAdapter = new ListViewReceiveCodeAdapter(SettingReceiveHistoryActivity.this,
						mDeliverData, R.layout.deliver_item, true);
				mListView.setAdapter(mCompleteAdapter);
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.text_no_rec));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The first back-key press finishes this screen through AppManager instead of the
			// default handling; repeats fall through to super.
			AppManager.getAppManager().finishActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
