/*
 * Shows one purchased goods order, passed in through the launching Intent, as a summary header
 * plus a column of info rows. onCreate reads the order into mOrder, initView then finds and sets
 * up the views, and initData writes the order's values into them, so mOrder and every view must be
 * set before initData runs. Tapping the header opens the goods detail screen for the order's goods
 * id, and the back button closes this screen. The request callbacks ignore everything.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.PurchaseItem;
import com.zenbetec.express.activity.common.UserInfoItem;
import com.zenbetec.express.bean.GoodsOrderDetail;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.Tool;

public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	UserInfoItem sale_orderdetail_1_recvaddress;
	UserInfoItem sale_orderdetail_2_phonenumber;
	UserInfoItem sale_orderdetail_3_orderserial;
	UserInfoItem sale_orderdetail_4_transfee;
	UserInfoItem sale_orderdetail_5_coupon;
	UserInfoItem sale_orderdetail_6_scoreconsume;
	UserInfoItem sale_orderdetail_7_otherdeduction;
	UserInfoItem sale_orderdetail_8_goldpay;
	UserInfoItem sale_orderdetail_9_moneypay;
	PurchaseItem purchaseItem_top;
	Button btn_back;
	private TextView mTVTitle;
	private static String PAGE_TITLE = "订单详情 ";
	GoodsOrderDetail mOrder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_order_detail);
		// initData calls getters on mOrder without a null check, so the launching Intent must
		// carry a GoodsOrderDetail under this key.
		mOrder = (GoodsOrderDetail) getIntent().getSerializableExtra("goods_order_detail");
		initView();
		initData();
	}

	private void initView()
	{
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mTVTitle.setText(PAGE_TITLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		sale_orderdetail_1_recvaddress = (UserInfoItem) findViewById(R.id.sale_orderdetail_1_recvaddress);
		sale_orderdetail_2_phonenumber = (UserInfoItem) findViewById(R.id.sale_orderdetail_2_phonenumber);
		sale_orderdetail_3_orderserial = (UserInfoItem) findViewById(R.id.sale_orderdetail_3_orderserial);
		sale_orderdetail_4_transfee = (UserInfoItem) findViewById(R.id.sale_orderdetail_4_transfee);
		sale_orderdetail_5_coupon = (UserInfoItem) findViewById(R.id.sale_orderdetail_5_coupon);
		sale_orderdetail_6_scoreconsume = (UserInfoItem) findViewById(R.id.sale_orderdetail_6_scoreconsume);
		sale_orderdetail_7_otherdeduction = (UserInfoItem) findViewById(R.id.sale_orderdetail_7_otherdeduction);
		sale_orderdetail_8_goldpay = (UserInfoItem) findViewById(R.id.sale_orderdetail_8_goldpay);
		sale_orderdetail_9_moneypay = (UserInfoItem) findViewById(R.id.sale_orderdetail_9_moneypay);
		purchaseItem_top = (PurchaseItem) findViewById(R.id.purchase_item);
		// 设置一些全局的公共属性
		setItemState(sale_orderdetail_1_recvaddress);
		setItemState(sale_orderdetail_2_phonenumber);
		setItemState(sale_orderdetail_3_orderserial);
		setItemState(sale_orderdetail_4_transfee);
		setItemState(sale_orderdetail_5_coupon);
		setItemState(sale_orderdetail_6_scoreconsume);
		setItemState(sale_orderdetail_7_otherdeduction);
		setItemState(sale_orderdetail_8_goldpay);
		setItemState(sale_orderdetail_9_moneypay);
		purchaseItem_top.setOnClickListener(this);
	}

	/**
	 * Turns a row into a plain label with no icon, no arrow and no clickability.
	 * setClickable(false) comes after setOnClickListener because View's setOnClickListener turns
	 * clickability back on.
	 */
	void setItemState(UserInfoItem item)
	{
		item.setLeftIconDrawable(null);
		item.setOnClickListener(this);
		item.setClickable(false);
		item.setArrowVisible(false);
	}

	private void initData()
	{
		purchaseItem_top.setLine_1(mOrder.getName());
		// The paid amount shown is cash plus balance payment: a totalPay of 30 and a balancePay of
		// 5 give getNormalizedPrice(35), followed by the item count.
		purchaseItem_top.setLine_2("支付金额：" + Tool.getNormalizedPrice(mOrder.getTotalPay() + mOrder.getBalancePay()) + "   " + mOrder.getNum() + " 件");
		purchaseItem_top.setLine_3("购买时间：" + mOrder.getCreateTimeString());
		purchaseItem_top.setImage(mOrder.getSmallPicUrl());
		purchaseItem_top.setArrowVisible(false);
		// 收货地址 sale_orderdetail_1_recvaddress
		sale_orderdetail_1_recvaddress.setInfo1(true, mOrder.getDeliveryAddress());
		// 手机号码 sale_orderdetail_2_phonenumber
		sale_orderdetail_2_phonenumber.setInfo1(true, mOrder.getUserName() + " " + mOrder.getUserPhone());
		// 订单号码 sale_orderdetail_3_orderserial
		sale_orderdetail_3_orderserial.setInfo2(true, mOrder.getOrderId());
		// 运费 sale_orderdetail_4_transfee
		sale_orderdetail_4_transfee.setInfo2(true, Tool.getNormalizedPrice(mOrder.getFreight()));
		// 优惠券 sale_orderdetail_5_coupon
		sale_orderdetail_5_coupon.setInfo2(true, "无");
		// 积分抵扣 sale_orderdetail_6_scoreconsume
		sale_orderdetail_6_scoreconsume.setInfo2(true, Tool.getNormalizedPrice(mOrder.getScoreDecrease()) + "(" + mOrder.getScore() + "积分)");
		// 支付方式抵扣 sale_orderdetail_7_otherdeduction
		sale_orderdetail_7_otherdeduction.setInfo2(true, "支付方式减免：" + Tool.getNormalizedPrice(mOrder.getPayDecrease()));
		// Any deduction below 1, including 0, hides the row, and 1 or more shows it. Visibility is
		// set in both branches so the row never keeps a state from the layout.
		if (mOrder.getPayDecrease() < 1)
		{
			sale_orderdetail_7_otherdeduction.setVisibility(View.GONE);
		}
		else
		{
			sale_orderdetail_7_otherdeduction.setVisibility(View.VISIBLE);
		}
		// 鼓钱支出 sale_orderdetail_8_goldpay
		sale_orderdetail_8_goldpay.setInfo2(true, Tool.getNormalizedPrice(mOrder.getBalancePay()));
		// Debug log of the whole order under the tag "zgl", written before the balance row's
		// visibility is decided.
		Log.d("zgl", mOrder.toString());
		// Uses the same threshold as the deduction row: a balance payment below 1 hides the row.
		if (mOrder.getBalancePay() < 1)
		{
			sale_orderdetail_8_goldpay.setVisibility(View.GONE);
		}
		else
		{
			sale_orderdetail_8_goldpay.setVisibility(View.VISIBLE);
		}
		// 钞票支出 sale_orderdetail_9_moneypay
		sale_orderdetail_9_moneypay.setInfo2(true, Tool.getNormalizedPrice(mOrder.getTotalPay()));
		// The cash row's title is replaced by the order's pay type string, so the label names the
		// payment method instead of a fixed caption.
		sale_orderdetail_9_moneypay.setTitle(mOrder.getPayTypeString());
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = null;
		int flag = view.getId();
		// Only the header and the back button are handled. The info rows also have this listener,
		// but they are made non-clickable and would fall through to default anyway.
		switch (flag)
		{
		// 头部信息部分
		case R.id.purchase_item:
			intent = new Intent();
			intent.setClass(GoodsOrderDetailActivity.this, GoodsDetailActivity.class);
			intent.putExtra("goods_detail_id", mOrder.getGoodsId());
			startActivity(intent);
			break;
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		// Reports this event name through Tool.UMOnEvent every time the screen returns to the
		// foreground, not only when it is first created.
		Tool.UMOnEvent("page_user_mall_detail");
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void processError(Request request)
	{
	}

	@Override
	public void parseResponse(Request request)
	{
		// The switch has no cases, so every response is ignored whatever its tag.
		int tag = request.getRequestTag();
		switch (tag)
		{
		}
	}
}
