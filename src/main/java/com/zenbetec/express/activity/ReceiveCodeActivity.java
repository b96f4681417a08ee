/*
 * Shows the cached orders while their receive codes are fetched and merged in, and moves to
 * ReceiveSuccessActivity when the pickup is done. On each start it sends every cached order
 * through ApiClient.requestReceive with the header spinner showing, and it registers a push
 * receiver that onStop unregisters, so those two calls stay paired across start and stop. A
 * response with tag 13 has its receive codes copied onto matching cached orders by order code, and
 * the list is saved back to AppCache and redrawn. Either the got-order button or a pushed order in
 * completed status opens the success screen and closes this one.
 */
package com.zenbetec.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewReceiveCodeAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.bean.PushMessage;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveCodeActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mBtnBack;
	private TextView mTVTitle;
	private Button mBtnAction;

	private Button mBtnGotOrder;	
	private ProgressBar mHeadProgress;

	private ListView mLVPushMessage;
	/**
	 * Backing list handed to the adapter below; parseResponse refills it in place rather than
	 * replacing it, so the adapter keeps reading the same list object.
	 */
	private List<Order> mPushMessageData = new ArrayList<Order>();
	private ListViewReceiveCodeAdapter mLVPushMessageAdapter;

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receive_code);

		initUI();
	}

	/**
	 * 初始化用户界面
	 */
	private void initUI() {		
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.INVISIBLE);
		
		mTVTitle = (TextView)findViewById(R.id.tv_title);
		mTVTitle.setText("取件中");
		
		mBtnAction = (Button)findViewById(R.id.btn_action);
		mBtnAction.setVisibility(View.INVISIBLE);		
		mBtnAction.setOnClickListener(this);
		
		mHeadProgress = (ProgressBar)findViewById(R.id.head_progress);

		mBtnGotOrder = (Button)findViewById(R.id.btn_got_order);
		mBtnGotOrder.setOnClickListener(this);

		mLVPushMessage = (ListView)this.findViewById(R.id.pull_refresh_list_push);
		// The last argument is false here; ReceiveSuccessActivity builds the same adapter over the
		// same row layout with true.
		mLVPushMessageAdapter = new ListViewReceiveCodeAdapter(this, mPushMessageData, R.layout.deliver_item,false);
		mLVPushMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				;
			}
		});

		mLVPushMessage.setAdapter(mLVPushMessageAdapter); 
	}

	/**
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// The cached orders are sent as they are, and the request goes out even when the list is
		// empty.
		ArrayList<Order> pushMessages = AppCache.getInstance().getOrderList().getOrders();
		// The spinner stays visible until a response arrives; parseResponse or processError hides it.
		mHeadProgress.setVisibility(View.VISIBLE);
		ApiClient.requestReceive(ReceiveCodeActivity.this, pushMessages);
		// Registration happens on every start because onStop unregisters unconditionally, and
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered.
		registerPushReceiver();	
	}

	/**
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 注销推送消息广播
	 *
	 * (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(myReceiver);
	}

	/**
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	/**
	 * 注册广播，接收推送的消息
	 */
	private void registerPushReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts carrying exactly this action reach myReceiver, which checks the same
		// string again before reading the extra.
		intentFilter.addAction("com.zenbetec.express.action.MESSAGE");
		this.registerReceiver(myReceiver, intentFilter);
	}

	/**
	 * 
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.btn_back: {
			this.finish();
			break;
		}
		case R.id.btn_action: { 
			UIHelper.startActivity(Scan2CodeActivity.class);
			break;
		}
		case R.id.btn_got_order: {
			UIHelper.startActivity(ReceiveSuccessActivity.class);
			// The slide-up animation is set right after starting the success screen so that it
			// applies to that change; AppManager then closes this screen.
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			AppManager.getAppManager().finishActivity(this);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * 
	 * @see com.zenbetec.express.activity.common.BaseActivity#processError(com.zenbetec.express.network.Request)
	 */
	@Override
	public void processError(Request request){
		// The spinner shown in onStart is hidden before the base class handles the error, so a
		// failed request does not leave it spinning.
		mHeadProgress.setVisibility(View.GONE);
		super.processError(request);
	}

	/**
	 * 解析消息，更新数据
	 *
	 * @param request
	 */
	public void parseResponse(Request request){
		
		switch(request.getRequestTag()) {
		case 13: {
			mHeadProgress.setVisibility(View.GONE);
			// Orders parsed from the response data; only their order codes and receive codes are
			// used below.
			ArrayList<Order> orders = OrderList.parseReceiveCodeList(request.getDataJSONObject()).getOrders();
			
			OrderList orderList = AppCache.getInstance().getOrderList();
			// For each cached order, every parsed order with an equal code overwrites its
			// receiveCode, so the last match wins and unmatched cached orders keep their old code;
			// for example, with cached A and B and a response of A→x and C→y, A gets x, B is
			// unchanged and C is ignored.
			int nSize = orderList.getOrders().size();
			for (int i = 0; i < nSize; ++i) {
				for (int j = 0; j < orders.size(); ++j) {
					// equals is called on the cached order's code, so a cached order with a null
					// code throws NullPointerException here.
					if (orderList.getOrders().get(i).getOrderCode().equals(orders.get(j).getOrderCode())) {
						orderList.getOrders().get(i).receiveCode = orders.get(j).receiveCode;
					}
				}
			}
			
			// Saving the updated list lets ReceiveSuccessActivity, which reads the cached order
			// list in its onStart, show the new codes.
			AppCache.getInstance().saveOrderList(orderList);			
			
			mPushMessageData.clear();
			mPushMessageData.addAll(orderList.getOrders());
			mLVPushMessageAdapter.notifyDataSetChanged();
			
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/**
	 * 返回键关闭当前界面
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// Only the first back press, not its auto-repeats, closes the screen through AppManager
		// and consumes the event; other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AppManager.getAppManager().finishActivity(this);
			isFinish = true;
		} else
			isFinish = super.onKeyDown(keyCode, event);

		return isFinish;
	}	

	/**
	 * 消息接收广播，负责接收推送的消息
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			String mMsg=null;
			
			if (intent.getAction().equals("com.zenbetec.express.action.MESSAGE")) {
				mMsg = intent.getStringExtra("message");
				// A missing or empty message extra is ignored.
				if (!TextUtils.isEmpty(mMsg)) {
					try {
						// Malformed JSON is caught and only logged, and the screen stays as it is.
						PushMessage pushMessage = PushMessage.parse(new JSONObject(mMsg));
						Order order = pushMessage.order;
						// Any status other than COMPLETE is ignored; a null orderStatus would
						// throw NullPointerException here.
						if (order.orderStatus.equals(Order.DeliverStatus.COMPLETE.getStatus())) {							
							UIHelper.startActivity(ReceiveSuccessActivity.class);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							AppManager.getAppManager().finishActivity(ReceiveCodeActivity.this);								
						} 									
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
	};
}
