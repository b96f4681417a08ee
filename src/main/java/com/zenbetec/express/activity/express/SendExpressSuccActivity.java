/*
 * Shows the outcome of a send-express payment using three string extras read in onCreate:
 * "pay_method", "pay_price" and "coupon_result". initView must run before initData, because
 * initData writes into the views it looks up. Only "ALIPAY" and "WXPAY" pick a payment label. Any
 * other value, including a missing extra, hides the payment block and returns before the price and
 * coupon are filled in.
 */
package com.zenbetec.express.activity.express;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;

/**
 * 寄件成功页面
 */
public class SendExpressSuccActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTextView;
	private Button mBackButton;
	private TextView mPayMethodTextView;
	private TextView mPayResultTextView;

	private LinearLayout mPayMethodLayout;

	private RelativeLayout mCouponLayout;
	private TextView mCouponTextView;

	private View mDividerView;

	private String payMethod;

	private String price;

	private String couponPrice;

	/**
	 * 页面创建
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_express_succ);
		payMethod = getIntent().getStringExtra("pay_method");
		price = getIntent().getStringExtra("pay_price");
		couponPrice = getIntent().getStringExtra("coupon_result");
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mPayMethodLayout = (LinearLayout) findViewById(R.id.layout_pay_method);
		mPayMethodTextView = (TextView) findViewById(R.id.textview_pay_result_title);
		mPayResultTextView = (TextView) findViewById(R.id.textview_pay_result_price);
		mDividerView = findViewById(R.id.divider);

		mCouponLayout = (RelativeLayout) findViewById(R.id.layout_coupon_info);
		mCouponTextView = (TextView) findViewById(R.id.textview_coupon_result);
	}

	/**
	 * 初始化要显示的内容，包括设置标题，设置点击事件监听器
	 * 
	 */
	private void initData() {
		mTitleTextView.setText(getString(R.string.title_send_express_succ));
		mBackButton.setOnClickListener(this);
		// String literals are compared on the left so that a null payMethod falls through to the
		// hiding branch instead of throwing.
		if ("ALIPAY".equals(payMethod)) {
			// 支付宝支付
			mPayMethodTextView.setText(getString(R.string.alipay_text));
		} else if ("WXPAY".equals(payMethod)) {
			// 微信支付
			mPayMethodTextView.setText(getString(R.string.wxpay_text));
		} else {
			mPayMethodLayout.setVisibility(View.GONE);
			return;
		}
		mPayResultTextView.setText(price);

		// The divider and coupon row appear only for a non-null, non-empty coupon text. Otherwise
		// they keep their layout visibility.
		if ((couponPrice != null) && (couponPrice.length() != 0)) {
			mDividerView.setVisibility(View.VISIBLE);
			mCouponLayout.setVisibility(View.VISIBLE);
			mCouponTextView.setText(couponPrice);
		}
	}

	/**
	 * 设置点击事件，点击返回按钮关闭页面
	 * 
	 * @param v
	 *            点击的View
	 * 
	 */
	public void onClick(View v) {
		// Only the back button is registered on this screen, and it closes the page.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
