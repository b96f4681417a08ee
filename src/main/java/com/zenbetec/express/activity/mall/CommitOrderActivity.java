/*
 * Drives the order confirmation screen. It takes an OrderRefer from the launching intent and shows
 * the receiver, up to two child orders (ldc and rdc) with their delivery choices and freight, any
 * third-seller child orders, the coupon and the payable total. It then sends an order-confirm
 * request for the chosen payment method and routes the outcome to PayResultActivity. The
 * activity's fields carry the shared state. The ldcSendType and rdcSendType values, the chosen
 * addresses, the rdc time index, the coupon values and payType decide what setPriceOk shows, what
 * checkInput requires and what getOrderConfirm sends. Background threads check cached addresses
 * against the offered address lists and report back through the handler, so view updates stay on
 * the main thread.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.task.SelectTimeActivity;
import com.zenbetec.express.activity.user.ReceiverMainActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.asynctask.DeleteGoodsInCartTask;
import com.zenbetec.express.bean.AddressType;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.OrderConfirm;
import com.zenbetec.express.bean.OrderRefer;
import com.zenbetec.express.bean.Receiver;
import com.zenbetec.express.bean.SendTime;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.DescTextView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.PayMethodItem;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One click listener serves every tappable view, dispatched by view id in onClick. The
 * ChangeUserNameListener callback lets the change-name dialog hand back the name entered when the
 * receiver has none.
 */
public class CommitOrderActivity extends BaseActivity implements
		OnClickListener, CustomDialog.ChangeUserNameListener {
	
	/**
	 * Suffix for the per-user cache key of the last rdc address; see getCacheAddressKey.
	 */
	public static final String RDC_KEY = "rdc";
	public static final String LDC_KEY = "ldc";

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these same values to
	 * know which picker returned.
	 */
	public static final int REQUEST_LDC_SUB_BUILDING_COMMIT_ORDER = 1000;
	public static final int REQUEST_RDC_SUB_BUILDING_COMMIT_ORDER = 1001;
	public static final int REQUEST_RDC_SUB_TIME_COMMIT_ORDER = 1002;
	public static final int REQUEST_COUPON = 1003;
	public static final int REQUEST_CHANGE_USER_NAME = 1004;

	/**
	 * Values of ldcSendType and rdcSendType; getOrderConfirm compares against these, while -1
	 * (neither) means no delivery type was set.
	 */
	public static final int SEND_TYPE_TAKE = 0;
	public static final int SEND_TYPE_SEND = 1;

	/**
	 * Same values that getOrderType returns and toPayResult passes as "orderType".
	 */
	public static final int ORDER_TYPE_ONLY_LDC = 0;
	public static final int ORDER_TYPE_ONLY_RDC = 1;
	public static final int ORDER_TYPE_ALL = 2;

	/**
	 * Values of payType; onClick maps 1, 2 and 3 to wxPay, aliPay and balancePay, and
	 * getOrderConfirm sends the value as the online pay type.
	 */
	public static final int ONLINE_PAY_TYPE_WX = 1;
	public static final int ONLINE_PAY_TYPE_ALIPAY = 2;
	public static final int ONLINE_PAY_TYPE_BALANCE = 3;

	public static final String ORDER_REFER_KEY = "orderRefer";
	public static final String PREPAY_DATA = "prepayData";
	public static final String ORDER_ID_KEY = "orderId";

	/**
	 * How many goods rows each section shows before its "see all" link is tapped.
	 */
	public static final int FIRST_TO_SEE_COUNT = 3;
	/**
	 * Holds the change-name dialog that checkInput builds when neither the receiver nor userName
	 * supplies a name.
	 */
	Dialog mDialog;

	private Receiver mReceiver;// 地址
	private TitleBar mTitleBar;// 标题栏
	private ScrollView mContentScrollView;// 内容scrollview

	private LinearLayout mReceiverLayout;// 整个地址布局
	private TextView mReceiverInfoTextView;// 地址-姓名、电话
	private TextView mReceiverAddressTextView;// 地址-*****大学*宿舍

	private LinearLayout mLdcGoodsInfoLayout;// 校内大仓商品信息布局(无的时候GONE)
	private RelativeLayout mLdcSelectSendTypeLayout;// 选择配送方式
	private TextView mLdcSelectSendTextView;// 校内大仓-配送选项
	private TextView mLdcSelectTakeTextView;// 校内大仓-自取选项
	private LinearLayout mLdcSendLayout;// 校内大仓-配送布局
	private DescTextView mLdcSendAddressDescText;// 校内大仓-配送地址
	private DescTextView mLdcSendTimeDescText;// 校内大仓-送达时间
	private DescTextView mLdcFreightDescText;// 校内大仓-配送运费
	private DescTextView mLdcTakeDescText;// 校内大仓-自取布局
	private LinearLayout mLdcGoodsLayout1;// 校内大仓-只显示3个商品
	private TextView mLdcToAllTextView;// 校内大仓-查看所有商品
	private LinearLayout mLdcGoodsLayout2;// 校内大仓-剩余所有商品

	private LinearLayout mRdcGoodsInfoLayout;// 校外大仓商品信息布局(无的时候GONE)
	private RelativeLayout mRdcSelectSendTypeLayout;// 选择配送方式
	private TextView mRdcSelectSendTextView;// 校外大仓-配送选项
	private TextView mRdcSelectTakeTextView;// 校外大仓-自取选项
	private LinearLayout mRdcSendLayout;// 校外大仓-配送布局
	private DescTextView mRdcSendAddressDescText;// 校外大仓-配送地址
	private DescTextView mRdcSendTimeDescText;// 校外大仓-送达时间
	private DescTextView mRdcFreightDescText;// 校外大仓-配送运费
	private DescTextView mRdcTakeDescText;// 校外大仓-自取布局
	private LinearLayout mRdcGoodsLayout1;// 校外大仓-只显示3个商品
	private TextView mRdcToAllTextView;// 校外大仓-查看所有商品
	private LinearLayout mRdcGoodsLayout2;// 校外大仓-剩余所有商品

	private LinearLayout mThirdGoodsInfoLayout;// 商户商品信息布局（无的时候GONE）
	private DescTextView mThirdSendAddressDescText;// 第三方配送地址
	private DescTextView mThirdFreightDescTextView;// 第三方配送运费
	private LinearLayout mThirdGoodsListLayout;// 第三方商品列表

	private LinearLayout mCouponLayout;
	private RelativeLayout mShowCouponLayout;
	private TextView mAvailableCouponTextView;// 可用优惠券总数
	private TextView mCouponMoneyTextView;// 显示优惠券金额
	private ImageView mCouponArrow;

	private PayMethodItem mBalancePayMethod;
	private PayMethodItem mWeixinPayMethod;
	private PayMethodItem mAliPayMethod;

	private RelativeLayout mToPayLayout;
	private TextView mMoneyTextView;// 底部总价
	private TextView mTipTextView;
	private Button mToPayButton;

	private NoDataView mNoDataView;// 加载失败界面

	private OrderRefer orderRefer;// 对象

	private OrderRefer.ParentOrder confirmParentOrder;

	// 传递给支付界面的参数
	long firstPoint;
	/**
	 * Credit values read from the "credit" object of a non-balance confirm reply; they stay 0 for
	 * a balance payment and are passed on by toPayResult.
	 */
	long consumePoint;
	private long balance;

	// 大仓物流类型 -1：没获取到 0：自取 1：配送
	private int ldcSendType = -1;
	/**
	 * Set by setLdcViewOk and setRdcViewOk from the college's delivery type and changed by the
	 * send/take taps. A delivery type outside 0 to 2 leaves -1, so checkInput, getOrderConfirm and
	 * setPriceOk skip that section.
	 */
	private int rdcSendType = -1;

	private String userName;// 收货人姓名
	// 支付方式选择 1：微信 2：支付宝 3:余额
	private int payType = 1;

	// 校内大仓-配送小区地址
	private String ldcSendAddress = "";
	// 校外大仓-配送小区地址
	private String rdcSendAddress = "";
	// 校外大仓-时间index
	private int rdcSendTimeIndex = -1;

	/**
	 * Third-seller child orders from the parent order; setPriceOk adds the third freight only when
	 * this is non-empty.
	 */
	private List<OrderRefer.ChildOrder> thirdChildOrderList;

	private OrderRefer.ChildOrder ldcChildOrder = null;
	private OrderRefer.ChildOrder rdcChildOrder = null;

	/**
	 * A nonzero first-order discount takes precedence over choosedCoupon, both in setPriceOk and
	 * in getOrderConfirm.
	 */
	private int firstCoupon = 0;
	private Coupon choosedCoupon;

	/**
	 * Built on the main thread as a field initializer, so CheckIfInAddressListThread can post here
	 * and handleMessage updates the address views on the main thread. what 0 carries a matched
	 * address; what -1 means no match. The result type 0 is the rdc row and 1 is the ldc row.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				CheckIfInAddressResult rslt = (CheckIfInAddressResult) msg.obj;
				if (rslt != null) {
					switch (rslt.getType()) {
					// A match for the rdc list: it stores the address so checkInput accepts it,
					// and shows it in black. An empty address falls back to the grey prompt.
					case 0:// rdc
						if (rslt.getAddress() != null
								&& rslt.getAddress().length() != 0) {
							rdcSendAddress = rslt.getAddress();
							mRdcSendAddressDescText.setContentText(rslt
									.getAddress());
							mRdcSendAddressDescText
									.setContentTextViewColor(getResources()
											.getColor(
													R.color.common_black_normal_color));
						} else {
							mRdcSendAddressDescText.setContentText(getResources()
									.getString(
											R.string.text_please_choose_receive_address));
							mRdcSendAddressDescText
									.setContentTextViewColor(getResources()
											.getColor(
													R.color.common_grey_normal_color));
						}
						break;
					// Same as the rdc case, but it stores ldcSendAddress and updates the ldc
					// address row.
					case 1:// ldc
						if (rslt.getAddress() != null
								&& rslt.getAddress().length() != 0) {
							ldcSendAddress = rslt.getAddress();
							mLdcSendAddressDescText.setContentText(rslt
									.getAddress());
							mLdcSendAddressDescText
									.setContentTextViewColor(getResources()
											.getColor(
													R.color.common_black_normal_color));
						} else {
							mLdcSendAddressDescText.setContentText(getResources()
									.getString(
											R.string.text_please_choose_receive_address));
							mLdcSendAddressDescText
									.setContentTextViewColor(getResources()
											.getColor(
													R.color.common_grey_normal_color));
						}
						break;
					}
				}
			} else if (msg.what == -1) {
				// On no match only the prompt is shown. The stored send address is left as it was,
				// which is empty unless the user has already picked one.
				CheckIfInAddressResult rslt = (CheckIfInAddressResult) msg.obj;
				if (rslt != null) {
					// 0：rdc 1:ldc
					DescTextView mSendAddressDescText;
					if (rslt.getType() == 0) {
						mSendAddressDescText = mRdcSendAddressDescText;
					} else {
						mSendAddressDescText = mLdcSendAddressDescText;
					}

					mSendAddressDescText.setContentText(getResources()
							.getString(
									R.string.text_please_choose_receive_address));

					mSendAddressDescText.setContentTextViewColor(getResources()
							.getColor(R.color.common_grey_normal_color));
				}
			}
		};
	};

	/**
	 * The OrderRefer extra is required. Without it the activity shows an error toast and finishes
	 * before initView, so none of the view fields are set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_commit_order);

		AppUtil.recordEvent("300_m_p_comfirmationorder");

		orderRefer = (OrderRefer) getIntent().getSerializableExtra(
				ORDER_REFER_KEY);

		if (orderRefer == null) {
			ToastUtil.getInstance(this).setText(R.string.activity_wrong);

			this.finish();
		} else {
			initView();

			setContentViewOk();
		}
	}

	/**
	 * Picks up a receiver saved under "cloneBean", if one exists, each time the screen returns to
	 * the front. The view null checks skip the UI update when initView never ran.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Receiver receiver = (Receiver) SharedPrefHelper.readObject(this,
				"cloneBean");
		if (receiver != null) {
			mReceiver = receiver;

			if (mReceiverInfoTextView == null
					|| mReceiverAddressTextView == null
					|| mThirdFreightDescTextView == null) {

			} else {
				// The wide run of spaces separates name and mobile on one line; parseResponse
				// builds the same layout when the name changes.
				mReceiverInfoTextView.setText(mReceiver.getName() + "        "
						+ mReceiver.getMobile());
				mReceiverAddressTextView.setText(mReceiver
						.getReceiverCollegeName());

				mThirdSendAddressDescText.setContentText(mReceiver.getCollege());
			}
		}
	}

	/**
	 * Binds every view and wires listeners. When an ldc or rdc address list is offered, it also
	 * starts a thread that checks whether the address cached for this college and user is still in
	 * that list. The thread result later fills the address row through the handler.
	 */
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContentScrollView = (ScrollView) findViewById(R.id.scrollview_content);

		mReceiverLayout = (LinearLayout) findViewById(R.id.layout_receiver_item);
		mReceiverInfoTextView = (TextView) findViewById(R.id.textview_receive_info);
		mReceiverAddressTextView = (TextView) findViewById(R.id.textview_receive_address);

		mLdcGoodsInfoLayout = (LinearLayout) findViewById(R.id.layout_ldc_goods_info);
		mLdcSelectSendTypeLayout = (RelativeLayout) findViewById(R.id.layout_ldc_send_type);
		mLdcSelectSendTextView = (TextView) findViewById(R.id.textview_ldc_send);
		mLdcSelectTakeTextView = (TextView) findViewById(R.id.textview_ldc_take);
		mLdcSendLayout = (LinearLayout) findViewById(R.id.layout_ldc_send);
		mLdcSendAddressDescText = (DescTextView) findViewById(R.id.desctext_ldc_send_address);
		mLdcFreightDescText = (DescTextView) findViewById(R.id.desctext_ldc_send_freight);
		mLdcSendTimeDescText = (DescTextView) findViewById(R.id.desctext_ldc_send_time);
		mLdcTakeDescText = (DescTextView) findViewById(R.id.desctext_ldc_take);
		mLdcGoodsLayout1 = (LinearLayout) findViewById(R.id.layout_ldc_goods_list_1);
		mLdcToAllTextView = (TextView) findViewById(R.id.textview_ldc_to_all);
		mLdcGoodsLayout2 = (LinearLayout) findViewById(R.id.layout_ldc_goods_list_2);

		mRdcGoodsInfoLayout = (LinearLayout) findViewById(R.id.layout_rdc_goods_info);
		mRdcSelectSendTypeLayout = (RelativeLayout) findViewById(R.id.layout_rdc_send_type);
		mRdcSelectSendTextView = (TextView) findViewById(R.id.textview_rdc_send);
		mRdcSelectTakeTextView = (TextView) findViewById(R.id.textview_rdc_take);
		mRdcSendLayout = (LinearLayout) findViewById(R.id.layout_rdc_send);
		mRdcSendAddressDescText = (DescTextView) findViewById(R.id.desctext_rdc_send_address);
		mRdcSendTimeDescText = (DescTextView) findViewById(R.id.desctext_rdc_send_time);
		mRdcFreightDescText = (DescTextView) findViewById(R.id.desctext_rdc_send_freight);
		mRdcTakeDescText = (DescTextView) findViewById(R.id.desctext_rdc_take);
		mRdcGoodsLayout1 = (LinearLayout) findViewById(R.id.layout_rdc_goods_list_1);
		mRdcToAllTextView = (TextView) findViewById(R.id.textview_rdc_to_all);
		mRdcGoodsLayout2 = (LinearLayout) findViewById(R.id.layout_rdc_goods_list_2);

		mThirdGoodsInfoLayout = (LinearLayout) findViewById(R.id.layout_third_goods_info);
		mThirdSendAddressDescText = (DescTextView) findViewById(R.id.desctext_third_send_address);
		mThirdFreightDescTextView = (DescTextView) findViewById(R.id.desctext_third_send_freight);
		mThirdGoodsListLayout = (LinearLayout) findViewById(R.id.layout_third_goods_list);

		mCouponLayout = (LinearLayout) findViewById(R.id.layout_coupon_info);
		mShowCouponLayout = (RelativeLayout) findViewById(R.id.layout_coupon);
		mAvailableCouponTextView = (TextView) findViewById(R.id.textview_available_coupon);
		mCouponMoneyTextView = (TextView) findViewById(R.id.textview_coupon_money);
		mCouponArrow = (ImageView) findViewById(R.id.arrow);

		mBalancePayMethod = (PayMethodItem) findViewById(R.id.paymethod_balance);
		mWeixinPayMethod = (PayMethodItem) findViewById(R.id.paymethod_weixin);
		mAliPayMethod = (PayMethodItem) findViewById(R.id.paymethod_alipay);

		mToPayLayout = (RelativeLayout) findViewById(R.id.layout_to_pay);
		mToPayButton = (Button) findViewById(R.id.textview_to_pay);
		mMoneyTextView = (TextView) findViewById(R.id.textview_price);
		mTipTextView = (TextView) findViewById(R.id.textview_tip);

		mToPayButton.setText(getResources()
				.getString(R.string.text_to_pay_money));

		// The tip is appended rather than set, so any text the layout already holds for this view
		// stays in front of it.
		mTipTextView.append(getTipText());

		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);

		mTitleBar.setBackImageListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppUtil.recordEvent("300_m_b_comfirmationorderback");

				CommitOrderActivity.this.finish();
			}
		});

		mReceiverLayout.setOnClickListener(this);
		mLdcSelectSendTextView.setOnClickListener(this);
		mLdcSelectTakeTextView.setOnClickListener(this);
		mLdcSendAddressDescText.setOnClickListener(this);
		// The cache check only runs when there is a list to match against; otherwise the ldc row
		// keeps whatever text the layout gives it.
		if (orderRefer.getLdcAddressList() == null
				|| orderRefer.getLdcAddressList().size() == 0) {
		} else {
			String ldcLastAddress = (String) SharedPrefHelper.get(
					getCacheAddressKey(LDC_KEY), "");

			// 创建开启一个线程
			CheckIfInAddressListThread iiai = new CheckIfInAddressListThread(
					ldcLastAddress, orderRefer.getLdcAddressList(), 1);
			iiai.start();
		}
		mLdcToAllTextView.setOnClickListener(this);
		mRdcSelectSendTextView.setOnClickListener(this);
		mRdcSelectTakeTextView.setOnClickListener(this);
		mRdcSendAddressDescText.setOnClickListener(this);
		mRdcSendTimeDescText.setOnClickListener(this);
		if (orderRefer.getRdcAddressList() == null
				|| orderRefer.getRdcAddressList().size() == 0) {
		} else {
			String rdcLastAddress = (String) SharedPrefHelper.get(
					getCacheAddressKey(RDC_KEY), "");

			// 创建开启一个线程
			CheckIfInAddressListThread iiai = new CheckIfInAddressListThread(
					rdcLastAddress, orderRefer.getRdcAddressList(), 0);
			iiai.start();
		}
		mRdcToAllTextView.setOnClickListener(this);

		mShowCouponLayout.setOnClickListener(this);

		// Only the balance item shows its balance line; setBalance later fills or hides it based
		// on the total.
		mBalancePayMethod.setCouponTextVisible(false);
		mWeixinPayMethod.setCouponTextVisible(false);
		mAliPayMethod.setCouponTextVisible(false);
		
		mBalancePayMethod.setBalanceTextVisible(true);
		mWeixinPayMethod.setBalanceTextVisible(false);
		mAliPayMethod.setBalanceTextVisible(false);

		mBalancePayMethod.setOnClickListener(this);
		mWeixinPayMethod.setOnClickListener(this);
		mAliPayMethod.setOnClickListener(this);

		mToPayButton.setOnClickListener(this);
	}

	/**
	 * Builds the three-part payment deadline tip, with the number in the highlight colour and the
	 * text around it in black, through RichTextUtil.
	 */
	private SpannableStringBuilder getTipText() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("string", "请在");
		hashMap.put("color",
				getResources().getColor(R.color.common_black_normal_color));
		list.add(hashMap);

		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("string", "30");
		hashMap1.put("color",
				getResources().getColor(R.color.common_hover_color));
		list.add(hashMap1);

		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("string", "分钟内完成支付，否则订单失效");
		hashMap2.put("color",
				getResources().getColor(R.color.common_black_normal_color));
		list.add(hashMap2);
		SpannableStringBuilder spannable = RichTextUtil
				.getSpannableStringFromList(list);
		return spannable;
	}

	/**
	 * 页面更新
	 */
	private void setContentViewOk() {
		// Shows the content and pay bar before the data checks, so a missing parent order or
		// college still leaves the bar visible but unfilled.
		mNoDataView.setVisibility(View.GONE);
		mContentScrollView.setVisibility(View.VISIBLE);
		mToPayLayout.setVisibility(View.VISIBLE);

		if (orderRefer.getParentOrder() == null
				|| orderRefer.getOrderReferCollege() == null
				|| orderRefer.getParentOrder() == null) {
			return;
		}
		// Order matters: setReceiverViewOk splits the child orders into ldcChildOrder and
		// rdcChildOrder, which the ldc and rdc views and setPriceOk then read.
		setReceiverViewOk();
		setLdcViewOk();
		setRdcViewOk();
		setThirdViewOk();
		setCouponViewOk();

		setPriceOk();
	}
	
	/**
	 * The payable total last computed by setPriceOk; setBalance and the balance pay tap compare
	 * the balance against it.
	 */
	private long realPrice;
	
	/**
	 * Picks the default payment method from the balance against realPrice. With balance 500 and
	 * realPrice 950, balance is short and not negative, so WeChat is checked (payType 1) and the
	 * balance line shows 500. With balance 1000 the balance item is checked (payType 3). A
	 * negative balance also selects balance pay, with its balance line hidden.
	 */
	private void setBalance(){
		balance = orderRefer.getBalance();
		
		if(balance < realPrice){
			if(balance < 0){
				payType = 3;
				mBalancePayMethod.setBalanceTextVisible(false);
				mBalancePayMethod.setIfChecked(true);
				mWeixinPayMethod.setIfChecked(false);
				mAliPayMethod.setIfChecked(false);
				
			}else{
				payType = 1;
				mBalancePayMethod.setBalanceTextVisible(true);
				mBalancePayMethod.setBalanceText(
						AppUtil.getSpannableString(getString(R.string.text_balance_msg), R.color.common_grey_normal_color, AppUtil.getPrice(balance), R.color.common_hover_color));
				mBalancePayMethod.setIfChecked(false);;
				mWeixinPayMethod.setIfChecked(true);
				mAliPayMethod.setIfChecked(false);
			}
		}else{
			payType = 3;
			mBalancePayMethod.setBalanceTextVisible(true);
			mBalancePayMethod.setBalanceText(
					AppUtil.getSpannableString(getString(R.string.text_balance_msg), R.color.common_grey_normal_color, AppUtil.getPrice(balance), R.color.common_hover_color));
			mBalancePayMethod.setIfChecked(true);
			mWeixinPayMethod.setIfChecked(false);
			mAliPayMethod.setIfChecked(false);
		}
	}

	/**
	 * Also assigns the child orders: distributeType 1 becomes ldcChildOrder and 0 becomes
	 * rdcChildOrder. A later child with the same type replaces an earlier one, and other types are
	 * ignored.
	 */
	private void setReceiverViewOk() {
		// 收货人信息
		if (orderRefer.getReceiver() != null) {
			mReceiver = orderRefer.getReceiver();
			mReceiverInfoTextView.setText(mReceiver.getName() + "        "
					+ mReceiver.getMobile());
			mReceiverAddressTextView.setText(mReceiver
					.getReceiverCollegeName());
		}

		if (orderRefer.getParentOrder().getChildOrderList() != null
				&& orderRefer.getParentOrder().getChildOrderList().size() != 0) {
			for (OrderRefer.ChildOrder childOrder : orderRefer.getParentOrder()
					.getChildOrderList()) {
				if (childOrder.getDistributeType() == 1) {
					ldcChildOrder = childOrder;
				} else if (childOrder.getDistributeType() == 0) {
					rdcChildOrder = childOrder;
				}
			}
		}
	}

	/**
	 * Fills the ldc section from the college's ldc delivery type: 0 shows only the pick-up
	 * address, 1 shows only the delivery rows, and 2 shows the send/take selector with delivery
	 * preselected (ldcSendType 1). In each case the delivery time comes from the child order
	 * itself, not from a picker.
	 */
	private void setLdcViewOk() {
		// 校内大仓
		if (ldcChildOrder == null) {
			mLdcGoodsInfoLayout.setVisibility(View.GONE);
		} else {
			mLdcGoodsInfoLayout.setVisibility(View.VISIBLE);

			// An unmatched delivery type leaves ldcSendType at -1 and the rows in their layout
			// state.
			switch (orderRefer.getOrderReferCollege().getLdcDeliveryType()) {
			case 0:// 自提
				ldcSendType = 0;
				mLdcSelectSendTypeLayout.setVisibility(View.GONE);

				mLdcSendLayout.setVisibility(View.GONE);
				mLdcTakeDescText.setVisibility(View.VISIBLE);
				mLdcTakeDescText.setContentText(orderRefer
						.getOrderReferCollege().getLdcSelfPickUpAddress());

				break;
			case 1:// 送达
				ldcSendType = 1;
				mLdcSelectSendTypeLayout.setVisibility(View.GONE);

				mLdcSendLayout.setVisibility(View.VISIBLE);
				mLdcSendTimeDescText.setContentText(ldcChildOrder
						.getDeliveryTimeStr());
				mLdcTakeDescText.setVisibility(View.GONE);
				showFreight(mLdcFreightDescText, orderRefer.getLdcFreight());

				break;
			case 2:// 选择
				ldcSendType = 1;
				mLdcSelectSendTypeLayout.setVisibility(View.VISIBLE);

				mLdcSendTimeDescText.setContentText(ldcChildOrder
						.getDeliveryTimeStr());
				mLdcSendLayout.setVisibility(View.VISIBLE);

				showFreight(mLdcFreightDescText, orderRefer.getLdcFreight());
				mLdcTakeDescText.setContentText(orderRefer
						.getOrderReferCollege().getLdcSelfPickUpAddress());

				break;
			}

			// Goods rows are added only when the child order has details; otherwise the list stays
			// empty.
			if (ldcChildOrder.getChildOrderDetailList() == null
					|| ldcChildOrder.getChildOrderDetailList().size() == 0) {

			} else {
				addLdcOrderListView1();
			}
		}
	}

	/** A warehouse's freight line: hidden without a freight, else its real freight. */
	private void showFreight(DescTextView freightText, OrderRefer.Freight freight) {
		if (freight == null) {
			freightText.setVisibility(View.GONE);
		} else {
			freightText.setVisibility(View.VISIBLE);
			freightText.setPriceText(AppUtil.getPrice(freight.getRealFreight()));
			freightText.setPriceTextViewVisible(true);
		}
	}

	/**
	 * Mirrors setLdcViewOk for rdc, except that no delivery time text is set here. The user must
	 * pick a slot through SelectTimeActivity, and checkInput blocks payment while rdcSendTimeIndex
	 * is -1.
	 */
	private void setRdcViewOk() {
		// 校外大仓
		if (rdcChildOrder == null) {
			mRdcGoodsInfoLayout.setVisibility(View.GONE);
		} else {
			mRdcGoodsInfoLayout.setVisibility(View.VISIBLE);

			switch (orderRefer.getOrderReferCollege().getRdcDeliveryType()) {
			case 0:// 自提
				rdcSendType = 0;
				mRdcSelectSendTypeLayout.setVisibility(View.GONE);
				mRdcSendLayout.setVisibility(View.GONE);
				mRdcTakeDescText.setVisibility(View.VISIBLE);
				mRdcTakeDescText.setContentText(orderRefer
						.getOrderReferCollege().getRdcSelfPickUpAddress());

				break;
			case 1:// 送达
				rdcSendType = 1;
				mRdcSelectSendTypeLayout.setVisibility(View.GONE);
				mRdcSendLayout.setVisibility(View.VISIBLE);
				mRdcTakeDescText.setVisibility(View.GONE);
				showFreight(mRdcFreightDescText, orderRefer.getRdcFreight());
				break;
			case 2:// 选择
				rdcSendType = 1;
				mRdcSelectSendTypeLayout.setVisibility(View.VISIBLE);
				mRdcSendLayout.setVisibility(View.VISIBLE);
				showFreight(mRdcFreightDescText, orderRefer.getRdcFreight());
				mRdcTakeDescText.setContentText(orderRefer
						.getOrderReferCollege().getRdcSelfPickUpAddress());

				break;
			}

			if (rdcChildOrder.getChildOrderDetailList() == null
					|| rdcChildOrder.getChildOrderDetailList().size() == 0) {

			} else {
				addRdcOrderListView1();
			}
		}
	}

	/**
	 * Adds one inflated block per third-seller child order that has goods. Each block carries the
	 * seller title, its first rows and its own "see all" link. The third send address is the
	 * receiver's college, and the freight is the parent order's third real freight.
	 */
	private void setThirdViewOk() {
		// 第三户商家
		thirdChildOrderList = orderRefer.getParentOrder()
				.getThirdChildOrderList();
		// Also caches the list in thirdChildOrderList for setPriceOk, even when it is empty.
		if (thirdChildOrderList == null || thirdChildOrderList.size() == 0) {
			mThirdGoodsInfoLayout.setVisibility(View.GONE);
		} else {
			mThirdGoodsInfoLayout.setVisibility(View.VISIBLE);

			mThirdSendAddressDescText.setContentText(orderRefer.getReceiver()
					.getCollege());

			mThirdSendAddressDescText
					.setContentTextViewColor(getResources().getColor(
							R.color.common_black_normal_color));

			mThirdFreightDescTextView.setPriceText(AppUtil
					.getPrice(orderRefer.getParentOrder()
							.getThirdRealFreight()));
			mThirdFreightDescTextView.setPriceTextViewVisible(true);

			for (int i = 0; i <= thirdChildOrderList.size() - 1; i++) {
				if (thirdChildOrderList.get(i).getChildOrderDetailList() == null
						|| thirdChildOrderList.get(i).getChildOrderDetailList()
								.size() == 0) {

				} else {
					View thirdItem = AppUtil.getLayoutInflater(this).inflate(
							R.layout.layout_third_seller_item, null);

					View divider = thirdItem.findViewById(R.id.divider);
					TextView mTitleTextView = (TextView) thirdItem
							.findViewById(R.id.textview_third_seller_title);
					LinearLayout mThirdGoodsList1 = (LinearLayout) thirdItem
							.findViewById(R.id.layout_third_seller_goods_list_1);
					TextView mToAllTextView = (TextView) thirdItem
							.findViewById(R.id.textview_third_seller_to_all);
					LinearLayout mThirdGoodsList2 = (LinearLayout) thirdItem
							.findViewById(R.id.layout_third_seller_goods_list_2);

					mTitleTextView.setText(String.format(getResources()
							.getString(R.string.text_third_seller_title),
							thirdChildOrderList.get(i).getStorageName()));

					// 在orderlayout1中添加item
					addThirdGoodsList1(thirdChildOrderList.get(i)
							.getChildOrderDetailList(), mThirdGoodsList1,
							mToAllTextView, mThirdGoodsList2);

					// The divider is hidden for the child order at index 0 and shown for all later
					// ones, so blocks are separated from each other but not from the heading
					// above.
					if (i == 0) {
						divider.setVisibility(View.GONE);
					} else {
						divider.setVisibility(View.VISIBLE);
					}
					mThirdGoodsListLayout.addView(thirdItem);
				}
			}
		}
	}

	/**
	 * Bound to one seller's "see all" link. On tap it hides the link and appends rows from index
	 * FIRST_TO_SEE_COUNT to the end into that seller's second layout. With 5 goods it adds rows 3
	 * and 4 and hides the divider under row 4.
	 */
	private class ThirdGoodsToAllClickListener implements OnClickListener {
		private List<OrderRefer.ChildOrderDetail> childOrderDetailList;
		private LinearLayout thirdGoodsLayout;

		public ThirdGoodsToAllClickListener(
				List<OrderRefer.ChildOrderDetail> childOrderDetailList,
				LinearLayout thirdGoodsLayout) {
			this.childOrderDetailList = childOrderDetailList;
			this.thirdGoodsLayout = thirdGoodsLayout;
		}

		@Override
		public void onClick(View arg0) {
			arg0.setVisibility(View.GONE);

			for (int i = FIRST_TO_SEE_COUNT; i <= childOrderDetailList.size() - 1; i++) {
				View item = getOrderListView(childOrderDetailList, i);

				View divier = item.findViewById(R.id.divider);
				if (i == childOrderDetailList.size() - 1) {
					divier.setVisibility(View.INVISIBLE);
				} else {
					divier.setVisibility(View.VISIBLE);
				}
				thirdGoodsLayout.addView(item);
			}
		}
	}

	/**
	 * Shows up to FIRST_TO_SEE_COUNT rows. With 2 goods it adds 2 rows, hides the second row's
	 * divider and removes the link. With 5 goods it adds 3 rows, keeps all dividers because more
	 * rows follow, and binds the link to a ThirdGoodsToAllClickListener for the remaining 2.
	 */
	private void addThirdGoodsList1(
			List<OrderRefer.ChildOrderDetail> childOrderDetailList,
			LinearLayout thirdGoodsLayout1, TextView thirdToAllTextView,
			LinearLayout thirdGoodsLayout2) {
		int sizeOne = 0;
		if (childOrderDetailList.size() >= FIRST_TO_SEE_COUNT) {
			sizeOne = FIRST_TO_SEE_COUNT;
		} else {
			sizeOne = childOrderDetailList.size();
		}
		for (int i = 0; i <= sizeOne - 1; i++) {
			View item = getOrderListView(childOrderDetailList, i);
			View divier = item.findViewById(R.id.divider);

			if (i == sizeOne - 1 && childOrderDetailList.size() <= 3) {
				divier.setVisibility(View.INVISIBLE);
			}

			thirdGoodsLayout1.addView(item);
		}
		if (childOrderDetailList.size() <= 3) {
			thirdToAllTextView.setVisibility(View.GONE);
		} else {
			thirdToAllTextView
					.setOnClickListener(new ThirdGoodsToAllClickListener(
							childOrderDetailList, thirdGoodsLayout2));
		}
	}

	/**
	 * Chooses between three coupon states. With a nonzero first-order discount the count shown is
	 * the list size plus one (2 listed coupons shows 3) and the amount is that discount. With no
	 * coupons the row is disabled and shows the no-coupon text. Otherwise the first listed coupon
	 * is preselected as choosedCoupon.
	 */
	private void setCouponViewOk() {
		int size = 0;
		if (orderRefer.getCouponList() == null) {
			size = 0;
		} else {
			size = orderRefer.getCouponList().size();
		}
		if (orderRefer.getFirstCoupon() != 0) {
			firstCoupon = orderRefer.getFirstCoupon();
			mAvailableCouponTextView.setText(String.format(
					getResources().getString(R.string.text_available_coupon),
					String.valueOf(size + 1)));
			mCouponMoneyTextView.setText(AppUtil.getSubPrice(orderRefer
					.getFirstCoupon()));

			mShowCouponLayout.setEnabled(true);
			mCouponArrow.setVisibility(View.VISIBLE);
			mCouponMoneyTextView.setTextColor(Color.parseColor("#fff75338"));
		} else if (orderRefer.getCouponList() == null
				|| orderRefer.getCouponList().size() == 0) {
			mShowCouponLayout.setEnabled(false);
			mCouponArrow.setVisibility(View.INVISIBLE);
			mCouponMoneyTextView.setText(getString(R.string.text_coupon_no));
			mCouponMoneyTextView.setTextColor(Color.parseColor("#ff999999"));
		} else {
			choosedCoupon = orderRefer.getCouponList().get(0);

			mAvailableCouponTextView.setText(String.format(
					getResources().getString(R.string.text_available_coupon),
					String.valueOf(size)));
			mCouponMoneyTextView.setText(AppUtil.getSubPrice(orderRefer
					.getCouponList().get(0).getMoney()));
			mShowCouponLayout.setEnabled(true);
			mCouponArrow.setVisibility(View.VISIBLE);
			mCouponMoneyTextView.setTextColor(Color.parseColor("#fff75338"));
		}
	}

	/**
	 * Inflates one goods row for the detail at index with its sku name, formatted price and
	 * quantity. Callers decide the divider visibility and where the row goes.
	 */
	private View getOrderListView(
			List<OrderRefer.ChildOrderDetail> childOrderDetailList, int index) {
		View newLayout = AppUtil.getLayoutInflater(this).inflate(
				R.layout.layout_goods_list_topay_item, null);
		TextView mTitleTextView = (TextView) newLayout
				.findViewById(R.id.textview_goods_title);
		TextView mPriceTextView = (TextView) newLayout
				.findViewById(R.id.textview_price);
		TextView mNumTextView = (TextView) newLayout
				.findViewById(R.id.textview_num);

		mTitleTextView.setText(childOrderDetailList.get(index).getSkuName());

		mPriceTextView.setText(AppUtil.getPrice(childOrderDetailList.get(index)
				.getSkuPrice()));

		mNumTextView.setText(String.format(getString(R.string.text_sku_num),
				childOrderDetailList.get(index).getSkuNum()));

		return newLayout;
	}

	/**
	 * Fills the first ldc goods layout with the same rule as addThirdGoodsList1: at most
	 * FIRST_TO_SEE_COUNT rows, and the last divider is hidden only when nothing is left to expand.
	 * The remaining rows come from addLdcOrderListView2 when the link is tapped.
	 */
	private void addLdcOrderListView1() {
		int sizeOne = 0;
		if (ldcChildOrder.getChildOrderDetailList().size() >= FIRST_TO_SEE_COUNT) {
			sizeOne = FIRST_TO_SEE_COUNT;
		} else {
			sizeOne = ldcChildOrder.getChildOrderDetailList().size();
		}
		for (int i = 0; i <= sizeOne - 1; i++) {
			View item = getOrderListView(
					ldcChildOrder.getChildOrderDetailList(), i);
			View divier = item.findViewById(R.id.divider);

			if (i == sizeOne - 1
					&& ldcChildOrder.getChildOrderDetailList().size() <= 3) {
				divier.setVisibility(View.INVISIBLE);
			}

			mLdcGoodsLayout1.addView(item);
		}
		if (ldcChildOrder.getChildOrderDetailList().size() <= 3) {
			mLdcToAllTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * The rdc counterpart of addLdcOrderListView1, filling mRdcGoodsLayout1 and hiding
	 * mRdcToAllTextView when there are 3 goods or fewer.
	 */
	private void addRdcOrderListView1() {
		int sizeOne = 0;
		if (rdcChildOrder.getChildOrderDetailList().size() >= FIRST_TO_SEE_COUNT) {
			sizeOne = FIRST_TO_SEE_COUNT;
		} else {
			sizeOne = rdcChildOrder.getChildOrderDetailList().size();
		}
		for (int i = 0; i <= sizeOne - 1; i++) {
			View item = getOrderListView(
					rdcChildOrder.getChildOrderDetailList(), i);
			View divier = item.findViewById(R.id.divider);

			if (i == sizeOne - 1
					&& rdcChildOrder.getChildOrderDetailList().size() <= 3) {
				divier.setVisibility(View.INVISIBLE);
			}
			mRdcGoodsLayout1.addView(item);
		}
		if (rdcChildOrder.getChildOrderDetailList().size() <= 3) {
			mRdcToAllTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends rows from index FIRST_TO_SEE_COUNT onward. onClick hides the link first, so this
	 * runs at most once per link.
	 */
	private void addLdcOrderListView2() {

		for (int i = FIRST_TO_SEE_COUNT; i <= ldcChildOrder
				.getChildOrderDetailList().size() - 1; i++) {
			View item = getOrderListView(
					ldcChildOrder.getChildOrderDetailList(), i);
			View divier = item.findViewById(R.id.divider);

			if (i == ldcChildOrder.getChildOrderDetailList().size() - 1) {
				divier.setVisibility(View.INVISIBLE);
			} else {
				divier.setVisibility(View.VISIBLE);
			}
			mLdcGoodsLayout2.addView(item);
		}
	}

	/**
	 * The rdc counterpart of addLdcOrderListView2, appending to mRdcGoodsLayout2.
	 */
	private void addRdcOrderListView2() {
		for (int i = FIRST_TO_SEE_COUNT; i <= rdcChildOrder
				.getChildOrderDetailList().size() - 1; i++) {
			View item = getOrderListView(
					rdcChildOrder.getChildOrderDetailList(), i);
			View divier = item.findViewById(R.id.divider);

			if (i == rdcChildOrder.getChildOrderDetailList().size() - 1) {
				divier.setVisibility(View.INVISIBLE);
			} else {
				divier.setVisibility(View.VISIBLE);
			};
			mRdcGoodsLayout2.addView(item);
		}
	}

	/**
	 * Every finish of this screen, including the one in toPayResult, plays the slide-out exit
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	/**
	 * Drops pending matched-address messages once the screen is stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(0);
	}

	/**
	 * Tag 106 handles the name update started from the change-name dialog. Tag 116 handles the
	 * order-confirm reply, and the pay button is re-enabled as soon as it arrives. Other tags are
	 * ignored.
	 */
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 106:
			Log.d("UserName Updated");
			// userName is set by onUserNameChanged; the stored user's nick name and the receiver
			// line take the new name.
			if (userName != null) {
				User user = SharedPrefHelper.getUser();
				user.setNickName(userName);
				SharedPrefHelper.setUser(user);

				mReceiverInfoTextView.setText(userName + "        "
						+ mReceiver.getMobile());
				ToastUtil.getInstance(this).setText(
						R.string.text_change_user_name_succ2);

			}

			break;
		case 116:
			mToPayButton.setEnabled(true);
			if (request.getDataJSONObject() == null) {

			} else {
				// For WeChat or Alipay the reply carries the confirmed order, which is kept for
				// its child order codes in toPayResult. It also carries the prepay data handed to
				// the current pay helper and the credits shown on the result screen.
				if (request.getDataJSONObject().optInt("onlinePayType") != 3) {
					confirmParentOrder = OrderRefer.ParentOrder
							.parseParentOrder(request.getDataJSONObject()
									.optJSONObject("order"));

					if (basePayHelper != null) {
						basePayHelper.dealWithPayInfo(request
								.getDataJSONObject().optJSONObject(
										PREPAY_DATA));
					}

					JSONObject jo = request.getDataJSONObject().optJSONObject(
							"credit");
					if (jo != null) {
						firstPoint = jo.optLong("firstConsumeCredit");
						consumePoint = jo.optLong("consumeCredit");
					}
				} else {
					// For balance pay the reply carries the payment outcome itself. Code 1 clears
					// the cart and opens the success result. Code -3 refreshes the balance line
					// with the returned balance, falling back to the stored one, and shows the
					// message. Code -1 only shows the message. Any other code opens the failure
					// result.
					JSONObject pay_result = request.getDataJSONObject()
							.optJSONObject("payResult");
					
					if(pay_result != null){
						int code = pay_result.optInt("code");
						String message = pay_result.optString("msg");
						JSONObject pay_data = pay_result.optJSONObject("data");
						long balance = pay_data != null
								? pay_data.optLong("balance") : this.balance;
						if(code == 1){
							// 删除购物车
							(new DeleteGoodsInCartTask(CommitOrderActivity.this))
									.execute();
							toPayResult(true);
						}else if(code == -3){
							mBalancePayMethod.setBalanceText(
									AppUtil.getSpannableString(
											getString(R.string.text_balance_msg), R.color.common_grey_normal_color, 
											AppUtil.getPrice(balance), R.color.common_hover_color));
							ToastUtil.getInstance(CommitOrderActivity.this).setText(message);
						}else if(code == -1){
							ToastUtil.getInstance(CommitOrderActivity.this).setText(message);
						}else{
							// 支付失败，去支付结果界面
							toPayResult(false);
						}
						
					}
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Both error paths re-enable the pay button, which the pay flows disable while a confirm
	 * request is in flight.
	 */
	@Override
	public void processError(Request request) {
		ToastUtil.getInstance(this).setText(request.getMessage());

		mToPayButton.setEnabled(true);
	}

	@Override
	public void processNetWorkError(Request request) {
		mToPayButton.setEnabled(true);

		ToastUtil.getInstance(this)
				.setText(R.string.network_unavailable);
	}

	/**
	 * Taps are dispatched on the view id. The send and take taps also call setPriceOk, because
	 * freight only counts for delivery.
	 */
	@Override
	public void onClick(View arg0) {

		Intent intent = new Intent();
		switch (Integer.valueOf(arg0.getId())) {
		case R.id.textview_to_pay:// 去支付
			AppUtil.recordEvent("300_m_b_comfirmationorderpay");

			System.out.println("Tester_onClick_PayType: " + payType);
			
			// Any other payType value does nothing.
			switch (payType) {
			case 1:
				wxPay();
				break;
			case 2:
				aliPay();
				break;
			case 3:
				balancePay();
				break;
			}
			break;
		case R.id.layout_receiver_item:// 修改收货人信息
			AppUtil.recordEvent("310_m_b_cfordercontact");

			intent = new Intent();
			intent.setClass(this, ReceiverMainActivity.class);
			// where_receiver_main is 2 when the order has neither an ldc nor an rdc child order,
			// and 1 otherwise. The current receiver goes along.
			if (ldcChildOrder == null && rdcChildOrder == null) {
				intent.putExtra("where_receiver_main", 2);
			} else {
				intent.putExtra("where_receiver_main", 1);
			}
			intent.putExtra("order_receiver", mReceiver);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			break;
		case R.id.textview_ldc_send:// 校内大仓-配送
			AppUtil.recordEvent("300_m_b_comfirmationorderdelivery");

			AppUtil.setTextViewDrawableLeft(mLdcSelectSendTextView,
					getResources().getDrawable(R.drawable.icon_checked));
			AppUtil.setTextViewDrawableLeft(mLdcSelectTakeTextView,
					getResources().getDrawable(R.drawable.icon_no_checked));

			mLdcSendLayout.setVisibility(View.VISIBLE);
			mLdcTakeDescText.setVisibility(View.GONE);
			ldcSendType = 1;
			setPriceOk();
			break;
		case R.id.textview_ldc_take:// 校内大仓-自提
			AppUtil.recordEvent("300_m_b_comfirmationorderpick");

			AppUtil.setTextViewDrawableLeft(mLdcSelectSendTextView,
					getResources().getDrawable(R.drawable.icon_no_checked));
			AppUtil.setTextViewDrawableLeft(mLdcSelectTakeTextView,
					getResources().getDrawable(R.drawable.icon_checked));

			mLdcSendLayout.setVisibility(View.GONE);
			mLdcTakeDescText.setVisibility(View.VISIBLE);
			ldcSendType = 0;
			setPriceOk();
			break;
		case R.id.desctext_ldc_send_address:// 校内大仓-配送地址
			AppUtil.recordEvent("300_m_b_comfirmationorderaddress");

			if (orderRefer.getLdcAddressList() == null
					|| orderRefer.getLdcAddressList().size() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_no_address);
			} else {
				// The offered address list is handed to SelectAddressActivity. The chosen address
				// returns in onActivityResult under REQUEST_LDC_SUB_BUILDING_COMMIT_ORDER.
				intent.putExtra("address",
						(Serializable) orderRefer.getLdcAddressList());
				intent.setClass(CommitOrderActivity.this,
						SelectAddressActivity.class);
				startActivityForResult(intent, REQUEST_LDC_SUB_BUILDING_COMMIT_ORDER);
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_top);
			}

			break;
		case R.id.textview_ldc_to_all:
			AppUtil.recordEvent("300_m_b_comfirmationorderallinfo");

			mLdcToAllTextView.setVisibility(View.GONE);
			addLdcOrderListView2();
			break;
		case R.id.textview_rdc_send:// 校外大仓-配送
			AppUtil.recordEvent("300_m_b_comfirmationorderdelivery");

			AppUtil.setTextViewDrawableLeft(mRdcSelectSendTextView,
					getResources().getDrawable(R.drawable.icon_checked));
			AppUtil.setTextViewDrawableLeft(mRdcSelectTakeTextView,
					getResources().getDrawable(R.drawable.icon_no_checked));
			mRdcSendLayout.setVisibility(View.VISIBLE);
			mRdcTakeDescText.setVisibility(View.GONE);
			rdcSendType = 1;
			setPriceOk();
			break;
		case R.id.textview_rdc_take:// 校外大仓-自提
			AppUtil.recordEvent("300_m_b_comfirmationorderpick");

			AppUtil.setTextViewDrawableLeft(mRdcSelectSendTextView,
					getResources().getDrawable(R.drawable.icon_no_checked));
			AppUtil.setTextViewDrawableLeft(mRdcSelectTakeTextView,
					getResources().getDrawable(R.drawable.icon_checked));
			mRdcSendLayout.setVisibility(View.GONE);
			mRdcTakeDescText.setVisibility(View.VISIBLE);
			rdcSendType = 0;
			setPriceOk();
			break;
		case R.id.desctext_rdc_send_address:// 校外大仓-配送地址
			AppUtil.recordEvent("300_m_b_comfirmationorderaddress");

			if (orderRefer.getRdcAddressList() == null
					|| orderRefer.getRdcAddressList().size() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_no_address);
			} else {
				intent.setClass(CommitOrderActivity.this,
						SelectAddressActivity.class);
				intent.putExtra("address",
						(Serializable) orderRefer.getRdcAddressList());
				startActivityForResult(intent, REQUEST_RDC_SUB_BUILDING_COMMIT_ORDER);
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_top);
			}

			break;
		case R.id.desctext_rdc_send_time:// 校外大仓-配送时间
			AppUtil.recordEvent("300_m_b_comfirmationordertime");

			if (orderRefer.getRdcTimeList() == null
					|| orderRefer.getRdcTimeList().size() == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_no_time);
			} else {
				// Each slot is shown as begin~end. SelectTimeActivity returns an index into this
				// same order, which onActivityResult uses on getRdcTimeList.
				List<String> sendTimeList = new ArrayList<String>();
				for (SendTime st : orderRefer.getRdcTimeList()) {
					String sendTime = st.getBegin() + "~" + st.getEnd();
					sendTimeList.add(sendTime);
				}
				intent.putExtra("sendTimeList",
						(Serializable) sendTimeList);
				intent.setClass(CommitOrderActivity.this,
						SelectTimeActivity.class);
				startActivityForResult(intent, REQUEST_RDC_SUB_TIME_COMMIT_ORDER);
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_top);
			}

			break;
		case R.id.textview_rdc_to_all:
			AppUtil.recordEvent("300_m_b_comfirmationorderallinfo");

			mRdcToAllTextView.setVisibility(View.GONE);
			addRdcOrderListView2();
			break;
		case R.id.layout_coupon: // 优惠券
			AppUtil.recordEvent("300_m_b_comfirmationordercoupons");

			// The coupon list receives both the first-order discount and the list; its reply
			// arrives under REQUEST_COUPON.
			intent.setClass(this, MyCouponListActivity.class);
			intent.putExtra("firstCoupon",
					orderRefer.getFirstCoupon());
			intent.putExtra("couponList",
					(Serializable) orderRefer.getCouponList());
			startActivityForResult(intent, REQUEST_COUPON);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			break;
		case R.id.paymethod_balance:
			AppUtil.recordEvent("300_m_b_comfirmationorderbalancepay");

			// Balance pay is refused only for a balance from 0 up to below the total. With balance
			// 500 and total 950 it toasts, with 950 or more it selects balance pay, and a negative
			// balance is also accepted.
			if (balance >= 0 && balance < realPrice) {
				Toast.makeText(this, getString(R.string.toast_balance), Toast.LENGTH_SHORT).show();
			} else {
				mBalancePayMethod.setIfChecked(true);
				mWeixinPayMethod.setIfChecked(false);
				mAliPayMethod.setIfChecked(false);
				payType = 3;
			}
			break;
		case R.id.paymethod_weixin:
			AppUtil.recordEvent("300_m_b_comfirmationorderwechatpay");
			
			mWeixinPayMethod.setIfChecked(true);
			mBalancePayMethod.setIfChecked(false);
			mAliPayMethod.setIfChecked(false);
			payType = 1;
			break;
		case R.id.paymethod_alipay:
			AppUtil.recordEvent("300_m_b_comfirmationorderalipay");
			
			mWeixinPayMethod.setIfChecked(false);
			mBalancePayMethod.setIfChecked(false);
			mAliPayMethod.setIfChecked(true);
			payType = 2;

			break;
		}
	}

	/**
	 * Carries one check result to the handler: type 0 for rdc or 1 for ldc, and the address, which
	 * is left null when no match was found.
	 */
	private class CheckIfInAddressResult {
		private int type;
		private String address;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/**
	 * Runs checkIfInAddressList off the main thread and posts what 0 with the address on a match,
	 * or what -1 with only the type otherwise.
	 */
	private class CheckIfInAddressListThread extends Thread {
		private String address;
		private List<AddressType> addressList;
		private int type;

		public CheckIfInAddressListThread(String address,
				List<AddressType> addressList, int type) {
			this.address = address;
			this.addressList = addressList;
			this.type = type;
		};

		public void run() {
			if (checkIfInAddressList(address, addressList)) {
				Message msg = new Message();
				CheckIfInAddressResult rslt = new CheckIfInAddressResult();
				rslt.setType(type);
				rslt.setAddress(address);
				msg.obj = rslt;
				msg.what = 0;
				handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				CheckIfInAddressResult rslt = new CheckIfInAddressResult();
				rslt.setType(type);
				msg.obj = rslt;
				msg.what = -1;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * Each picker result is ignored when the intent or its extras are missing, which leaves the
	 * earlier choice in place.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_LDC_SUB_BUILDING_COMMIT_ORDER:
			if (data == null || data.getExtras() == null) {
			} else {

				// The picked address is stored, shown in black and cached under the
				// college-user-ldc key. The next visit's cache check then starts from it.
				ldcSendAddress = data.getExtras().getString("address", "");
				mLdcSendAddressDescText.setContentText(ldcSendAddress);

				SharedPrefHelper.put(getCacheAddressKey(LDC_KEY),
						ldcSendAddress);

				mLdcSendAddressDescText
						.setContentTextViewColor(getResources()
								.getColor(R.color.common_black_normal_color));
			}
			break;
		case REQUEST_RDC_SUB_BUILDING_COMMIT_ORDER:
			if (data == null || data.getExtras() == null) {

			} else {
				rdcSendAddress = data.getExtras().getString("address", "");
				mRdcSendAddressDescText.setContentText(rdcSendAddress);

				SharedPrefHelper.put(getCacheAddressKey(RDC_KEY), rdcSendAddress);

				mRdcSendAddressDescText
						.setContentTextViewColor(getResources()
								.getColor(R.color.common_black_normal_color));
			}
			break;
		case REQUEST_RDC_SUB_TIME_COMMIT_ORDER:
			if (data == null || data.getExtras() == null) {

			} else {
				// The index is used directly on getRdcTimeList to rebuild the begin~end text and
				// later in getOrderConfirm.
				rdcSendTimeIndex = data.getExtras().getInt("timeIndex", -1);
				mRdcSendTimeDescText.setContentText(orderRefer.getRdcTimeList()
						.get(rdcSendTimeIndex).getBegin()
						+ "~"
						+ orderRefer.getRdcTimeList().get(rdcSendTimeIndex)
								.getEnd());

				mRdcSendTimeDescText
						.setContentTextViewColor(getResources()
								.getColor(R.color.common_black_normal_color));
			}

			break;
		case REQUEST_COUPON:
			// Result code 500 clears both discount kinds and shows a zero amount. Otherwise
			// "firstCoupon" and a single Coupon under "couponList" replace the current choice, and
			// the total is recomputed in every branch.
			if (resultCode == 500) {
				mCouponMoneyTextView.setText(AppUtil.getPrice(0));
				firstCoupon = 0;
				choosedCoupon = null;
				
				setPriceOk();
			} else if (data != null && data.getExtras() != null) {

				firstCoupon = data.getExtras().getInt(
						"firstCoupon", 0);
				choosedCoupon = (Coupon) data.getExtras().getSerializable(
						"couponList");
				if (firstCoupon != 0) {
					mCouponMoneyTextView.setText(AppUtil
							.getSubPrice(firstCoupon));
					setPriceOk();
				} else if (choosedCoupon != null) {
					mCouponMoneyTextView.setText(AppUtil
							.getSubPrice(choosedCoupon.getMoney()));
					setPriceOk();
				} else {
					setPriceOk();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * The helper for the most recent WeChat or Alipay attempt; the confirm reply passes its prepay
	 * data to it.
	 */
	private BasePayHelper basePayHelper;

	/**
	 * Callbacks given to the WeChat helper. goToGetPayInfo validates input and network, disables
	 * the pay button and sends the order-confirm request. Success clears the cart and opens the
	 * success result; failure opens the failure result.
	 */
	private class WXPayHelperInterface implements
			BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			if (checkInput() && NetUtil.hasInternetAndToast(CommitOrderActivity.this)) {
				mToPayButton.setEnabled(false);
				orderConfirm = getOrderConfirm();
				ApiClient.orderConfirm(activityHandler, requestQueue,
						orderConfirm);
			}
		}

		@Override
		public void goToPaySuccess() {
			// 删除购物车
			(new DeleteGoodsInCartTask(CommitOrderActivity.this)).execute();

			toPayResult(true);
		}

		@Override
		public void goToPayFail() {
			// 支付失败，去支付结果界面
			toPayResult(false);
		}

	}

	/**
	 * Identical callbacks for the Alipay helper.
	 */
	private class AliPayHelperInterface implements
			BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			if (checkInput() && NetUtil.hasInternetAndToast(CommitOrderActivity.this)) {
				mToPayButton.setEnabled(false);
				orderConfirm = getOrderConfirm();
				ApiClient.orderConfirm(activityHandler, requestQueue,
						orderConfirm);
			}
		}

		@Override
		public void goToPaySuccess() {
			// 删除购物车
			(new DeleteGoodsInCartTask(CommitOrderActivity.this)).execute();

			toPayResult(true);
		}

		@Override
		public void goToPayFail() {
			// 支付失败，去支付结果界面
			toPayResult(false);
		}

	}
	
	/**
	 * Balance pay gets its outcome in the confirm reply itself, so only the request callback does
	 * anything here.
	 */
	private class BalancePayHelperInterface implements
	BasePayHelper.PayHelperInterface {
		@Override
		public void goToGetPayInfo() {
			if (checkInput() && NetUtil.hasInternetAndToast(CommitOrderActivity.this)) {
				mToPayButton.setEnabled(false);
				orderConfirm = getOrderConfirm();
				ApiClient.orderConfirm(activityHandler, requestQueue,
						orderConfirm);
			}
		}

		@Override
		public void goToPaySuccess() {
		}

		@Override
		public void goToPayFail() {
		}

	}

	/**
	 * Builds an Alipay helper from the factory and starts it only when checkIfCanPay passes;
	 * otherwise it toasts that Alipay is unavailable. A null helper does nothing.
	 */
	private void aliPay() {
		BasePayHelper.PayHelperInterface mPayHelperInterface = new AliPayHelperInterface();
		basePayHelper = BasePayHelperFactory.initBasePayHelper(this,
				mPayHelperInterface, "ALIPAY");

		if (basePayHelper != null) {
			if (basePayHelper.checkIfCanPay()) {
				basePayHelper.getPayInfo();
			} else {
				ToastUtil.getInstance(CommitOrderActivity.this).setText(
						R.string.text_no_alipay);
			}
		}
	}

	/**
	 * Sends the confirm request directly with no pay helper. The reply comes back through
	 * parseResponse as the balance branch of tag 116.
	 */
	private void balancePay(){
		if (checkInput() && NetUtil.hasInternetAndToast(CommitOrderActivity.this)) {
			mToPayButton.setEnabled(false);
			orderConfirm = getOrderConfirm();
			ApiClient.orderConfirm(activityHandler, requestQueue,
					orderConfirm);
		}
	}
	
	/**
	 * Like aliPay, but it also stores the helper in WXPayEntryActivity's static field before
	 * payment starts.
	 */
	private void wxPay() {
		BasePayHelper.PayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
		basePayHelper = BasePayHelperFactory.initBasePayHelper(this,
				mPayHelperInterface, "WXPAY");

		if (basePayHelper != null) {
			WXPayEntryActivity.mBasePayHelper = basePayHelper;

			if (basePayHelper.checkIfCanPay()) {

				basePayHelper.getPayInfo();
			} else {
				ToastUtil.getInstance(CommitOrderActivity.this).setText(
						R.string.text_no_wxpay);
			}
		}
	}

	/**
	 * The last request sent; toPayResult forwards it to the result screen.
	 */
	private OrderConfirm orderConfirm;

	/**
	 * Forwards credits, the success flag, the sent OrderConfirm and the order type to
	 * PayResultActivity. Child order codes are added only when a confirmed parent order was
	 * received, which happens in the non-balance reply. This screen then finishes.
	 */
	private void toPayResult(boolean ifPaySuccess) {
		Intent intent = new Intent();
		intent.setClass(this, PayResultActivity.class);
		intent.putExtra("first_point", firstPoint);
		intent.putExtra("consume_point", consumePoint);
		intent.putExtra("ifPaySuccess", ifPaySuccess);
		intent.putExtra("orderConfirm", orderConfirm);
		intent.putExtra("orderType", getOrderType());
		if (confirmParentOrder != null) {
			for (OrderRefer.ChildOrder c1 : confirmParentOrder
					.getChildOrderList()) {
				if (c1.getDistributeType() == 1) {
					intent.putExtra("ldcOrderCode",
							c1.getChildOrderCode());
				} else if (c1.getDistributeType() == 0) {
					intent.putExtra("rdcOrderCode",
							c1.getChildOrderCode());
				}
			}
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}

	/**
	 * With both child orders it returns 2, only rdc 1, only ldc 0, and neither -1, matching the
	 * ORDER_TYPE constants.
	 */
	private int getOrderType() {
		if (ldcChildOrder != null && rdcChildOrder != null) {
			return 2;
		} else if (ldcChildOrder == null && rdcChildOrder != null) {
			return 1;
		} else if (ldcChildOrder != null && rdcChildOrder == null) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Checks in a fixed order and reports only the first failure. A missing name opens the
	 * change-name dialog. Then delivery needs an ldc address, an rdc address and an rdc time slot,
	 * each with its own toast. For example, rdcSendType 1 with an address but rdcSendTimeIndex -1
	 * toasts for the time. It returns true only when every check passes.
	 */
	private boolean checkInput() {
		Log.d("Receiver_Name: " + mReceiver.getName());
		if (TextUtils.isEmpty(mReceiver.getName())
				&& TextUtils.isEmpty(userName)) {
			mDialog = CustomDialog.getChangeUserNameDialog(this,
					activityHandler, requestQueue, this);

			if (isFinishing()) {

			} else {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
		} else if (ldcSendType == 1
				&& (ldcSendAddress == null || ldcSendAddress.length() == 0)) {
			ToastUtil.getInstance(this).setText(
					R.string.text_please_input_ldc_address);
		} else if (rdcSendType == 1 && (rdcSendAddress == null
				|| rdcSendAddress.length() == 0)) {
			ToastUtil.getInstance(this).setText(
					R.string.text_please_input_rdc_address);
		} else if (rdcSendType == 1 && rdcSendTimeIndex == -1) {
			ToastUtil.getInstance(this).setText(
					R.string.text_please_input_rdc_time);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Builds the request from the stored user and college, the receiver, the delivery choices, the
	 * discount and payType. The name falls back to userName when the receiver's name is empty or
	 * the literal "null".
	 */
	private OrderConfirm getOrderConfirm() {
		OrderConfirm order = new OrderConfirm();
		order.setUserId(SharedPrefHelper.getUser().getUserId());
		order.setCollegeId(SharedPrefHelper.getCollegeId());
		order.setOrderId(orderRefer.getParentOrder().getOrderId());

		if (TextUtils.isEmpty(mReceiver.getName())
				|| "null".equals(mReceiver.getName())) {
			order.setReceiverName(userName);
		} else {
			order.setReceiverName(mReceiver.getName());
		}
		order.setReceiverPhone(mReceiver.getMobile());
		order.setReceiverCollegeId(mReceiver.getReceiverCollegeId());
		order.setReceiver(mReceiver);

		// A section whose send type is -1 gets no delivery fields. For rdc delivery, the time is
		// read at rdcSendTimeIndex, which checkInput has already required to be set.
		if (rdcSendType == SEND_TYPE_TAKE) {
			order.setRdcDeliveryType(rdcSendType);
			order.setRdcSelfPickUpAddress(orderRefer.getOrderReferCollege()
					.getRdcSelfPickUpAddress());
		} else if (rdcSendType == SEND_TYPE_SEND) {
			order.setRdcDeliveryType(rdcSendType);
			order.setRdcDeliveryAddress(rdcSendAddress);
			order.setRdcDeliveryBeginTime(orderRefer.getRdcTimeList()
					.get(rdcSendTimeIndex).getBegin());
			order.setRdcDeliveryEndTime(orderRefer.getRdcTimeList()
					.get(rdcSendTimeIndex).getEnd());
		}

		if (ldcSendType == SEND_TYPE_TAKE) {
			order.setLdcDeliveryType(ldcSendType);
			order.setLdcSelfPickUpAddress(orderRefer.getOrderReferCollege()
					.getLdcSelfPickUpAddress());
		} else if (ldcSendType == SEND_TYPE_SEND) {
			order.setLdcDeliveryType(ldcSendType);
			order.setLdcDeliveryAddress(ldcSendAddress);
		}

		// Only one discount is sent, and the first-order amount wins over a chosen coupon.
		if (firstCoupon != 0) {
			// 第一单减免
			order.setFirstSub(firstCoupon);
		} else if (choosedCoupon != null) {
			order.setCouponId(choosedCoupon.getCouponId());
		}

		order.setOnlinePayType(payType);

		return order;
	}

	/**
	 * 更新页面的总额
	 */
	private void setPriceOk() {
		// Recomputes the total as parent totalPay plus the counted freights minus the discount.
		// For example, totalPay 1000, ldc delivery freight 200, rdc pick-up, third freight 50 and
		// coupon 300 give 950. A result of 0 or less is shown as 1.
		long priceLDC = 0;
		long priceRDC = 0;
		long priceStore = 0;

		int priceSub = 0;

		// 校内大仓
		if (ldcChildOrder == null) {

		} else {
			// ldc freight counts only when there is an ldc child order, a freight object and the
			// delivery send type; a negative freight is clamped to 0 below.
			if (orderRefer.getLdcFreight() == null || ldcSendType != 1) {

			} else {
				priceLDC = orderRefer.getLdcFreight().getRealFreight();
			}
		}
		if (priceLDC < 0) {
			priceLDC = 0;
		}

		// 校外大仓
		if (rdcChildOrder == null) {

		} else {
			if (orderRefer.getRdcFreight() == null || rdcSendType != 1) {

			} else {
				priceRDC = orderRefer.getRdcFreight().getRealFreight();
			}
		}
		if (priceRDC < 0) {
			priceRDC = 0;
		}

		// 三方商家
		if (thirdChildOrderList == null || thirdChildOrderList.size() == 0) {

		} else {
			// The third freight is added whenever third-seller orders exist, with no send type
			// choice and no clamp.
			priceStore = orderRefer.getParentOrder().getThirdRealFreight();
		}

		if (firstCoupon != 0) {
			priceSub = firstCoupon;
		} else if (choosedCoupon != null) {
			priceSub = choosedCoupon.getMoney();
		} else {

		}

		long realPrize = orderRefer.getParentOrder().getTotalPay() + priceLDC
				+ priceRDC + priceStore - priceSub;

		if (realPrize <= 0) {
			realPrize = 1;
		}
		// 真实价格
		mMoneyTextView.setText("");
		
		// The text is cleared and then appended, so the label and amount from getPriceText replace
		// the old total.
		mMoneyTextView.append(getPriceText(AppUtil.getPrice(realPrize)));
		realPrice = realPrize;
		// realPrice must be updated before setBalance, which picks the default pay method against
		// it.
		setBalance();
		
	}

	/**
	 * Label from text_all_money_desc in black followed by the price in the highlight colour.
	 */
	private SpannableStringBuilder getPriceText(String price) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("string", getResources()
				.getString(R.string.text_all_money_desc));
		hashMap1.put("color",
				getResources().getColor(R.color.common_black_normal_color));
		list.add(hashMap1);

		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("string", price);
		hashMap2.put("color",
				getResources().getColor(R.color.common_hover_color));
		list.add(hashMap2);

		SpannableStringBuilder spannable = RichTextUtil
				.getSpannableStringFromList(list);
		return spannable;
	}

	/**
	 * Same two-part layout as the other overload, with the caller's label text.
	 */
	private SpannableStringBuilder getPriceText(String price, String text) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("string", text);
		hashMap1.put("color",
				getResources().getColor(R.color.common_black_normal_color));
		list.add(hashMap1);

		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("string", price);
		hashMap2.put("color",
				getResources().getColor(R.color.common_hover_color));
		list.add(hashMap2);

		SpannableStringBuilder spannable = RichTextUtil
				.getSpannableStringFromList(list);
		return spannable;
	}

	/**
	 * Key for the cached last address per college, user and section; for college 12 and user 34
	 * the ldc key is "12-34-ldc".
	 */
	private String getCacheAddressKey(String type) {
		return SharedPrefHelper.getCollegeId() + "-"
				+ SharedPrefHelper.getUser().getUserId() + "-" + type;
	}

	/**
	 * Builds each candidate as addressType + "-" + address and compares it with the given text.
	 * For type "A" and address "101" only "A-101" matches. Empty or null input, or an empty list,
	 * never matches.
	 */
	private boolean checkIfInAddressList(String address,
			List<AddressType> addressList) {
		if (address == null || address.length() == 0 || addressList == null
				|| addressList.size() == 0) {
			return false;
		}

		for (AddressType at : addressList) {
			for (String string : at.getAddresses()) {
				String newAddress = at.getAddressType() + "-" + string;

				if (newAddress.equals(address)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onUserNameChanged(String userName) {
		// Stored for checkInput, getOrderConfirm and the tag 106 reply, which writes it into the
		// user and the receiver line.
		this.userName = userName;
	}

}
