/*
 * Horizontally paged category menu: setViewOk splits the category list into pages of four, shows
 * each page as a GridView inside a ViewPager, and puts a row of dots underneath that marks the
 * current page. Callers supply the category list, through the four-argument constructor or the
 * setter, before calling setViewOk. setViewOk rebuilds the per-page sublists, page views and dots,
 * then attaches or refreshes the pager adapter. The adapter binds each page's sublist to its grid.
 * The page listener moves the focused dot, and the grid click listener records an event and routes
 * by the category's hrefUrl, sending the user through login first for some targets.
 */
package com.zenbetec.express.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.MakeMoneyActivity;
import com.zenbetec.express.adapter.MakeMoneyGridViewBannerMenuAdapter;
import com.zenbetec.express.bean.MakeMoneyCategory;
import com.zenbetec.express.bean.MakeMoneyMenuGridViewItem;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的栏目菜单，每页一个gridview，下方显示页码圆点
 */
public class MakeMoneySlideGridView extends FrameLayout {

	/**
	 * Side length in dp of each page dot; initDotView converts it to pixels for both width and
	 * height.
	 */
	private final int GALLERY_POSITION_SIZE = 5;
	private final int POSITION_VIEW_MERGIN_LEFT = 10;// 每个点的间隔
	/**
	 * Also the divisor for the page count; for example, 10 categories give pages of 4, 4 and 2.
	 */
	public final static int GRIDVIEW_NUM = 4;// 一个viewpager中gridview的个数
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private List<MakeMoneyCategory> makeMoneyCategoryList;
	/**
	 * Holds one dot per page, but only when there is more than one page; onPageSelected recolors
	 * these by page index.
	 */
	private List<ImageView> dotViewsList;
	/**
	 * Pre-inflated page views, indexed by page; the adapter hands out these exact objects and
	 * matches them by identity.
	 */
	private List<View> viewPagerViewList;// 每个viewpager中的view
	// 每个viewpager中的gridview的列表，每个值表示一个viewpager，如：
	// makeMoneyMenuGridViewItemList.get(0) 0页
	// makeMoneyMenuGridViewItemList.get(1) 1页
	private List<MakeMoneyMenuGridViewItem> makeMoneyMenuGridViewItemList;
	/**
	 * Created on the first setViewOk that has data, then reused on later calls.
	 */
	private MyPagerAdapter categoryPagerAdapter;
	private Context context;
	private RequestQueue requestQueue;

	public MakeMoneySlideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	public MakeMoneySlideGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
	}

	public MakeMoneySlideGridView(Context context) {
		super(context, null);
		this.context = context;
		initData();
	}

	/**
	 * Builds the view in code with the data already set, so setViewOk can be called right after
	 * construction.
	 */
	public MakeMoneySlideGridView(Context context, AttributeSet attrs,
			RequestQueue requestQueue,
			List<MakeMoneyCategory> makeMoneyCategoryList) {
		super(context, null);
		this.context = context;
		this.requestQueue = requestQueue;
		this.makeMoneyCategoryList = makeMoneyCategoryList;
		initData();
	}

	/**
	 * Every constructor calls this, so mViewPager and mDotLayout exist before setViewOk runs.
	 */
	private void initData() {
		LayoutInflater.from(context).inflate(R.layout.layout_banner_menu,
				MakeMoneySlideGridView.this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mDotLayout = (LinearLayout) findViewById(R.id.layout_dot);
	}

	/**
	 * viewpager设置完数据后，再调用此方法构建页面并显示
	 */
	public void setViewOk() {
		// With no categories nothing is rebuilt, and any previously built pages stay as they were.
		if (makeMoneyCategoryList == null || makeMoneyCategoryList.size() == 0) {
			return;
		}
		// All three lists are replaced rather than appended to, so calling this again rebuilds
		// every page from the current category list.
		makeMoneyMenuGridViewItemList = new ArrayList<MakeMoneyMenuGridViewItem>();
		dotViewsList = new ArrayList<ImageView>();
		viewPagerViewList = new ArrayList<View>();
		int viewPagerCount = getViewPagerCount();
		mDotLayout.removeAllViews();
		for (int i = 0; i <= viewPagerCount - 1; i++) {
			// Last index for page i, clamped to the list end; with 10 categories, page 2 gets 11,
			// which is clamped to 9, covering indices 8 to 9.
			int toPostion = (i + 1) * GRIDVIEW_NUM - 1;
			if (toPostion >= makeMoneyCategoryList.size() - 1) {
				toPostion = makeMoneyCategoryList.size() - 1;
			}
			addMenuGridViewToList(i * GRIDVIEW_NUM, toPostion);
			// Inflates one page view per loop pass, so viewPagerViewList stays index-aligned with
			// makeMoneyMenuGridViewItemList.
			initViewPagerViewList();
			// A single page gets no dots.
			if (viewPagerCount > 1) {
				initDotView(i);
			}
		}
		mViewPager.setFocusable(true);
		// On later calls notifyDataSetChanged makes the pager ask getItemPosition, which reports
		// the old page views as gone because they are no longer in the new list.
		if (categoryPagerAdapter == null) {
			categoryPagerAdapter = new MyPagerAdapter();
			mViewPager.setAdapter(categoryPagerAdapter);
			mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		} else {
			categoryPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds one dot: focused for page 0, grey otherwise, with a left margin on every dot except the
	 * first.
	 */
	private void initDotView(int postion) {
		// init dotview
		ImageView dotView = new ImageView(context);
		if (postion == 0) {
			dotView.setBackgroundResource(R.drawable.dot_focus);
		} else {
			dotView.setBackgroundResource(R.drawable.dot_blur_grey);
		}
		int mLeft;
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				GALLERY_POSITION_SIZE, context.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				GALLERY_POSITION_SIZE, context.getResources().getDisplayMetrics());
		if (postion == 0) {
			mLeft = 0;
		} else {
			mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					POSITION_VIEW_MERGIN_LEFT,
					context.getResources().getDisplayMetrics());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		params.setMargins(mLeft, 0, 0, 0);
		dotViewsList.add(dotView);
		mDotLayout.addView(dotView, params);
	}

	private void initViewPagerViewList() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.layout_banner_menu_item, null);
		viewPagerViewList.add(view);
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Runs with an empty dot list when there is only one page, so the loop then does nothing.
		 */
		@Override
		public void onPageSelected(int pos) {
			AppUtil.recordEvent("300_m_b_homepagecategoryscroll");
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.drawable.dot_focus);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.dot_blur_grey);
				}
			}
		}
	}

	/**
	 * Serves pages from viewPagerViewList rather than inflating in instantiateItem; getCount
	 * follows the number of page sublists.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * 销毁给定位置的页面。适配器有责任从容器中删除这个视图。
		 * 
		 * @param container
		 *            包含页面的容器
		 * @param position
		 *            要销毁的页面的位置
		 * @param object
		 *            对页面view的引用
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Views from an earlier build are not in the current list, so they get POSITION_NONE
			// and the pager removes them.
			int index = viewPagerViewList.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}

		/**
		 * Binds a fresh grid adapter and click listener each time the page is instantiated, using
		 * that page's sublist, then adds the pre-built view to the pager.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = viewPagerViewList.get(position);
			GridView gridView = (GridView) view
					.findViewById(R.id.gridview_list);
			MakeMoneyGridViewBannerMenuAdapter gridAdapter = new MakeMoneyGridViewBannerMenuAdapter(
					context,
					makeMoneyMenuGridViewItemList.get(position)
							.getMakeMoneyCategoryList());
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new GridViewItemClickListener(
					makeMoneyMenuGridViewItemList.get(position)
							.getMakeMoneyCategoryList()));
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means no pager state is saved.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return makeMoneyMenuGridViewItemList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Holds the sublist of one page, so click positions index into that page only.
	 */
	private class GridViewItemClickListener implements AdapterView.OnItemClickListener {
		private List<MakeMoneyCategory> categoryList;

		public GridViewItemClickListener(List<MakeMoneyCategory> categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// The position is relative to the page, so the first cell on any page records the same
			// event.
			recordEvent(position);
			final MakeMoneyCategory category = categoryList.get(position);
			// A null category does nothing beyond the event already recorded.
			if (category != null) {
				// For targets "1", "2" and "3", a logged-in user goes straight to the destination;
				// otherwise the login flow starts, and its success callback opens the same
				// destination.
				if ("1".equals(category.getHrefUrl())) {// 我的快递
					LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							AppUtil.toMyExpress(context);
						}
					};
					if (SharedPrefHelper.getIfLogin()) {
						AppUtil.toMyExpress(context);
					} else {
						// The context must be an Activity here, or the cast throws.
						LogInHelper.getInstance().gotoLogIn(logInListener, (Activity) context,
								R.anim.slide_in_from_right,
								R.anim.slide_out_to_left);
					}
				} else if ("2".equals(category.getHrefUrl())) {// 快递赚钱
					LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							UIHelper.startActivity(MakeMoneyActivity.class);
						}
					};
					if (SharedPrefHelper.getIfLogin()) {
						UIHelper.startActivity(MakeMoneyActivity.class);
					} else {
						LogInHelper.getInstance().gotoLogIn(logInListener, (Activity) context,
								R.anim.slide_in_from_right,
								R.anim.slide_out_to_left);
					}
				} else if ("3".equals(category.getHrefUrl())) {// 零花钱
					if (SharedPrefHelper.getIfLogin()) {
						AppUtil.toWebview(context, category.getCategoryName(), NetConsts.FINANCE_MAIN_URL);
					} else {
						LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {

							@Override
							public void dealWithLogInSucc() {
								AppUtil.toWebview(context, category.getCategoryName(), NetConsts.FINANCE_MAIN_URL);
							}
						};
						LogInHelper.getInstance().gotoLogIn(logInListener, (Activity) context,
								R.anim.slide_in_from_right,
								R.anim.slide_out_to_left);
					}
					
				} else {
					// Any other hrefUrl opens a web view only if AppUtil.checkUrl accepts it;
					// otherwise the click has no effect.
					if (AppUtil.checkUrl(category.getHrefUrl())) {
						AppUtil.toWebview(context, category.getCategoryName(), category.getHrefUrl());
					}
				}
			}
		}
	}

	/**
	 * Positions past 3 record nothing.
	 */
	private void recordEvent(int postion) {
		switch (postion) {
		case 0:
			AppUtil.recordEvent("340_m_b_express");
			break;
		case 1:
			AppUtil.recordEvent("340_m_b_makemoney");
			break;
		case 2:
			AppUtil.recordEvent("340_m_b_pinmoney");
			break;
		case 3:
			AppUtil.recordEvent("340_m_b_majibao");
			break;
		}
	}

	private int getViewPagerCount() {
		// Ceiling division: 9 categories give 2 full pages plus a remainder of 1, so 3 pages.
		int viewPagerCount = makeMoneyCategoryList.size() / GRIDVIEW_NUM;
		int numRemain = makeMoneyCategoryList.size() % GRIDVIEW_NUM;
		if (numRemain != 0) {
			viewPagerCount++;
		}
		return viewPagerCount;
	}

	public List<MakeMoneyMenuGridViewItem> getMakeMoneyMenuGridViewItemList() {
		return makeMoneyMenuGridViewItemList;
	}

	/**
	 * setViewOk replaces this list, so a value set here is overwritten on the next rebuild.
	 */
	public void setMakeMoneyMenuGridViewItemList(
			List<MakeMoneyMenuGridViewItem> makeMoneyMenuGridViewItemList) {
		this.makeMoneyMenuGridViewItemList = makeMoneyMenuGridViewItemList;
	}

	private void addMenuGridViewToList(int start, int end) {
		// subList's end is exclusive, so end + 1 includes the inclusive end index computed in
		// setViewOk.
		List<MakeMoneyCategory> categoryListTemp = makeMoneyCategoryList
				.subList(start, end + 1);
		MakeMoneyMenuGridViewItem menuGridViewItem = new MakeMoneyMenuGridViewItem();
		menuGridViewItem.setMakeMoneyCategoryList(categoryListTemp);
		makeMoneyMenuGridViewItemList.add(menuGridViewItem);
	}

	public List<MakeMoneyCategory> getMakeMoneyCategoryList() {
		return makeMoneyCategoryList;
	}

	public void setMakeMoneyCategoryList(
			List<MakeMoneyCategory> makeMoneyCategoryList) {
		this.makeMoneyCategoryList = makeMoneyCategoryList;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}
}
