/*
 * Shows one category's goods as a two-column pull-to-refresh grid with an optional banner header,
 * and pages through results from the server. When the page becomes visible, setUserVisibleHint
 * first draws any cached first-page result saved under "categoryGoods_" plus the category id. It
 * then calls loadData, which sends the request through the hosting GoodsListActivity's handler. A
 * finished request is handled by parseResponse, processError or processNetWorkError, which update
 * the shared goodsList and the paging fields curIndex, maxIndex and isStart. setViewOk then
 * rebuilds the header, footer and adapter, and checkIfNoData switches between the grid and the
 * no-data view.
 */
package com.zenbetec.express.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.GoodsListActivity;
import com.zenbetec.express.adapter.GridViewGoodsSortAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Category;
import com.zenbetec.express.bean.CategoryGoodsResult;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.MainBanner;
import com.zenbetec.express.bean.PageInfo;
import com.zenbetec.express.listener.GoodsListItemClickListener;
import com.zenbetec.express.network.BitmapCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DensityUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.GridViewWithHeaderAndFooter;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.SlideShowView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshGridViewWithHeaderAndFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 商品列表fragment
 * </p>
 * 
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends Fragment {
	/**
	 * Created once, on the first non-empty result; later results only swap its data list, so the
	 * hasBanner value it was built with stays fixed.
	 */
	private GridViewGoodsSortAdapter goodsListAdapter;

	private PullToRefreshGridViewWithHeaderAndFooter mPullToRefreshGridView;
	private GridViewWithHeaderAndFooter mGridView;
	private SlideShowView mViewBanner;
	private View mBottomView;
	private View rootView;

	private NoDataView mNoDataView;
	/**
	 * 1-based page index of the most recent request; pull-up raises it and a failed pull-up lowers
	 * it again.
	 */
	private int curIndex = 1;
	/**
	 * Total page count from the last PageInfo; pull-up stops once curIndex would pass it.
	 */
	private int maxIndex = 1;
	public static final int PERPAGE_COUNT = 10;
	private List<Goods> goodsList = new ArrayList<Goods>();// 商品list
	/**
	 * True for a first-page load (initial or pull-down), false for a pull-up; decides whether
	 * results replace or extend goodsList and whether they are cached.
	 */
	private boolean isStart = true;
	/**
	 * 是否是第一个界面
	 */
	private boolean isFirst = false;
	/**
	 * Set after the first visible load, so later visits skip the loading indicator.
	 */
	private boolean hasLoadOnce = false;
	private int position;
	private boolean hasBanner = false;
	private Category category;
	private CategoryGoodsResult categoryGoodsResult;
	private RequestQueue requestQueue;

	public GoodsListFragment() {
		super();
	}

	/**
	 * State passed here is not restored if the system recreates the fragment with the no-arg
	 * constructor; category is then null and setUserVisibleHint shows the no-data view.
	 */
	public GoodsListFragment(int position, Category category, RequestQueue requestQueue) {
		super();
		this.position = position;
		this.category = category;
		this.requestQueue = requestQueue;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The hint may have been set before the view existed, when isVisible() was false and
		// nothing loaded; repeating it here triggers the first load.
		if (this.getUserVisibleHint()) {
			setUserVisibleHint(true);
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_goods_list, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs on every view creation, even when onCreateView returned the cached rootView, so the
		// view fields are looked up again each time.
		initView(view);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisible() && isVisibleToUser) {
			if (category == null) {
				checkIfNoData(getActivity().getResources().getString(R.string.common_nodata));
				return;
			}
			((GoodsListActivity) getActivity()).getmTitleBar().setTitleTextView(category.getCategoryName());
			categoryGoodsResult = (CategoryGoodsResult) SharedPrefHelper.readObject(
					getActivity(), "categoryGoods_" + category.getCategoryId());
			// With a cached result and a load already done, none of these branches runs and
			// nothing is reloaded.
			if (null == categoryGoodsResult && !hasLoadOnce) {// 本地缓存为空，展示默认
				loadData(true);
			} else if (null == categoryGoodsResult && hasLoadOnce) {// 本地缓存为空，不展示默认
				loadData(false);
			} else if (null != categoryGoodsResult && !hasLoadOnce) {// 本地缓存非空，第一次进来
				// The cached list becomes the working list, so later pull-ups append to it.
				goodsList = categoryGoodsResult.getGoodsList() != null ? categoryGoodsResult.getGoodsList()
						: new ArrayList<Goods>();
				setViewOk(categoryGoodsResult, categoryGoodsResult.getBannerList(), categoryGoodsResult.getPageInfo(),
						categoryGoodsResult.getGoodsList());
				// The cache is drawn first without a loading indicator, then replaced once the
				// server answers.
				loadData(false);// 从服务器刷新数据
			}
			hasLoadOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 初始化视图组件
	 * 
	 */
	private void initView(View view) {

		mPullToRefreshGridView = (PullToRefreshGridViewWithHeaderAndFooter) view
				.findViewById(R.id.gridview_pull_refresh);

		mGridView = mPullToRefreshGridView.getRefreshableView();
		setGridViewStyle();
		mNoDataView = (NoDataView) view.findViewById(R.id.layout_nodata);
		// 禁用上拉加载
		mPullToRefreshGridView.setPullLoadEnabled(false);
		mPullToRefreshGridView.setOnRefreshListener(new GridViewRefreshListener());

		// 设置最后下拉时间
		setLastUpdateTime();
	}

	private void setGridViewStyle() {
		mGridView.setNumColumns(2);
		mGridView.setHorizontalSpacing(DensityUtil.dimen2px(getActivity(), R.dimen.gridview_horizontal_spacing));
		mGridView.setVerticalSpacing(DensityUtil.dimen2px(getActivity(), R.dimen.gridview_vertical_spacing));
		mGridView.setSelector(getResources().getDrawable(R.drawable.transparent_absolute));
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		mGridView.setFadingEdgeLength(0);
	}

	// 设置刷新时间
	private void setLastUpdateTime() {
		// Label uses month-day hour:minute, formatted in the GMT+8 zone.
		mPullToRefreshGridView.setLastUpdatedLabel(AppUtil.getDateTime(System.currentTimeMillis(), "MM-dd HH:mm",
				"GMT+8:00"));
	}

	// 结束下拉刷新和上拉加载状态
	private void setPullToRefreshComplete() {
		mPullToRefreshGridView.onPullDownRefreshComplete();
		mPullToRefreshGridView.onPullUpRefreshComplete();
	}

	/**
	 * Resets paging for a pull-down refresh, so the next request fetches page 1 and replaces the
	 * list.
	 */
	public void setStartTrue() {
		isStart = true;
		curIndex = 1;
	}

	public void processError(Request request) {
		setPullToRefreshComplete();
		// Undoes the increment made by a pull-up, so the same page is asked for again; e.g. a
		// failed request for page 3 sets curIndex back to 2, and the next pull-up asks for 3
		// again.
		if (!isStart && curIndex > 1) {
			curIndex--;
		}
		if (getActivity() != null && !getActivity().isFinishing()) {
			checkIfNoData(getActivity().getResources().getString(R.string.common_nodata));
		}

	}

	public void processNetWorkError(Request request) {
		setPullToRefreshComplete();
		if (!isStart && curIndex > 1) {
			curIndex--;
		}
		if (getActivity() != null && !getActivity().isFinishing()) {
			checkIfNoData(getActivity().getResources().getString(R.string.network_unavailable));
		}
	}

	// 设置界面为加载完毕后的样式
	private void setViewOk(CategoryGoodsResult categoryGoodsResult, List<MainBanner> bannerList, PageInfo pageInfo,
			List<Goods> goodsList) {
		// banner
		if (mViewBanner != null) {
			hasBanner = false;
			// The old banner header is always removed first, so repeated results never stack
			// banners.
			mGridView.removeHeaderView(mViewBanner);
		}
		if (bannerList != null && bannerList.size() != 0) {
			if (mViewBanner != null) {
				hasBanner = false;
				mGridView.removeHeaderView(mViewBanner);
			}
			mViewBanner = new SlideShowView(getActivity());
			mViewBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil
					.getBannerHeight(getActivity(), categoryGoodsResult.getHeightWidthRatio())));
			mViewBanner.setImageResources(bannerList, new SlideShowView.BannerListener() {

				@Override
				public void showBanner(String imgUrl, ImageView imgView) {
					// A new ImageLoader with a fresh BitmapCache is built for every banner image;
					// the banner default drawable shows while it loads and on error.
					ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgView, R.drawable.banner_default,
							R.drawable.banner_default);
					imageLoader.get(imgUrl, listener);
				}

				@Override
				public void onBannerClick(MainBanner banner, int postion, View view) {
					// Banners with action type 0 or no link do nothing on click.
					if (banner.getActionType() != 0 && banner.getNewHrefUrl() != null) {
						AppUtil.onBanner(view, getActivity(), banner.getNeedLogin(), banner.getActionType(),
								banner.getNewHrefUrl(), banner.getBannerName(), "300_m_b_skupagebanner");

					}
				}

			});
			Log.d("GoodsListFragment add header view");
			// Adding a header can throw IllegalStateException; it is logged and ignored, but
			// hasBanner was already set to true.
			try {
				hasBanner = true;
				mGridView.addHeaderView(mViewBanner);
			} catch (IllegalStateException e) {
				Log.d("GoodsListFragment add header.illegealStateException");
			}
		}

		maxIndex = pageInfo.getTotalPage();// 获取该属性最大页数

		// On the last page a bottom-item footer is shown and scroll loading is turned off; e.g.
		// totalPage 3 with currentPage 3 shows the footer, while currentPage 2 keeps loading
		// enabled.
		if (maxIndex <= pageInfo.getCurrentPage()) {
			if (mBottomView != null) {
				// Removing the old footer first keeps at most one footer in the grid.
				mGridView.removeFooterView(mBottomView);
			}
			mBottomView = AppUtil.getLayoutInflater(getActivity()).inflate(R.layout.layout_bottom_item, null);
			mGridView.addFooterView(mBottomView);
			mPullToRefreshGridView.setHasMoreData(false);
			mPullToRefreshGridView.setFocusable(false);
			mPullToRefreshGridView.setScrollLoadEnabled(false);
		} else {
			if (mBottomView != null) {
				mGridView.removeFooterView(mBottomView);
			}
			mPullToRefreshGridView.setScrollLoadEnabled(true);
			mPullToRefreshGridView.setHasMoreData(true);

		}

		// An empty list leaves the adapter untouched; checkIfNoData then shows the no-data view.
		if (goodsList != null && goodsList.size() != 0) {
			if (goodsListAdapter == null) {
				GoodsListActivity goodsListActivity = (GoodsListActivity) getActivity();
				// The item click listener keeps this same list instance, which later pages extend
				// in place.
				goodsListAdapter = new GridViewGoodsSortAdapter(getActivity(), goodsList, goodsListActivity
						.getmCartView().getmCountTextView(), "300_m_b_skubuy", false, hasBanner);
				mGridView.setAdapter(goodsListAdapter);
				mGridView.setOnItemClickListener(new GoodsListItemClickListener(getActivity(), goodsList,
						"300_m_b_skuexceptbuy"));
			} else {
				goodsListAdapter.setmDatalist(goodsList);
				goodsListAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 对获取到的数据进行解析显示 */
	public void parseResponse(Request request) {
		// The answer can come after the activity is gone; nothing is touched then.
		if (null == getActivity() || getActivity().isFinishing()) {
			return;
		}
		// 结束动画
		setPullToRefreshComplete();
		if (request.getDataJSONObject() == null) {
			checkIfNoData(getActivity().getResources().getString(R.string.common_nodata));
		} else {
			CategoryGoodsResult categoryGoodsResult = CategoryGoodsResult.parseCategoryGoodsResult(request
					.getDataJSONObject());
			if (categoryGoodsResult == null || categoryGoodsResult.getPageInfo() == null) {
				checkIfNoData(getActivity().getResources().getString(R.string.common_nodata));
			} else {
				// Only first-page results are cached, under the same key setUserVisibleHint reads,
				// together with the category list.
				if (isStart) {
					SharedPrefHelper.saveObject(getActivity(), "categoryList", (Serializable) categoryGoodsResult
							.getCategoryList());
					SharedPrefHelper.saveObject(getActivity(), "categoryGoods_" + category.getCategoryId(),
							categoryGoodsResult);
				}
				if (categoryGoodsResult.getGoodsList() != null && goodsList != null) {
					if (isStart) {
						// A refresh replaces the list, while a pull-up appends the new page to it.
						goodsList.clear();
					}
					goodsList.addAll(categoryGoodsResult.getGoodsList());
					setViewOk(categoryGoodsResult, categoryGoodsResult.getBannerList(), categoryGoodsResult
							.getPageInfo(), goodsList);
				}
				checkIfNoData(getActivity().getResources().getString(R.string.common_nodata));
				setPullToRefreshComplete();
				setLastUpdateTime();
			}
		}
	}

	private void loadData(boolean ifShowLoading) {
		if (NetUtil.hasInternet(getActivity())) {
			// The page index curIndex and page size PERPAGE_COUNT select which slice of goods is
			// requested.
			ApiClient.getCategoryGoodsInfoBase(((GoodsListActivity) getActivity()).getActivityHandler(), requestQueue,
					SharedPrefHelper.getCollegeId(), category.getCategoryId(), curIndex, PERPAGE_COUNT, position + 1000,
					ifShowLoading);
		} else {
			// Offline, no request is sent; the toast, page rollback and no-data text are shown
			// right away.
			ToastUtil.getInstance(getActivity()).setText(R.string.network_unavailable);
			if (!isStart && curIndex > 1) {
				curIndex--;
			}
			checkIfNoData(getResources().getString(R.string.network_unavailable));
			setPullToRefreshComplete();
		}
	}

	public void checkIfNoData(String reason) {
		// The no-data view replaces the grid only when no goods are held, so a failed refresh
		// keeps showing the earlier goods.
		if (goodsList == null || goodsList.size() == 0) {
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataView.setNodataTextView(reason);
			mPullToRefreshGridView.setVisibility(View.GONE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
		}
	}

	// 刷新接口
	protected class GridViewRefreshListener implements
			com.zenbetec.express.widget.pullrefresh.PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
			GoodsListFragment.this.setStartTrue();
			loadData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
			isStart = false;
			// e.g. curIndex 2 and maxIndex 3 become 3 and page 3 loads; the next pull-up makes
			// curIndex 4, which passes maxIndex, so loading stops and more data is turned off.
			if (curIndex > maxIndex) {
				mPullToRefreshGridView.onPullUpRefreshComplete();
				mPullToRefreshGridView.setHasMoreData(false);
			} else {
				curIndex++;
				if (curIndex <= maxIndex) {

					loadData(false);
				} else {
					mPullToRefreshGridView.onPullUpRefreshComplete();
					mPullToRefreshGridView.setHasMoreData(false);
				}
			}
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
