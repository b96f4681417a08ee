/*
 * Receive screen that shows a QR code of the signed-in user's phone number and the cached push
 * messages, and submits a receive request for the cached orders. onStart reloads the push message
 * list from AppCache each time the screen becomes visible. The received button sends every cached
 * order through ApiClient.requestReceive. A response with tag 13 has its receive codes copied by
 * order code onto the orders inside the cached push messages; that list is saved and
 * ReceiveCodeActivity is opened. Back on this screen calls UIHelper.Exit instead of only finishing
 * it.
 */
package com.zenbetec.express.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewPushMessageAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.bean.PushMessage;
import com.zenbetec.express.bean.PushMessageList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:        获取取货码界面    </p>
 * <p>Description:  取货界面    </p>
 */
public class ReceiveSelectActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mBtnBack;
	private TextView mTVTitle;
	private Button mBtnAction;

	private Button mBtnLogin;
	private Button mBtnReceive;	

	private ImageView qrImgImageView;
	
	private PullToRefreshListView mLVPushMessage;
	/**
	 * Backing list handed to the adapter; onStart refills it in place so the adapter keeps the
	 * same object.
	 */
	private List<PushMessage> mPushMessageData = new ArrayList<PushMessage>();
	private ListViewPushMessageAdapter mLVPushMessageAdapter;
	private String mMsg;

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.receive);

		initUI();
	}

	/**
	 * 初始化用户界面
	 */
	private void initUI() {		
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		
		mTVTitle = (TextView)findViewById(R.id.tv_title);
		mTVTitle.setText("取货");
		
		mBtnAction = (Button)findViewById(R.id.btn_action);
		mBtnAction.setVisibility(View.INVISIBLE);
		mBtnAction.setText("二维码");
		mBtnAction.setOnClickListener(this);
		
		mBtnReceive = (Button)findViewById(R.id.btn_received);
		mBtnReceive.setOnClickListener(this);
		
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		Bitmap qrCodeBitmap;
		try {
			// The phone string from the cached self user info is encoded; on WriterException the
			// error is only logged and the image view is left without the code.
			qrCodeBitmap = EncodingHandler.createQRCode(AppCache.getInstance().getSelfUserInfo().phone, 350);
			qrImgImageView.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		mLVPushMessage = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list_push);
		mLVPushMessageAdapter = new ListViewPushMessageAdapter(this, mPushMessageData, R.layout.list_pushmessage_item);
		// The click listener and adapter go on the inner ListView taken from the pull-to-refresh
		// wrapper, not on the wrapper itself.
		ListView actureListView = mLVPushMessage.getRefreshableView();
		actureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		actureListView.setAdapter(mLVPushMessageAdapter); 
		mLVPushMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			public void onRefresh() {
				// A pull ends at once without reloading; the list content changes only in onStart.
				mLVPushMessage.onRefreshComplete();
			}

		});
	}

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Clearing before addAll keeps entries from piling up when the screen starts again after
		// being stopped.
		mPushMessageData.clear();
		mPushMessageData.addAll(AppCache.getInstance().getPushMessageList().getPushMessages());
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

	/** (non-Javadoc)
	 * @see com.zenbetec.express.activity.common.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	/** (non-Javadoc)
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
		case R.id.btn_received: { 
			// All cached orders are sent, and the request goes out even when the list is empty.
			ArrayList<Order> orders = AppCache.getInstance().getOrderList().getOrders();
			ApiClient.requestReceive(ReceiveSelectActivity.this, orders);
			break;
		}
		default: {
			break;
		}
		}
	}


	/**
	 * 解析取货请求的响应，保存取货码
	 * @param request
	 */
	public void parseResponse(Request request){
		
		switch(request.getRequestTag()) {
		case 13: {
			// The toast is shown before the response data is parsed.
			showToast("取货提交成功");
			
			ArrayList<Order> orders = OrderList.parseReceiveCodeList(request.getDataJSONObject()).getOrders();
			
			PushMessageList pushMsgList = AppCache.getInstance().getPushMessageList();
			int nSize = pushMsgList.getPushMessages().size();
			// For each cached push message, every parsed order with a code equal to its order's
			// code overwrites that order's receiveCode, so the last match wins; for example, push
			// messages for A and B with a response of A→x set only A's code to x.
			for (int i = 0; i < nSize; ++i) {
				for (int j = 0; j < orders.size(); ++j) {
					if (pushMsgList.getPushMessages().get(i).order.getOrderCode().equals(orders.get(j).getOrderCode())) {
						pushMsgList.getPushMessages().get(i).order.receiveCode = orders.get(j).receiveCode;
					}
				}
			}
			AppCache.getInstance().savePushMessageList(pushMsgList);				
					
			// This screen is not finished, so it stays below ReceiveCodeActivity.
			UIHelper.startActivity(ReceiveCodeActivity.class);
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/** 返回键退出程序  (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Only the first back press, not its auto-repeats, goes to UIHelper.Exit and is
			// consumed; other keys get the default handling.
			UIHelper.Exit(this);
			isFinish = true;
		} else
			isFinish = super.onKeyDown(keyCode, event);

		return isFinish;
	}
}
