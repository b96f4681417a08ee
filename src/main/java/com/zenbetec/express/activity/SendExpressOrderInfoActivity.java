/*
 * Shows one send-express order and lets the user refresh, edit, delete or pay it. The order
 * arrives as a serializable extra and is drawn by setViewOk, which uses setExpressInfoViewOk to
 * pick the visible layout from the order state. Server replies come back through parseResponse
 * keyed by request tag; a query reply replaces the order and redraws the screen. A broadcast
 * receiver registered in onResume and unregistered in onPause reacts to three order actions.
 * Paying opens a bottom dialog whose two choices each build a BasePayHelper with an inner
 * PayHelperInterface, and pay-info replies are handed to whichever helper was built last.
 */
package com.zenbetec.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.helper.BasePayHelper;
import com.zenbetec.express.helper.BasePayHelper.PayHelperInterface;
import com.zenbetec.express.helper.BasePayHelperFactory;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

public class SendExpressOrderInfoActivity extends BaseActivity implements
        OnClickListener{

    /**
     * Multiplier applied to the payable amount before it is cast to int for the pay requests, so
     * 12.5 becomes 1250 and any fraction left after scaling is dropped (1234.9 becomes 1234).
     */
    private final float MONEY_NUM = 100.0f;
    private TextView mTVTitle;
    private Button mBtnBack;
    private Button mBtnSave;
    private SendExpressOrder mSendExpressOrder;

    private TextView mRecUserName;
    private TextView mRecUserAddress;
    private TextView mSendUserName;
    private TextView mSendUserAddress;

    private TextView mExpressTip;
    private LinearLayout mExpressAccoutLayout;
    private TextView mExpressWeight;
    private TextView mExpressMoney;
    private TextView mCouponText;
    private TextView mPayText;
    private RelativeLayout mCouponLayout;

    private LinearLayout mToPayLayout;
    private LinearLayout mOrderEditLayout;
    private Button mOrderEditButton;
    private Button mOrderDeleteButton;
    private Button mOrderToPayButton;

    /**
     * Set from the "fromtab" extra; when true, onCreate re-queries the order after drawing the
     * copy passed in.
     */
    private boolean fromTab = false;
    /**
     * Read from the "receivedId" extra; 0 stays when the extra is absent.
     */
    private int oId = 0;

    /**
     * Built once in the constructor so the same instance is registered in onResume and
     * unregistered in onPause; unregistering needs the very object that was registered.
     */
    private BroadcastReceiver myReceiver;
    /**
     * Helper for the most recently chosen payment method, replaced on every dialog choice; stays
     * null until a method is picked, and parseResponse skips pay-info replies while it is null.
     */
    private BasePayHelper mBasePayHelper;

    public SendExpressOrderInfoActivity() {
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the three actions added in registerPushReceiver reach this receiver, and
                // each branch posts its work through runOnUiThread.
                String action = intent.getAction();
                if (action.equals("com.zenbetec.express.action.ORDER_WEIGHT")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A weight broadcast hides only the edit/delete row and leaves the pay
                            // row as it is.
                            setExpressEditViewDisable();
                        }
                    });
                } else if (action
                        .equals("com.zenbetec.express.action.ORDER_TOPAY")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-queries the order; the reply arrives as tag 153 and redraws the
                            // screen.
                            refreshOrderInfo();
                        }
                    });
                } else if (action.equals("com.zenbetec.express.action.ORDER_PAY_SUCCESS")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same exit as a successful pay callback or a state-222 order: open
                            // the success screen and close this one.
                            UIHelper.startActivity(SendExpressSuccActivity.class);
                            finish();
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_express_order_info);
        // The extra may be absent, leaving the order null; setViewOk then draws nothing and the
        // re-query below is skipped.
        mSendExpressOrder = (SendExpressOrder) getIntent()
                .getSerializableExtra("sendExpressOrder");
        fromTab = getIntent().getBooleanExtra("fromtab", false);
        oId = getIntent().getIntExtra("receivedId", oId);
        initUI();
        initData();
        // Both conditions are needed: the query reads the order id, so it is only sent for an
        // order that exists and only when opened from the tab.
        if (fromTab && mSendExpressOrder != null) {
            ApiClient.requestQueryExpOrder(this,
                    SharedPrefHelper.getUserIntId(),
                    mSendExpressOrder.getExpressOrderId());
        }
    }

    /**
     * Must run before initData and setViewOk, which both use these views.
     */
    private void initUI() {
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
        // The action button is relabelled as refresh and routed to refreshOrderInfo in onClick.
        mTVTitle.setText(getString(R.string.title_order_to_pay));

        mBtnBack.setVisibility(View.VISIBLE);
        mBtnSave.setText(getString(R.string.common_refresh));
        mBtnSave.setVisibility(View.VISIBLE);

        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);

        mOrderEditButton.setOnClickListener(this);
        mOrderDeleteButton.setOnClickListener(this);
        mOrderToPayButton.setOnClickListener(this);

        // Draws the order from the intent; a later query reply redraws with fresh data.
        setViewOk(mSendExpressOrder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts are only handled while the
        // screen is in the foreground.
        registerPushReceiver();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_action:
            refreshOrderInfo();
            break;
        // Hands the current order to the commit screen with the "fromOrder" flag and closes this
        // one.
        case R.id.btn_edit_order:
            Intent newIntent = new Intent();
            newIntent
                    .setClass(this, SendExpressCommitInfoActivity.class);
            newIntent.putExtra("fromOrder", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("sendExpressOrder", mSendExpressOrder);
            newIntent.putExtras(bundle);
            startActivity(newIntent);
            finish();
            break;
        // Sends the delete request only when an order exists, then closes at once without waiting
        // for the reply.
        case R.id.btn_delete_order:
            if(mSendExpressOrder != null){
                ApiClient.requestDeleteExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder.getExpressOrderId());
            }
            finish();
            break;
        // Builds fresh listeners for both payment choices each time; the dialog calls whichever
        // the user taps.
        case R.id.express_order_topay_btn:
            WXPayOnClickListener wxPayOnClickListener = new WXPayOnClickListener();
            AliPayOnClickListener aliPayOnClickListener = new AliPayOnClickListener();
            CustomDialog.getBottomDialog(this,
                    getString(R.string.text_pay_method_select),
                    getString(R.string.text_pay_method_weixin),
                    getString(R.string.text_pay_method_zhifubao),
                    wxPayOnClickListener, aliPayOnClickListener).show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerPushReceiver in onResume.
        unregisterReceiver(myReceiver);
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
        // Pay-info replies go to the helper of the last chosen method, which works out the next
        // payment step from the data.
        case 141:
        case 143:
            if(mBasePayHelper != null){
                mBasePayHelper.dealWithPayInfo(request.getDataJSONObject());
            }
            break;
        // Query reply: a non-null data object replaces the held order, redraws all fields, and
        // sets the same click listeners on the three order buttons again.
        case 153:
            JSONObject jsonObject = request.getDataJSONObject();
            if (jsonObject != null) {
                mSendExpressOrder = SendExpressOrder
                        .parseSendExpressOrder(jsonObject);
                setViewOk(mSendExpressOrder);
                mOrderEditButton.setOnClickListener(this);
                mOrderDeleteButton.setOnClickListener(this);
                mOrderToPayButton.setOnClickListener(this);
            }
            break;
        // Delete reply: confirms with a toast and closes the screen.
        case 151:
            showToast(getString(R.string.toast_delete_express_order_succ));
            finish();
            break;
        case 152:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Reads the held order's id, so it expects mSendExpressOrder to be non-null; the reply is
     * handled as tag 153.
     */
    private void refreshOrderInfo() {
        ApiClient.requestQueryExpOrder(this,
                SharedPrefHelper.getUserIntId(),
                mSendExpressOrder.getExpressOrderId());
    }


    /**
     * Joins name and phone with "-", so "A" and "555" show as "A-555"; String.valueOf and append
     * turn a null part into the text "null". A null sender or receiver leaves its views unchanged.
     */
    public void setViewOk(SendExpressOrder sendExpressOrder) {
        if (sendExpressOrder != null) {
            if (sendExpressOrder.getRecUser() != null) {
                mRecUserName.setText(new StringBuilder(String.valueOf(sendExpressOrder
                        .getRecUser().getRecName())).append("-")
                        .append(sendExpressOrder.getRecUser().getRecPhone())
                        .toString());
                mRecUserAddress.setText(sendExpressOrder.getRecUser()
                        .getRegionAddDisplay());
            }

            if (sendExpressOrder.getSendUser() != null) {
                mSendUserName.setText(new StringBuilder(String.valueOf(sendExpressOrder
                        .getSendUser().getSendUserName()))
                        .append("-")
                        .append(sendExpressOrder.getSendUser()
                                .getSendUserPhone()).toString());
                mSendUserAddress.setText(sendExpressOrder.getSendUser()
                        .getSendUserAddress());
            }

            setExpressInfoViewOk(sendExpressOrder);
        }
    }

    /**
     * Chooses the layout from the order state: 207 shows the tip and the edit row, 220 the tip
     * alone, 221 the amounts and the pay row, and 222 leaves for the success screen; any other
     * state keeps the current visibilities. Expects a non-null order, which setViewOk checks.
     */
    public void setExpressInfoViewOk(SendExpressOrder sendExpressOrder) {
        if (sendExpressOrder.getExpressOrderState() == 207) {
            mExpressTip.setVisibility(View.VISIBLE);
            mExpressAccoutLayout.setVisibility(View.GONE);

            mOrderEditLayout.setVisibility(View.VISIBLE);
            mToPayLayout.setVisibility(View.GONE);
        } else if (sendExpressOrder.getExpressOrderState() == 220) {
            mExpressTip.setVisibility(View.VISIBLE);
            mExpressAccoutLayout.setVisibility(View.GONE);

            mOrderEditLayout.setVisibility(View.GONE);
            mToPayLayout.setVisibility(View.GONE);
        } else if (sendExpressOrder.getExpressOrderState() == 221) {
            mExpressTip.setVisibility(View.GONE);
            mExpressAccoutLayout.setVisibility(View.VISIBLE);
            mExpressWeight.setText(String.format(
                    getString(R.string.text_pay_express_weight),
                    String.valueOf(sendExpressOrder.getExpressWeight())));
            mExpressMoney.setText(String.format(
                    getString(R.string.text_pay_express_money),
                    String.valueOf(sendExpressOrder.getExpressMoney())));
            // With a coupon the shown payable is money minus coupon, e.g. 15 with a coupon of 5
            // shows 10; when the coupon covers the money, e.g. 5 with a coupon of 8, the default
            // text is shown instead. This matches the amount getRealMoney sends.
            if(sendExpressOrder.getCoupon() != null){
                mCouponLayout.setVisibility(View.VISIBLE);
                mCouponText.setText(String.format(
                        getString(R.string.text_pay_express_money),
                        String.valueOf(sendExpressOrder.getCoupon()
                                .getMoney())));
                if(sendExpressOrder.getExpressMoney()<=sendExpressOrder.getCoupon().getMoney()){
                    mPayText.setText(getString(R.string.text_pay_express_money_default));
                }else{
                    mPayText.setText(String.format(
                            getString(R.string.text_pay_express_money),
                            String.valueOf(sendExpressOrder.getExpressMoney()
                                    - sendExpressOrder.getCoupon()
                                            .getMoney())));
                }
            }else{
                mCouponLayout.setVisibility(View.GONE);
                mPayText.setText(String.format(
                        getString(R.string.text_pay_express_money),
                        String.valueOf(sendExpressOrder
                                .getExpressMoney())));
            }
            
            mOrderEditLayout.setVisibility(View.GONE);
            mToPayLayout.setVisibility(View.VISIBLE);
        } else if (sendExpressOrder.getExpressOrderState() == 222) {
            // An order in state 222 never stays on this screen.
            UIHelper.startActivity(SendExpressSuccActivity.class);
            finish();
        }
    }

    private void registerPushReceiver() {
        IntentFilter filter = new IntentFilter();
        // These three actions must match the strings compared in the receiver.
        filter.addAction("com.zenbetec.express.action.ORDER_TOPAY");
        filter.addAction("com.zenbetec.express.action.ORDER_WEIGHT");
        filter.addAction("com.zenbetec.express.action.ORDER_PAY_SUCCESS");
        registerReceiver(myReceiver, filter);
    }

    private void setExpressEditViewDisable() {
        mOrderEditLayout.setVisibility(View.GONE);
    }

    /**
     * Payable amount sent to the pay requests: money minus coupon, floored at 0.0 when the coupon
     * is at least the money, or the full money with no coupon; e.g. 20 with a coupon of 3 gives
     * 17.
     */
    private double getRealMoney(SendExpressOrder sendExpressOrder) {
        double resultMoney = 0.0;
        if (sendExpressOrder.getCoupon() != null) {
            if (sendExpressOrder.getExpressMoney() <= sendExpressOrder
                    .getCoupon().getMoney()) {
                resultMoney = 0.0;
            } else {
                resultMoney = sendExpressOrder.getExpressMoney()
                        - sendExpressOrder.getCoupon().getMoney();
            }
        } else {
            resultMoney = sendExpressOrder.getExpressMoney();
        }
        return resultMoney;
    }

    /**
     * Callbacks for the "WXPAY" helper; goToGetPayInfo sends the pay-info request whose reply is
     * routed back through parseResponse to mBasePayHelper.
     */
    private class WXPayHelperInterface implements PayHelperInterface{

        @Override
        public void goToGetPayInfo() {
            if (mSendExpressOrder != null) {
                double realmoney = getRealMoney(mSendExpressOrder);
                // Sends user id, phone and token from shared preferences, the literal 0, the order
                // id, the payable amount scaled by MONEY_NUM, e.g. 17.0 as 1700, and the coupon
                // itself.
                ApiClient.requestDeliverWXInfo(
                        SendExpressOrderInfoActivity.this, SharedPrefHelper.getUserIntId(),
                        SharedPrefHelper.getUserinfo().phone,
                        SharedPrefHelper.getToken().getToken(),
                        0,
                        mSendExpressOrder.getExpressOrderId(),
                        (int) (MONEY_NUM * realmoney),
                        mSendExpressOrder.getCoupon());
            }
        }

        @Override
        public void goToPaySuccess() {
            UIHelper.startActivity(SendExpressSuccActivity.class);
            finish();
        }

        @Override
        public void goToPayFail() {
            showToast(getString(R.string.toast_pay_fail_by_wxpay));
        }
        
    }

    /**
     * Mirrors WXPayHelperInterface with the "ALIPAY" request and its own failure toast.
     */
    private class AliPayHelperInterface implements PayHelperInterface{

        @Override
        public void goToGetPayInfo() {
            // With no order held, no request is sent and payment stops here.
            if (mSendExpressOrder != null) {
                double realMoney = getRealMoney(mSendExpressOrder);
                ApiClient.requestDeliverAlipayInfo(SendExpressOrderInfoActivity.this,
                        SharedPrefHelper.getUserIntId(),
                        SharedPrefHelper.getUserinfo().phone,
                        SharedPrefHelper.getToken().getToken(),
                        0,
                        mSendExpressOrder.getExpressOrderId(),
                        (int) (MONEY_NUM * realMoney),
                        mSendExpressOrder.getCoupon());
            }
        }

        @Override
        public void goToPaySuccess() {
            UIHelper.startActivity(SendExpressSuccActivity.class);
            finish();
        }

        @Override
        public void goToPayFail() {
            showToast(getString(R.string.toast_pay_fail_by_alipay));
        }
        
    }

    private class WXPayOnClickListener implements OnClickListener{

        @Override
        public void onClick(View arg0) {
            //准备微信支付所需要相关参数
            PayHelperInterface mPayHelperInterface = new WXPayHelperInterface();
            // The factory is keyed by the method string; a null result means nothing happens on
            // this tap.
            mBasePayHelper = BasePayHelperFactory.initBasePayHelper(
                    SendExpressOrderInfoActivity.this, mPayHelperInterface,
                    "WXPAY");
            if (mBasePayHelper != null) {
                // Stores the helper in WXPayEntryActivity's static field so that activity can
                // reach the same helper instance.
                WXPayEntryActivity.mBasePayHelper = mBasePayHelper;
                // Asks for pay info only when the helper reports it can pay; otherwise a toast
                // tells the user.
                if(mBasePayHelper.checkIfCanPay()){
                    mBasePayHelper.getPayInfo();
                }else{
                    showToast(R.string.toast_pay_fail_no_wxpay);
                }
            }
        }
        
    }
    
    /**
     * Unlike the "WXPAY" path, the helper is not shared with any other class.
     */
    private class AliPayOnClickListener implements OnClickListener{

        @Override
        public void onClick(View arg0) {
            //准备支付宝所需要相关参数
            PayHelperInterface mPayHelperInterface = new AliPayHelperInterface();
            // Replaces any helper built by an earlier choice, so later pay-info replies go to this
            // one.
            mBasePayHelper = BasePayHelperFactory.initBasePayHelper(SendExpressOrderInfoActivity.this, mPayHelperInterface, "ALIPAY");
            if(mBasePayHelper != null){
                // Same gate as the "WXPAY" path, with its own toast when the helper cannot pay.
                if(mBasePayHelper.checkIfCanPay()){
                    mBasePayHelper.getPayInfo();
                }else{
                    showToast(getString(R.string.toast_pay_fail_no_alipay));
                }
            }
        }
        
    }
}
