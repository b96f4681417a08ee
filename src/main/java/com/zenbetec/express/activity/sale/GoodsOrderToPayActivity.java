/*
 * Shows a goods order's price summary and delivery details, splits the order total among points,
 * account balance, a per-method payment discount and cash, and then starts the payment.
 * updatePayView is the one place that recomputes payType, payMoney, accountToUse and
 * payMethodFavPrice. It runs at start, after each pay-method tap and after the points picker
 * returns, so those fields hold the latest choices when the pay button is pressed. A no-cash order
 * is paid with one direct request. Cash payments go through a BasePayHelper built for Alipay or
 * WeChat Pay, whose callbacks, supplied by the two inner classes, send the order request and
 * report the outcome. Server replies come back by request tag through parseResponse and
 * processError, which also re-enable the pay button.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsToPayInfo;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.Util;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

public class GoodsOrderToPayActivity extends BaseActivity implements View.OnClickListener {

	// 支付优惠信息页

	private static final int MIN_PAY_MONEY = 1;

	private static final int PAY_METHOD_ALIPAY = 0; // 选择使用支付宝支付
	private static final int PAY_METHOD_WXPAY = 1; // 选择使用微信支付

	private static final int PAY_TYPE_WITH_CASH = 0; // 需要用现金支付
	private static final int PAY_TYPE_WITH_NO_CASH = 1; // 不需要用现金支付
	private static final int PAY_TYPE_WITH_ONE_CENT = 2; // 需要使用1分钱支付

	private Button mBackButton;
	private TextView mTitleTextView; // title

	private GoodsToPayInfo goodsToPayInfo;
	private String address;

	private TextView mPriceTitleTextView; // 商品标题
	private TextView mPriceDescTextView; // 商品详细描述
	private TextView mPricePayTextView; // 购买单价
	private TextView mNumTextView; // 购买数量
	private TextView mFreightTextView; // 运费
	private TextView mSumPriceTextView; // 总计

	private TextView mSchoolTextView; // 学校
	private TextView mRecAddressDetailTextView; // 详细地址
	private TextView mRecPhoneDetailTextView; // 收货人信息

	private LinearLayout mPreferentialLayout;

	private RelativeLayout mScoreLayout;
	private ImageView mScoreArrowImageView;
	private TextView mScoreTextView; // 积分点数
	private View mScoreDivider;
	private RelativeLayout mAccountLayout;
	private TextView mAccountTextView; // 帐户余额

	// 支付选项
	private LinearLayout mPayMethodLayout;
	private RelativeLayout mAlipayLayout; // 支付宝支付
	private TextView mAlipayTitleTextView;
	private TextView mAlipayDescTextView;
	private ImageView mAliPayCheckedImageView;

	private RelativeLayout mWXPayLayout; // 微信支付
	private TextView mWXPayTitleTextView;
	private TextView mWXPayDescTextView;
	private ImageView mWXPayCheckedImageView;

	private TextView mToPayResultTextView; // 需要支付的现金
	private Button mToPayButton; // 马上支付

	private int freight = 0; // 运费
	/**
	 * Set once in initData as price × num + freight, for example 250 × 2 + 100 = 600. Every split
	 * in updatePayView is measured against this value.
	 */
	private int totalPrice = 0; // 商品总价

	// 支付宝优惠和微信优惠
	private GoodsToPayInfo.PayCouponInfo alipayCouponInfo;
	private GoodsToPayInfo.PayCouponInfo wxpayCouponInfo;

	private LinearLayout mTipLayout;
	private TextView mTipTextView;

	private int payMethodChoose = PAY_METHOD_ALIPAY; // 用户选择的支付方式，默认是支付宝
														// 0 为支付宝支付
	private int payType; // 当前是哪种支付，0要用现金单支付， 1不需要用现金完成支付，2需要使用1分钱进行支付

	/**
	 * These four values are outputs of updatePayView and are sent unchanged in the pay requests,
	 * so they must be recomputed after any change to points or pay method.
	 */
	private int payMoney; // 付出的现金
	private int payMethodFavPrice; // 使用的支付优惠
	private int accountToUse; // 使用的余额
	private int scoreToUse; // 使用的积分点数

	/**
	 * Replaced on each cash-payment tap. parseResponse hands tag 234 data to whichever helper was
	 * created last and skips that step while this is still null.
	 */
	private BasePayHelper basePayHelper;

	public static final String ADDRESS_KEY = "address";

	/**
	 * The order info extra is required because every amount comes from it, so without it the page
	 * finishes before touching any view. initView must run before initData, since initData writes
	 * into the views it binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_order_to_pay);
		this.goodsToPayInfo = (GoodsToPayInfo) this.getIntent()
				.getSerializableExtra("goods_to_pay_info");
		this.address = this.getIntent().getStringExtra(ADDRESS_KEY);
		if (goodsToPayInfo == null) {
			this.showToast(R.string.toast_unknown_error);
			this.finish();
			return;
		}
		initView();
		initData();
	}

	private void initView() {
		this.mTitleTextView = (TextView) this.findViewById(R.id.tv_title);
		this.mBackButton = (Button) this.findViewById(R.id.btn_back);

		this.mPriceTitleTextView = (TextView) this
				.findViewById(R.id.textview_price_title);
		this.mPriceDescTextView = (TextView) this
				.findViewById(R.id.textview_price_desc);
		this.mPricePayTextView = (TextView) this
				.findViewById(R.id.textview_pay_price);
		this.mNumTextView = (TextView) this.findViewById(R.id.textview_num);
		this.mFreightTextView = (TextView) this
				.findViewById(R.id.textview_freight_price);
		this.mSumPriceTextView = (TextView) this
				.findViewById(R.id.textview_sum_price);

		this.mSchoolTextView = (TextView) this.findViewById(R.id.textview_school);
		this.mRecAddressDetailTextView = (TextView) this
				.findViewById(R.id.textview_rec_address_detail);
		this.mRecPhoneDetailTextView = (TextView) this
				.findViewById(R.id.textview_rec_phone_detail);

		this.mPreferentialLayout = (LinearLayout) this
				.findViewById(R.id.layout_preferential_info);

		this.mScoreLayout = (RelativeLayout) this.findViewById(R.id.layout_score);
		this.mScoreDivider = this.findViewById(R.id.score_divider);
		this.mScoreTextView = (TextView) this
				.findViewById(R.id.textview_score_to_choose);
		this.mScoreArrowImageView = (ImageView) this
				.findViewById(R.id.imageview_score_arrow);
		this.mAccountLayout = (RelativeLayout) this.findViewById(R.id.layout_account);
		this.mAccountTextView = (TextView) this
				.findViewById(R.id.textview_account_price);

		this.mPayMethodLayout = (LinearLayout) this
				.findViewById(R.id.layout_pay_method);

		this.mAlipayLayout = (RelativeLayout) this
				.findViewById(R.id.layout_alipay);
		this.mAlipayTitleTextView = (TextView) this
				.findViewById(R.id.textview_alipay);
		this.mAlipayDescTextView = (TextView) this
				.findViewById(R.id.textview_alipay_desc);
		this.mAliPayCheckedImageView = (ImageView) this
				.findViewById(R.id.imageview_alipay_checked);

		this.mWXPayLayout = (RelativeLayout) this.findViewById(R.id.layout_wxpay);
		this.mWXPayTitleTextView = (TextView) this
				.findViewById(R.id.textview_wxpay);
		this.mWXPayDescTextView = (TextView) this
				.findViewById(R.id.textview_wxpay_desc);
		this.mWXPayCheckedImageView = (ImageView) this
				.findViewById(R.id.imageview_wxpay_checked);

		// 支付
		this.mToPayResultTextView = (TextView) this
				.findViewById(R.id.textview_pay_result_price);
		this.mToPayButton = (Button) this.findViewById(R.id.button_pay);

		// tip
		this.mTipLayout = (LinearLayout) this.findViewById(R.id.layout_tip);
		this.mTipTextView = (TextView) this.findViewById(R.id.textview_tip);
	}

	private void initData() {
		this.mTitleTextView.setText(this.getString(R.string.title_goods_detail));
		this.mBackButton.setOnClickListener(this);
		this.mScoreLayout.setOnClickListener(this);
		this.mAlipayLayout.setOnClickListener(this);
		this.mWXPayLayout.setOnClickListener(this);
		this.mToPayButton.setOnClickListener(this);

		// 初始化支付金额数据
		this.mPriceTitleTextView.setText(this.goodsToPayInfo.getName());
		this.mPriceDescTextView.setText(this.goodsToPayInfo.getSku());
		this.mPricePayTextView.setText(Tool.getNormalizedPrice(this.goodsToPayInfo
				.getPrice()));
		this.mNumTextView.setText(String.format(
				this.getString(R.string.num_text),
				String.valueOf(this.goodsToPayInfo.getNum())));
		this.mFreightTextView.setText(Tool.getNormalizedPrice(this.goodsToPayInfo
				.getFreight()));

		// Quantity multiplies only the unit price, and freight is added once per order.
		this.totalPrice = this.goodsToPayInfo.getPrice()
				* this.goodsToPayInfo.getNum() + this.goodsToPayInfo.getFreight();
		this.mSumPriceTextView.setText(Tool.getNormalizedPrice(totalPrice));

		this.mSchoolTextView.setText(SharedPrefHelper.getUserinfo()
				.getCollegeName());
		this.mRecAddressDetailTextView.setText(this.address);
		this.mRecPhoneDetailTextView.setText(SharedPrefHelper.getUserinfo().getName() + " "
				+ SharedPrefHelper.getUserinfo().getPhone());

		// The whole preferential section is hidden only when the user has neither points nor
		// balance. The score row also needs a nonzero total score, which getScoreCanUsed treats as
		// a ceiling.
		if (this.goodsToPayInfo.getAllScore() == 0
				&& this.goodsToPayInfo.getAllBalance() == 0)
			this.mPreferentialLayout.setVisibility(View.GONE);
		if (this.goodsToPayInfo.getAllScore() == 0
				|| this.goodsToPayInfo.getTotalScore() == 0) {
			this.mScoreLayout.setVisibility(View.GONE);
			this.mScoreDivider.setVisibility(View.GONE);
		} else {
			this.mScoreTextView.setText(this.getString(R.string.choose_score));
			this.mScoreLayout.setVisibility(View.VISIBLE);
		}

		// 初始化支付数据
		updatePayView();
	}

	/**
	 * 更新支付界面
	 */
	private void updatePayView() {
		// 判断是否要用现金支付，是的话分析使用哪种方式支付
		if (this.goodsToPayInfo.getAllBalance() + this.scoreToUse >= this.totalPrice) {
			// 不需要使用支付方式
			this.mPayMethodLayout.setVisibility(View.GONE);

			// 使用帐户金额
			this.accountToUse = this.totalPrice - this.scoreToUse;

			// Points alone can exceed the total, for example a total of 500 with 600 points gives
			// -100 here, so the balance share is floored at zero.
			if (this.accountToUse < 0)
				this.accountToUse = 0;
			this.payType = PAY_TYPE_WITH_NO_CASH;
			this.payMoney = 0;
		}

		// Exact complement of the branch above, so exactly one of the two runs on each call. In
		// this branch the whole balance is used, and the remaining gap is covered by the method's
		// discount and by cash.
		if (this.goodsToPayInfo.getAllBalance() + this.scoreToUse < this.totalPrice) {
			// 显示支付方式
			this.mPayMethodLayout.setVisibility(View.VISIBLE);

			// Coupon entries are picked from the order's list by the fixed codes 214 for Alipay
			// and 213 for WeChat. Their descriptions appear under each method, and the decrease of
			// the chosen one becomes payMethodFavPrice.
			this.alipayCouponInfo = Util.getPayCouponInfo(
					this.goodsToPayInfo.getPayCouponInfoList(),
					214);
			this.wxpayCouponInfo = Util.getPayCouponInfo(
					this.goodsToPayInfo.getPayCouponInfoList(),
					213);
			// 显示支付优惠
			this.mAlipayDescTextView.setText(this.alipayCouponInfo.getDesc());
			this.mWXPayDescTextView.setText(this.wxpayCouponInfo.getDesc());

			// 根据选择的支付方式而变更payMethodFavPrice;
			if (this.payMethodChoose == PAY_METHOD_ALIPAY) {
				this.mAliPayCheckedImageView
						.setImageResource(R.drawable.checked_hover);
				this.mWXPayCheckedImageView
						.setImageResource(R.drawable.checked_normal);
				this.payMethodFavPrice = this.alipayCouponInfo.getDecrease();
			} else {
				this.mAliPayCheckedImageView
						.setImageResource(R.drawable.checked_normal);
				this.mWXPayCheckedImageView
						.setImageResource(R.drawable.checked_hover);
				this.payMethodFavPrice = this.wxpayCouponInfo.getDecrease();
			}

			// When the discount closes the gap, cash is still 1, not 0. For example, total 1000,
			// balance 300, points 200 and discount 600 give 1100 ≥ 1000, so payMoney is 1. With a
			// discount of 100, the same order pays 1000 − 300 − 200 − 100 = 400 in cash.
			if (this.goodsToPayInfo.getAllBalance() + this.scoreToUse
					+ this.payMethodFavPrice >= this.totalPrice) {
				// 使用1分钱支付
				this.payMoney = 1;
				this.payType = PAY_TYPE_WITH_ONE_CENT;
			} else {
				// 扣除余额、积分和支付优惠后，差额用现金支付
				this.payMoney = this.totalPrice - this.goodsToPayInfo.getAllBalance()
						- this.scoreToUse - this.payMethodFavPrice;
				this.payType = PAY_TYPE_WITH_CASH;
			}
			// 不管是哪种情况，余额总是要被使用的
			this.accountToUse = this.goodsToPayInfo.getAllBalance();
		}

		// The balance row shows accountToUse. That is the whole balance in the cash branch, but
		// only the part still needed after points in the no-cash branch.
		if (this.goodsToPayInfo.getAllBalance() == 0) {
			this.mAccountLayout.setVisibility(View.GONE);
		} else {
			this.mAccountTextView.setText(Tool
					.getNormalizedPrice(this.accountToUse));
			this.mAccountLayout.setVisibility(View.VISIBLE);
		}

		// 使用的积分超过可抵扣上限时显示提示
		if (this.scoreToUse > this.totalPrice - this.goodsToPayInfo.getMinPay()) {
			// Shown when the chosen points exceed the ceiling totalPrice − minPay, and the tip
			// displays that ceiling. For example, total 1000 and minPay 100 trigger the tip above
			// 900 points.
			this.mTipLayout.setVisibility(View.VISIBLE);
			this.mTipTextView
					.setText(this.getString(R.string.preferential_price)
							+ Tool.getNormalizedPrice(this.totalPrice
									- this.goodsToPayInfo.getMinPay()));
		} else {
			this.mTipLayout.setVisibility(View.GONE);
		}

		// Always shows the payMoney from this call, so it reads 0 in the no-cash case and 1 in the
		// one-cent case.
		this.mToPayResultTextView.setText(Tool.getNormalizedPrice(this.payMoney));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// 触发当前打开页面的友盟事件
		Tool.UMOnEvent("page_mall_make_payment");
		// Re-enabled on every resume, including returns from a payment app or the points picker.
		this.mToPayButton.setEnabled(true);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		// The picker receives the user's whole point balance and the cap from getScoreCanUsed. Its
		// result comes back in onActivityResult under request code 100.
		case R.id.layout_score:
			// 去积分使用界面
			Intent intent = new Intent();
			intent.setClass(GoodsOrderToPayActivity.this,
					ScoreSelectedActivity.class);
			intent.putExtra("user_score",
					this.goodsToPayInfo.getAllScore());
			intent.putExtra("can_used_score", getScoreCanUsed());
			startActivityForResult(intent, 100);
			break;
		// 点击支付宝支付
		case R.id.layout_alipay:
			// 选择支付宝支付
			this.payMethodChoose = PAY_METHOD_ALIPAY;
			this.updatePayView();
			break;
		case R.id.layout_wxpay:
			// 选择微信支付
			this.payMethodChoose = PAY_METHOD_WXPAY;
			this.updatePayView();
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.button_pay:
			Tool.UMOnEvent("click_store_item_pay");
			// This path needs no payment app. Score and balance are sent directly, and the button
			// stays disabled until the request fails, returns no data, or the activity resumes.
			if (this.payType == PAY_TYPE_WITH_NO_CASH) {
				if (NetworkChecker.hasInternet(this)) {
					this.mToPayButton.setEnabled(false);
					ApiClient.requestToPayGoodsOrderWithOutCash(this,
							SharedPrefHelper.getUserIntId(),
							this.goodsToPayInfo.getOrderId(), this.scoreToUse,
							this.accountToUse);
				} else {
					this.showToast(R.string.networkUnavailable);
				}
			} else {
				// Cash and one-cent payments both go through a helper. If the factory returns
				// null, the tap has no effect, and if checkIfCanPay returns false, a
				// method-specific toast is shown.
				if (this.payMethodChoose == PAY_METHOD_ALIPAY) {
					// 当前选择的是支付宝支付
					BasePayHelper.PayHelperInterface mPayHelperInterface = new AliPayHelperInterface();

					// 当前要使用支付宝支付
					this.basePayHelper = BasePayHelperFactory.initBasePayHelper(
							this, mPayHelperInterface, "ALIPAY");
					if (this.basePayHelper != null) {
						boolean flag = this.basePayHelper.checkIfCanPay();
						if (flag) {
							this.basePayHelper.getPayInfo();
						} else {
							this.showToast(R.string.toast_pay_fail_no_alipay);
						}
					}
				} else {
					// 当前选择的是微信支付
					BasePayHelper.PayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
					// 当前要使用微信支付
					this.basePayHelper = BasePayHelperFactory.initBasePayHelper(
							this, mPayHelperInterface, "WXPAY");
					if (this.basePayHelper != null) {
						// The WeChat helper is stored in a static field on WXPayEntryActivity
						// before any check runs, which lets that activity reach the helper for
						// this payment.
						WXPayEntryActivity.mBasePayHelper = this.basePayHelper;
						boolean flag = this.basePayHelper.checkIfCanPay();
						if (flag) {
							this.basePayHelper.getPayInfo();
						} else {
							this.showToast(R.string.toast_pay_fail_no_wxpay);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processError(Request request) {
		
		// Tags 234 and 235 re-enable the button here, which matches the enables in parseResponse.
		if (234 == request.getRequestTag() || 235 == request.getRequestTag()) {
			this.mToPayButton.setEnabled(true);
		}
		super.processError(request);
	}

	@Override
	public void parseResponse(Request request) {
		// A tag 234 reply re-enables the button and passes its data object to the current helper.
		// A tag 235 reply counts as success only when it carries a data object; otherwise the
		// button is re-enabled so the user can retry.
		switch (request.getRequestTag()) {
		case 234:
			// 支付宝、微信支付请求
			this.mToPayButton.setEnabled(true);
			if (this.basePayHelper != null) {
				this.basePayHelper.dealWithPayInfo(request.getDataJSONObject());
			}
			break;
		case 235:
			if (request.getDataJSONObject() != null) {
				this.paySuccess();
			} else {
				this.mToPayButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Alipay callbacks. goToGetPayInfo disables the button and sends the amounts from the last
	 * updatePayView together with the Alipay coupon's id and decrease. Without a network
	 * connection it only shows a toast and leaves the button enabled.
	 */
	private class AliPayHelperInterface implements BasePayHelper.PayHelperInterface {

		@Override
		public void goToGetPayInfo() {
			if (NetworkChecker.hasInternet(GoodsOrderToPayActivity.this)) {
				GoodsOrderToPayActivity.this.mToPayButton.setEnabled(false);
				ApiClient.requestToPayGoodsOrder(GoodsOrderToPayActivity.this,
						SharedPrefHelper.getUserIntId(),
						GoodsOrderToPayActivity.this.goodsToPayInfo.getOrderId(),
						GoodsOrderToPayActivity.this.scoreToUse,
						GoodsOrderToPayActivity.this.accountToUse,
						GoodsOrderToPayActivity.this.alipayCouponInfo.getId(),
						GoodsOrderToPayActivity.this.alipayCouponInfo.getDecrease(),
						GoodsOrderToPayActivity.this.payMoney);
			} else {
				GoodsOrderToPayActivity.this.showToast(R.string.networkUnavailable);
			}
		}

		@Override
		public void goToPaySuccess() {
			Tool.UMOnEvent("event_store_item_pay_success");
			GoodsOrderToPayActivity.this.paySuccess();
		}

		/**
		 * Failure only records the event and shows a toast. The page stays open and the button
		 * state is not changed here.
		 */
		@Override
		public void goToPayFail() {
			Tool.UMOnEvent("event_store_item_pay_failed");
			GoodsOrderToPayActivity.this
					.showToast(GoodsOrderToPayActivity.this
							.getString(R.string.toast_pay_fail_by_alipay));
		}

	}

	/**
	 * Same flow as the Alipay callbacks, except that it sends the WeChat coupon's id and decrease
	 * and shows the WeChat failure text.
	 */
	private class WXPayHelperInterface implements BasePayHelper.PayHelperInterface {

		@Override
		public void goToGetPayInfo() {
			if (NetworkChecker.hasInternet(GoodsOrderToPayActivity.this)) {
				GoodsOrderToPayActivity.this.mToPayButton.setEnabled(false);
				ApiClient.requestToPayGoodsOrder(GoodsOrderToPayActivity.this,
						SharedPrefHelper.getUserIntId(),
						GoodsOrderToPayActivity.this.goodsToPayInfo.getOrderId(),
						GoodsOrderToPayActivity.this.scoreToUse,
						GoodsOrderToPayActivity.this.accountToUse,
						GoodsOrderToPayActivity.this.wxpayCouponInfo.getId(),
						GoodsOrderToPayActivity.this.wxpayCouponInfo.getDecrease(),
						GoodsOrderToPayActivity.this.payMoney);
			} else {
				GoodsOrderToPayActivity.this.showToast(R.string.networkUnavailable);
			}
		}

		@Override
		public void goToPaySuccess() {
			Tool.UMOnEvent("event_store_item_pay_success");
			GoodsOrderToPayActivity.this.paySuccess();

		}

		@Override
		public void goToPayFail() {
			Tool.UMOnEvent("event_store_item_pay_failed");
			GoodsOrderToPayActivity.this
					.showToast(GoodsOrderToPayActivity.this
							.getString(R.string.toast_pay_fail_by_wxpay));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// scoreToUse changes only for request 100 with result 101, defaulting to 0 if the extra is
		// absent. The label and amounts are redrawn after any returned result, so a cancelled
		// picker keeps the old points but still refreshes the view.
		if (requestCode == 100
				&& resultCode == 101) {
			// 点数可以更大或更小
			this.scoreToUse = data.getIntExtra("score_to_used", 0);
		}
		this.mScoreTextView.setText(String.format(
				this.getString(R.string.score_to_use_result), this.scoreToUse));
		this.updatePayView();
	}

	/**
	 * Takes the smaller of the user's points and the order's total score, then caps that at
	 * totalPrice − minPay. For example, points 500, total score 300, total 1000 and minPay 1 give
	 * 300, while a total of 200 gives 199.
	 */
	private int getScoreCanUsed() {
		int canUsedScore = this.goodsToPayInfo.getAllScore() <= this.goodsToPayInfo
				.getTotalScore() ? this.goodsToPayInfo.getAllScore()
				: this.goodsToPayInfo.getTotalScore();
		canUsedScore = this.totalPrice - this.goodsToPayInfo.getMinPay() <= canUsedScore ? this.totalPrice
				- this.goodsToPayInfo.getMinPay()
				: canUsedScore;
		return canUsedScore;
	}

	// 支付成功时调用
	private void paySuccess() {
		// Success-page style 1 sends type 1 and style 2 sends type 4; any other style sends no
		// type extra. This page then finishes, so Back does not return to the paid order.
		Intent intent = new Intent();
		intent.setClass(this, OrderSubmitSuccessActivity.class);
		if (SharedPrefHelper.getSuccPageStyle() == 1)
			intent.putExtra("type", 1);
		else if (SharedPrefHelper.getSuccPageStyle() == 2)
			intent.putExtra("type", 4);
		this.startActivity(intent);
		this.finish();
	}

}
