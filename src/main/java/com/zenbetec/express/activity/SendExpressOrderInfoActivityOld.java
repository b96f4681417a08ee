/*
 * Shows one send-express order received through the intent and lets the user refresh, edit, delete
 * or pay for it. When payment completes it opens the success screen. onCreate reads the order and
 * flags, looks up the views, and setViewOk with setExpressInfoViewOk picks the visible panels from
 * the order's state code. Server replies reach parseResponse by request tag, and a tag-153 reply
 * replaces mSendExpressOrder and redraws it. Broadcasts registered in onResume and removed in
 * onPause hide editing, trigger a refresh or complete payment, while an Alipay payment is built
 * and signed in goToPayWithAlipay and its result returns through mHandler to retPayByZhiFuBao.
 */
package com.zenbetec.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.MobileSecurePayHelper;
import com.alipay.android.app.MobileSecurePayer;
import com.alipay.android.app.Rsa;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SendExpressOrderInfoActivityOld extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Message code passed to MobileSecurePayer.pay and matched in mHandler, so the Alipay result
	 * is routed to retPayByZhiFuBao.
	 */
	private final int RQF_PAY = 1;
	
	private String title = "";
	
	private boolean fromTab = false; //是否从tab栏直接进入
	
    // 头部
    private TextView mTVTitle;
    private Button mBtnBack;
    private Button mBtnSave; 
    
    private TextView mRecUserName;
    
    private TextView mRecUserAddress;
    
    private TextView mSendUserName;
    
    private TextView mSendUserAddress;
    
    private TextView mExpressTip;
    
    private LinearLayout mExpressAccoutLayout;
    
    private TextView mExpressWeight;
    
    private TextView mExpressMoney;
    
    private RelativeLayout mCouponLayout;
    
    private TextView mCouponText;
    
    private TextView mPayText;
    
    private LinearLayout mOrderEditLayout;
    
    private Button mOrderEditButton;
    
    private Button mOrderDeleteButton;
    
    private LinearLayout mToPayLayout;
    
    private Button mOrderToPayButton;
    
    /**
     * The order on screen. It is null when the intent carries none; then setViewOk draws nothing
     * and refresh, delete and pay send no request.
     */
    private SendExpressOrder mSendExpressOrder;

    
    private int oId = 0;
    
    /**
     * WeChat API handle, created and registered with the app id in onCreate.
     */
    private IWXAPI api;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_express_order_info);
        title = getIntent().getStringExtra("title");
        mSendExpressOrder = (SendExpressOrder)getIntent().getSerializableExtra("sendExpressOrder");
        fromTab = getIntent().getBooleanExtra("fromtab", false);
        oId = getIntent().getIntExtra("receivedId", oId);

        // initUI must run before initData, because initData sets text and listeners on the views
        // that initUI looks up.
        initUI();
        initData();
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        
        if(fromTab == true) { //从tab进入就重新查询一次
        	// The query runs only when an order was passed in, since it needs that order's id.
        	if(mSendExpressOrder != null)
        		ApiClient.requestQueryExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder.getExpressOrderId());
        }

    }

    /**
     * Looks up every view the screen uses; each of these fields stays null until this has run.
     */
    private void initUI() {
        // 头部
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnSave = (Button) findViewById(R.id.btn_action);
        mRecUserName = (TextView) findViewById(R.id.get_express_name);
        mRecUserAddress = (TextView) findViewById(R.id.get_express_adress);
        mSendUserName = (TextView) findViewById(R.id.send_express_name);
        mSendUserAddress = (TextView) findViewById(R.id.send_express_adress);
        mExpressTip = (TextView) findViewById(R.id.express_account_tip);
        mExpressAccoutLayout = (LinearLayout) findViewById(R.id.express_account_layout);
        mExpressWeight = (TextView) findViewById(R.id.express_account_weight_edit);
        mExpressMoney = (TextView) findViewById(R.id.express_account_money_edit);
        mCouponLayout = (RelativeLayout) findViewById(R.id.express_account_coupon_layout);
        mCouponText = (TextView) findViewById(R.id.express_account_coupon_edit);
        mPayText = (TextView) findViewById(R.id.express_account_pay_edit);
        mOrderEditLayout = (LinearLayout) findViewById(R.id.express_order_edit_layout);
        mOrderEditButton = (Button) findViewById(R.id.btn_edit_order);
        mOrderDeleteButton = (Button) findViewById(R.id.btn_delete_order);
        mToPayLayout = (LinearLayout) findViewById(R.id.express_order_topay_layout);
        mOrderToPayButton = (Button) findViewById(R.id.express_order_topay_btn);
    }

    private void initData() {
        mTVTitle.setText(getString(R.string.title_order_to_pay));
        mBtnBack.setVisibility(View.VISIBLE);
        // The header action button has the btn_action id, so onClick routes it to
        // refreshOrderInfo.
        mBtnSave.setText(getString(R.string.common_refresh));
        mBtnSave.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mOrderEditButton.setOnClickListener(this);
        mOrderDeleteButton.setOnClickListener(this);
        mOrderToPayButton.setOnClickListener(this);
        
        // Draws the intent's order; a null order leaves the views at their layout defaults.
        setViewOk(mSendExpressOrder);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Registered on every resume and removed in onPause, so the broadcasts reach this screen
    	// only while it is in the foreground; the pairing matters because unregistering a receiver
    	// that is not registered throws IllegalArgumentException.
    	registerPushReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_action:
            	refreshOrderInfo();
            	break;
            case R.id.btn_edit_order:
            	//直接启动编辑界面
            	Intent newIntent = new Intent();
				// Opens the commit screen in order mode with the current order, then finishes this
				// one, so going back from the editor does not return here.
				newIntent.setClass(this, SendExpressCommitInfoActivity.class);
				newIntent.putExtra("fromOrder", true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("sendExpressOrder", mSendExpressOrder);
				newIntent.putExtras(bundle);
				startActivity(newIntent);
				finish();
            	
            	break;
            case R.id.btn_delete_order: 
            	//请求删除一条订单
            	if(mSendExpressOrder != null)
            		ApiClient.requestDeleteExpOrder(this, SharedPrefHelper.getUserIntId(),mSendExpressOrder.getExpressOrderId());
            	// Finishes at once without waiting for the server; a later tag-151 reply also
            	// shows a toast and finishes.
            	finish();
            	
            	break;
            case R.id.express_order_topay_btn: //请求支付宝支付信息（141），金额为减去优惠券后的应付金额
            	if(mSendExpressOrder != null) {
            		// The amount due is the fee minus the coupon, floored at zero, sent in
            		// hundredths: a fee of 12.5 with a coupon of 5 gives 7.5 and then 750, while a
            		// coupon of 20 gives 0.
            		double payMoney = mSendExpressOrder.getExpressMoney();
            		if(mSendExpressOrder.getCoupon() != null)
            			payMoney = Math.max(0, payMoney - mSendExpressOrder.getCoupon().getMoney());
            		// Sends user id, phone, token, a 0 flag, the order id, the amount and the
            		// coupon; the reply is handled under tag 141 in parseResponse.
            		ApiClient.requestDeliverAlipayInfo(this, SharedPrefHelper.getUserIntId(), SharedPrefHelper.getUserinfo().phone,
            				SharedPrefHelper.getToken().getToken(), 0, mSendExpressOrder.getExpressOrderId(), (int) (100 * payMoney), mSendExpressOrder.getCoupon());
            	}
            	break;
        }
    }
    
   

    @Override
	protected void onPause() {
    	super.onPause();
		unregisterReceiver(myReceiver);
	}

	@Override
    public void parseResponse(Request request) {
        // Dispatches server replies by request tag; any tag not listed is ignored.
        switch (request.getRequestTag()) {
        case 141: //请求支付宝支付信息的回调
			try {
				// An UnsupportedEncodingException from the URL encoding is shown as a toast asking
				// the user to retry.
				goToPayWithAlipay(request.getDataJSONObject());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.showToast("获取支付信息失败，请您重试");
			}
			break;
        case 143: //请求微信支付信息的回调
        	goToPayWithWX(request.getDataJSONObject());
        	break;
        case 151:
        	showToast("删除订单信息成功");
            finish();
        	
        	break;
        case 153:
        	// A null payload leaves the current order and the views unchanged.
        	JSONObject jsonObject = request.getDataJSONObject();
        	if (jsonObject != null) {
				mSendExpressOrder = SendExpressOrder.parseSendExpressOrder(jsonObject);
				setViewOk(mSendExpressOrder);
				mOrderEditButton.setOnClickListener(this);
			    mOrderDeleteButton.setOnClickListener(this);
			    mOrderToPayButton.setOnClickListener(this);  
				}
			break;
        	
        // Tag 152 only closes the screen.
        case 152:
        	finish();
        	break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 向服务器请求刷新订单信息
     */
    private void refreshOrderInfo(){
    	 	if(mSendExpressOrder != null)
    	 		ApiClient.requestQueryExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder.getExpressOrderId());
    }
    
    /**
     * 支付宝支付
     * @param jsonObject
     * @throws UnsupportedEncodingException
     */
    private void goToPayWithAlipay(JSONObject jsonObject) throws UnsupportedEncodingException{
    	
    	MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		// When the secure-payment component is not installed, this method does nothing further.
		boolean isMobile_spExist = mspHelper.isMobile_spExist();
		if (isMobile_spExist) { //安全支付控件已经被安装
			double total_fee =  Double.valueOf(jsonObject.optString("total_fee"));
			// Equal ceiling and floor of zero means the fee is exactly zero: "0.00" gives 0 and 0
			// and succeeds at once, while "0.5" gives 1 and 0 and goes on to Alipay.
			if(Math.ceil(total_fee) == Math.floor(total_fee) && Math.ceil(total_fee) == 0) { //如果价格是0就支付成功
				paySuccess();
			} else {
				// Builds the order as key="value" pairs joined by &; the notify and return URLs
				// are URL-encoded, and some constant values are closed by the quote that starts
				// the next append.
				StringBuilder orderData = new StringBuilder();
				orderData.append("partner=\"").append(jsonObject.optString("partner")).append("\"");
				orderData.append("&out_trade_no=\"").append(jsonObject.opt("out_trade_no")).append("\"");
				orderData.append("&subject=\"").append(jsonObject.optString("subject")).append("\"");
				orderData.append("&body=\"").append(jsonObject.optString("body")).append("\"");
				orderData.append("&total_fee=\"").append(jsonObject.optString("total_fee")).append("\"");
				orderData.append("&notify_url=\"").append(URLEncoder.encode(jsonObject.optString("notify_url"),"UTF-8")).append("\"");
				orderData.append("&service=\"").append("mobile.securitypay.pay");
				orderData.append("\"&_input_charset=\"").append("UTF-8");
				orderData.append("\"&return_url=\"").append(URLEncoder.encode(jsonObject.optString("return_url"),"UTF-8")).append("\"");
				orderData.append("&payment_type=\"").append("1");
				orderData.append("\"&seller_id=\"").append(jsonObject.optString("seller_id")).append("\"");
				orderData.append("&it_b_pay=\"").append(jsonObject.optString("it_b_pay")).append("\"");

				// Signs the whole order string with RSA using the key from the reply's "private"
				// field; the signature is then URL-encoded and appended together with the sign
				// type.
				String sign = Rsa.sign(orderData.toString(),jsonObject.optString("private"));
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");

				// 完整的符合支付宝参数规范的订单信息
				final String payInfo = orderData.toString() + "&sign=\""+sign  + "\"&" + getSignType();
				MobileSecurePayer msp = new MobileSecurePayer(); 
				// The result comes back later as a message on mHandler whose what is RQF_PAY.
				msp.pay(payInfo, mHandler, RQF_PAY, this);
			}
		} 
    }
    
    private void goToPayWithWX(JSONObject jsonObject) {
    }
    
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
    
	/**
	 * Shows receiver and sender as name-phone plus address, so a name "A" with phone "1" reads
	 * "A-1"; either row is skipped when its user is absent, then the state-dependent panels are
	 * set.
	 */
	public void setViewOk(SendExpressOrder sendExpressOrder) {
		if(sendExpressOrder != null) {
	        if(sendExpressOrder.getRecUser() != null) {
	        	mRecUserName.setText(new StringBuilder().append(sendExpressOrder.getRecUser().getRecName()).append("-").append(sendExpressOrder.getRecUser().getRecPhone()));
	        	mRecUserAddress.setText(sendExpressOrder.getRecUser().getRegionAddDisplay());
	        }
	        
	        if(sendExpressOrder.getSendUser() != null) {
	        	mSendUserName.setText(new StringBuilder().append(sendExpressOrder.getSendUser().getSendUserName()).append("-").append(sendExpressOrder.getSendUser().getSendUserPhone()));
	        	mSendUserAddress.setText(sendExpressOrder.getSendUser().getSendUserAddress());
	        }
	        
	        setExpressInfoViewOk(sendExpressOrder);
	        
		}
	}
	
	/**
	 * 设置快递信息的
	 */
	public void setExpressInfoViewOk(SendExpressOrder sendExpressOrder) {
		// Each known state code sets the tip, account, edit and pay panels; any other code leaves
		// visibility as it was.
		if(sendExpressOrder.getExpressOrderState() == 207) { //待确认
			mExpressTip.setVisibility(View.VISIBLE);
			mExpressAccoutLayout.setVisibility(View.GONE);
			mOrderEditLayout.setVisibility(View.VISIBLE);
			mToPayLayout.setVisibility(View.GONE);
		} else if(sendExpressOrder.getExpressOrderState() == 220) { //待取货
			mExpressTip.setVisibility(View.VISIBLE);
			mExpressAccoutLayout.setVisibility(View.GONE);
			mOrderEditLayout.setVisibility(View.GONE);
			mToPayLayout.setVisibility(View.GONE);
		} else if(sendExpressOrder.getExpressOrderState() == 221) { //未付款
			mExpressTip.setVisibility(View.GONE);
			mExpressAccoutLayout.setVisibility(View.VISIBLE);
			mExpressWeight.setText(new StringBuilder().append(String.valueOf(sendExpressOrder.getExpressWeight())).append(" kg"));
			mExpressMoney.setText(new StringBuilder().append(String.valueOf(sendExpressOrder.getExpressMoney())).append(" 元"));
			if(sendExpressOrder.getCoupon() != null) {
				mCouponLayout.setVisibility(View.VISIBLE);
				mCouponText.setText(new StringBuilder().append(String.valueOf(sendExpressOrder.getCoupon().getMoney())).append(" 元"));
				// When the coupon covers the whole fee, the payable text is a fixed 0.00;
				// otherwise it is the difference, so 12.5 minus 5 shows "7.5 元".
				if(sendExpressOrder.getExpressMoney() <= sendExpressOrder.getCoupon().getMoney()) { //快递金额 < = 优惠卷金额
					mPayText.setText("0.00  元");
				} else {
					mPayText.setText(new StringBuilder().append(String.valueOf(sendExpressOrder.getExpressMoney() - sendExpressOrder.getCoupon().getMoney())).append(" 元"));
				}
			} else {
				mCouponLayout.setVisibility(View.GONE);
				mPayText.setText(new StringBuilder().append(String.valueOf(sendExpressOrder.getExpressMoney())).append("元"));
			}
			
			mOrderEditLayout.setVisibility(View.GONE);
			mToPayLayout.setVisibility(View.VISIBLE);
		} else if(sendExpressOrder.getExpressOrderState() == 222) { //已付款 
			// A paid order goes straight to the success screen and closes this one, including when
			// a refresh reports payment.
			UIHelper.startActivity(SendExpressSuccActivity.class);
			finish();
		}
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Each action is matched by its full string, and the matching work is posted with
			// runOnUiThread before any view is touched.
			if (action.equals("com.zenbetec.express.action.ORDER_WEIGHT")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setExpressEditViewDisable(); //禁止编辑按钮
					}
				});
			} else if (action.equals("com.zenbetec.express.action.ORDER_TOPAY")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//要求付款
						refreshOrderInfo();
					}
				});
			} else if (action.equals("com.zenbetec.express.action.ORDER_PAY_SUCCESS")) { //收到付款成功的通知
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						paySuccess(); 
					}
				});
			}

		}
	};
	
	/**
	 * 向界面注册一堆广播
	 */
	private void registerPushReceiver() {
		// Listens for the same three actions that onReceive checks; any other action never reaches
		// the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenbetec.express.action.ORDER_TOPAY"); //支付
		filter.addAction("com.zenbetec.express.action.ORDER_WEIGHT"); //称重
		filter.addAction("com.zenbetec.express.action.ORDER_PAY_SUCCESS"); //支付成功
		registerReceiver(myReceiver, filter);
	}
	
	/**
	 * 设置编辑、删除按钮无效 （针对已被快递员取走的情形）
	 */
	private void setExpressEditViewDisable() {
		// Hides only the edit and delete panel, leaving the pay panel as it was.
		mOrderEditLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * 支付宝支付完成后同步返回的处理
	 */
    Handler mHandler = new Handler() {
        // Only RQF_PAY is handled; its obj is the raw result string from the payer.
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case RQF_PAY:
            	retPayByZhiFuBao((String) msg.obj);
                break;
            default:
                break;
            }
        }

    };
	    
    /**
     * 支付宝的返回
     * @param strRet
     */
	protected void retPayByZhiFuBao(String strRet) {
		
		try {

			// Takes the text between "resultStatus={" and "};memo=", so
			// "resultStatus={9000};memo={}" gives "9000", which counts as success; any other
			// status shows a failure toast.
			String tradeStatus = "resultStatus={";
			int imemoStart = strRet.indexOf("resultStatus=");
			imemoStart += tradeStatus.length();
			int imemoEnd = strRet.indexOf("};memo=");
			tradeStatus = strRet.substring(imemoStart, imemoEnd);
			if (tradeStatus.equals("9000")) { // 支付宝支付成功
				paySuccess();
			} else { //支付宝支付失败
				showToast("支付宝支付失败，请您重试");
			}

		} catch (Exception e) {
			
			// If a marker is missing, indexOf returns -1 and substring throws; the exception is
			// caught and only printed, so no toast appears.
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached from a successful Alipay result, from a zero fee, and from the pay-success
	 * broadcast; each path opens the success screen and closes this one.
	 */
	public void paySuccess() { //支付成功的跳转界面
		UIHelper.startActivity(SendExpressSuccActivity.class);
		finish();
	}
	
	public void payFailedWithWX() { //微信支付失败
		showToast("微信支付失败，请您重试");
	}
}
