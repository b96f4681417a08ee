/*
 * Shows the goods of one sale activity as a paged, pull-to-refresh list, with a banner header and
 * a cart bar at the bottom. The activity id and title come from the launching intent, and the
 * college id comes from shared preferences. Each page request goes through ApiClient, and the
 * reply comes back in parseResponse, which updates the paging limits, the banners and the
 * accumulated goods list. Cart totals are read from LocalGoodsDaoHelper on a worker thread and
 * handed to the main thread through a Handler message with what 0. Page state (curIndex, maxIndex,
 * isFirst) is shared by the pull callbacks, the response handler and the error handlers.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewSeckillAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ActivityInfo;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.MainBanner;
import com.zenbetec.express.bean.PageInfo;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.BitmapCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.observable.OnParabolaListener;
import com.zenbetec.express.observable.OnRefreshListener;
import com.zenbetec.express.observable.OnTimeFinishListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.SlideShowView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself with the goods adapter as the parabola, refresh and time-finish listener, and
 * with the local goods store as its data listener.
 */
public class SeckillActivity extends BaseActivity implements GoodsDaoListener,
		OnParabolaListener, OnRefreshListener, OnTimeFinishListener{
	//标题
	private TitleBar mTitleBar;
	//无数据界面
	private NoDataView mViewNoData;
	//轮播广告
	private SlideShowView mViewBanner;
	//购物车
	private CartView mViewCart;

	//商品列表
	private List<Goods> mGoods;
	//商品操作适配器
	
	private ListViewSeckillAdapter mAdapter;
	
	/**
	 * Page size sent with every goods request.
	 */
	private final static int NUM_PER_PAGE = 10;

	/**
	 * 1-based page number of the next or latest request; it can pass maxIndex by one after a
	 * pull-up on the last page.
	 */
	private int curIndex = 1;
	/**
	 * Total page count reported by the last successful response; stays 1 until one arrives.
	 */
	private int maxIndex = 1;
	/**
	 * True when the next response should replace the list rather than append to it.
	 */
	private boolean isFirst = true;

	private List<MainBanner> mBanners;
	/**
	 * Last parsed response; setBanner reads its height-width ratio, so banners are only built
	 * after a response has set it.
	 */
	private ActivityInfo mInfo;
	private long collegeId, activityId;
	private final static int DIVIDER_HEIGHT = 1;
	private String activityName;
	ListViewSeckillAdapter adapter;
	/**
	 * Cart totals written by the worker thread in notifyDataSetChanged and read by the handler and
	 * the pay button.
	 */
	private long mTotalPrice;
	private int mTotalCount;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_to_purchase);
		AppUtil.recordEvent("300_m_p_acitivtypanicbuy");
		// Must run before initView, which uses activityName for the title.
		getData();
		//设置布局
		initView();
		// Paired with removeListener in onDestroy so the helper holds no reference to a destroyed
		// activity.
		LocalGoodsDaoHelper.getInstance(this).addListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//刷新购物车
		notifyDataSetChanged();
		//加载数据
		setFirst();
		// Every return to the screen reloads from page 1, so pages appended earlier are dropped.
		refresh(true);
		if (mViewBanner != null)
			mViewBanner.play();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mViewBanner != null)
			mViewBanner.stop();

		// Drops any cart update still queued so it does not touch the views after the activity
		// stops.
		if (handler != null)
			handler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}

	private void getData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without extras, collegeId and activityId stay 0 and those zeros are sent in the
			// request.
			collegeId = SharedPrefHelper.getCollegeId();
			activityId = bundle.getLong("activityId");
			activityName = bundle.getString("activityShowName");
			// Falls back to the banner name when the activity was opened from a banner.
			if (activityName == null)
				activityName = getIntent().getStringExtra("banner_name");
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread with totals the worker thread stored just before sending the
			// message.
			if (msg.what == 0) {
				mViewCart.setCount(mTotalCount);
				mViewCart.setPriceText(mTotalCount,
						AppUtil.getPrice(mTotalPrice));

			} 
		}
	};


	private void initView() {
		//标题栏
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		if (!TextUtils.isEmpty(activityName))
			mTitleBar.setTitleTextView(activityName);
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_acitivtypanicbuyback");
				finish();
			}
		});
		//无数据提示
		mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
		//购物车
		mViewCart = (CartView) findViewById(R.id.view_cart);
		// The cart icon opens the cart at once, while the pay text first checks that the cart is
		// not empty.
		mViewCart.getmCartIconLayout().setOnClickListener(
				new ToCartClickListener());
		mViewCart.getmToPayTextView().setOnClickListener(new ToPayClickListener());
		//ListView
		mPullListView = (PullToRefreshListView) findViewById(R.id.scrollview_pull_refresh);
		//上拉下拉加载数据
		mPullListView.setOnRefreshListener(refreshListener);
		// This listener replaces the one set just above, so the anonymous class below handles both
		// pull directions.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				setFirst();
				refresh(false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 上拉加载时，不需要执行下拉刷新动作。
				mPullListView.onPullDownRefreshComplete();
				// 上拉加载时，不需要判断是否还有更多下拉刷新数据了。
				mPullListView.setHasMoreData(false);
				if (!NetUtil.isNetworkConnected(SeckillActivity.this)) {
					showNoData(2);
				} else {
					isFirst = false;
					// Example: with maxIndex 3 and curIndex 3, a pull-up makes curIndex 4, fails
					// the check below, and ends without a request; later pull-ups take this branch
					// because curIndex stays 4.
					if (curIndex > maxIndex) {
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(false);
					} else {
						// Advanced before the request; processError and processNetWorkError step
						// it back if that page fails.
						curIndex++;
						if (curIndex <= maxIndex) {
							loadData(false);
						} else {
							mPullListView.onPullUpRefreshComplete();
							mPullListView.setHasMoreData(false);
						}
					}
				}
			}
		});

		// The inner ListView receives the banner header and the adapter.
		mListView = mPullListView.getRefreshableView();
		setListViewStyle(mListView);
		//手动初始化商品列表和轮播图
		mGoods = new ArrayList<Goods>();
		// Both lists exist before any response arrives, so setData and parseResponse can clear and
		// fill them.
		mBanners = new ArrayList<MainBanner>();

	}

	/**
	 * Prepares a reload from page 1 whose response replaces the current list.
	 */
	public void setFirst() {
		isFirst = true;
		curIndex = 1;
	}


	/**
	 * showLoad is passed to the API client; pull-down and pull-up send false, while resume,
	 * onRefresh and onTimeFinish send true.
	 */
	private void loadData(boolean showLoad) {

		ApiClient.getActivityGoods(activityHandler, requestQueue, collegeId,
				activityId, curIndex, NUM_PER_PAGE,showLoad);
	}

	@Override
	protected void setListViewStyle(ListView listview) {
		listview.setFadingEdgeLength(0);
		listview.setVerticalScrollBarEnabled(false);
		Drawable divider = getResources().getDrawable(R.drawable.divider_color);
		listview.setDivider(divider);
		listview.setCacheColorHint(getResources().getColor(
				R.color.transparent_color));
		listview.setFocusable(false);
		listview.setDividerHeight(DIVIDER_HEIGHT);
		listview.setSelector(divider);

	}


	/**
	 * Rebuilt on every response that has banners; the old header is removed first so headers do
	 * not pile up.
	 */
	private void setBanner() {
		if (mBanners != null && mBanners.size() > 0) {
			if (mViewBanner != null) {
				mListView.removeHeaderView(mViewBanner);
			}
			mViewBanner = new SlideShowView(SeckillActivity.this);
			// The height comes from the screen and the ratio reported by the activity info.
			mViewBanner.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AppUtil.getBannerHeight(
							SeckillActivity.this, mInfo.getHeightWidthRatio())));
			mViewBanner.setImageResources(mBanners, new SlideShowView.BannerListener() {
				@Override
				public void showBanner(String imgUrl, ImageView imgView) {
					ImageLoader loader = new ImageLoader(requestQueue,
							new BitmapCache());
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							imgView, R.drawable.banner_default,
							R.drawable.banner_default);
					loader.get(imgUrl, listener);
				}

				@Override
				public void onBannerClick(MainBanner banner, int postion, View v) {
					// A click does nothing when the action type is 0 or no link URL is given.
					if (banner.getActionType() != 0) {
						if(banner.getNewHrefUrl()!=null){
							AppUtil.onBanner(v, SeckillActivity.this,
								banner.getNeedLogin(), banner.getActionType(),
								banner.getNewHrefUrl(), banner.getBannerName(),
								"300_m_b_acitivtypanicbuybanner");
						}
					}
				}

			});
			mListView.addHeaderView(mViewBanner);
		}
	}
	private void setData(List<Goods> goods) {
		// Example: a pull-down sets isFirst, so page 1 replaces the list; a pull-up clears it, so
		// page 2 is appended after page 1.
		if (isFirst) {
			mGoods.clear();
		}
		mGoods.addAll(goods);
		setBanner();
		// The adapter is created once over mGoods; later calls pass the same list back and refresh
		// it.
		if(adapter==null)
		{
			adapter = new ListViewSeckillAdapter(SeckillActivity.this, mGoods,
					mViewCart.getmCountTextView(), this, this,this);
			mListView.setAdapter(adapter);
		}
		else 
		{
			adapter.setDatas(mGoods);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// Only replies tagged 126 are handled here; other tags are ignored.
		case 126:

			JSONObject dataJson = request.getDataJSONObject();
			if (dataJson == null) {
				processNetWorkError(request);
				return;
			}

			// A result code of -1 skips parsing and falls through to processError below.
			if (request.getResCode() != -1) {
				mInfo = ActivityInfo.parseActivityInfo(dataJson);
				if (mInfo == null) {
					processError(request);
					return;
				}
				PageInfo pageInfo = mInfo.getPageInfo();
				if (pageInfo == null) {
					this.processError(request);
					return;
				}
				int curPage = pageInfo.getCurrentPage();
				maxIndex = pageInfo.getTotalPage();
				// Example: currentPage 2 and totalPage 2 turn off scroll loading, while
				// currentPage 1 and totalPage 3 turn it on.
				if (maxIndex <= curPage) {
					mPullListView.setHasMoreData(false);
					mPullListView.setFocusable(false);
					mPullListView.setScrollLoadEnabled(false);

				} else {
					mPullListView.setScrollLoadEnabled(true);
					mPullListView.setHasMoreData(true);
				}
				// The old list is cleared and then replaced by the banner list of this response.
				if (mBanners != null) {
					mBanners.clear();
				}
				mBanners = mInfo.getBanners();

				List<Goods> goods = mInfo.getGoods();
				// An empty goods list is treated like a parse failure and shows the no-goods view.
				if ( goods== null
						|| goods.size() == 0) {
					processError(request);
					return;

				}
				// Makes the list visible again in case an earlier error had hidden it.
				showData();
				Log.d("Tester- goods size: "+goods.size());
				if (mGoods != null)
					setData(goods);

				onFinish();
				break;

			}
			// Reached only when the result code is -1.
			processError(request);
			break;

		default:
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// Undoes the page step of a failed pull-up so the next pull-up asks for the same page
		// again; a full reload keeps page 1.
		if (!isFirst && curIndex > 1) {
			curIndex--;
		}
		showNoData(1);
		onFinish();
	}

	@Override
	public void processNetWorkError(Request request) {
		if (!isFirst && curIndex > 1) {
			curIndex--;
		}
		showNoData(2);
		onFinish();
	}

	private void showData() {

		mViewNoData.setVisibility(View.GONE);
		mPullListView.setVisibility(View.VISIBLE);
	}

	// cause: 1 无商品, 2 无网络
	private void showNoData(int cause) {

		mPullListView.setVisibility(View.GONE);
		mViewNoData.setVisibility(View.VISIBLE);
		// Causes other than 1 and 2 swap the views but leave the message text unchanged.
		switch (cause) {
		case 1:
			mViewNoData.setNodataTextView(getString(R.string.text_no_activity_goods));
			break;
		case 2:
			mViewNoData.setNodataTextView(getString(R.string.network_unavailable));
			break;
		default:
			break;
		}
	}

	/**
	 * Ends both pull indicators, whichever one started the request.
	 */
	private void onFinish() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

	/**
	 * Without a network connection, no request is sent and the network message is shown.
	 */
	@Override
	protected void refresh(boolean showLoad) {
		if (!NetUtil.isNetworkConnected(SeckillActivity.this)) {
			showNoData(2);
		} else {
			loadData(showLoad);
		}
	}
	/**
	 * 刷新购物车，在数据发生改变的时候执行
	 */
	@Override
	public void notifyDataSetChanged() {
		// The totals are read off the main thread, and the views are updated only through the
		// handler message.
		new Thread() {
			@Override
			public void run() {
				// Holding the activity lock makes the count and price of one call be written
				// together before the message is sent.
				synchronized (SeckillActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(SeckillActivity.this)
							.getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(SeckillActivity.this)
							.getTotalAppPrice();
					if (handler != null) {

						handler.sendEmptyMessage(0);
					}
				}
			};
		}.start();
	}

	/**
	 * 跳转到购物车页面
	 * 
	 *
	 */
	private class ToCartClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 打开购物车Activity
			Intent intent = new Intent(SeckillActivity.this,
					CartMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("no_exit", false);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}

	/**
	 * 结算
	 * 
	 *
	 */
	private class ToPayClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// mTotalCount is updated asynchronously, so this check uses the last totals the worker
			// thread stored.
			if (mTotalCount == 0) {
				ToastUtil.getInstance(SeckillActivity.this).setText(
						R.string.text_please_select_goods);
				return;
			}
			// 打开购物车Activity
			Intent intent = new Intent(SeckillActivity.this,
					CartMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("no_exit", false);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		}
	}
	/**
	 * Replaces the default exit animation with a slide-out.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	@Override
	public void notifyOnParabola(View v) {


	}
	/**
	 * Reloads the current page as it stands, without resetting to page 1 or changing isFirst.
	 */
	@Override
	public void onRefresh() {
		refresh(true);

	}
	/**
	 * When the countdown ends, the list reloads from page 1.
	 */
	@Override
	public void onTimeFinish() {
		setFirst();
		refresh(true);
	}
}
