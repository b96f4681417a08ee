/*
 * Shows the outcome of a mall order payment and switches one layout between a success state and a
 * failure state according to an intent flag. onCreate reads the flag, the OrderConfirm and two
 * point amounts from the intent, then initView binds views and listeners and initData fills in the
 * content for the current state. On success, a qualification request (tag 135) may reveal the
 * red-packet share button and open the share dialog. On failure, a retry creates a pay helper
 * whose order confirm request (tag 116) returns prepay data to that same helper. When a helper
 * reports success, toPaySuccess sets the flag and reruns initData to redraw the page as a success.
 */
package com.zenbetec.express.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.asynctask.DeleteGoodsInCartTask;
import com.zenbetec.express.bean.OrderConfirm;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.helper.ShareHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

/**
 *  支付结果的Activity，因为不同的Activity使用，所以根据传入的值改变页面
 * */
public class PayResultActivity extends BaseActivity  implements View.OnClickListener{
	
	/**
	 * Intent extra key for the pay outcome; onCreate treats a missing value as success.
	 */
	public static final String IF_PAY_SUCCESS="ifPaySuccess";
	public static final String ORDER_CONFIRM="orderConfirm";
	public static final String ORDER_TYPE="orderType";
	public static final String RDC_ORDER_CODE="rdcOrderCode";
	public static final String LDC_ORDER_CODE="ldcOrderCode";
	
	private TextView mPayAgainTextView;
	private TextView mPayResultTextView;
	private TextView mTipTextView;
	private TextView mPointView;
	private ImageView mArrowImageView;
	private ImageView mBoxImageView;
	private TextView mViewToMainTextView;
	private TextView mViewToOrderTextView;
	private TextView mViewRedPacketTextView;
	private TextView mCancelOrderTextView;
	private LinearLayout mPaySuccLayout;
	private LinearLayout mPayFailLayout;
	
	/**
	 * Replaced by aliPay or wxPay on every retry; parseResponse forwards tag 116 prepay data to
	 * the most recently created helper and skips the forward when none exists yet.
	 */
	private BasePayHelper basePayHelper;
	private OrderConfirm orderConfirm ;
	/**
	 * Page state taken from the intent; toPaySuccess sets it to true after a retried payment
	 * succeeds.
	 */
	private boolean ifPaySucc;
	private TitleBar mTitleBar;
	private TextView mReceiverInfoTextView;
	private TextView mReceiverAddressTextView;
	
	/**
	 * Key of the flag in the tag 135 response, and the value that enables red-packet sharing.
	 */
	private static final String QUALIFICATION="qualification";
	private static final int QUALIFY_ACCESS = 1;
	
	/**
	 * Count inserted into the red-packet dialog text; showDialog highlights its digits, so 10
	 * gives two highlighted characters.
	 */
	private int mNum = 10;
	/**
	 * Point amounts from the intent extras, defaulting to 0; setPoint hides the point line when
	 * both are 0.
	 */
	long firstPoint;
	long consumePoint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result_3);
		ifPaySucc=getIntent().getBooleanExtra(IF_PAY_SUCCESS, true);
		if(ifPaySucc){
			AppUtil.recordEvent("300_m_p_paysuccessre");
		} else {
			AppUtil.recordEvent("300_m_p_failedpay");
		}
		
		orderConfirm=(OrderConfirm) getIntent().getSerializableExtra(ORDER_CONFIRM);
		firstPoint = getIntent().getLongExtra("first_point", 0);
		consumePoint = getIntent().getLongExtra("consume_point", 0);
		// Without an order there is nothing to render, so the page shows an error toast and
		// finishes before any view is bound. initView must run before initData because initData
		// uses the bound views.
		if (orderConfirm == null) {
			ToastUtil.getInstance(this).setText(R.string.activity_wrong);
			finish();
		} else {
			initView();
			initData();
		}
		
	}
	
	/**
	 * 初始化Layout
	 * */
	private void initView(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mReceiverInfoTextView=(TextView) findViewById(R.id.textview_receive_info);
		mReceiverAddressTextView=(TextView) findViewById(R.id.textview_receive_address);
		mArrowImageView=(ImageView) findViewById(R.id.imageview_receive_info_arrow);
		mPayResultTextView=(TextView) findViewById(R.id.textview_pay_result);
		mTipTextView=(TextView) findViewById(R.id.textview_tip);
		mPointView = (TextView) findViewById(R.id.tv_point);
		mBoxImageView=(ImageView) findViewById(R.id.imageview_box);
		mViewToMainTextView=(TextView) findViewById(R.id.textview_to_main);
		mViewToOrderTextView=(TextView) findViewById(R.id.textview_to_order);
		mViewRedPacketTextView = (TextView)findViewById(R.id.textview_send_reward);
		mCancelOrderTextView=(TextView) findViewById(R.id.textview_cancel_order);
		mPayAgainTextView=(TextView) findViewById(R.id.textview_pay_again);
		mPaySuccLayout=(LinearLayout) findViewById(R.id.layout_pay_succ);
		mPayFailLayout=(LinearLayout) findViewById(R.id.layout_pay_fail);
		
		// Records an event and closes the page when the title bar back image is tapped.
		mTitleBar.setBackImageListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (ifPaySucc) {
					AppUtil.recordEvent("300_m_b_paysuccessreclose");
				} else {
					AppUtil.recordEvent("300_m_b_paysuccessreclose");
				}
				finish();
			}});
		
		mViewToMainTextView.setOnClickListener(this);
		mViewToOrderTextView.setOnClickListener(this);
		mViewRedPacketTextView.setOnClickListener(this);
		mCancelOrderTextView.setOnClickListener(this);
		mPayAgainTextView.setOnClickListener(this);
	}
	
	/**
	 * Builds the point line, shown only on success, by appending the consume text first and the
	 * first-order text second, then colouring each amount. The consume span assumes the amount
	 * starts at index 2 of its template, so 120 points colours characters 2 to 5. The first-order
	 * span assumes four characters follow the amount, so a 30-character string with amount 50
	 * colours characters 24 to 26.
	 */
	private void setPoint(){
		if(ifPaySucc){
			mPointView.setVisibility(View.VISIBLE);
			if(consumePoint==0&&firstPoint==0){
				mPointView.setVisibility(View.GONE);
			}else{
				StringBuffer sb = new StringBuffer();
				String cStr=null;
				String fStr=null;
				if(consumePoint!=0){
					cStr = String.valueOf(consumePoint);
					sb.append(getString(R.string.text_pay_result_point_1, cStr));
				}
				if(firstPoint!=0){
					fStr= String.valueOf(firstPoint);
					sb.append(getString(R.string.text_pay_result_point_2, fStr));
				}
				SpannableString spannableString = new SpannableString(sb.toString());
				// These guards repeat the append guards, so cStr and fStr are non-null whenever
				// they are used here.
				if(consumePoint!=0){
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f75338")),2, 2+cStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				if(firstPoint!=0){
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f75338")), sb.length()-4-fStr.length(), sb.length()-4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				mPointView.setText(spannableString);;
				
			}
		}else{
			mPointView.setVisibility(View.GONE);
		}
	}
	/**
	 * Fills in the receiver details and draws either state. It runs from onCreate and again from
	 * toPaySuccess, so each branch sets everything it depends on, including the visibility of both
	 * result layouts.
	 */
	private void initData(){
		mArrowImageView.setVisibility(View.GONE);
		// String.valueOf turns a null receiver name into the text null instead of throwing; the
		// run of spaces separates name and phone on one line.
		mReceiverInfoTextView.setText(new StringBuilder(String.valueOf(orderConfirm.getReceiverName())).append("        ").append(orderConfirm.getReceiverPhone()).toString());
		mReceiverAddressTextView.setText(orderConfirm.getReceiver().getReceiverCollegeName());
		
		if (ifPaySucc) {
			// In the success state a text back button replaces the back image and sends its clicks
			// to onClick.
			mTitleBar.getmBackButton().setVisibility(View.VISIBLE);
			mTitleBar.getmBackButton().setText(getResources().getString(R.string.title_back_text));
			mTitleBar.getmBackButton().setOnClickListener(this);
			mTitleBar.getmBackImageView().setVisibility(View.GONE);
			mPayResultTextView.setText(getResources().getString(R.string.text_pay_succ));
			AppUtil.setTextViewDrawableLeft(mPayResultTextView, getResources().getDrawable(R.drawable.pay_succ_right));
			mTipTextView.setText(getResources().getString(R.string.text_pay_succ_tip));
			mTipTextView.setTextColor(Color.parseColor("#444444"));
			setPoint();
			mBoxImageView.setImageResource(R.drawable.pay_succ_box);
			mPaySuccLayout.setVisibility(View.VISIBLE);
			mPayFailLayout.setVisibility(View.GONE);

			// Only the success state asks whether the user may share a red packet.
			loadData();
		} else {
			mTitleBar.getmBackButton().setVisibility(View.GONE);
			mTitleBar.getmBackImageView().setVisibility(View.VISIBLE);
			mTitleBar.getmBackImageView().setOnClickListener(this);
			mPayResultTextView.setText(getResources().getString(R.string.text_pay_fail));
			AppUtil.setTextViewDrawableLeft(mPayResultTextView, getResources().getDrawable(R.drawable.pay_succ_wrong));
			setPoint();
			String str =  getResources().getString(R.string.text_pay_fail_tip);
			SpannableString spannableString = new SpannableString(str);
			// Colours the last 12 characters of the failure tip with the highlight and the rest
			// dark grey; a tip of 12 characters or fewer stays unstyled. For a 20-character tip,
			// characters 0 to 8 are grey and 8 to 20 are highlighted.
			if (str.length() > 12) {
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, str.length() - 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f75338")), str.length() - 12, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mTipTextView.setText(spannableString);
			mBoxImageView.setImageResource(R.drawable.pay_fail_box);
			mPaySuccLayout.setVisibility(View.GONE);
			mPayFailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends the qualification request, answered under tag 135, only when a connection exists;
	 * otherwise the red-packet button keeps the visibility set in the layout.
	 */
	private void loadData(){
		if (NetUtil.hasInternet(PayResultActivity.this)) {
			ApiClient.getCouponShareQualify(activityHandler, requestQueue, SharedPrefHelper.getUser().getUserId(), 
					SharedPrefHelper.getCollegeId(), false);
		}
	}
	
	@Override
	public void parseResponse(Request request){
		switch (request.getRequestTag()) {
		
		case 116:
			mPayAgainTextView.setEnabled(true);
			if (basePayHelper != null) {
				basePayHelper.dealWithPayInfo(request.getDataJSONObject().optJSONObject("prepayData"));
			}
			break;
		case 135:
			if (request.getDataJSONObject() == null) {
				processNetWorkError(request);
			} else {
				int qualify = request.getDataJSONObject().optInt(QUALIFICATION);
				if(qualify == QUALIFY_ACCESS){
					showDialog();
					this.mViewRedPacketTextView.setVisibility(View.VISIBLE);
				}else {
					this.mViewRedPacketTextView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void processError(Request request){
		switch (request.getRequestTag()) {
		case 116:
			this.mPayAgainTextView.setEnabled(true);
			break;
		case 135:
			this.mPayAgainTextView.setEnabled(true);
			this.mViewRedPacketTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void processNetWorkError(Request request){
		switch (request.getRequestTag()) {
		case 116:
			this.mPayAgainTextView.setEnabled(true);
			break;
		case 135:
			this.mPayAgainTextView.setEnabled(true);
			this.mViewRedPacketTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (Integer.valueOf(view.getId())) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_to_main:
			AppUtil.recordEvent("300_m_b_paysuccessreturnhome");
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			overridePendingTransition(0, R.anim.slide_out_from_left);
			break;
		case R.id.textview_to_order:
			AppUtil.recordEvent("300_m_b_paysuccessgoorderdetail");
			Intent intent1 = new Intent(this,OrderAllActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			break;
		case R.id.textview_send_reward:
			AppUtil.recordEvent("300_m_b_paytabsend");
			showDialog();
			break;
		case R.id.textview_cancel_order:
			AppUtil.recordEvent("300_m_b_failedpaycancel");
			// Starts the cart deletion task and opens the main page without finishing this one.
			new DeleteGoodsInCartTask(this).execute();
			Intent intentMain= new Intent(PayResultActivity.this ,MainActivity.class);
			startActivity(intentMain);
			overridePendingTransition(0, R.anim.slide_out_from_left);
			break;
		case R.id.textview_pay_again:
			AppUtil.recordEvent("300_m_b_failedpayrepay");
			// Retry follows the order's own online pay type: 1 runs wxPay, 2 runs aliPay, and any
			// other value does nothing.
			if (NetUtil.hasInternetAndToast(PayResultActivity.this)) {
				switch (orderConfirm.getOnlinePayType()) {
				
				case 1:
					wxPay();
					break;
				case 2:
					aliPay();
					break;
				default:
					break;
				}
			}
			break;
		case R.id.textview_back:
			Intent intent2 = new Intent(this, MainActivity.class);
			startActivity(intent2);
			overridePendingTransition(0, R.anim.slide_out_from_left);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the red-packet share dialog with mNum in its text; the span assumes the number starts
	 * at index 2, so mNum 10 colours characters 2 to 4. The send button opens sharing with this
	 * order's user and order ids, and the cancel button only records an event. The dialog is not
	 * shown while the activity is finishing or while it is already showing.
	 */
	private void showDialog(){
		String str = getString(R.string.text_redpacket_dialog_text,mNum);
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fff75338")),2, 2 + String.valueOf(mNum).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		Dialog dialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_invite_wow,
				ssb, getString(R.string.text_redpacket_dialog_send),getString(R.string.text_invitefriend_dialog_btn_cancel),
				new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						
						AppUtil.recordEvent("300_m_b_paysend");
						ShareHelper.openShare(
								PayResultActivity.this, 
								2, 
								String.valueOf(orderConfirm.getUserId()), 
								String.valueOf(orderConfirm.getOrderId()));
					}
				},new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AppUtil.recordEvent("300_m_b_paycancle");
						
					}});
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 支付宝支付
	 * */
	private void aliPay() {
		BasePayHelper.PayHelperInterface mPayHelperInterface = new AliPayHelperInterface();
		// If the device cannot pay with Alipay, a toast is shown and no pay info is requested; the
		// helper still stays in basePayHelper.
		basePayHelper = BasePayHelperFactory.initBasePayHelper(this, mPayHelperInterface, "ALIPAY");
		if (basePayHelper != null) {
			if (basePayHelper.checkIfCanPay()) {
				basePayHelper.getPayInfo();
			} else {
				ToastUtil.getInstance(this).setText(R.string.text_no_alipay);
			}
		}
	}
	
	/**
	 * 微信支付
	 * */
	private void wxPay() {
		BasePayHelper.PayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
		basePayHelper = BasePayHelperFactory.initBasePayHelper(this, mPayHelperInterface, "WXPAY");
		if (basePayHelper != null) {
			// The helper is stored in WXPayEntryActivity's static field before checkIfCanPay runs,
			// so the field is set even when the device cannot pay.
			WXPayEntryActivity.mBasePayHelper = basePayHelper;
			if (basePayHelper.checkIfCanPay()) {
				basePayHelper.getPayInfo();
			} else {
				ToastUtil.getInstance(this).setText(R.string.text_no_wxpay);
			}
		}
	}
	
	/**
	 * 取得支付后变为支付成功的页面
	 * */
	private void toPaySuccess() {
		// The flag must be set before initData so that initData takes the success branch, which
		// also sends the qualification request.
		ifPaySucc=true;
		initData();
	}
	
	/**
	 * Alipay callbacks: fetching pay info disables the retry button and sends the order confirm,
	 * whose tag 116 reply or error enables it again. Success starts the cart deletion task and
	 * redraws the page; failure leaves the failure page unchanged.
	 */
	private class AliPayHelperInterface implements BasePayHelper.PayHelperInterface
	{
		/**
		 * 去获取支付宝的支付信息
		 * */
		@Override
		public void goToGetPayInfo() {
			if (NetUtil.hasInternetAndToast(PayResultActivity.this)) {
				mPayAgainTextView.setEnabled(false);
				ApiClient.orderConfirm(activityHandler, requestQueue, orderConfirm);
			}
		}
		
		/**
		 * 支付宝支付完成并获取支付信息成功后的操作
		 * */
		@Override
		public void goToPaySuccess() {
			new DeleteGoodsInCartTask(PayResultActivity.this).execute();
			toPaySuccess();
		}

		@Override
		public void goToPayFail() {
			
		}
		
	}
	
	/**
	 * The same callbacks as the Alipay version, used by the WeChat helper.
	 */
	private class WXPayHelperInterface implements BasePayHelper.PayHelperInterface
	{
		/**
		 * 微信支付去获取微信的支付信息
		 * */
		@Override
		public void goToGetPayInfo() {
			if (NetUtil.hasInternetAndToast(PayResultActivity.this)) {
				mPayAgainTextView.setEnabled(false);
				ApiClient.orderConfirm(activityHandler, requestQueue, orderConfirm);
			}
		}
		
		/**
		 * 微信完成支付并获取支付信息成功后的操作
		 * */
		@Override
		public void goToPaySuccess() {
			new DeleteGoodsInCartTask(PayResultActivity.this).execute();
			toPaySuccess();
		}

		@Override
		public void goToPayFail() {
			
		}
		
	}
	
	/**
	 * Every close slides the page out to the left, including the one in onCreate when the order is
	 * missing.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The event is recorded and the transition applied after the default back handling has
		// run.
		AppUtil.recordEvent("300_m_b_payback");
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
}
