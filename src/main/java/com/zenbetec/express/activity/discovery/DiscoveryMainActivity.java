/*
 * Shows the discovery section as a tabbed ViewPager of web-view fragments, one per DiscoveryResult
 * fetched from the server. onResume requests the list only when a shared refresh flag is set, and
 * parseResponse hands a non-empty result to initData, which rebuilds the fragments, picks the
 * starting tab and installs a new adapter. The starting tab comes from a navigation id stored in
 * shared preferences, read in onCreate and onNewIntent and used once by initData; otherwise it is
 * the tab last selected, which onPageSelect tracks. Empty, failed or offline responses switch to a
 * no-data view, and back must be pressed twice within two seconds to close.
 */
package com.zenbetec.express.activity.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.DiscoveryResult;
import com.zenbetec.express.fragment.WebViewFragment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.PagerSlidingTabStrip;
import com.zenbetec.express.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *  发现栏目首页
 */
public class DiscoveryMainActivity extends BaseActivity implements View.OnClickListener, PagerSlidingTabStrip.IOnPageSelect{

	/** 标题栏 */
	private TitleBar mTitleBar;
	/** 正常显示界面容器 */
	private LinearLayout mContentLayout;
	/** 缺省视图 */
	private NoDataView mNoDataView;
	/** 双击退出标示	 */
	private long touchTime=0;
	
	/** ViewPager标签栏 */
	private PagerSlidingTabStrip mPagerTabs;
	/** ViewPager 缓存Id **/
	public static final String NAVIGATION_ID = "navigationId";
	/** 导航ID */
	private long discoveryResultId = 0;
	private MainPageAdapter adapter;
	private ViewPager mViewPager;
	/**
	 * Rebuilt on each successful load, in the same order as discoveryResultList, so a fragment's
	 * index is its tab index.
	 */
	private List<WebViewFragment> webviewFragmentList;
	/** 弹出帮助Dialog */
	private Dialog mShowDiscoveryHelperDialog;
	
	/** 缓存中待定位的导航id **/
	private long navigationId = 0L;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_main);
		// The cast works because the default is a Long, so a missing key still yields 0L, meaning
		// no pending tab.
		navigationId = (Long)SharedPrefHelper.get(NAVIGATION_ID, 0L);
		initView();
	}
	
	
	@Override
	protected void onNewIntent(android.content.Intent intent) {
		// Refreshes the pending tab when the activity is reused; it takes effect only on the next
		// initData, which runs after a load response.
		navigationId =  (Long)SharedPrefHelper.get(NAVIGATION_ID, 0L);
		super.onNewIntent(intent);
	}
	
	/**
	 * Replaced as a whole in parseResponse; the adapter and onPageSelect index into this list.
	 */
	private List< DiscoveryResult > discoveryResultList = new ArrayList<DiscoveryResult>();
	
	/**
	 * 设置缺省视图
	 * @param msg:缺省文字
	 */
	private void setNoDataView(String msg){
		// Hides the pager and tabs and shows the no-data view with the given text; initAdapter
		// switches them back.
		mContentLayout.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataTextView(msg);
	}
	
	
	/**
	 * 显示发现帮助
	 */
	private void showHelpDialog(){
		// The dialog is built only while the stored flag is false, and the flag is set just before
		// showing, so it appears at most once; its first button opens the help page, the second
		// dismisses it.
		if(!SharedPrefHelper.getIfShowDiscoveryHelper()){
			mShowDiscoveryHelperDialog = CustomDialog.getMiddleDialog(DiscoveryMainActivity.this,
					R.layout.dialog_middle, getResources().getString(R.string.text_to_discovery_helper_tip),
					getResources().getString(R.string.text_to_discovery_helper),
					getResources().getString(R.string.common_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toHelpDialog();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShowDiscoveryHelperDialog.dismiss();
				}
			});
			// A dialog is shown only for an activity that is not closing and not already showing
			// it.
			if (!isFinishing() && !mShowDiscoveryHelperDialog.isShowing()) {
				SharedPrefHelper.setIfShowDiscoveryHelper(true);
				mShowDiscoveryHelperDialog.show();
			}
		}
	}
	
	
	/**
	 *  转到帮助文档
	 */
	private void toHelpDialog() {
		// The help page opens in WebViewActivity, which gets its title and address as "title" and
		// "url" extras.
		Intent intent = new Intent();
		intent.putExtra("title", getString(R.string.text_discovery_helper));
		intent.putExtra("url", "http://h5.courier-app.example/page/native/qa.html");
		intent.setClass(DiscoveryMainActivity.this, WebViewActivity.class);
		startActivity(intent);
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}


	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		mViewPager =(ViewPager)findViewById(R.id.pager);
		mPagerTabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
	}
	
	private void initData(){
		try {
			if(webviewFragmentList != null && webviewFragmentList.size() != 0){
				for(int i = 0; i < webviewFragmentList.size(); i++){
					// Old fragments are removed from the FragmentManager first, because
					// FragmentPagerAdapter reuses fragments it still finds there instead of
					// calling getItem, so stale pages would reappear.
					getSupportFragmentManager().beginTransaction().remove(webviewFragmentList.get(i)).commit();
				}
				
				webviewFragmentList.clear();
			}
			
			webviewFragmentList = new ArrayList<WebViewFragment>();
			
			for ( int i  = 0; i <= discoveryResultList.size() - 1; i++) {
				WebViewFragment webviewFragment = new WebViewFragment(discoveryResultList.get(i));
				webviewFragmentList.add(webviewFragment);
			}
			// A pending id wins over the last selected tab and is then cleared in memory and in
			// preferences, so it applies once; for example, a stored 7 becomes discoveryResultId 7
			// and the stored value goes back to 0.
			if(navigationId != 0L){
				discoveryResultId = navigationId;
				navigationId = 0L;
				SharedPrefHelper.put(NAVIGATION_ID, navigationId);
			}
			
			// Falls back to the first tab when the id is not in the new list.
			int position=getDiscoveryIdPosition(discoveryResultId,discoveryResultList);
			initAdapter(position);
			
			// The tab strip is shown only with two or more pages; a single page fills the screen
			// without tabs.
			if(discoveryResultList.size()>1){
				mPagerTabs.setVisibility(View.VISIBLE);
			}else{
				mPagerTabs.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			setNoDataView(getString(R.string.common_nodata));
		}
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter( int position){
		 adapter = new MainPageAdapter(getSupportFragmentManager(),webviewFragmentList,discoveryResultList);
		 // The old views and adapter are cleared before the new adapter is set, so the pager
		 // starts fresh from the rebuilt fragment list.
		 mViewPager.removeAllViews();
		 mViewPager.setAdapter(null);
		 mViewPager.setAdapter(adapter);
		 mContentLayout.setVisibility(View.VISIBLE);
		 mNoDataView.setVisibility(View.GONE);
		 // The strip is bound after the new adapter exists so it reads the current titles and
		 // count; the page is selected last.
		 mPagerTabs.setViewPager(mViewPager);
		 mPagerTabs.setOnPageSelect(this);
		 mViewPager.setCurrentItem(position);
	}
	
	//获取discoveryId在discoveryResultList中所在的下标
	private int getDiscoveryIdPosition(long discoveryId,List<DiscoveryResult> list){
		// Linear scan that returns the first matching index, or 0 when the list is empty or has no
		// match; for example, ids [3, 7, 9] give 1 for id 7 and 0 for id 5.
		int position=0;
			if(list==null||list.size()==0){
				return position;
			}
		 for(int i=0;i<=list.size()-1;i++){
			 if(list.get(i).getDiscoveryId() == discoveryId){
				position=i;
				break;
			 }
		 }
		return  position;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AppUtil.recordEvent("340_m_b_discoverytab");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request, so later resumes do not fetch again even if this
		// request fails.
		if(SharedPrefHelper.getIfRefreshDiscovery()){
			SharedPrefHelper.setIfRefreshDiscovery(false);
			if(NetUtil.hasInternet(this)){//获取网络数据
				ApiClient.getDiscovery(activityHandler, requestQueue,SharedPrefHelper.getCollegeId());
			}else{
				setNoDataView(getString(R.string.network_unavailable));
			}
		}
		isSlipping = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}
	
	/**
	 * 监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long _t = System.currentTimeMillis();
			// touchTime starts at 0, so the first press always shows the toast; a press at 10000
			// ms followed by one at 11500 ms (1500 < 2000) finishes, while one at 12500 ms only
			// shows the toast again.
			if(_t - touchTime >= 2000){
				Toast.makeText(this,getString(R.string.exit_again),Toast.LENGTH_SHORT).show();				
				touchTime = _t;
			}else{
				finish();
			}
			isback = true;
		} else {
			isback = super.onKeyDown(keyCode, event);
		}
		return isback;
	}

	@Override
	public void parseResponse(Request request) {
		switch(request.getRequestTag()){
			// Only responses tagged 150 are handled; other tags are ignored.
			case 150:
				if (request.getDataJSONObject() == null) {
					setNoDataView(getString(R.string.common_nodata));
				} else {
					// A null or empty parse result shows the no-data view instead of building
					// pages.
					discoveryResultList = DiscoveryResult.parseDiscoveryResultList(request.getDataJSONObject());
					if (discoveryResultList == null || discoveryResultList.size() == 0) {
						setNoDataView(getString(R.string.common_nodata));
					} else {
						initData();
					}
				}
			break;
		}
		
	}

	@Override
	public void processError(Request request) {
		// The server message is shown as a toast before falling back to the no-data view.
		ToastUtil.getInstance(this).setText(request.getMessage());
		setNoDataView(getString(R.string.common_nodata));
	}

	@Override
	public void processNetWorkError(Request request) {
		setNoDataView(getString(R.string.network_unavailable));
	}
	
	/**
	 * Page count and titles come from the result list and pages from the fragment list; initData
	 * builds both from the same results, so their lengths match.
	 */
	private class MainPageAdapter extends FragmentPagerAdapter {
		private List<WebViewFragment> fragmentList;
		private List<DiscoveryResult> discoveryResultList;
		public MainPageAdapter(FragmentManager fm,List<WebViewFragment> fragmentList,List<DiscoveryResult> discoveryResultList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.discoveryResultList = discoveryResultList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return discoveryResultList.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return discoveryResultList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		// Only the textview_action view is handled: it records an event and opens the help page.
		switch (id) {
		case R.id.textview_action:
			AppUtil.recordEvent("310_m_b_discoverhelp");
			toHelpDialog();
			break;
		}
	}


	public long getDiscoveryResultId() {
		return discoveryResultId;
	}


	public void setDiscoveryResultId(long discoveryResultId) {
		this.discoveryResultId = discoveryResultId;
	}


	@Override
	public void onPageSelect(int position) {
		AppUtil.recordEvent("310_m_b_discoverscroll");
		AppUtil.recordEvent("310_m_p_discoverhelppage");
		// Remembers the selected tab's id so the next reload reopens the same tab.
		discoveryResultId = discoveryResultList.get(position).getDiscoveryId();
	}
	
}
