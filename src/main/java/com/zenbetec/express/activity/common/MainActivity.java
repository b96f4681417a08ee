/*
 * Tabbed main screen hosting four child activities (mall, discovery, cart, user) in a TabHost,
 * switched by four custom bottom-bar layouts instead of the TabHost indicators. The requested tab
 * comes from the "notifacationIntentActivity" extra, which onCreate and onNewIntent read into the
 * static activityCode before initView builds the tabs. When LocalGoodsDaoHelper notifies this
 * listener, loadData refreshes the cart badge: a worker thread reads the count and posts message 0
 * to the handler, which updates the badge on the main thread. On each resume a one-time refund
 * dialog is shown if the flag has been set, as LogoActivity does for refund pushes.
 */
package com.zenbetec.express.activity.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.dow.android.DOW;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.discovery.DiscoveryMainActivity;
import com.zenbetec.express.activity.user.UserMainActivity;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.HttpResponseInterface;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.IHotListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;

/**
 * 主函数界面
 * 
 * 
 */
public class MainActivity extends TabActivity implements
		TabHost.OnTabChangeListener,View.OnClickListener,GoodsDaoListener, IHotListener,HttpResponseInterface{
	
	/**
	 * 主页父窗口
	 */
	private RelativeLayout mMainWebviewFrameLayout;
	
	/**
	 * 发现父窗口
	 */
	private RelativeLayout mDiscoveryFrameLayout;
	
	/**
	 * 购物车父窗口
	 */
	private RelativeLayout mCartFrameLayout;
	
	/**
	 * 用户父窗口
	 */
	private RelativeLayout mUserFrameLayout;
	
	/**
	 * Marker on the user tab; checkHot shows or hides it, and clicking the user tab hides it.
	 */
	private ImageView mHotView;
	
	private TabHost mTabHost;
	
	/**
	 * Cart item count written by the loadData thread and read by the handler when message 0
	 * arrives; zero or less hides the badge.
	 */
	private int mTotalCount;
	/**
	 * 主页
	 */
	public static final int MAIN_WEBVIEW_ACTIVITY = 0;
	
	/**
	 * 发现webview
	 */
	public static final int DISCOVERY_ACTIVITY = 1;
	
	/**
	 * 购物车
	 */
	public static final int CART_ACTIVITY = 2;
	
	/**
	 * 用户webview
	 */
	public static final int USER_ACTIVITY = 3;
	
	/**
	 * 默认值
	 */
	public static final int  NO_DEFAULT = -1;
	
	/**
	 * 显示购物车数量
	 */
	private TextView mCartNumTextView;
	
	/**
	 * 退款提示框
	 */
	private Dialog mShowRefundDialog;
	
	/**
	 * 显示哪个TAB
	 */
	public static int activityCode = NO_DEFAULT;
	
	/**
	 * Id from the "navigationId" extra; -1 means none, and any other value is stored in
	 * SharedPrefHelper by initView.
	 */
	public static long navigationId = -1;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only one handled; loadData sends it once the count has been read.
			if(msg.what == 0) {
				if(mTotalCount <= 0) {
					mCartNumTextView.setVisibility(View.GONE);
				} else {
					mCartNumTextView.setVisibility(View.VISIBLE);
					mCartNumTextView.setText(String.valueOf(mTotalCount));
				}
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppUtil.recordEvent("340_m_p_main");
        
		// 获取要显示的TAB
		activityCode = this.getIntent().getIntExtra(
				"notifacationIntentActivity", NO_DEFAULT);
		// Both extras are read before initView, which uses them to pick the tab and store the
		// navigation id.
		navigationId =this.getIntent().getLongExtra("navigationId",-1);
		initView();
		// Registers for goods changes so notifyDataSetChanged reloads the badge count; onDestroy
		// removes the listener again.
		LocalGoodsDaoHelper.getInstance(this).addListener(this);
		loadData();
		DOW.getInstance(this).init();
		
	}

	private void initView(){
        mMainWebviewFrameLayout = (RelativeLayout)findViewById(R.id.tab_item_main_webview);
        mMainWebviewFrameLayout.setOnClickListener(this);
        
        mDiscoveryFrameLayout = (RelativeLayout)findViewById(R.id.tab_item_discovery);
        mDiscoveryFrameLayout.setOnClickListener(this);
        
        mCartFrameLayout = (RelativeLayout)findViewById(R.id.tab_item_cart);
        mCartFrameLayout.setOnClickListener(this);
        
        mUserFrameLayout = (RelativeLayout)findViewById(R.id.tab_item_user);
        mUserFrameLayout.setOnClickListener(this);
        
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        
        mCartNumTextView = (TextView)findViewById(R.id.textview_cart_count);
        
        mHotView = (ImageView)findViewById(R.id.iv_hot);
        
        //tab0
        Intent intent = new Intent(this, MakeMoneyMainActivity.class);
        // Tabs are tagged with the string form of their constant and added in constant order, so
        // each tab's index equals its constant; setCurrentTab and onTabChanged rely on this.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + MainActivity.MAIN_WEBVIEW_ACTIVITY).setIndicator("", null)
      		  .setContent(intent);
        mTabHost.addTab(tabSpec);
      
        // 关联
        if (navigationId != -1) {
        	SharedPrefHelper.put("navigationId", navigationId);
		}
        //tab1
        tabSpec = mTabHost.newTabSpec("" + MainActivity.DISCOVERY_ACTIVITY).setIndicator("", null)
    		  .setContent(new Intent(this, DiscoveryMainActivity.class));
        mTabHost.addTab(tabSpec);
        
      //tab2
        tabSpec = mTabHost.newTabSpec("" + MainActivity.CART_ACTIVITY).setIndicator("", null)
    		  .setContent(new Intent(this, CartMainActivity.class));
        mTabHost.addTab(tabSpec);
        
        //tab3
        tabSpec = mTabHost.newTabSpec("" + MainActivity.USER_ACTIVITY).setIndicator("", null)
    		  .setContent(new Intent(this, UserMainActivity.class));
        mTabHost.addTab(tabSpec);
        
        // The listener is set only after all tabs are added, and TabHost does not report selecting
        // a tab that is already current. The highlight is therefore applied by calling
        // onTabChanged directly below.
        mTabHost.setOnTabChangedListener(this);
        
        if(activityCode >= 0){
  		  // Example: a "my" push from LogoActivity gives activityCode 3, so the user tab is
  		  // highlighted and shown. The code is then reset so the static value does not carry over.
  		  onTabChanged(String.valueOf(MainActivity.activityCode));
  		  this.setCurrentTab(activityCode);
  		  activityCode = NO_DEFAULT;
  	  	} else {
  	  		// When no tab was requested (-1), the mall tab at index 0 is used.
  	  		onTabChanged(String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
  	  		this.setCurrentTab(MAIN_WEBVIEW_ACTIVITY);
  	  	}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showRefundDialog();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(handler!=null){
			// Drops a pending badge update; a later notifyDataSetChanged posts a fresh one.
			handler.removeMessages(0);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	  activityCode = intent.getIntExtra(
		   "notifacationIntentActivity", NO_DEFAULT);
	  navigationId = intent.getLongExtra("navigationId",-1);
	  // Tabs are removed before initView adds all four again, so the new intent's tab request is
	  // applied without duplicating tabs.
	  mTabHost.clearAllTabs();
	  initView();
	  super.onNewIntent(intent);
	}
	/**
	 * 跳转到指定的位置
	 * @param type 建议是activity的常量
	 */
	public void setCurrentTab(int type){
		// type is used as a tab index, so it should be one of the four tab constants, 0 to 3.
		mTabHost.setCurrentTab(type);
	}
	
	/**
     * Tab Clicked
     */
    private void setTabClicked(View tabView, int drawableId, int backId){
    	((ImageView)tabView.findViewById(R.id.tab_icon)).setImageResource(backId);
    	((TextView)tabView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(drawableId));
    }
	
	@Override
	public void onTabChanged(String tabId) {
		// All four buttons are first reset to the normal color and icon, so only the button
		// matched below ends up highlighted.
		setTabClicked(mMainWebviewFrameLayout, R.color.common_black_normal_color, R.drawable.icon_mall_normal);
        setTabClicked(mCartFrameLayout, R.color.common_black_normal_color, R.drawable.icon_cart_normal);
        setTabClicked(mUserFrameLayout, R.color.common_black_normal_color, R.drawable.icon_user_normal);
        setTabClicked(mDiscoveryFrameLayout, R.color.common_black_normal_color, R.drawable.icon_discovery_normal);
        
		// Parses the tab tag, which initView sets from the tab constants.
		int tabID = Integer.valueOf(tabId);
		switch(tabID) {
		case MainActivity.MAIN_WEBVIEW_ACTIVITY:
			setTabClicked(mMainWebviewFrameLayout, R.color.common_hover_color, R.drawable.icon_mall_hover);
			break;
		case MainActivity.DISCOVERY_ACTIVITY:
			setTabClicked(mDiscoveryFrameLayout, R.color.common_hover_color, R.drawable.icon_discovery_hover);
			break;
		case MainActivity.CART_ACTIVITY:
			setTabClicked(mCartFrameLayout, R.color.common_hover_color, R.drawable.icon_cart_hover);
			break;
		case MainActivity.USER_ACTIVITY:
			setTabClicked(mUserFrameLayout, R.color.common_hover_color, R.drawable.icon_user_hover);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id) {
		case R.id.tab_item_main_webview:
			AppUtil.recordEvent("310_m_b_homepagebutton");
			AppUtil.recordEvent("300_m_p_homepage");
			setCurrentTab(MAIN_WEBVIEW_ACTIVITY);
			break;
		case R.id.tab_item_discovery:
			AppUtil.recordEvent("310_m_b_homepagebutton");//点击主页底部Tab统计
			AppUtil.recordEvent("310_m_b_discoverbutton");
			// Tells the discovery tab to refresh, as LogoActivity does for the "disco" push.
			SharedPrefHelper.setIfRefreshDiscovery(true);
			setCurrentTab(DISCOVERY_ACTIVITY);
			break;
		case R.id.tab_item_cart:
			AppUtil.recordEvent("310_m_b_shoppingcartbutton");
			AppUtil.recordEvent("310_m_b_homepagebutton");
			setCurrentTab(CART_ACTIVITY);
			break;
		case R.id.tab_item_user:
			AppUtil.recordEvent("310_m_b_usercenterbutton");
			AppUtil.recordEvent("310_m_b_homepagebutton");
			AppUtil.recordEvent("300_m_p_usercenter");
			setCurrentTab(USER_ACTIVITY);
			// Opening the user tab clears its marker.
			if(mHotView!=null && mHotView.getVisibility()==View.VISIBLE){
				mHotView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		loadData();
	}
	
	private void loadData(){
		// The count is read off the main thread; the handler then applies it to the view.
		new Thread(){
			public void run() {
				mTotalCount = LocalGoodsDaoHelper.getInstance(MainActivity.this).getTotalCount();
				handler.sendEmptyMessage(0);
			}
		}.start();
		
	}

	@Override
	public void checkHot(boolean isShow) {
		if(isShow){
			mHotView.setVisibility(View.VISIBLE);
		}
		else{
			mHotView.setVisibility(View.GONE);
		}
	}

	@Override
	public void dealWithResponse(Request request) {
				
	}

	@Override
	public void dealWithError(Request request) {
		//异常
	}

	@Override
	public void dealWithNetWorkError(Request request) {
		//异常
	}

	/**
	 * 显示退款提示框
	 */
	private void showRefundDialog(){
		// The flag is cleared before the dialog is built, so it appears only once per refund push
		// even if onResume runs again.
		if(SharedPrefHelper.getIfShowRefundDialog()){
			SharedPrefHelper.setIfShowRefundDialog(false);
			mShowRefundDialog = CustomDialog.getUpdateDialog(this, getString(R.string.text_show_refund_tip_title), SharedPrefHelper.getShowRefundTip(), getString(R.string.text_know), new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mShowRefundDialog.dismiss();
				}
			});
			
			// Skipped while the activity is finishing, and not shown twice if it is already
			// visible.
			if(!isFinishing()){
				if(!mShowRefundDialog.isShowing()){
					mShowRefundDialog.show();
				}
			}
		}
	}

	public RelativeLayout getmCartFrameLayout() {
		return mCartFrameLayout;
	}

	public void setmCartFrameLayout(RelativeLayout mCartFrameLayout) {
		this.mCartFrameLayout = mCartFrameLayout;
	}

}
