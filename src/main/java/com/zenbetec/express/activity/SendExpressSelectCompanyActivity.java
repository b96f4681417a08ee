/*
 * Shows the send-express home screen: a list of courier companies to send with, the user's to-pay
 * orders, their already-paid orders and a coupon image. onCreate asks for the company list once.
 * onResume asks for the coupon unless one is already stored, asks for both order lists when
 * online, and registers the push receiver that onPause removes. Replies arrive in parseResponse,
 * which replaces the matching list field and rebuilds its rows. The rows and the coupon image
 * share onClick, which decodes the view's integer tag into a section and an index into the list
 * that built the row.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.CouponList;
import com.zenbetec.express.bean.ExpCompany;
import com.zenbetec.express.bean.ExpCompanyList;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendExpressOrderList;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class SendExpressSelectCompanyActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTVTitle;
	private Button mBtnBack;
	private LinearLayout selectCompanyLayout, toPayLayout, alreadyPayLayout;
	/**
	 * Tag bases split one int tag space into sections: 0 is the coupon image, 10–99 are company
	 * rows, 100–999 are to-pay rows and 1000 upward are already-paid rows. A row's tag is its base
	 * plus its list index, so the ranges stay apart only while there are at most 90 companies and
	 * 900 to-pay orders.
	 */
	private final int COUPON_TAG = 0;
	private final int SELECT_COMPANY_TAG = 10;
	private final int TO_PAY_TAG = 100;
	private final int ALREADY_PAY_TAG = 1000;
	/**
	 * These lists are replaced whole by parseResponse and are what onClick indexes into, so they
	 * must match the rows currently on screen.
	 */
	private ArrayList<SendExpressOrder> toPayExpressOrders = new ArrayList<SendExpressOrder>();
	private ArrayList<SendExpressOrder> alreadyPayExpressOrders = new ArrayList<SendExpressOrder>();
	private ArrayList<ExpCompany> expCompanyList = new ArrayList<ExpCompany>();
	private TextView toPayText, alreadyPayText;
	private RemoteImageView mCouponImageView;
	/**
	 * Holds the first coupon from the latest coupon reply and is handed to SelectGoodsActivity
	 * when the image is tapped; it stays null until such a reply sets it.
	 */
	private Coupon mCoupon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_express_select_company);
		// Starts Baidu push using the api_key value read through PushUtils.getMetaValue.
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(SendExpressSelectCompanyActivity.this,
						"api_key"));
		initUI();
		initData();
		// The company list is fetched only here, once per creation, using the stored user's
		// college id and name; the order lists are refreshed in onResume instead.
		ApiClient.requestExpCompany(
				SendExpressSelectCompanyActivity.this,
				SharedPrefHelper.getUserinfo().collegeId,
				SharedPrefHelper.getUserinfo().collegeName);
	}

	private void initUI() {
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mCouponImageView = (RemoteImageView) findViewById(R.id.coupon_image);
		selectCompanyLayout = (LinearLayout) findViewById(R.id.select_company_layout);
		toPayLayout = (LinearLayout) findViewById(R.id.to_pay_layout);
		alreadyPayLayout = (LinearLayout) findViewById(R.id.already_pay_layout);
		toPayText = (TextView) findViewById(R.id.to_pay_title);
		alreadyPayText = (TextView) findViewById(R.id.already_pay_title);
	}

	private void initData() {
		mTVTitle.setText(getString(R.string.tab3));
		mBtnBack.setVisibility(View.INVISIBLE);
		// Tag 0 routes taps on the coupon image to the coupon branch of onClick.
		mCouponImageView.setTag(COUPON_TAG);
		mCouponImageView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With a coupon already recorded locally, the image is shown at once and no request is
		// made; otherwise the reply with tag 161 decides whether it appears.
		if (!SharedPrefHelper.hasCoupon()) {
			ApiClient.requestCouponByUserId(SendExpressSelectCompanyActivity.this, false);
		} else {
			mCouponImageView.setVisibility(View.VISIBLE);
		}
		// Both order lists are requested only with a connection; offline, the rows from the
		// previous reply stay on screen.
		if (NetworkChecker.hasInternet(this)) {
			ApiClient.requestExpOrderList(this,
					SharedPrefHelper.getUserIntId(), false);
			ApiClient.requestExpOrderSuccList(this,
					SharedPrefHelper.getUserIntId(), false);
		}
		// The receiver is registered on every resume and unregistered in onPause, so the two calls
		// stay paired across the lifecycle.
		registerPushReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener carries an Integer tag. The tag's range picks the branch,
		// and its offset from the base is the list index; for example, tag 102 opens
		// toPayExpressOrders.get(2).
		int position = (Integer) v.getTag();
		if (position == COUPON_TAG) {
			// Once a coupon is recorded, a tap only shows a reminder; before that, mCoupon is
			// passed on, and it is still null if no coupon reply has set it.
			if (SharedPrefHelper.hasCoupon()) {
				// 每人只有一次机会
				showToast("每人只有一次机会，可不要贪心哦！");
			} else {
				Intent intent = new Intent(this, SelectGoodsActivity.class).putExtra("coupon", mCoupon);
				startActivity(intent);
			}
		} else if (position >= SELECT_COMPANY_TAG && position < TO_PAY_TAG) {
			position = position - SELECT_COMPANY_TAG;
			Intent newIntent = new Intent();
			newIntent.setClass(this, SendExpressCommitInfoActivity.class);
			// The next screen gets the company's name as its title, along with the company's exp
			// value.
			newIntent.putExtra("title", expCompanyList.get(position).getCompanyName());
			newIntent.putExtra("exp", expCompanyList.get(position).getExp());
			startActivity(newIntent);
		} else if (position >= TO_PAY_TAG && position < ALREADY_PAY_TAG) {
			position = position - TO_PAY_TAG;
			Intent intent = new Intent(this, SendExpressOrderInfoActivity.class);
			intent.putExtra("fromtab", true);
			Bundle bundle = new Bundle();
			// The order travels as a Serializable extra in a bundle, together with fromtab set to
			// true.
			bundle.putSerializable("sendExpressOrder", toPayExpressOrders.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (position >= ALREADY_PAY_TAG) {
			position = position - ALREADY_PAY_TAG;
		}
	}

	@Override
	public void parseResponse(Request request) {
		// Each reply tag feeds one section: 154 fills toPayExpressOrders, 155 fills
		// alreadyPayExpressOrders, 180 fills expCompanyList and 161 carries coupon data. A
		// non-empty list rebuilds its rows, and an empty one hides the section.
		switch (request.getRequestTag()) {
		case 154:
			toPayExpressOrders = new ArrayList<SendExpressOrder>();
			toPayExpressOrders = SendExpressOrderList
					.parseSendExpressOrderList(request.getDataJSONObject());
			if (toPayExpressOrders.size() != 0) {
				addToPayView();
			} else {
				toPayLayout.setVisibility(View.GONE);
				toPayText.setVisibility(View.GONE);
			}
			break;
		case 155:
			alreadyPayExpressOrders = new ArrayList<SendExpressOrder>();
			alreadyPayExpressOrders = SendExpressOrderList
					.parseSendExpressOrderList(request.getDataJSONObject());
			if (alreadyPayExpressOrders.size() != 0) {
				addAlreadyPayView();
			} else {
				alreadyPayLayout.setVisibility(View.GONE);
				alreadyPayText.setVisibility(View.GONE);
			}
			break;
		case 180:
			expCompanyList = new ArrayList<ExpCompany>();
			expCompanyList = ExpCompanyList.parseExpCompanyList(request.getDataJSONObject());
			if (expCompanyList.size() != 0) {
				addSelectCompanyView();
			} else {
				selectCompanyLayout.setVisibility(View.GONE);
			}
			break;
		case 161:
			ArrayList<Coupon> couponList = CouponList
					.parseCouponList(request.getDataJSONObject());
			ArrayList<Coupon> userCouponList = CouponList
					.parseUserCouponList(request.getDataJSONObject());
			// Available coupons take priority over ones the user already holds. If any are
			// available, only the first is used and its picture loads in the background; otherwise
			// a held coupon is recorded locally so later resumes skip the request.
			if (couponList != null && couponList.size() != 0) {
				mCoupon = couponList.get(0);
				if (mCoupon != null) {
					LoadingImgTask.RefreshDelegate rd = new LoadingImgTask.RefreshDelegate() {
						@Override
						public int refresh(HashMap<String, Object> result) {
							Bitmap bitmap = (Bitmap) result.get("bitmap");
							if (bitmap != null) {
								Drawable drawable = new BitmapDrawable(bitmap);
								mCouponImageView
										.setBackgroundDrawable(drawable);
								mCouponImageView.setVisibility(View.VISIBLE);
								mCouponImageView.setEnabled(true);
								mCouponImageView
										.setOnClickListener(SendExpressSelectCompanyActivity.this);
							}
							return 0;
						}
					};
					LoadingImgTask task = new LoadingImgTask(mCoupon.getCouponPicUrl(), rd);
					task.execute();
				}
			} else if (userCouponList != null && userCouponList.size() != 0) {
				SharedPrefHelper.saveCoupon();
				mCouponImageView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is taken over and sent to UIHelper.Exit; repeats and other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UIHelper.Exit(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Maps an exp value to an icon for the order rows and falls back to widget_dface for any
	 * unlisted value; getExpIcon maps the same three values but falls back to sf.
	 */
	public static int getIconByExp(int exp) {
		int result = R.drawable.widget_dface;
		switch (exp) {
		case 187:
			result = R.drawable.zt;
			break;
		case 18:
			result = R.drawable.sf;
			break;
		case 202:
			result = R.drawable.yt;
			break;
		}
		return result;
	}

	private void addSelectCompanyView() {
		// Rows are cleared before rebuilding, so a repeated reply replaces them rather than
		// appending to them.
		selectCompanyLayout.removeAllViews();
		// The bound size - 1 with <= is the same as < size; callers reach this only with a
		// non-empty list.
		for (int position = 0; position <= expCompanyList.size() - 1; position++) {
			View item = LayoutInflater.from(this).inflate(R.layout.send_deliver_item, null);
			RemoteImageView icon = (RemoteImageView) item.findViewById(R.id.deliver_item_icon);
			TextView tvTitle = (TextView) item.findViewById(R.id.deliver_item_title);
			TextView tvDesc = (TextView) item.findViewById(R.id.deliver_item_desc);
			View divider = item.findViewById(R.id.divider);

			icon.setDefaultImage(getExpIcon(expCompanyList.get(position).getExp()));
			tvTitle.setText(getString(R.string.graduate) + expCompanyList.get(position).getCompanyName() + getString(R.string.favourable));
			tvDesc.setText(expCompanyList.get(position).getCompanyDesc());
			// The divider is hidden only under the last row; for example, with 3 companies the row
			// at position 2 has none.
			if (position + 1 == expCompanyList.size()) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			// The row is offset by SELECT_COMPANY_TAG so onClick can recover the index; for
			// example, position 0 gets tag 10.
			item.setTag(position + SELECT_COMPANY_TAG);
			item.setOnClickListener(SendExpressSelectCompanyActivity.this);
			selectCompanyLayout.addView(item);
		}
	}

	private void addToPayView() {
		toPayLayout.removeAllViews();
		for (int position = 0; position <= toPayExpressOrders.size() - 1; position++) {
			View item = LayoutInflater.from(this).inflate(R.layout.express_order_item, null);
			RemoteImageView icon = (RemoteImageView) item.findViewById(R.id.deliver_item_icon);
			TextView tvTitle = (TextView) item.findViewById(R.id.deliver_item_title);
			TextView tvDesc = (TextView) item.findViewById(R.id.deliver_item_desc);
			ImageView arrow = (ImageView)item.findViewById(R.id.deliver_item_arrow);
			View divider = item.findViewById(R.id.divider);

			icon.setDefaultImage(getIconByExp(toPayExpressOrders.get(position)
					.getExp()));
			tvTitle.setText("待邮寄订单");
			tvDesc.setCompoundDrawables(null, null, null, null);
			// The description shows the order's status time, then a label and the receiver's name.
			tvDesc.setText(toPayExpressOrders.get(position).getExpStatusTime()
					+ "生成  收件人：" + toPayExpressOrders.get(position).getRecUser().getRecName());
			arrow.setVisibility(View.VISIBLE);
			arrow.setBackgroundResource(R.drawable.right_arrow);
			if (position + 1 == toPayExpressOrders.size()) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			item.setTag(position + TO_PAY_TAG);
			item.setOnClickListener(SendExpressSelectCompanyActivity.this);
			toPayLayout.addView(item);
		}
		// The heading and the list are both shown again because an earlier empty reply may have
		// hidden them.
		toPayText.setVisibility(View.VISIBLE);
		toPayLayout.setVisibility(View.VISIBLE);
	}

	private void addAlreadyPayView() {
		alreadyPayLayout.removeAllViews();
		for (int position = 0; position <= alreadyPayExpressOrders.size() - 1; position++) {
			View item = LayoutInflater.from(this).inflate(R.layout.express_order_item, null);
			RemoteImageView icon = (RemoteImageView) item.findViewById(R.id.deliver_item_icon);
			TextView tvTitle = (TextView) item.findViewById(R.id.deliver_item_title);
			TextView tvDesc = (TextView) item.findViewById(R.id.deliver_item_desc);
			ImageView arrow = (ImageView)item.findViewById(R.id.deliver_item_arrow);
			View divider = item.findViewById(R.id.divider);

			icon.setDefaultImage(getIconByExp(alreadyPayExpressOrders.get(position).getExp()));
			tvTitle.setText("收件人：" + alreadyPayExpressOrders.get(position).getRecUser().getRecName());
			tvDesc.setCompoundDrawables(null, null, null, null);
			tvDesc.setText("寄往：" + alreadyPayExpressOrders.get(position).getRecUser().getRegionAddDisplay());
			arrow.setVisibility(View.VISIBLE);
			arrow.setBackgroundResource(R.drawable.right_arrow);
			if (position + 1 == alreadyPayExpressOrders.size()) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			// These rows are tagged from 1000 upward, the range onClick reads as already-paid
			// rows.
			item.setTag(position + ALREADY_PAY_TAG);
			item.setOnClickListener(SendExpressSelectCompanyActivity.this);
			alreadyPayLayout.addView(item);
		}
		alreadyPayText.setVisibility(View.VISIBLE);
		alreadyPayLayout.setVisibility(View.VISIBLE);
	}

	private void registerPushReceiver() {
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("action_bind_push");
		registerReceiver(myReceiver, myFilter);
	}

	/**
	 * On action_bind_push, this stamps the cached user info with the value from Tool.getIMEI and
	 * the app version, then sends that record through ApiClient.requestUpdateDeviceInfo.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_bind_push")) {
				AppCache.getInstance().getSelfUserInfo().deviceId = Tool.getIMEI();
				AppCache.getInstance().getSelfUserInfo().version = Tool.getAPPVersion(SendExpressSelectCompanyActivity.this);
				ApiClient.requestUpdateDeviceInfo(SendExpressSelectCompanyActivity.this,
						AppCache.getInstance().getSelfUserInfo());
			}
		}
	};
	
	/**
	 * Picks the icon for company rows; unlike getIconByExp, unlisted values get sf.
	 */
	public int getExpIcon(int exp) {
		int result = R.drawable.sf;
		switch (exp) {
		case 187:
			result = R.drawable.zt;
			break;
		case 18:
			result = R.drawable.sf;
			break;
		case 202:
			result = R.drawable.yt;
			break;
		}
		return result;
	}
}
