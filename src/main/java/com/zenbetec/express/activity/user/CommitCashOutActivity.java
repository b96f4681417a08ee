/*
 * Lets the user withdraw one of three preset amounts from a cash balance to the WeChat account
 * read from shared preferences. onCreate loads the stored WeiXinUser and requests the cash-out
 * info. The tag 153 reply fills the balances, the three amount buttons and the limits, and later
 * resumes repeat that request. Tapping an amount sets selectMoney, and commit checks the balance
 * against that entry before sending the withdrawal. The tag 154 reply opens CashOutResultActivity
 * with the chosen amount, time and nickname, and failures toast the server message.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.CashOutInfo;
import com.zenbetec.express.bean.WeiXinUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.NoDataView;

import java.io.Serializable;

/**
 * 提交提现
 * 
 */
public class CommitCashOutActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 布局相关
	 */
	private LinearLayout mContentLayout;
	
	private NoDataView mNoDataView;
	
	private TextView mCanCashOutTextView;
	
	private TextView mCashOutingTextView;
	
	private TextView mWeixinNameTextView;
	
	private TextView mCashOutMoney1TextView;
	
	private TextView mCashOutMoney2TextView;
	
	private TextView mCashOutMoney3TextView;
	
	private TextView mCashOutTimeTextView;
	
	private TextView mLeftNumTextView;
	
	private TextView mTipsTextView;
	
	private TextView mCommitCashOutTextView;
	
	/**
	 * 其他属性
	 */
	private CashOutInfo cashOutInfo;
	
	/**
	 * Read once in onCreate, and the activity finishes if it is missing, so later code uses it
	 * without a null check.
	 */
	private WeiXinUser wxUser;
	
	/**
	 * Set false after the first onResume so that only later resumes refresh the info, because the
	 * first load already runs from onCreate.
	 */
	private boolean isFirst = true;
	
	/**
	 * Index 0, 1 or 2 into getCashOutMoneyList(), matching the three amount buttons; it starts at
	 * the first amount.
	 */
	private int selectMoney = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_cashout);
		
		initView();
		
		wxUser = (WeiXinUser) SharedPrefHelper.readObject(this, "WeiXinUser");
		// The return stops onCreate here, so no request is sent after finish() when no user is
		// stored.
		if(wxUser == null){
			ToastUtil.getInstance(CommitCashOutActivity.this).setText("绑定微信号失败，请您重试");
			finish();
			return;
		}
		
		if(NetUtil.hasInternetAndToast(this)){
			ApiClient.getCashOutInfo(activityHandler, requestQueue, true);
		}else{
			// An offline start shows the no-data view at once, and nothing is retried until a
			// later onResume.
			setNoDataViewVisible(true);
		}
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		mCanCashOutTextView = (TextView) findViewById(R.id.textview_can_cashout);
		mCashOutingTextView = (TextView) findViewById(R.id.textview_cashouting);
		mWeixinNameTextView = (TextView) findViewById(R.id.textview_weixin_name);
		mCashOutMoney1TextView = (TextView) findViewById(R.id.textview_money_1);
		mCashOutMoney2TextView = (TextView) findViewById(R.id.textview_money_2);
		mCashOutMoney3TextView = (TextView) findViewById(R.id.textview_money_3);
		mCashOutTimeTextView = (TextView) findViewById(R.id.textview_cashout_time);
		mLeftNumTextView = (TextView) findViewById(R.id.textview_left_num);
		mTipsTextView = (TextView) findViewById(R.id.textview_tips);
		mCommitCashOutTextView = (TextView) findViewById(R.id.textview_commit_cashout);
		
		mCashOutMoney1TextView.setOnClickListener(this);
		mCashOutMoney2TextView.setOnClickListener(this);
		mCashOutMoney3TextView.setOnClickListener(this);
		mCommitCashOutTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id) {
		// Each amount case records its index and restyles all three buttons so that exactly one
		// looks selected.
		case R.id.textview_money_1:
			selectMoney = 0;
			setCashOutMoneySelected(mCashOutMoney1TextView, true);
			setCashOutMoneySelected(mCashOutMoney2TextView, false);
			setCashOutMoneySelected(mCashOutMoney3TextView, false);
			break;
		case R.id.textview_money_2:
			selectMoney = 1;
			setCashOutMoneySelected(mCashOutMoney1TextView, false);
			setCashOutMoneySelected(mCashOutMoney2TextView, true);
			setCashOutMoneySelected(mCashOutMoney3TextView, false);
			break;
		case R.id.textview_money_3:
			selectMoney = 2;
			setCashOutMoneySelected(mCashOutMoney1TextView, false);
			setCashOutMoneySelected(mCashOutMoney2TextView, false);
			setCashOutMoneySelected(mCashOutMoney3TextView, true);
			break;
		case R.id.textview_commit_cashout:
			AppUtil.recordEvent("340_m_b_cashoutcommit");
			// Example: getCanCashOut() of 500 with a selected entry of 1000 shows "您的余额不足！" and
			// sends nothing. A balance of 1000 or more sends the selected amount with the user's
			// openid.
			if(NetUtil.hasInternetAndToast(this) && cashOutInfo != null){
				if(cashOutInfo.getCanCashOut() >= (Long) cashOutInfo.getCashOutMoneyList().get(selectMoney)){
					ApiClient.getToCashOut(activityHandler, requestQueue, wxUser.getOpenid(), (Long) cashOutInfo.getCashOutMoneyList().get(selectMoney), true);
				}else{
					ToastUtil.getInstance(this).setText("您的余额不足！");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Swaps the background drawable and text color between the selected and normal styles.
	 */
	private void setCashOutMoneySelected(TextView textView, boolean ifSelected) {
		if(ifSelected) {
			textView.setBackgroundResource(R.drawable.bg_cash_out_money_selected);
			textView.setTextColor(getResources().getColor(R.color.white));
		} else {
			textView.setBackgroundResource(R.drawable.bg_cash_out_money_normal);
			textView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// The refresh passes false rather than the true used in onCreate.
		if(!isFirst){
			if(NetUtil.hasInternetAndToast(this)){
				ApiClient.getCashOutInfo(activityHandler, requestQueue, false);
			}
		}
		isFirst = false;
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
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// Reply to the cash-out info load. A null data object or a failed parse keeps the no-data
		// view up and returns before any text is set.
		case 153:
			if(request.getDataJSONObject() == null){
				setNoDataViewVisible(true);
				return;
			}
			
			cashOutInfo = CashOutInfo.parseCashOutInfo(request.getDataJSONObject());
			if(cashOutInfo == null){
				setNoDataViewVisible(true);
				return;
			}
			mCanCashOutTextView.setText(AppUtil.getNormalPrice(cashOutInfo.getCanCashOut()));
			mCashOutingTextView.setText(AppUtil.getNormalPrice(cashOutInfo.getCashOuting()));
			mWeixinNameTextView.setText(wxUser.getNickname());
			mCashOutTimeTextView.setText(cashOutInfo.getGetTime());
			// The three buttons are filled from indexes 0, 1 and 2, so the list needs at least
			// three entries. A null list leaves the button labels unchanged.
			if(cashOutInfo.getCashOutMoneyList() != null) {
				mCashOutMoney1TextView.setText(AppUtil.getNormalPrice(cashOutInfo.getCashOutMoneyList().get(0).longValue())+"元");
				mCashOutMoney2TextView.setText(AppUtil.getNormalPrice(cashOutInfo.getCashOutMoneyList().get(1).longValue())+"元");
				mCashOutMoney3TextView.setText(AppUtil.getNormalPrice(cashOutInfo.getCashOutMoneyList().get(2).longValue())+"元");
			}
			mLeftNumTextView.setText("本月提现剩余次数："+cashOutInfo.getLeftNum()+"次");
			mTipsTextView.setText(cashOutInfo.getTips());
			
			setNoDataViewVisible(false);
			break;
		// Reply to the withdrawal. The amount is re-read with the current selectMoney, so a
		// selection changed before the reply arrives changes what the result screen shows.
		case 154:
			Intent intent = new Intent(this, CashOutResultActivity.class);
			intent.putExtra("cashOutMoney", (Serializable) cashOutInfo.getCashOutMoneyList().get(selectMoney));
			intent.putExtra("cashOutTime", cashOutInfo.getGetTime());
			intent.putExtra("weixinUserName", wxUser.getNickname());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		switch (request.getRequestTag()) {
		// An info-load error hides the form behind the no-data view, while a withdrawal error only
		// toasts and leaves the form usable.
		case 153:
			ToastUtil.getInstance(this).setText(request.getMessage());
			setNoDataViewVisible(true);
			break;
		case 154:
			ToastUtil.getInstance(this).setText(request.getMessage());
			break;
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		switch (request.getRequestTag()) {
		// Network errors follow the same split as processError.
		case 153:
			ToastUtil.getInstance(this).setText(request.getMessage());
			setNoDataViewVisible(true);
			break;
		case 154:
			ToastUtil.getInstance(this).setText(request.getMessage());
			break;
		}
	}
	
	/**
	 * Shows exactly one of the content layout and the no-data view.
	 */
	private void setNoDataViewVisible(boolean ifVisible){
		if(ifVisible){
			mContentLayout.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}else{
			mContentLayout.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
		}
	}

}
