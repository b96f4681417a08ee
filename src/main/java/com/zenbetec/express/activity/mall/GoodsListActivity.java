/*
 * Shows goods as one pager tab per category, opening on the category id from the intent. The
 * category list comes from SharedPrefHelper or, when that is empty, from the server (tag 140), and
 * the server copy is then saved. getCategoryIdPosition rebuilds fragmentList, so it must run
 * before each initAdapter. Request callbacks with tags of 1000 or more go to the fragment at index
 * tag minus 1000. As a LocalGoodsDaoHelper listener, notifyDataSetChanged reads cart totals on a
 * worker thread and hands them to handler, which updates the CartView on the main thread.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Category;
import com.zenbetec.express.bean.CategoryGoodsResult;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.fragment.GoodsListFragment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.PagerSlidingTabStrip;
import com.zenbetec.express.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 * 
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, GoodsDaoListener {
	/**
	 * key
	 */
	public static final String CATEGORY_LIST = "categoryList";
	/**
	 * Intent extra key; the default of 0 means the id is missing and the screen closes.
	 */
	public static final String CATEGORY_ID = "categoryId";

	private ViewPager mViewPager;
	private TitleBar mTitleBar;
	private PagerSlidingTabStrip mPagerTabs;
	private CartView mCartView;

	private NoDataView mNoDataView;
	private RelativeLayout mContentLayout;// 存放fragment的layout

	/**
	 * Rebuilt by each initAdapter; it holds the fragmentList that existed at that moment.
	 */
	private MainPageAdapter adapter;
	private List<GoodsListFragment> fragmentList;
	/**
	 * Shared by the adapter for page count and titles, so it must match fragmentList in length.
	 */
	private List<Category> categoryList;

	/**
	 * Set from the intent, then overwritten by MainPageAdapter.getItem with the category of each
	 * page it creates.
	 */
	private long categoryId = 0;
	/**
	 * 购物车数量
	 */
	private int mTotalCount;
	/**
	 * 购物车总钱数
	 */
	private long mTotalPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		AppUtil.recordEvent("300_m_p_skupage");
		// getLongExtra returns 0 when the extra is absent, which the check below treats as an
		// error.
		categoryId = Long.valueOf(getIntent().getLongExtra(CATEGORY_ID, 0));
		categoryList = getCategoryListFromCache();// 从缓存拿数据
		if (categoryId == 0) {
			// categoryId错误，finish
			ToastUtil.getInstance(this).setText(R.string.text_category_wrong);
			finish();
		} else {
			initView();
			initData();
			// Registered only when the screen stays open; onDestroy removes it.
			LocalGoodsDaoHelper.getInstance(this).addListener(this);
		}
	}

	private void initData() {
		// An absent or empty cache falls back to a server request, and the pager is built in
		// parseResponse.
		if (categoryList == null || categoryList.size() == 0) {
			getCategoryList();// 服务加载
		} else {
			// Also fills fragmentList, which initAdapter passes to the adapter.
			int position = getCategoryIdPosition(categoryId);
			if (position != -1) {
				initAdapter(position);// 通过position 加适配器
			} else {
				ToastUtil.getInstance(this).setText(R.string.text_no_category);
				initAdapter(0);// 第一个
			}
		}
	}

	/**
	 * 获取本地种的categoryList
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Category> getCategoryListFromCache() {
		List<Category> categoryList = (List<Category>) SharedPrefHelper.readObject(this, CATEGORY_LIST);
		return categoryList;
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mCartView = (CartView) findViewById(R.id.layout_cart);

		mTitleBar.setBackImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTitleBar.getmActionImageView().setOnClickListener(this);
		mCartView.getmCartIconLayout().setOnClickListener(this);
		mCartView.getmToPayTextView().setOnClickListener(this);
	}

	/**
	 * Creates a fresh fragment for every category and marks each one whose id matches with
	 * setFirst(true). Returns the index of the last match, or -1 if none matches. Example: ids [5,
	 * 9, 12] with categoryId 9 give 1.
	 */
	private int getCategoryIdPosition(long categoryId) {
		int result = -1;
		fragmentList = new ArrayList<GoodsListFragment>();
		for (int i = 0; i <= categoryList.size() - 1; i++) {
			GoodsListFragment goodsListFragment = new GoodsListFragment(i, categoryList.get(i), requestQueue);
			if (categoryId == categoryList.get(i).getCategoryId()) {
				goodsListFragment.setFirst(true);
				result = i;
			}
			fragmentList.add(goodsListFragment);
		}
		return result;
	}

	/**
	 * 从服务器获取商品分类列表
	 */
	private void getCategoryList() {
		if (NetUtil.hasInternet(this)) {
			ApiClient.getCategoryGoodsInfo(activityHandler, requestQueue, SharedPrefHelper.getCollegeId(), categoryId, 1, 10, true);
		} else {
			setNetWorkErrowView();
		}
	}

	private void initAdapter(int position) {
		// FragmentPagerAdapter finds fragments already in the FragmentManager and reuses them,
		// which is why toOneFragment removes the old ones first.
		adapter = new MainPageAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(adapter);
		mPagerTabs.setViewPager(mViewPager);
		mPagerTabs.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(position);
	}

	private void setNoDataView() {
		mContentLayout.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataTextView(getResources().getString(R.string.common_nodata));
	}

	private void setNetWorkErrowView() {
		mContentLayout.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataTextView(getResources().getString(R.string.network_unavailable));
	}

	/**
	 * 跳转到某一页
	 * 
	 * @param categoryId
	 */
	public void toOneFragment(long categoryId) {
		// Removes every added fragment, and executePendingTransactions applies the removal right
		// away, before the new adapter is built.
		if (fragmentList != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (GoodsListFragment fragment : fragmentList) {
				if (fragment.isAdded()) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
			getSupportFragmentManager().executePendingTransactions();
		}
		int position = getCategoryIdPosition(categoryId);
		if (position != -1) {
			initAdapter(position);
		} else {
			ToastUtil.getInstance(this).setText(R.string.text_no_category);
			initAdapter(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		// Recomputes cart totals each time the screen comes back to the foreground.
		notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending what=0 messages so the cart view is not updated while stopped.
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}

	@Override
	public void parseResponse(Request request) {
		// Example: tag 1002 goes to fragmentList.get(2). A successful response is dropped unless
		// that fragment is both user-visible and visible; errors are forwarded without this check.
		if (request.getRequestTag() >= 1000) {
			int position = request.getRequestTag() - 1000;
			if (fragmentList.get(position).getUserVisibleHint() && fragmentList.get(position).isVisible()) {
				// 只有当Fragment可见时才去调用
				fragmentList.get(position).parseResponse(request);
			}
		} else {
			switch (request.getRequestTag()) {
			case 140:
				if (request.getDataJSONObject() == null) {
					setNoDataView();
				} else {
					CategoryGoodsResult categoryGoodsResult = CategoryGoodsResult.parseCategoryGoodsResult(request.getDataJSONObject());
					// A missing or empty category list shows the no-data view instead of a pager.
					if (categoryGoodsResult == null || categoryGoodsResult.getCategoryList() == null || categoryGoodsResult.getCategoryList().size() == 0) {
						setNoDataView();
					} else {
						categoryList = categoryGoodsResult.getCategoryList();
						// Saved so the next launch reads the categories from
						// getCategoryListFromCache and skips the request; the whole result is also
						// saved under a key built from the category id.
						SharedPrefHelper.saveObject(this, CATEGORY_LIST, (Serializable) categoryList);
						SharedPrefHelper.saveObject(this, "categoryGoods_" + categoryId, categoryGoodsResult);
						int position = getCategoryIdPosition(categoryId);
						// After a server load, an unknown id falls back to the first category,
						// like initData.
						if (position != -1) {
							initAdapter(position);
						} else {
							ToastUtil.getInstance(this).setText(R.string.text_no_category);
							initAdapter(0);
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void processError(Request request) {
		if (request.getRequestTag() >= 1000) {
			int position = request.getRequestTag() - 1000;
			fragmentList.get(position).processError(request);
		} else {
			switch (request.getRequestTag()) {
			case 140:
				ToastUtil.getInstance(this).setText(request.getMessage());
				setNoDataView();
				break;
			}
		}
	}

	@Override
	public void processNetWorkError(Request request) {
		if (request.getRequestTag() >= 1000) {
			int position = request.getRequestTag() - 1000;
			fragmentList.get(position).processNetWorkError(request);
		} else {
			switch (request.getRequestTag()) {
			case 140:
				ToastUtil.getInstance(this).setText(R.string.network_unavailable);
				setNetWorkErrowView();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_action:// 搜索
			AppUtil.recordEvent("310_m_b_skusearch");
			UIHelper.startActivity(SearchGoodsActivity.class);
			break;
		case R.id.layout_cart_icon:// 跳购物车
			AppUtil.recordEvent("300_m_b_skupageshoppingcart");
			toCartMain();
			break;
		case R.id.textview_to_pay:
			AppUtil.recordEvent("300_m_b_skupagechose");
			// The cart icon always opens the cart, but this button needs at least one item.
			if (mTotalCount == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
			} else {
				toCartMain();
			}
			break;
		}
	}

	private void toCartMain() {
		Intent intent = new Intent(this, CartMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("no_exit", false);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void notifyDataSetChanged() {
		// Database reads run off the main thread. Locking on the activity keeps overlapping
		// refreshes from interleaving their writes of count and price.
		new Thread() {
			@Override
			public void run() {
				synchronized (GoodsListActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(GoodsListActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(GoodsListActivity.this).getTotalAppPrice();
					if (handler != null) {
						// Handler was created on the main thread, so handleMessage runs there and
						// can touch views.
						handler.sendEmptyMessage(0);
					}
				}
			}
		}.start();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mCartView.setCount(mTotalCount);
				// The stored total is passed through AppUtil.getPrice before it is shown.
				mCartView.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
			}
		};

	};

	public CartView getmCartView() {
		return mCartView;
	}

	public void setmCartView(CartView mCartView) {
		this.mCartView = mCartView;
	}

	public TitleBar getmTitleBar() {
		return mTitleBar;
	}

	public void setmTitleBar(TitleBar mTitleBar) {
		this.mTitleBar = mTitleBar;
	}

	/**
	 * Titles and count come from the outer categoryList and pages from the list given to the
	 * constructor; both are built from the same categoryList in getCategoryIdPosition.
	 */
	private class MainPageAdapter extends FragmentPagerAdapter {

		private List<GoodsListFragment> fragmentList;

		public MainPageAdapter(FragmentManager fm, List<GoodsListFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList.get(position).getCategoryName();
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Runs only when the FragmentManager holds no fragment for this position, which
			// includes neighbouring pages the ViewPager preloads. Each call updates categoryId and
			// records an event.
			categoryId = categoryList.get(position).getCategoryId();
			AppUtil.recordEvent("300_m_b_skupagecategory" + String.valueOf(categoryId));
			return fragmentList.get(position);
		}
	}

	@Override
	public void finish() {
		// Applies to every close, including the early finish for a missing category id.
		super.finish();
		AppUtil.recordEvent("300_m_b_skupageback");
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
}
