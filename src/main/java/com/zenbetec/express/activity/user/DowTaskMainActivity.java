/*
 * Hosts two tabbed pages in a ViewPager, the task list and the extra-reward list, with tab titles
 * taken from titleList. initData builds the pager adapter and attaches the tab strip after
 * setAdapter, so the strip is wired to a pager that already has its pages. The lifecycle callbacks
 * forward launch and resume events to the DOW SDK.
 */
package com.zenbetec.express.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.dow.android.DOW;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.fragment.NormalAdListFragment;
import com.zenbetec.express.fragment.ReopenAdListFragment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.widget.PagerSlidingTabStrip;

public class DowTaskMainActivity extends BaseActivity {

	/**
	 * 控件
	 */
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerTabs;

	private MainPageAdapter adapter;

	/**
	 * Its length fixes the page count and its order fixes the tab titles, which must match the
	 * position mapping in getItem.
	 */
	private String[] titleList = { "任务列表", "额外奖励" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dow_task_main);
		initView();
		initData();
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {
		mViewPager = ((ViewPager) findViewById(R.id.pager));
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	}

	private void initData() {
		adapter = new MainPageAdapter(getSupportFragmentManager());
		mViewPager.removeAllViews();
		mViewPager.setAdapter(adapter);
		mPagerTabs.setViewPager(mViewPager);
	}

	private class MainPageAdapter extends FragmentPagerAdapter {

		public MainPageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 获得pagetitle
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return titleList[position];
		}

		/**
		 * 获得page数量
		 */
		@Override
		public int getCount() {
			return titleList.length;
		}

		/**
		 * 获得page的fragment
		 */
		@Override
		public Fragment getItem(int position) {
			// Position 0 gets NormalAdListFragment and every other position gets
			// ReopenAdListFragment, so adding a third title would repeat the second fragment type.
			if (position == 0) {
				return new NormalAdListFragment();
			} else {
				return new ReopenAdListFragment();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		DOW.getInstance(this).onAOWLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DOW.getInstance(this).onResume(this);
		// isSlipping is cleared here and set again in onPause, so it stays false from each
		// onResume until the next onPause.
		isSlipping = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void parseResponse(Request req) {
	}

	@Override
	public void processError(Request request) {
	}

	@Override
	public void processNetWorkError(Request request) {
	}
}
