/*
 * One page of the guide. newInstance stores the page index in the fragment's arguments, and
 * onCreateView builds a full-size View coloured by that index that passes taps on to the host
 * activity.
 */
package com.zenbetec.express.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的一页：整页是一块颜色，点一下翻到下一页（由所在的界面实现GuideClickListener）
 */
public class GuideFragment extends Fragment {

	/**
	 * 点击引导页时翻页
	 */
	public interface GuideClickListener {
		void pageToRight();
	}

	private static final String KEY_INDEX = "index";
	/** 每页的颜色 */
	private static final int[] PAGE_COLORS = { 0xFFF75338, 0xFFFFB400, 0xFF3CB371 };

	public static GuideFragment newInstance(int index) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		// The index is kept in the arguments rather than a field, so it is restored when the
		// system re-creates the fragment.
		args.putInt(KEY_INDEX, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments returns null unless the fragment was created through newInstance.
		int index = getArguments().getInt(KEY_INDEX);
		View page = new View(getActivity());
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The index wraps around the colour table; for example, index 4 gives 4 % 3 = 1, the
		// second colour.
		page.setBackgroundColor(PAGE_COLORS[index % PAGE_COLORS.length]);
		// The host activity must implement GuideClickListener, or the cast throws
		// ClassCastException when the page is tapped.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GuideClickListener) getActivity()).pageToRight();
			}
		});
		return page;
	}
}
