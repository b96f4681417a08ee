/*
 * Shows the outcome of a cash-out from three values passed in the starting Intent: the amount, the
 * time and the WeChat user name, read once in onCreate before the views are filled. Its only
 * action is the finish button, which closes the screen; the screen issues no requests, so its
 * network callbacks are empty and the lifecycle overrides only call super.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;

/**
 * 提现成功
 */
public class CashOutResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys callers must use; the money is read as a long defaulting to 0, the time and name
     * as strings that are null when absent.
     */
    public static final String CASHOUT_RESULT_CASHOUT_MONEY = "cashOutMoney";
    public static final String CASHOUT_RESULT_CASHOUT_TIME = "cashOutTime";
    public static final String CASHOUT_WEIXIN_USER_NAME = "weixinUserName";
    
    private TextView mCashOutTimeTextView, mWeixinNameTextView, mCashOutMoneyTextView, mFinishTextView;
    private long cashoutMoney;
    private String cashoutTime, weixinName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout_result);
        cashoutMoney = getIntent().getLongExtra(CASHOUT_RESULT_CASHOUT_MONEY, 0);
        cashoutTime = getIntent().getStringExtra(CASHOUT_RESULT_CASHOUT_TIME);
        weixinName = getIntent().getStringExtra(CASHOUT_WEIXIN_USER_NAME);
        initView();
        initData();
    }

    private void initView() {
        mCashOutTimeTextView = (TextView) findViewById(R.id.textview_cashout_time);
        mWeixinNameTextView = (TextView) findViewById(R.id.textview_weixin_name);
        mCashOutMoneyTextView = (TextView) findViewById(R.id.textview_money_num);
        mFinishTextView = (TextView) findViewById(R.id.textview_finish);
    }

    private void initData() {
        mCashOutTimeTextView.setText(cashoutTime);
        mWeixinNameTextView.setText(weixinName);
        // getNormalPrice formats the long amount, and the 元 unit is appended here.
        mCashOutMoneyTextView.setText(AppUtil.getNormalPrice(cashoutMoney) + "元");
        mFinishTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 提现完成
        case R.id.textview_finish:
            // Finishing is the only exit action, so back and this button behave the same.
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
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

    /**
     * No request starts from this screen, so there is nothing to parse or report.
     */
    @Override
    public void parseResponse(Request request) {

    }

    @Override
    public void processError(Request request) {

    }

    @Override
    public void processNetWorkError(Request request) {

    }


}
