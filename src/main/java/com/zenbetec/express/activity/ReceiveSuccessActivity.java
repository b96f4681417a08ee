/*
 * Completion screen that lists the cached orders with their receive codes and resets that cache
 * when it is destroyed. onStart copies AppCache's order list into the adapter's list, using the
 * same adapter class and row layout as ReceiveCodeActivity but with true as the last flag. When
 * the screen is not only being recreated for a configuration change, onDestroy saves an empty
 * OrderList, so the orders shown here are not shown again on a later visit. No request tag is
 * handled.
 */
package com.zenbetec.express.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewReceiveCodeAdapter;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:        	完成界面</p>
 */
public class ReceiveSuccessActivity extends BaseActivity implements View.OnClickListener{
	
	private Button mBtnBack;
	private TextView mTVTitle;
	private Button mBtnAction;
	
	private Button mBtnFinish;
	
	private ListView mLVPushMessage;
	/**
	 * Backing list handed to the adapter; onStart refills it in place.
	 */
	private List<Order> mPushMessageData = new ArrayList<Order>();
	private ListViewReceiveCodeAdapter mLVPushMessageAdapter;

	/**
	 * (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receive_success);
		
		initUI();
	}

	/**
	 * 初始化用户界面
	 */
	private void initUI() {		
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.INVISIBLE);
		
		mTVTitle = (TextView)findViewById(R.id.tv_title);
		mTVTitle.setText("完成");
		
		mBtnAction = (Button)findViewById(R.id.btn_action);
		mBtnAction.setVisibility(View.INVISIBLE);		
		mBtnAction.setOnClickListener(this);
		
		mBtnFinish = (Button)findViewById(R.id.btn_finish);
		mBtnFinish.setOnClickListener(this);
		
		mLVPushMessage = (ListView)this.findViewById(R.id.pull_refresh_list_push);
		// The last argument is true here, where ReceiveCodeActivity passes false for the same
		// adapter.
		mLVPushMessageAdapter = new ListViewReceiveCodeAdapter(this, mPushMessageData, R.layout.deliver_item,true);
		mLVPushMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				;
			}
		});

		mLVPushMessage.setAdapter(mLVPushMessageAdapter); 
	}

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Reloaded on each start, so the codes saved by ReceiveCodeActivity before it opened this
		// screen are shown.
		mPushMessageData.clear();
		mPushMessageData.addAll(AppCache.getInstance().getOrderList().getOrders());
		mLVPushMessageAdapter.notifyDataSetChanged();
	}

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 清空缓存的订单列表 (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Replaces the cached order list with an empty one when this screen goes away, but not when
		// it is only recreated for a configuration change, whose new screen reads the list again.
		if (!isChangingConfigurations()) {
			// A new empty OrderList is saved rather than the current one being emptied.
			OrderList orderList = new OrderList();
			AppCache.getInstance().saveOrderList(orderList);
		}
		
		super.onDestroy();		
	}
	
	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		// The finish and back buttons both just finish; the back button is hidden in initUI, so in
		// practice only the finish button reaches here.
		case R.id.btn_finish: {
			this.finish();
			break;
		}
		case R.id.btn_back: {
			this.finish();
			break;
		}
		case R.id.btn_action: { 
			UIHelper.startActivity(Scan2CodeActivity.class);
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/**
	 * 解析请求的响应，本界面不处理任何请求
	 * @param request
	 */
	public void parseResponse(Request request){
		
		// There are no cases, so every tag falls to default and is ignored.
		switch(request.getRequestTag()) {
		
		default: {
			break;
		}
		}
	}

	/* 返回键关闭当前界面  (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// Only the first back press, not its auto-repeats, closes the screen through AppManager
		// and is consumed; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			AppManager.getAppManager().finishActivity(this);
			isFinish = true;
		} else
			isFinish = super.onKeyDown(keyCode, event);

		return isFinish;
	}
}
