/*
 * Shows the outcome of a QR-code payment. On success it lists the amounts, order code and pay time
 * from a QRCodePayInfo passed in the intent; on failure it offers a retry. initView binds views
 * and listeners, and initData draws either state from the ifPaySucc flag. A retry either opens the
 * pay URL in a web view for balance payments or rebuilds a pay helper from the stored prepay data.
 * The helper's success or failure callback then sets the flag and calls initData again.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.bean.QRCodePayInfo;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodePayResultActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys; a missing pay flag means success, and the pay info extra may be absent.
	 */
	public static final String QRCODE_PAY_KEY="qrcodePay";
	public static final String IF_PAY_SUCCESS="ifPaySuccess";
	
	private TextView mPayResultTextView;
	private TextView mTipTextView;
	private ImageView mBoxImageView;
	private LinearLayout mPayInfoLayout;
	private TextView mTotalPayTextView;
	private TextView mPayTimeTextView;
	private TextView mOnlinePayTextView;
	private TextView mOrderCodeTextView;
	private LinearLayout mPaySuccLayout;	
	private TextView mPayAgainTextView;
	private TextView mViewToMainTextView;
	/**
	 * Page state read from the intent and later changed by the QrcodePayHelperInterface callbacks.
	 */
	private boolean ifPaySucc;	
	
	private QRCodePayInfo qrcodePayInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_pay_result);
		ifPaySucc=getIntent().getBooleanExtra(IF_PAY_SUCCESS, true);
		qrcodePayInfo=(QRCodePayInfo) getIntent().getSerializableExtra(QRCODE_PAY_KEY);
		initView();
		initData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			if (ifPaySucc) {
				toMain();
			} else {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initView(){
		mPayResultTextView=(TextView) findViewById(R.id.textview_pay_result);
		mTipTextView=(TextView) findViewById(R.id.textview_tip);
		mBoxImageView=(ImageView) findViewById(R.id.imageview_box);
		mPayInfoLayout=(LinearLayout) findViewById(R.id.layout_pay_info);
		mTotalPayTextView=(TextView) findViewById(R.id.textview_pay_info_total_pay);
		mOnlinePayTextView=(TextView) findViewById(R.id.textview_pay_info_online_pay);
		mOrderCodeTextView=(TextView) findViewById(R.id.textview_pay_info_order_code);
		mPayTimeTextView=(TextView) findViewById(R.id.textview_pay_info_pay_time);
		mPaySuccLayout=(LinearLayout) findViewById(R.id.layout_pay_succ);
		mPayAgainTextView=(TextView) findViewById(R.id.textview_pay_again);
		mViewToMainTextView=(TextView) findViewById(R.id.textview_to_main);
		
		mViewToMainTextView.setOnClickListener(this);
		mPayAgainTextView.setOnClickListener(this);
	}
	
	/**
	 * Each branch sets the visibility of the info block, the success layout and the retry button,
	 * so a redraw after a helper callback fully switches state. When the pay info is null, the
	 * info block keeps its layout visibility.
	 */
	private void initData(){
		if (ifPaySucc) {
			mPayResultTextView.setText(getResources().getString(R.string.text_pay_succ));
			mTipTextView.setVisibility(View.GONE);
			AppUtil.setTextViewDrawableLeft(mPayResultTextView, getResources().getDrawable(R.drawable.pay_succ_right));
			mBoxImageView.setImageResource(R.drawable.pay_succ_box);
			
			if (qrcodePayInfo != null) {
				mPayInfoLayout.setVisibility(View.VISIBLE);
				mTotalPayTextView.setText(String.format(getString(R.string.text_total_pay), AppUtil.getPrice(qrcodePayInfo.getTotalPay())));
				mOnlinePayTextView.setText(String.format(getString(R.string.text_online_pay), AppUtil.getPrice(qrcodePayInfo.getOnlinePay())));
				mOrderCodeTextView.setText(String.format(getString(R.string.text_order_code), qrcodePayInfo.getOrderCode()));
				// The pay time is stored as a string and parsed with Long.valueOf, so a
				// non-numeric value throws NumberFormatException.
				mPayTimeTextView.setText(String.format(getString(R.string.text_pay_time), AppUtil.getDateTime(Long.valueOf(qrcodePayInfo.getPayTime()))));
			}
			mPaySuccLayout.setVisibility(View.VISIBLE);
			mPayAgainTextView.setVisibility(View.GONE);
		} else {
			mPayResultTextView.setText(getResources().getString(R.string.text_pay_fail));
			mTipTextView.setText(getResources().getString(R.string.text_pay_fail_tip));
			mTipTextView.setVisibility(View.VISIBLE);
			AppUtil.setTextViewDrawableLeft(mPayResultTextView, getResources().getDrawable(R.drawable.pay_succ_wrong));
			mBoxImageView.setImageResource(R.drawable.pay_fail_box);
			mPayInfoLayout.setVisibility(View.GONE);
			mPaySuccLayout.setVisibility(View.GONE);
			mPayAgainTextView.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void parseResponse(Request request){
	}
		
	@Override
	public void processError(Request request){
	}
	
	@Override
	public void processNetWorkError(Request request){
	}

	@Override
	public void onClick(View view) {
		switch (Integer.valueOf(view.getId())) {
		case R.id.textview_to_main:
			toMain();
			break;
		case R.id.textview_pay_again:
			toRetry();
			break;
		case R.id.textview_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 重新扫码支付
	 * */
	private void toRetry(){
		if (qrcodePayInfo == null) {
			ToastUtil.getInstance(this).setText(R.string.text_pay_again_wrong);
			return;
		}
		if ("BALENCEPAY".equals(qrcodePayInfo.getPayType())) {
			AppUtil.toWebview(QRCodePayResultActivity.this, getString(R.string.text_scan_to_pay), qrcodePayInfo.getPayUrl());
		} else {
			try {
				JSONObject jo = new JSONObject(qrcodePayInfo.getPrepayData());
				BasePayHelper basePayHelper=BasePayHelperFactory.initBasePayHelper(this, new QrcodePayHelperInterface(),qrcodePayInfo.getPayType());
				if (basePayHelper != null) {
					basePayHelper.dealWithPayInfo(jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.getInstance(this).setText(R.string.text_pay_again_wrong);
			}
		}
	}
	
	/**
	 * Opens the main page with the slide-out transition and leaves this activity running.
	 */
	private void toMain(){
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	/**
	 * goToGetPayInfo does nothing, because toRetry passes the stored prepay data straight to
	 * dealWithPayInfo.
	 */
	private class QrcodePayHelperInterface implements BasePayHelper.PayHelperInterface{

		@Override
		public void goToGetPayInfo() {
			
		}

		@Override
		public void goToPaySuccess() {
			ifPaySucc=true;
			initData();
		}

		@Override
		public void goToPayFail() {
			ifPaySucc=false;
			initData();
		}
		
	}
}
