/*
 * Serves fragments from a list owned by the caller, by index, with the page count equal to the
 * list size. The list is kept by reference, not copied.
 */
package com.zenbetec.express.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按列表顺序显示Fragment的ViewPager适配器
 */
public class BasicFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;

	public BasicFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
