/*
 * Runs a three-page introduction in a ViewPager of GuideFragment pages, then opens LoginActivity
 * and writes the "first_use" preference as false. The guide ends either when the GuideFragment
 * callback pageToRight fires on the last page, or when a second settled scroll callback arrives on
 * the last page; the page-change listener tracks that second case with mLast. Destroying the
 * activity also writes "isFirstUse" as false.
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.adapter.BasicFragmentPagerAdapter;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity implements
		GuideFragment.GuideClickListener {

	private static final String TAG = "GuideActivity";

	private ViewPager mPager;

	private BasicFragmentPagerAdapter mBasicFragmentPagerAdapter;

	private ArrayList<Fragment> mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		InitViewPager();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		mFragmentList = new ArrayList<Fragment>();
		// Creates pages for indexes 0 to 2; pageToRight and the listener find the last index as
		// mFragmentList.size() - 1, which is 2.
		for (int i = 0; i < 3; i++) {
			GuideFragment guideFragment = GuideFragment.newInstance(i);
			mFragmentList.add(guideFragment);
		}
		mBasicFragmentPagerAdapter = new BasicFragmentPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mBasicFragmentPagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new OnGuidePageChangeListener());
	}

	@Override
	public void pageToRight() {
		// Moves forward one page; on the last page, index 2 of 3, it ends the guide instead.
		if (mPager.getCurrentItem() < mFragmentList.size() - 1)
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		else if (mPager.getCurrentItem() == mFragmentList.size() - 1) {
			finishGuide();
		}
	}
	
	 public void finishGuide(){
		Intent intent = new Intent(GuideActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
		// Runs right after startActivity and finish, which is where the pending transition
		// animation is applied.
		overridePendingTransition(R.anim.translate_right,
				R.anim.translate_left);
		SharedPrefHelper.getEditor().putBoolean("first_use", false).commit();
	}
	
	public class OnGuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		
		/**
		 * The first settled callback at the last index sets this flag, and the next settled
		 * callback there ends the guide; selecting any other page clears it.
		 */
		private boolean mLast = false;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			DebugLog.logi(TAG, "onPageScrolled:" + position + ":"
					+ positionOffset + ":" + positionOffsetPixels);

			// A zero offset and zero pixels mean the pager is resting exactly on position.
			// Position 0 has an empty branch, so only the last page acts here.
			if (positionOffset == 0 && positionOffsetPixels == 0) {
				if (position == 0)
					;
				else if (position == mFragmentList.size() - 1) {
					if(mLast){
						finishGuide();
					}else {
						mLast = true;
					}
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			DebugLog.logi(TAG, "onPageSelected:" + position);
			
			// The empty branch keeps mLast on the last page. Any other selection resets it, so
			// coming back to the last page needs two settled callbacks again.
			if (position == mFragmentList.size() - 1);
			 else {
			mLast = false;
			 }
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			DebugLog.logi(TAG, "onPageScrollStateChanged:" + state);
		}
	}

	class ViewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pageToRight();
				break;
			}
			return true;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPrefHelper.getEditor().putBoolean("isFirstUse", false).commit();
	}
}
