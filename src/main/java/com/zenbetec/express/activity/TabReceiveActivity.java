/*
 * Runs the receive tab. It starts Baidu push under the tag "test", shows the user's deliveries in
 * a pull-to-refresh list, and shows a QR code built from the user id, token and a server-supplied
 * code. onStart first fills the list from AppCache, then refresh() sends two order-list requests,
 * one for in-store and one for complete status. parseResponse handles three tags: 21 replaces the
 * visible list and caches it, 22 updates the history count, and 120 turns the returned code into
 * the QR image. A broadcast receiver is registered in onResume and removed in onPause, so push
 * broadcasts are handled only while the tab is in the foreground. Pull-to-refresh, the email_btn
 * view and a MESSAGE broadcast all call refresh().
 */
package com.zenbetec.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.zxing.WriterException;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.adapter.ListViewDeliverItemAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.PullDownButton;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabReceiveActivity extends BaseActivity implements
		View.OnClickListener, PullDownButton.DoneEvent {

	private View mHistoryLayout;
	private TextView mHistoryTextView;
	/**
	 * Cached count of history orders. It decides whether the history row is enabled.
	 */
	private int mHistoryNum = 0;
	private View mRefresh;
	/**
	 * Overlay shown when there are no deliveries. While visible, its touch listener swallows every
	 * touch.
	 */
	private View mNoBook;
	
	private ListViewDeliverItemAdapter mAdapter;
	private List<Order> mDeliverData = new ArrayList<Order>();
	private PullToRefreshListView mLVPushMessage;
	private ImageView mRefreshImage;
	private ImageView mQRCodeImage;
	private TextView mQRCodeText;
	/**
	 * Size in dp, converted to pixels only when the QR image view has not been measured yet.
	 */
	private final int DEFAULT_QRIMAGE_WIDTHANDHEIGHT = 150;
	private Bitmap mQRCodeBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_receive);
		// Starts push work with the "api_key" meta-data value read through PushUtils. The 0 is
		// passed to the library as is.
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(this, "api_key"));
		List<String> tags = new ArrayList<>();
		tags.add("test");
		PushManager.setTags(this, tags);
		
		// Replaced by the adapter created in initUI; both wrap the same mDeliverData list.
		mAdapter = new ListViewDeliverItemAdapter(this, mDeliverData);
		initUI();
	}

	/**
	 * Handles three of the four filtered actions. NOTIFICATION is registered but matches no
	 * branch, so it is ignored.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zenbetec.express.action.MESSAGE")) {
				refresh();
			}// 绑定百度账户成功，调用application绑定设备接口
			else if (action.equals("action_bind_push")) {

				// Stamps the device IMEI and app version onto the cached user before sending the
				// device-info update with that user.
				AppCache.getInstance().getSelfUserInfo().deviceId = Tool
						.getIMEI();
				AppCache.getInstance().getSelfUserInfo().version = Tool
						.getAPPVersion(TabReceiveActivity.this);

				ApiClient.requestUpdateDeviceInfo(TabReceiveActivity.this,
						AppCache.getInstance().getSelfUserInfo());
			} else if (action.equals("com.zenbetec.express.action.GETEXPRESS_ING")) {
				// Logs the analytics event, then opens GetExpressActivity.
				Tool.UMOnEvent("GetExpressIng");
				//进入领取包裹流程
				UIHelper.startActivity(GetExpressActivity.class);
			}
		}
	};
	
	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenbetec.express.action.MESSAGE");
		filter.addAction("com.zenbetec.express.action.NOTIFICATION");
		filter.addAction("action_bind_push");
		filter.addAction("com.zenbetec.express.action.GETEXPRESS_ING");
		// Called from every onResume and paired with unregisterReceiver in onPause, so the
		// receiver is registered once per resume.
		registerReceiver(myReceiver, filter);
	}
	
	private void initUI() {
		
		mQRCodeImage = (ImageView) findViewById(R.id.tab_receive_qrcode_img);
		mRefreshImage = (ImageView) findViewById(R.id.tab_receive_qrcode_refresh);
		mQRCodeText = (TextView) findViewById(R.id.tab_receive_qrcode_text);
		
		mHistoryTextView = (TextView) findViewById(R.id.tab_receive_bottom_tv_num);
		mHistoryLayout = findViewById(R.id.tab_receive_bottom_history);
		mNoBook = findViewById(R.id.tab_receive_mask_nobook);

		mRefresh = findViewById(R.id.email_btn);
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}

		});
		// Must run after the history views above are looked up, because updateHistory writes to
		// them.
		updateHistory();

		mLVPushMessage = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_push);
		ListView actureListView = mLVPushMessage.getRefreshableView();

		actureListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		mAdapter = new ListViewDeliverItemAdapter(this, mDeliverData);
		// This adapter is the one the list shows; notifyDataSetChanged calls on mAdapter refresh
		// it.
		actureListView.setAdapter(mAdapter);

		mLVPushMessage
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				});
	}

	/**
	 * Reads the count from the cached history list, not from mHistoryNum. For example, 3 cached
	 * orders put 3 into the formatted text and enable the row with a click listener; 0 disables
	 * the row, so taps do nothing.
	 */
	private void updateHistory() {
		mHistoryNum = AppCache.getInstance().getHistoryList().getOrders()
				.size();
		mHistoryTextView.setText(String.format(getResources().getString(
				R.string.tab_receive_tv_history_num), mHistoryNum));
		if (mHistoryNum > 0) {
			mHistoryLayout.setEnabled(true);
			mHistoryLayout.setOnClickListener(this);
		} else {
			mHistoryLayout.setEnabled(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows cached deliveries at once while refresh() runs. An empty cache leaves the current
		// list untouched.
		ArrayList<Order> orders = AppCache.getInstance().getOrderList()
				.getOrders();
		if (orders.size() > 0) {
			mDeliverData.clear();
			mDeliverData.addAll(orders);
			mAdapter.notifyDataSetChanged();
		}
		// Runs on every start, not just the first, so returning to the tab always re-queries.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPushReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tab_receive_bottom_history:
			Tool.UMOnEvent("ReceiveShowHistory");
			UIHelper.startActivity(HistoryActivity.class);
			break;
		case R.id.btn_login:
			UIHelper.startActivity(LoginActivity.class);
			break;
		case R.id.btn_action:
			UIHelper.startActivity(Scan2CodeActivity.class);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// On a failed request, the touch-swallowing mask appears only if nothing is shown yet; the
		// pull-to-refresh spinner is always ended before the base handler runs.
		if (mDeliverData.size() == 0) {
			mNoBook.setVisibility(View.VISIBLE);
			mNoBook.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}

			});
		} else {
			mNoBook.setVisibility(View.GONE);
		}
		mLVPushMessage.onRefreshComplete();
		super.processError(request);
	}
	
	@Override
	public void parseResponse(Request request) {

		switch (request.getRequestTag()) {

		case 21: {
			OrderList orderList = OrderList.parseDelivers(request
					.getDataJSONObject());
			// An empty result shows the mask and sends no time request. A non-empty result hides
			// the mask and asks for the current time, and the QR code is built only when a tag-120
			// response arrives.
			if (orderList.getOrders().size() == 0
					|| orderList.getOrders() == null) {
				mNoBook.setVisibility(View.VISIBLE);
				mNoBook.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}

				});
			}
			else{
				
				mNoBook.setVisibility(View.GONE);
				ApiClient.requestCurrentTime(this);
			}
			
			// The list is replaced even when empty and saved to AppCache, so the next onStart can
			// show it before its refresh answers.
			mDeliverData.clear();
			mDeliverData.addAll(orderList.getOrders());
			mAdapter.notifyDataSetChanged();
			AppCache.getInstance().saveOrderList(orderList);
			mLVPushMessage.onRefreshComplete();
			break;
		}
		case 22: {
			OrderList historyOrderList = OrderList.parseDelivers(request
					.getDataJSONObject());
			// updateHistory recounts from the cache, so saveHistoryList must run before it for the
			// new count to appear.
			mHistoryNum = historyOrderList.getOrders().size();
			AppCache.getInstance().saveHistoryList(historyOrderList);
			updateHistory();
			break;
		}

		case 120:{
			// optString gives "" when "code" is absent, so the QR content then ends with an empty
			// field.
			String currentTime = request.getDataJSONObject().optString("code");
		
			// Uses the view's measured width, or the 150 dp fallback if the view is not laid out
			// yet.
			mQRCodeBitmap = getQRCodeBitmap(currentTime, getQRCodeWidthAndHeight());
			// A null bitmap means encoding threw. The screen then falls back to a bundled image
			// and a failure message.
			if(null == mQRCodeBitmap){
				mQRCodeImage.setImageResource(R.drawable.qrcode_test);
				mQRCodeText.setText("生成二维码失败");
			}else{
				mQRCodeImage.setImageBitmap(mQRCodeBitmap);
				mQRCodeText.setText(getQRCodeText(currentTime));
			}
			mQRCodeImage.setVisibility(View.VISIBLE);
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& !TabReceiveActivity.this.isFinishing()) {
			// Back exits the app through UIHelper.Exit. It is skipped for repeats or when the
			// activity is already finishing.
			UIHelper.Exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing without a connection. Otherwise it sends two requests with the same time range,
	 * from Tool.getTime(0L) to now, one per delivery status.
	 */
	private void refresh() {
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestOrderList(this,
					Order.DeliverStatus.IN_STORE.getStatus(),
					Tool.getTime(0L, "yyyy-MM-dd HH:mm:ss"),
					Tool.getTime(System.currentTimeMillis(),
							"yyyy-MM-dd HH:mm:ss"), false);
			ApiClient.requestOrderList(this,
					Order.DeliverStatus.COMPLETE.getStatus(),
					Tool.getTime(0L, "yyyy-MM-dd HH:mm:ss"),
					Tool.getTime(System.currentTimeMillis(),
							"yyyy-MM-dd HH:mm:ss"), false);
		}
	}

	/**
	 * PullDownButton.DoneEvent callbacks that this tab leaves empty.
	 */
	@Override
	public void onDistance() {
	}

	@Override
	public void onCancel() {
	}

	// 获取二维码的bitmap格式
		private Bitmap getQRCodeBitmap(String currentTime, int widthAndHeight) {
			// Stays null if createQRCode throws WriterException, which the caller checks.
			Bitmap bitmap = null;
			try {
				String content = getQRCodeText(currentTime);
				bitmap = EncodingHandler.createQRCode(content, widthAndHeight);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		// 获取生成二维码的宽和高
		private int getQRCodeWidthAndHeight() {
			// getWidth() is 0 before layout. The fallback converts 150 dp to pixels, e.g. 300 px
			// at a display density of 2.0.
			int widthAndHeight = mQRCodeImage.getWidth();
			// 屏幕英寸 英寸=图像宽度像素值÷dpi
			// dpi=像素密度
			// px像素(Pixel)：代表最基本的量化单位
			if (widthAndHeight == 0) {
				widthAndHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						DEFAULT_QRIMAGE_WIDTHANDHEIGHT, getResources()
								.getDisplayMetrics());
			}
			return widthAndHeight;
		}

		// 获取写入二维码中的text
		private String getQRCodeText(String currentTime) {
			// Joins user id, token and code with "|"; user id 42, token t and code c give
			// "42|t|c". The same string is both encoded and shown under the image.
			String content = new StringBuilder().append(SharedPrefHelper.getUserIntId())
					.append("|").append(SharedPrefHelper.getToken().getToken())
					.append("|").append(currentTime).toString();
			return content;
		}

		/* 将位图以JPEG格式保存到指定路径 */
		public static void SaveBitmap(Bitmap bitmap, String filePath) {
			// Creates the file if it is missing, then writes the bitmap as JPEG at quality 100.
			// Exceptions are printed and not rethrown, so the caller cannot tell whether the write
			// succeeded.
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file.getPath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
}
