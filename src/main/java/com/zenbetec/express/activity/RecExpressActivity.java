/*
 * Shows the pickup QR code and the user's in-store deliveries, and falls back to a coupon offer
 * when none are waiting. Each onResume rebuilds or re-requests the QR code, reloads the order list
 * and registers the push receiver, which onPause unregisters. Replies reach parseResponse by tag:
 * 120 carries a server code that goes into the QR text, 21 the in-store orders, and 161 the
 * coupons. processError sends the same tags to their fallback paths, and QR state kept in
 * SharedPrefHelper lets a code younger than ten minutes be reused without a request.
 */
package com.zenbetec.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.CouponList;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderList;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.StringUtils;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.RemoteImageView;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecExpressActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleText;
	private Button mBtnBack;
	private ImageView mQRCodeImage;
	private TextView mQRCodeText;
	private TextView mBtnRefreshText;
	private ProgressBar mProgressBar;
	private LinearLayout inStoreLayout;
	/**
	 * Holds the latest non-empty in-store list; it is cleared and refilled on each reply that has
	 * orders.
	 */
	private List<Order> mDeliverData = new ArrayList<Order>();

	private final String QRCODE_IMG_PATH = "/mnt/sdcard/QRCode.jpg";
	/**
	 * Ten minutes in milliseconds, the longest a saved server code is reused.
	 */
	private final long REQUEST_QRCODE_TIME_MAX = 600000;
	/**
	 * Fallback QR size in dp, used before the image view has been laid out.
	 */
	private final int DEFAULT_QRIMAGE_WIDTHANDHEIGHT = 150;
	private Bitmap mQRCodeBitmap;

	/**
	 * First offered coupon from the last coupon reply, passed to SelectGoodsActivity when its
	 * image is tapped.
	 */
	private Coupon mCoupon;
	private RemoteImageView mCouponImageView;
	private ArrayList<SendExpressOrder> sendExpressOrderList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_receive_new);
		initView();
		initData();
	}

	/**
	 * Registered only while the screen is resumed. A new message reloads the order list, and the
	 * pickup actions open GetExpressActivity. The notification and bind actions are registered but
	 * not acted on here.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zenbetec.express.action.MESSAGE")) {
				RecExpressActivity.this.refresh();
			} else if (action.equals("com.zenbetec.express.action.GETEXPRESS_ING")) {
				Tool.UMOnEvent("GetExpressIng");
				UIHelper.startActivity(GetExpressActivity.class);
			} else if (action.equals("com.zenbetec.express.action.GETEXPRESS_COMPLETED")) {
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
		filter.addAction("com.zenbetec.express.action.GETEXPRESS_COMPLETED");
		registerReceiver(myReceiver, filter);
	}

	private void initView() {
		mQRCodeImage = (ImageView) findViewById(R.id.tab_receive_qrcode_img);
		mQRCodeText = (TextView) findViewById(R.id.tab_receive_qrcode_text);
		mBtnRefreshText = (TextView) findViewById(R.id.tab_receive_fresh);
		inStoreLayout = (LinearLayout) findViewById(R.id.tab_receive_instore_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.tab_receive_progress);
		mCouponImageView = (RemoteImageView) findViewById(R.id.coupon_image);
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
	}

	private void initData() {
		mTitleText.setText(getString(R.string.title_rec_express));
		mBtnBack.setVisibility(View.INVISIBLE);
		mBtnRefreshText.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestQRBitmap();
		refresh();
		registerPushReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so the receiver is registered once per resume.
		unregisterReceiver(myReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id) {
		case R.id.tab_receive_fresh:
			// Shows the spinner in place of the refresh link until the tag 120 reply or error
			// settles the layout.
			mProgressBar.setVisibility(View.VISIBLE);
			mBtnRefreshText.setVisibility(View.GONE);
			ApiClient.requestCurrentTime(this);
			break;

		case R.id.tab_receive_nodata_refresh:
			refresh();
			break;

		case R.id.coupon_image:
			// Only one coupon may be claimed; once SharedPrefHelper records one, tapping only
			// shows a notice.
			if (SharedPrefHelper.hasCoupon()) {
				showToast(getString(R.string.toast_get_coupon_only_one));
			} else {
				Intent intent = new Intent(this, SelectGoodsActivity.class).putExtra("coupon", mCoupon);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// The base leaves every error to the screen, so the tab-specific handling always runs.
		super.processError(request);

		switch (request.getRequestTag()) {
		case 21:
			// A failed order request is treated like an empty list, so the coupon is still shown
			// or requested.
			dealWithNoInStoreDeliver();
			break;
		case 161:
			deaWithGetCouponFail();
			break;
		case 120:
			dealWithGetCurrentTimeFail();
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		OrderList orderList;
		String currentTime;
		switch (request.getRequestTag()) {
		case 21:
			orderList = OrderList.parseDelivers(request.getDataJSONObject());
			// A null or empty list sends the screen down the coupon path instead of drawing rows.
			if (orderList.getOrders() == null || orderList.getOrders().size() == 0) {
				dealWithNoInStoreDeliver();
			} else {

				mDeliverData.clear();
				mDeliverData.addAll(orderList.getOrders());
				addInStoreList(mDeliverData);
				AppCache.getInstance().saveOrderList(orderList);
			}
			break;
		case 120:
			currentTime = request.getDataJSONObject().optString("code");
			mQRCodeBitmap = getQRCodeBitmap(currentTime, getQRCodeWidthAndHeight());
			if (mQRCodeBitmap != null) {
				// Time and code are saved only when a bitmap was built, so requestQRBitmap can
				// reuse this code for the next ten minutes.
				SharedPrefHelper.setLastRequestQRCodeTime(System.currentTimeMillis());
				SharedPrefHelper.setLastCurrentTime(currentTime);
				setQRLayoutOk();
			} else {
				dealWithGetCurrentTimeFail();
			}
			break;

		case 161:
			ArrayList<Coupon> couponList = CouponList.parseCouponList(request.getDataJSONObject());
			ArrayList<Coupon> userCouponList = CouponList.parseUserCouponList(request.getDataJSONObject());
			// With no offer available, a coupon the user already holds is recorded locally and its
			// image is shown; otherwise nothing changes.
			if (couponList == null || couponList.size() == 0) {
				if (userCouponList != null && userCouponList.size() != 0) {
					SharedPrefHelper.saveCoupon();
					mCouponImageView.setVisibility(View.VISIBLE);
				}
				return;
			}
			mCoupon = couponList.get(0);
			if (mCoupon != null) {
				// The image becomes visible and tappable only after its picture loads; a null
				// bitmap leaves it as it was.
				LoadingImgTask.RefreshDelegate rd = new LoadingImgTask.RefreshDelegate() {
					@Override
					public int refresh(HashMap<String, Object> result) {
						Bitmap bitmap = (Bitmap) result.get("bitmap");
						if (bitmap != null) {
							Drawable drawable = new BitmapDrawable(bitmap);
							mCouponImageView.setBackgroundDrawable(drawable);
							mCouponImageView.setVisibility(View.VISIBLE);
							mCouponImageView.setEnabled(true);
							mCouponImageView.setOnClickListener(RecExpressActivity.this);
						}
						return 0;
					}
				};
				LoadingImgTask task = new LoadingImgTask(mCoupon.getCouponPicUrl(), rd);
				task.execute();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by UIHelper.Exit instead of the default finish, and nothing is done
		// while the activity is already finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinishing()) {
			UIHelper.Exit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void refresh() {
		// Skipped without a connection, which leaves rows from an earlier load in place.
		if (NetworkChecker.hasInternet(this)) {
			// Asks for in-store orders from time 0 up to the current time, so the range is not
			// limited to recent ones.
			ApiClient.requestOrderList(this, Order.DeliverStatus.IN_STORE.getStatus(),
					Tool.getTime(0, "yyyy-MM-dd HH:mm:ss"), Tool.getTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), false);
		}
	}

	private Bitmap getQRCodeBitmap(String currentTime, int widthAndHeight) {
		Bitmap bitmap = null;
		try {
			String QRCodeText = getQRCodeText(currentTime);
			// On a WriterException the method returns null, which callers treat as a failed build.
			bitmap = EncodingHandler.createQRCode(QRCodeText, widthAndHeight);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private int getQRCodeWidthAndHeight() {
		// getWidth is 0 until the view has been laid out, as on the first onResume; then 150 dp is
		// converted to pixels, e.g. 300 px at density 2.0.
		int widthAndHeight = mQRCodeImage.getWidth();
		if (widthAndHeight == 0) {
			widthAndHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					DEFAULT_QRIMAGE_WIDTHANDHEIGHT, getResources().getDisplayMetrics());
		}
		return widthAndHeight;
	}

	private String getQRCodeText(String currentTime) {
		// Joins user id, token and server code with "|"; for example, id 42, token abc and code
		// 900 give "42|abc|900".
		String QRCodeText = SharedPrefHelper.getUserIntId() + "|" + SharedPrefHelper.getToken().getToken() + "|" + currentTime;
		return QRCodeText;
	}

	private void addInStoreList(List<Order> mDataList) {
		// Cleared first so repeated refreshes replace the rows instead of stacking them.
		inStoreLayout.removeAllViews();
		for (int position = 0; position <= mDataList.size() - 1; position++) {
			View item = LayoutInflater.from(this).inflate(R.layout.deliver_item, null);
			RemoteImageView icon = (RemoteImageView) item.findViewById(R.id.deliver_item_icon);
			TextView tvTitle = (TextView) item.findViewById(R.id.deliver_item_title);
			TextView tvDesc = (TextView) item.findViewById(R.id.deliver_item_desc);
			View divider = item.findViewById(R.id.divider);
			icon.setImageUrl(mDataList.get(position).iconUrl);
			String title = String.format(getResources().getString(R.string.deliver_item_title),
					mDataList.get(position).expNameChs, mDataList.get(position).getOrderCode());
			String desc = String.format(getResources().getString(R.string.deliver_item_desc),
					StringUtils.getData(mDataList.get(position).statusTime), mDataList.get(position).storeName);
			tvTitle.setText(title);
			tvDesc.setText(desc);
			// Hides the divider under the last row only; with three orders, rows 0 and 1 keep
			// theirs.
			if (position + 1 == mDataList.size()) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			inStoreLayout.addView(item);
		}
		inStoreLayout.setVisibility(View.VISIBLE);
	}

	private void dealWithNoInStoreDeliver() {
		// Skips the coupon request once one is recorded locally, and only shows the image.
		if (SharedPrefHelper.hasCoupon()) {
			mCouponImageView.setVisibility(View.VISIBLE);
		} else {
			ApiClient.requestCouponByUserId(this, false);
		}
	}

	private void dealWithGetCurrentTimeFail() {
		// Swaps in the tappable refresh link so the user can ask for a new server code.
		mBtnRefreshText.setVisibility(View.VISIBLE);
		mQRCodeImage.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	private void deaWithGetCouponFail() {
		showToast(getString(R.string.toast_get_coupon_fail));
	}

	private void requestQRBitmap() {
		long lastTime = SharedPrefHelper.getLastRequesQRCodeTime();
		// For example, a code saved 700000 ms ago is past the limit and a new one is requested,
		// while one saved 300000 ms ago is rebuilt locally.
		if (System.currentTimeMillis() - lastTime > REQUEST_QRCODE_TIME_MAX) {
			ApiClient.requestCurrentTime(this);
		} else {
			mQRCodeBitmap = getQRCodeBitmap(SharedPrefHelper.getLastCurrentTime(), getQRCodeWidthAndHeight());
			if (mQRCodeBitmap != null) {
				setQRLayoutOk();
			} else {
				// Falls back to a request if the saved code does not yield a bitmap.
				ApiClient.requestCurrentTime(this);
			}
		}
	}

	private void setQRLayoutOk() {
		mQRCodeImage.setImageBitmap(mQRCodeBitmap);
		mQRCodeText.setText(SharedPrefHelper.getUserinfo().phone);
		mBtnRefreshText.setVisibility(View.GONE);
		mQRCodeImage.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
}
