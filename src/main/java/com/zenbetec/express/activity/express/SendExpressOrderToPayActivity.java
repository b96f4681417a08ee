/*
 * Shows one express-sending order and takes payment for it, choosing screen sections from the
 * order's state code. The order arrives as an intent extra and can later be replaced by a server
 * query, whose reply is parsed in parseResponse and rendered again by setViewOkBySendExpressOrder.
 * For an order waiting for payment, that render works out the cash amount and the gold to use from
 * the order's price, promotion, gold and the chosen pay method's discount. The pay button then
 * builds a pay helper whose callbacks send those two amounts to the server. A broadcast receiver,
 * registered only while the activity is resumed, turns push messages into state changes or
 * refreshes.
 */
package com.zenbetec.express.activity.express;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.AddSendExpressPageInfo;
import com.zenbetec.express.bean.ExpressCouponInfo;
import com.zenbetec.express.bean.GoodsToPayInfo;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.PushUtils;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.Util;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/**
 * Activity that is the click listener for all of its own buttons and pay-method rows.
 */
public class SendExpressOrderToPayActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * True when started with the "fromtab" extra; onCreate then asks the server for fresh order
	 * details instead of trusting only the passed order.
	 */
	private boolean fromTab = false;
	
	private int oId = 0;

	// basic views
	private TextView mTitleTextView;
	private Button mBackButton;

	private RelativeLayout mToPayLayout;
	private TextView mToPayPriceTitleTextView;
	private Button mToPayButton;

	private TextView mSendExpressPersonNameTextView;
	private TextView mSendExpressPersonAddressTextView;
	private TextView mRecExpressPersonNameTextView;
	private TextView mRecExpressPersonRegionTextView;
	private TextView mRecExpressPersonAddressTextView;

	private LinearLayout mExpressPayInfoLayout;
	private TextView mExpressWeightTextView;
	private TextView mExpressPriceTextView;
	private RelativeLayout mCouponPayLayout;
	private TextView mCouponPayTextView;
	private RelativeLayout mZenbeTecAccountLayout;
	private TextView mZenbeTecAccountTextView;

	private LinearLayout mCouponLayout;
	private RelativeLayout mMayWeightLayout;
	private TextView mMayWeightResultTextView;
	private RelativeLayout mCouponPriceLayout;
	private TextView mCouponExpNameTextView;
	private TextView mCouponPriceTextView;
	private TextView mCouponOldPriceTextView;
	private TextView mCouponTipTextView;
	private TextView mCouponDescTextView;

	private RelativeLayout mChangeOrderLayout;
	private Button mDeleteButton;
	private Button mEditButton;
	private Button mRefreshButton;

	private LinearLayout mPayMethodLayout;
	private RelativeLayout mAlipayLayout;
	private TextView mAlipayDescTextView;
	private ImageView mAlipayCheckedImageView;
	private RelativeLayout mWXPayLayout;
	private TextView mWXPayDescTextView;
	private ImageView mWXPayCheckedImageView;

	/**
	 * Replaced on every pay click; parseResponse forwards the server's pay info to whichever
	 * helper was built last.
	 */
	private BasePayHelper basePayHelper;

	/**
	 * Entries 0 and 1 of the order's pay coupon list, kept as the ALIPAY and WXPAY discounts; both
	 * are set only when cash is still owed.
	 */
	private GoodsToPayInfo.PayCouponInfo aliPayCouponInfo;
	private GoodsToPayInfo.PayCouponInfo wxPayCouponInfo;

	// data
	private SendExpressOrder mSendExpressOrder;
	/**
	 * Read from the intent's order in onCreate; rendering reads coupon data through
	 * mSendExpressOrder instead.
	 */
	private ExpressCouponInfo mExpressCouponInfo;

	/**
	 * Built lazily on the first delete click and then reused, so its listeners are created once.
	 */
	private Dialog deleteDialog;

	// 1 cent enough
	private static final int MIN_PAY_MONEY = 1;
	private static final float MONEY_NUM = 100;

	private static final String PAY_TYPE_KEY = "type";
	private static final String PAY_TYPE_NO_CASH = "NO_CASH";

	/**
	 * Values for payMethodChoose; the ALIPAY value is the default.
	 */
	private static final int PAY_METHOD_ALIPAY = 0;
	private static final int PAY_METHOD_WXPAY = 1;
	/**
	 * Values for payType; only the cash and one-cent values are assigned here.
	 */
	private static final int PAY_TYPE_WITH_CASH = 0;
	private static final int PAY_TYPE_WITH_NO_CASH = 1;
	private static final int PAY_TYPE_WITH_ONE_CENT = 2;

	/**
	 * All amounts are in cents, as MIN_PAY_MONEY shows. toPayMoney and goldToUse are computed
	 * while rendering state 221 and then sent by the pay helpers, so a render in that state must
	 * come before a pay click.
	 */
	private int toPayMoney, goldToUse, payType;
	/**
	 * Shared by rendering (which discount applies and which row is checked), the pay button (which
	 * helper to build) and goToPaySucc (which method name to pass on).
	 */
	private int payMethodChoose = PAY_METHOD_ALIPAY;
	/**
	 * Discount in cents of the chosen pay method; it is updated only when cash is owed, otherwise
	 * it keeps its earlier value, which goToPaySucc also reads.
	 */
	private int payMethodFavPrice = 0;

	/**
	 * Starts push work with the "api_key" meta value, reads the order from the intent, then binds
	 * views before filling them, because initData uses the views that initUI finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_express_order_to_pay);
		// start to push message
		PushManager.startWork(getApplicationContext(), 0,
				PushUtils.getMetaValue(this, "api_key"));
		// get send express order data
		mSendExpressOrder = (SendExpressOrder) getIntent()
				.getSerializableExtra("sendExpressOrder");
		// With no order extra, both order fields stay null and most later steps skip their work.
		if (mSendExpressOrder != null) {
			mExpressCouponInfo = mSendExpressOrder.getExpressCouponInfo();
		}
		
		fromTab = getIntent().getBooleanExtra("fromtab", false);
		oId = getIntent().getIntExtra("receivedId", oId);
		
		// get UI
		initUI();
		// data assign
		initData();
		
		 // The query reply is handled in parseResponse as the order detail query, and it renders
		 // the order again over what initData showed from the intent.
		 if (fromTab && mSendExpressOrder!=null) {
		 	ApiClient.requestQueryExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder.getExpressOrderId());
		 }
	}

	/**
	 * Only looks up views; it sets no listeners or text.
	 */
	private void initUI() {

		// title views
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);

		// receive express person
		mRecExpressPersonNameTextView = (TextView) findViewById(R.id.textview_rec_express_name);
		mRecExpressPersonRegionTextView = (TextView) findViewById(R.id.textview_rec_express_region);
		mRecExpressPersonAddressTextView = (TextView) findViewById(R.id.textview_rec_express_address);

		// send express person
		mSendExpressPersonNameTextView = (TextView) findViewById(R.id.textview_send_express_name);
		mSendExpressPersonAddressTextView = (TextView) findViewById(R.id.textview_send_express_address);

		// layout to pay
		mExpressPayInfoLayout = (LinearLayout) findViewById(R.id.layout_express_pay_info);
		mExpressWeightTextView = (TextView) findViewById(R.id.textview_express_weight_result);
		mExpressPriceTextView = (TextView) findViewById(R.id.textview_express_price_result);
		// coupon pay layout
		mCouponPayLayout = (RelativeLayout) findViewById(R.id.layout_coupon_pay);
		mCouponPayTextView = (TextView) findViewById(R.id.textview_coupon_result);
		// zenbetec account used layout
		mZenbeTecAccountLayout = (RelativeLayout) findViewById(R.id.layout_zenbetec_account);
		mZenbeTecAccountTextView = (TextView) findViewById(R.id.textview_zenbetec_account_result);

		// layout with coupon succ
		mCouponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
		mMayWeightLayout = (RelativeLayout) findViewById(R.id.layout_coupon_weight);
		mMayWeightResultTextView = (TextView) findViewById(R.id.textview_coupon_weight_result);
		mCouponPriceLayout = (RelativeLayout) findViewById(R.id.layout_coupon_price);
		mCouponExpNameTextView = (TextView) findViewById(R.id.textview_coupon_exp_name);
		mCouponPriceTextView = (TextView) findViewById(R.id.textview_new_pay_price);
		mCouponOldPriceTextView = (TextView) findViewById(R.id.textview_old_price);
		mCouponTipTextView = (TextView) findViewById(R.id.textview_coupon_tip);
		mCouponDescTextView = (TextView) findViewById(R.id.textview_coupon_desc);

		// change order, 重称中， 已支付 状态下
		mChangeOrderLayout = (RelativeLayout) findViewById(R.id.layout_bottom_edit);
		mDeleteButton = (Button) findViewById(R.id.button_delete);
		mEditButton = (Button) findViewById(R.id.button_edit);
		mRefreshButton = (Button) findViewById(R.id.button_refresh);

		// layout for select pay method
		mPayMethodLayout = (LinearLayout) findViewById(R.id.layout_pay_method);
		mAlipayLayout = (RelativeLayout) findViewById(R.id.layout_alipay);
		mAlipayDescTextView = (TextView) findViewById(R.id.textview_alipay_desc);
		mAlipayCheckedImageView = (ImageView) findViewById(R.id.imageview_alipay_checked);
		mWXPayLayout = (RelativeLayout) findViewById(R.id.layout_wxpay);
		mWXPayDescTextView = (TextView) findViewById(R.id.textview_wxpay_desc);
		mWXPayCheckedImageView = (ImageView) findViewById(R.id.imageview_wxpay_checked);

		// lay out to pay
		// 待支付， 已复重的状态
		mToPayLayout = (RelativeLayout) findViewById(R.id.layout_bottom_to_pay);
		mToPayPriceTitleTextView = (TextView) findViewById(R.id.textview_pay_price);
		mToPayButton = (Button) findViewById(R.id.button_pay);

	}

	/**
	 * Renders the intent's order at once, so the screen has content before any server reply.
	 */
	private void initData() {

		// set title
		mTitleTextView.setText(getString(R.string.to_send_express_title));
		mBackButton.setVisibility(View.VISIBLE);
		// set listener
		mRefreshButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);
		mAlipayLayout.setOnClickListener(this);
		mWXPayLayout.setOnClickListener(this);
		mToPayButton.setOnClickListener(this);

		// set views
		setViewOkBySendExpressOrder(mSendExpressOrder);

	}

	/**
	 * Registers the push receiver on every resume; onPause removes it, so the two calls must stay
	 * paired and pushes are not handled while paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerPushReceiver();
	}

	/**
	 * One handler for every view that initData registers, switched on view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// refresh button
		case R.id.button_refresh:
			refreshOrderInfo();
			break;

		case R.id.btn_back:
			finish();
			break;

		// pay button
		case R.id.button_pay:

			Tool.UMOnEvent("click_express_send_pay");
			// ALIPAY and WXPAY follow the same steps: build a helper from the factory with this
			// activity's callback object, stop if none could be built or it cannot pay, otherwise
			// ask it for pay info.
			if (payMethodChoose == PAY_METHOD_ALIPAY) {
				BasePayHelper.PayHelperInterface mPayHelperInterface = new AliPayHelperInterface();
				basePayHelper = BasePayHelperFactory.initBasePayHelper(this,
						mPayHelperInterface, "ALIPAY");
				// A null helper means the factory could not build one for that name, so no pay
				// step runs.
				if (basePayHelper == null) {
					showToast(R.string.toast_pay_fail_no_alipay);
					return;
				}
				if (basePayHelper.checkIfCanPay()) {
					basePayHelper.getPayInfo();
				} else {
					showToast(getString(R.string.toast_pay_fail_no_alipay));
				}
			} else {
				BasePayHelper.PayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
				basePayHelper = BasePayHelperFactory
						.initBasePayHelper(this,
								mPayHelperInterface,
								"WXPAY");
				if (basePayHelper == null) {
					showToast(R.string.toast_pay_fail_no_wxpay);
					return;
				}
				// Stored in WXPayEntryActivity's static field before paying, so that activity can
				// reach the same helper.
				WXPayEntryActivity.mBasePayHelper = basePayHelper;
				if (basePayHelper.checkIfCanPay()) {
					basePayHelper.getPayInfo();
				} else {
					showToast(getString(R.string.toast_pay_fail_no_wxpay));
				}
			}

			break;

		// Choosing a method renders again, so the checked icon, the discount and the amounts
		// follow the choice.
		case R.id.layout_alipay:
			payMethodChoose = PAY_METHOD_ALIPAY;
			setViewOkBySendExpressOrder(mSendExpressOrder);
			break;

		case R.id.layout_wxpay:
			payMethodChoose = PAY_METHOD_WXPAY;
			setViewOkBySendExpressOrder(mSendExpressOrder);
			break;

		// button delete
		case R.id.button_delete:
			// 重称中的快递不可删除
			if (mSendExpressOrder != null
					&& mSendExpressOrder.getExpressOrderState() == 220) {
				showToast("正在称重，请至门店前台操作");
				return;
			}

			// The weighing check runs before the dialog is built, so an order in state 220 gets
			// only the toast. Confirming sends the delete request, if there is an order, and
			// finishes the activity at once.
			if (deleteDialog == null) {
				deleteDialog = CustomDialog.getMiddleDialog(
						SendExpressOrderToPayActivity.this, "删除寄件信息",
						"您确定删除此寄件信息吗？删除后将不能寄出此件", "确定删除", "取消",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								if (mSendExpressOrder != null) {
									ApiClient.requestDeleteExpOrder(
											SendExpressOrderToPayActivity.this,
											SharedPrefHelper.getUserIntId(),
											mSendExpressOrder
													.getExpressOrderId());
								}
								deleteDialog.dismiss();
								finish();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						});
			}
			// Does not show the dialog while the activity is finishing or when the dialog is
			// already on screen.
			if (!isFinishing() && !deleteDialog.isShowing()) {
				deleteDialog.show();
			}

			break;

		// Opens the info commit screen with this order and "fromOrder" set, then finishes this
		// screen, so coming back leads past it.
		case R.id.button_edit:
			// 重称中的快递不可修改
			if (mSendExpressOrder != null
					&& mSendExpressOrder.getExpressOrderState() == 220) {
				showToast("正在称重，请至门店前台操作");
				return;
			}

			Intent newIntent = new Intent();
			newIntent.setClass(SendExpressOrderToPayActivity.this,
					SendExpressInfoCommitActivity.class);
			newIntent.putExtra("fromOrder", true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendExpressOrder", mSendExpressOrder);
			newIntent.putExtras(bundle);
			startActivity(newIntent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Removes the receiver that onResume registered; it would fail if onResume had not run first.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myReceiver);
	}

	/**
	 * Handles the four actions from registerPushReceiver; the three order actions do their work on
	 * the UI thread.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();

			 // A weighing push changes the local order only, while the to-pay and paid pushes ask
			 // the server again with refreshOrderInfo.
			 if (action.equals("com.zenbetec.express.action.ORDER_WEIGHT")) {
			 runOnUiThread(new Runnable() {
			
			 @Override
			 public void run() {
			 Tool.UMOnEvent("push_receive_express_weighting");
			 showToast(R.string.toast_weighting);
			 // Marks the order as being weighed locally, without a server query. This also makes
			 // delete and edit refuse the order. Skipped when mSendExpressOrder is not set.
			 if (mSendExpressOrder != null) {
			 mSendExpressOrder.setExpressOrderState(220);
				 setViewOkBySendExpressOrder(mSendExpressOrder);
			 }
			 }
			});
			 } else if (action.equals("com.zenbetec.express.action.ORDER_TOPAY")) {
			 runOnUiThread(new Runnable() {
			
			 @Override
			 public void run() {
			 Tool.UMOnEvent("push_receive_express_weighted");
			 refreshOrderInfo();
			 }
			});
			 } else if (action.equals("com.zenbetec.express.action.ORDER_PAY_SUCCESS")) {
			 runOnUiThread(new Runnable() {
			
			 @Override
			 public void run() {
			 Tool.UMOnEvent("push_receive_express_paid");
			 refreshOrderInfo();
			 }
			});
			 } else if (action.equals("action_bind_push")) {
			 // 向服务器重新上传userInfo信息
				 AppCache.getInstance().getSelfUserInfo().deviceId = Tool.getIMEI();
				 // Sets the device id and app version on the cached user info, then sends the
				 // device info to the server with this activity's handler and request queue.
				 AppCache.getInstance().getSelfUserInfo().version = Tool.getAPPVersion(SendExpressOrderToPayActivity.this);
				 ApiClient.updateDeviceInfoByBaidu(getActivityHandler(), requestQueue);
			 }

		}
	};

	/**
	 * Handles replies by request tag: 151 and 152 close the screen, 153 rebuilds the order, 221
	 * handles pay info.
	 */
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {

		// delete send express order
		case 151:
			showToast(getString(R.string.toast_delete_express_order_succ));
			finish();
			break;

		case 152:
			finish();
			break;

		// query order detail info
		case 153:
			// On an empty reply the toast is shown and the order and screen stay as they were.
			JSONObject jsonObject = request.getDataJSONObject();
			if (jsonObject == null) {
				showToast(getString(R.string.toast_get_to_send_express_info_failed));
			} else {
				// Builds a new order object from three sub-objects, so local changes such as state
				// 220 set by a weighing push are replaced by the server's values.
				mSendExpressOrder = SendExpressOrder.parseSendExpressOrder(
						jsonObject.optJSONObject("storeReceived"),
						jsonObject.optJSONObject("pays"),
						jsonObject.optJSONObject("user"));

				JSONObject json = jsonObject.optJSONObject("storeReceived");
				// Weight defaults to 1 only when "storeReceived" is absent; if that object exists
				// without "weight", org.json's optDouble gives NaN.
				double weight = 1;
				if (json != null) {
					weight = json.optDouble("weight");
				}
				// The coupon info is built from the whole reply, not from a sub-object, and takes
				// the weight worked out above.
				ExpressCouponInfo expressCouponInfo = AddSendExpressPageInfo
						.parseExpressCouponInfo(jsonObject);
				expressCouponInfo.setMayWeight(weight);
				// set selectedExpressPriceInfo
				if (expressCouponInfo != null
						&& expressCouponInfo.getExpPriceInfoList() != null
						&& expressCouponInfo.getExpPriceInfoList().size() != 0) {
					// The first price entry becomes the selected one; the rendering of states 207
					// and 220 needs a selected entry to show the coupon section.
					expressCouponInfo
							.setSelectedExpressPriceInfo(expressCouponInfo
									.getExpPriceInfoList().get(0));
				}

				// Attaches the coupon info to the new order before rendering, since rendering
				// reads it from mSendExpressOrder.
				mSendExpressOrder.setExpressCouponInfo(expressCouponInfo);
				setViewOkBySendExpressOrder(mSendExpressOrder);
			}
			break;

		// A "type" of NO_CASH means no outside payment is needed, so the success screen opens
		// straight away; any other type goes to the current pay helper to finish the payment.
		case 221:
			JSONObject json = request.getDataJSONObject();
			if (json == null) {
				showToast(getString(R.string.toast_get_pay_info_failed));
			} else {
				String type = json.optString(PAY_TYPE_KEY);
				if (PAY_TYPE_NO_CASH.equals(type)) {
					Intent intent = new Intent();
					intent.setClass(SendExpressOrderToPayActivity.this,
							SendExpressSuccActivity.class);
					intent.putExtra("pay_method", PAY_TYPE_NO_CASH);
					startActivity(intent);
					finish();
				} else {
					// If no pay helper has been built yet, the reply is dropped.
					if (basePayHelper != null) {
						basePayHelper.dealWithPayInfo(request
								.getDataJSONObject());
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing when mSendExpressOrder is not set. The reply arrives in parseResponse as the
	 * order detail query.
	 */
	private void refreshOrderInfo() {
		if (mSendExpressOrder == null) {
			return;
		}
		ApiClient.requestQueryExpOrder(SendExpressOrderToPayActivity.this,
				SharedPrefHelper.getUserIntId(),
				mSendExpressOrder.getExpressOrderId());
	}

	/**
	 * Sets both address blocks, then shows screen sections by order state: 207 placed, 220
	 * weighing, 221 waiting for payment, 222 paid. Any other state changes only the address text.
	 * The coupon parts read mSendExpressOrder rather than the parameter; every caller here passes
	 * that field.
	 */
	public void setViewOkBySendExpressOrder(SendExpressOrder sendExpressOrder) {
		// A null order leaves every view as it was.
		if (sendExpressOrder != null) {
			// set receive express person info
			if (sendExpressOrder.getRecUser() != null) {
				mRecExpressPersonNameTextView.setText(sendExpressOrder.getRecUser()
						.getRecName() + "-" + sendExpressOrder.getRecUser().getRecPhone());
				mRecExpressPersonRegionTextView.setText(sendExpressOrder.getRecUser()
						.getRecProvince() + " " + sendExpressOrder.getRecUser()
								.getRecCity() + " " + sendExpressOrder.getRecUser().getRecArea());
				mRecExpressPersonAddressTextView.setText(sendExpressOrder
						.getRecUser().getRecAddrDetail());
			}
			if (sendExpressOrder.getSendUser() != null) {
				mSendExpressPersonNameTextView.setText(sendExpressOrder.getSendUser()
						.getSendUserName()
						+ "-"
						+ sendExpressOrder.getSendUser().getSendUserPhone());
				mSendExpressPersonAddressTextView.setText(sendExpressOrder
						.getSendUser().getSendUserAddress());
			}

			// Sections are shown and hidden on every render, so a state change reached through a
			// push or refresh also hides what the earlier state showed.
			switch (sendExpressOrder.getExpressOrderState()) {
			// 已下单,待重称状态
			case 207:
				Tool.UMOnEvent("page_express_send_unweighedorder");
				// The coupon block appears only when a selected price entry exists, as case 153
				// sets from the first price entry; the weight shown is the coupon info's
				// may-weight.
				if (mSendExpressOrder != null &&
					mSendExpressOrder.getExpressCouponInfo() != null &&
					mSendExpressOrder.getExpressCouponInfo().getSelectedExpressPriceInfo() != null) {
					
					mCouponLayout.setVisibility(View.VISIBLE);
					mMayWeightResultTextView.setText(mSendExpressOrder.getExpressCouponInfo()
							.getMayWeight() + "kg");
					mCouponExpNameTextView.setText(mSendExpressOrder.getExpressCouponInfo()
							.getSelectedExpressPriceInfo().getExpName());
					mCouponPriceTextView.setText(Tool.getNormalizedPriceNoUnit(mSendExpressOrder
							.getExpressCouponInfo().getSelectedExpressPriceInfo().getNewPrice()));
					mCouponOldPriceTextView.setText(Tool.getNormalizedPriceNoUnit(mSendExpressOrder
							.getExpressCouponInfo().getSelectedExpressPriceInfo().getOldPrice()));
					mCouponTipTextView.setText(String
							.format(getString(R.string.send_express_coupon_succ_text)));
				}
				// In state 207 only the edit, delete and refresh bar is shown at the bottom.
				mExpressPayInfoLayout.setVisibility(View.GONE);
				mPayMethodLayout.setVisibility(View.GONE);
				// 见layout_bottom_edit
				mChangeOrderLayout.setVisibility(View.VISIBLE);
				// 见layout_bottom_to_pay
				 mToPayLayout.setVisibility(View.GONE);
				break;

			// 重称中的状态，此时不能修改订单
			case 220:
				// Shows the same coupon block as state 207; the bottom edit bar keeps whatever
				// visibility it had before, and the edit and delete clicks refuse this state with
				// a toast.
				if (mSendExpressOrder != null &&
					mSendExpressOrder.getExpressCouponInfo() != null &&
					mSendExpressOrder.getExpressCouponInfo().getSelectedExpressPriceInfo() != null) {
					
					mCouponLayout.setVisibility(View.VISIBLE);
					mMayWeightResultTextView.setText(mSendExpressOrder.getExpressCouponInfo()
							.getMayWeight() + "kg");
					mCouponExpNameTextView.setText(mSendExpressOrder.getExpressCouponInfo()
							.getSelectedExpressPriceInfo().getExpName());
					mCouponPriceTextView.setText(Tool.getNormalizedPriceNoUnit(mSendExpressOrder
							.getExpressCouponInfo().getSelectedExpressPriceInfo().getNewPrice()));
					mCouponOldPriceTextView.setText(Tool.getNormalizedPriceNoUnit(mSendExpressOrder
							.getExpressCouponInfo().getSelectedExpressPriceInfo().getOldPrice()));
					mCouponTipTextView.setText(String
							.format(getString(R.string.send_express_coupon_succ_text)));
				}
				// Enabling the buttons here does not let them act: onClick checks for state 220
				// first.
				mExpressPayInfoLayout.setVisibility(View.GONE);
				mPayMethodLayout.setVisibility(View.GONE);
				mDeleteButton.setEnabled(true);
				mEditButton.setEnabled(true);
				// 见layout_bottom_to_pay
				mToPayLayout.setVisibility(View.GONE);
				break;

			// 待支付状态
			case 221:
				Tool.UMOnEvent("page_express_send_unpayment");
				// layout to pay
				mExpressPayInfoLayout.setVisibility(View.VISIBLE);
				mCouponLayout.setVisibility(View.GONE);
				mExpressWeightTextView.setText(String.format(
						getString(R.string.weight_text),
						sendExpressOrder.getExpressWeight()));
				mExpressPriceTextView.setText(String.format(
						getString(R.string.price_text),
						String.valueOf(Util.centToDollar(
								sendExpressOrder.getExpressMoney()))));
				// 优惠券页面跳转进来的
				// 这里的优惠券只是值返现优惠券
				if (sendExpressOrder.getPromotionPrice() != 0) {
					mCouponPayTextView.setText(String.format(
							getString(R.string.price_text),
							String.valueOf(Util.centToDollar(
									sendExpressOrder.getPromotionPrice()))));
					mCouponPayLayout.setVisibility(View.VISIBLE);
				} else {
					mCouponPayLayout.setVisibility(View.GONE);
				}
				
				// Gold is spent only when the order has some, so the account row is hidden at
				// zero.
				if (sendExpressOrder.getGold() > 0) {
					mZenbeTecAccountLayout.setVisibility(View.VISIBLE);
				} else {
					mZenbeTecAccountLayout.setVisibility(View.GONE);
				}
				
	 			//快件需要支付的金额 >= 0
				if (sendExpressOrder.getGold() + sendExpressOrder.getPromotionPrice()
						>= sendExpressOrder.getExpressMoney()) {
					// Gold and promotion cover the whole price, so no method is chosen and nothing
					// is charged; gold pays what the promotion leaves. For example, price 1000,
					// promotion 300 and gold 800 give toPayMoney 0 and goldToUse 700. payType is
					// not set in this branch.
					mPayMethodLayout.setVisibility(View.GONE);
					mToPayLayout.setVisibility(View.VISIBLE);
					toPayMoney = 0;
					
					// A promotion at or above the price uses no gold at all.
					if (sendExpressOrder.getPromotionPrice() >= sendExpressOrder.getExpressMoney()) {
						goldToUse = 0;
					} else {
						goldToUse = sendExpressOrder.getExpressMoney() - 
									sendExpressOrder.getPromotionPrice();
						
					}
				} else {
					
					// Cash is still owed, so both rows are shown with their discount texts.
					mPayMethodLayout.setVisibility(View.VISIBLE);
					mToPayLayout.setVisibility(View.VISIBLE);
					
					// Needs at least two entries in the pay coupon list: index 0 is read as ALIPAY
					// and index 1 as WXPAY.
					aliPayCouponInfo = sendExpressOrder.getPayCouponInfoList().get(0);
					wxPayCouponInfo = sendExpressOrder.getPayCouponInfoList().get(1);
					// A null, empty or literal "null" description leaves the row's text unchanged.
					if (aliPayCouponInfo.getDesc() != null
							&& aliPayCouponInfo.getDesc().length() != 0
							&& !"null".equals(aliPayCouponInfo.getDesc())) {
						mAlipayDescTextView.setText(aliPayCouponInfo
								.getDesc());
					}
					
					if (wxPayCouponInfo.getDesc() != null
							&& wxPayCouponInfo.getDesc().length() != 0
							&& !"null".equals(wxPayCouponInfo.getDesc())) {
						mWXPayDescTextView.setText(wxPayCouponInfo
								.getDesc());
					}
					
					// Only the checked method's discount counts toward the amount owed.
					if (payMethodChoose == PAY_METHOD_ALIPAY) {
						mAlipayCheckedImageView
								.setImageResource(R.drawable.checked_hover);
						mWXPayCheckedImageView
								.setImageResource(R.drawable.checked_normal);
						payMethodFavPrice = aliPayCouponInfo.getDecrease();
					} else {
						mAlipayCheckedImageView
								.setImageResource(R.drawable.checked_normal);
						mWXPayCheckedImageView
								.setImageResource(R.drawable.checked_hover);
						payMethodFavPrice = wxPayCouponInfo.getDecrease();
					}
					
					// If gold, promotion and the chosen method's discount together cover the
					// price, MIN_PAY_MONEY (1 cent) is still charged, and only the gold that the
					// rest of the price needs is used. For example, price 1000, gold 900 and
					// discount 200 give toPayMoney 1 and goldToUse 799.
					if (sendExpressOrder.getGold() +  
						sendExpressOrder.getPromotionPrice() + payMethodFavPrice >= 
						sendExpressOrder.getExpressMoney()) {
						
						toPayMoney = MIN_PAY_MONEY;
						payType = PAY_TYPE_WITH_ONE_CENT;
					} else {
						toPayMoney = sendExpressOrder.getExpressMoney() - 
								sendExpressOrder.getGold() - 
								sendExpressOrder.getPromotionPrice() - 
								payMethodFavPrice;
						payType = PAY_TYPE_WITH_CASH;
					}
					
					// Gold fills the gap between the price and promotion, discount and cash, but
					// never goes above the gold held or below zero. For example, price 1000, gold
					// 100, promotion 200 and discount 50 give toPayMoney 650 and goldToUse
					// min(100, 100) = 100.
					goldToUse = Math.min(sendExpressOrder.getGold(), Math.max(0, sendExpressOrder.getExpressMoney()
							- sendExpressOrder.getPromotionPrice() - payMethodFavPrice - toPayMoney));
				}
				
				// Shows goldToUse in both branches above, in the price format.
				mZenbeTecAccountTextView.setText(String.format(
						getString(R.string.price_text), String.valueOf(Util
								.centToDollar(goldToUse))));
				// The cash amount is clamped at zero before it is shown.
				if (toPayMoney < 0) {
					toPayMoney = 0;
				}
				mToPayPriceTitleTextView.setText(String.format(
						getString(R.string.price_to_pay_result),
						Tool.getNormalizedPriceNoUnit(toPayMoney)));
				
				break;

			// 待评价状态，进入已经成功页面
			case 222:
				// A paid order opens the success screen with an integer -1 as the method, where
				// the other callers pass strings, and then closes this screen.
				Tool.UMOnEvent("page_express_send_payment");
				// 跳转到成就页面
				Intent intent = new Intent();
				intent.setClass(SendExpressOrderToPayActivity.this,
						SendExpressSuccActivity.class);
				intent.putExtra("pay_method", -1);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	/**
	 * Registers myReceiver for the four actions that it handles; onResume calls it and onPause
	 * undoes it.
	 */
	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_bind_push");
		filter.addAction("com.zenbetec.express.action.ORDER_TOPAY");
		filter.addAction("com.zenbetec.express.action.ORDER_WEIGHT");
		filter.addAction("com.zenbetec.express.action.ORDER_PAY_SUCCESS");
		// Registered without permission or handler arguments, so any sender of these actions
		// reaches the receiver.
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Opens the success screen after a helper reports success, passing the method name, the cash
	 * paid and, when a promotion or method discount applied, the total not paid in cash.
	 */
	private void goToPaySucc() {
		// 小麦跑腿成功
		Intent intent = new Intent();
		intent.setClass(SendExpressOrderToPayActivity.this,
				SendExpressSuccActivity.class);
		if (payMethodChoose == PAY_METHOD_ALIPAY) {
			intent.putExtra("pay_method", "ALIPAY");
		} else {
			intent.putExtra("pay_method", "WXPAY");
		}
		intent.putExtra("pay_price", String.format(
				getString(R.string.price_text),
				String.valueOf(Util.centToDollar(toPayMoney))));
		// The saved amount is the price minus the cash, so gold is counted in it. For example,
		// price 1000 and toPayMoney 650 give 350.
		if (mSendExpressOrder != null
				&& (mSendExpressOrder.getPromotionPrice() != 0 || payMethodFavPrice != 0)) {
			intent.putExtra(
					"coupon_result",
					String.format(
							getString(R.string.pay_succ_coupon_text),
							String.valueOf(Util.centToDollar(
									mSendExpressOrder.getExpressMoney() - 
									toPayMoney))));
		}
		startActivity(intent);
		finish();
	}
	
	/**
	 * Callbacks for the ALIPAY helper: the request step sends the current amounts, and the success
	 * and failure steps log an event and then move on or show a toast.
	 */
	private class AliPayHelperInterface implements BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			// Without network access or without an order, no request is sent and only the network
			// toast appears.
			if (NetworkChecker
					.hasInternet(SendExpressOrderToPayActivity.this)
					&& mSendExpressOrder != null) {
				// Sends toPayMoney and goldToUse as last computed for state 221, with 214 as the
				// last argument; the WXPAY path passes 213 in that place.
				ApiClient.requestPayExpOrder(
						SendExpressOrderToPayActivity.this,
						SharedPrefHelper.getUserIntId(),
						mSendExpressOrder.getExpressOrderId(),
						toPayMoney, goldToUse, 214);
			} else {
				showToast(R.string.networkUnavailable);
			}
		}

		@Override
		public void goToPaySuccess() {
			Tool.UMOnEvent("event_express_send_pay_success");
			goToPaySucc();
		}

		@Override
		public void goToPayFail() {
			Tool.UMOnEvent("event_express_send_pay_failed");
			showToast(getString(R.string.toast_pay_fail_by_alipay));
		}
	}
	
	/**
	 * Callbacks for the WXPAY helper; they match the ALIPAY ones except for 213 in the pay request
	 * and the failure toast.
	 */
	private class WXPayHelperInterface implements BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			if (NetworkChecker
					.hasInternet(SendExpressOrderToPayActivity.this)
					&& mSendExpressOrder != null) {
				ApiClient.requestPayExpOrder(
						SendExpressOrderToPayActivity.this,
						SharedPrefHelper.getUserIntId(),
						mSendExpressOrder.getExpressOrderId(),
						toPayMoney, goldToUse, 213);
			} else {
				showToast(R.string.networkUnavailable);
			}
		}

		@Override
		public void goToPaySuccess() {
			Tool.UMOnEvent("event_express_send_pay_success");
			goToPaySucc();
		}

		@Override
		public void goToPayFail() {
			Tool.UMOnEvent("event_express_send_pay_failed");
			showToast(getString(R.string.toast_pay_fail_by_wxpay));
		}
	}

}
