/*
 * Shows the goods of one promotional activity, chosen by an id from the launching intent, in a
 * two-column pull-to-refresh grid with an optional banner header and a cart summary bar. onCreate
 * first shows any ActivityInfo cached in SharedPrefHelper and then refreshes from the network when
 * online. parseResponse and the two error methods consume request results. curIndex, maxIndex and
 * isStart drive paging: a pull-down resets to page 1 and replaces both the list and the cache,
 * while a pull-up appends the next page. Cart totals are read from LocalGoodsDaoHelper on a worker
 * thread in notifyDataSetChanged and posted through handler to the cart view.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.GridViewGoodsSortAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ActivityInfo;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.MainBanner;
import com.zenbetec.express.bean.PageInfo;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.listener.GoodsListItemClickListener;
import com.zenbetec.express.network.BitmapCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DensityUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.GridViewWithHeaderAndFooter;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.SlideShowView;
import com.zenbetec.express.widget.SlideShowView.BannerListener;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshGridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoodsListActivity extends BaseActivity implements
											OnClickListener,GoodsDaoListener{
	/**
	 * Page size sent with every goods request.
	 */
	public static final int 		 PERPAGE_COUNT = 10;
	public static final String       ACTIVITY_ID = "activityId";
	public static final String       ACTIVITY_NAME = "activityName";
	
	private TitleBar                 mTitleBar;
	private CartView				 mCartView;
	private PullToRefreshGridViewWithHeaderAndFooter mPullToRefreshGridView;
	private GridViewWithHeaderAndFooter     		 mGridView;
	private GridViewGoodsSortAdapter                 goodsListAdapter;
	private NoDataView               mNoDataView;
	private SlideShowView            mViewBanner;
	private View 			         mBottomView;
	
	/**
	 * 1-based page to request next; maxIndex holds the total page count from the last parsed
	 * response.
	 */
	private int                      curIndex = 1;
	private int                      maxIndex = 1;
	private List<Goods>              goodsList = new ArrayList<Goods>();
	/**
	 * True while loading the first page, so its response replaces the list and is cached; a
	 * pull-up sets it false so results are appended instead.
	 */
	private boolean                  isStart = true;
	/**
	 * Tells the adapter, when it is created, whether the grid carries a banner header.
	 */
	private boolean                  hasBanner = false;
	private String                   activityName;
	private long					 activityId;
	private ActivityInfo             activityInfo;
	
	/**
	 * Cart totals written by the worker thread in notifyDataSetChanged and read by handler on the
	 * main thread.
	 */
	private int                      mTotalCount;
	private long                     mTotalPrice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_goods_list);
		AppUtil.recordEvent("300_m_p_activitypage");   
		
		// A missing id defaults to 0, which is treated as invalid and closes the screen.
		activityId = Long.valueOf(getIntent().getLongExtra(ACTIVITY_ID,0));
		activityName = getIntent().getStringExtra(ACTIVITY_NAME);
		// Falls back to the "banner_name" extra when no activity name was passed.
		if (null==activityName) {
			activityName = getIntent().getStringExtra("banner_name");
		}
		if (activityId == 0) {
			ToastUtil.getInstance(this).setText(R.string.text_activity_wrong);
			finish();
		}else{
			initView();
			// Four cases: no cache and offline shows the no-network message; no cache and online
			// loads with a progress dialog; cache and online shows the cache and then refreshes
			// without a dialog; cache and offline shows the cache only.
			activityInfo = getActivityFromCache(activityId);
			if (null == activityInfo && !NetUtil.hasInternet(this)) {
				checkIfNoData(getResources().getString(R.string.network_unavailable));
			}else if (null == activityInfo && NetUtil.hasInternet(this)) {
				loadData(true);
			}else if (null != activityInfo && NetUtil.hasInternet(this)) {
				goodsList = activityInfo.getGoods();
				setViewOk(activityInfo,activityInfo.getBanners(),activityInfo.getPageInfo(),activityInfo.getGoods());
				loadData(false);
			}else{
				goodsList = activityInfo.getGoods();
				setViewOk(activityInfo,activityInfo.getBanners(),activityInfo.getPageInfo(),activityInfo.getGoods());
			}
			LocalGoodsDaoHelper.getInstance(this).addListener(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mViewBanner != null) {
			mViewBanner.stop();
		}
		// Drops any pending cart-total update so it is not applied while the screen is stopped.
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}
	
	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPullToRefreshGridView = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.gridview_pull_refresh);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		setGridViewStyle();
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		mCartView = (CartView) findViewById(R.id.layout_cart);
		
		// Pull-up loading starts disabled; setViewOk turns scroll loading on when more pages
		// exist.
		mPullToRefreshGridView.setPullLoadEnabled(false);
		mPullToRefreshGridView.setOnRefreshListener(new GridViewRefreshListener());
		setLastUpdateTime();
		
		// Starts from an empty list; onCreate may replace it with the cached goods right after.
		goodsList = new ArrayList<Goods>();
		mTitleBar.setTitleTextView(activityName);
		mTitleBar.setBackImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.recordEvent("300_m_b_activityback");   
				finish();
			}
		});
		mCartView.getmCartIconLayout().setOnClickListener(this);
		mCartView.getmToPayTextView().setOnClickListener(this);

	}
	
	private void setGridViewStyle() {
		mGridView.setNumColumns(2);
		mGridView.setHorizontalSpacing(DensityUtil.dimen2px(this,R.dimen.gridview_horizontal_spacing));
		mGridView.setVerticalSpacing(DensityUtil.dimen2px(this,R.dimen.gridview_vertical_spacing));
		mGridView.setSelector(getResources().getDrawable(R.drawable.transparent_absolute));// 去除GridView边框
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mGridView.setFadingEdgeLength(0);
	}
	
	protected class GridViewRefreshListener implements OnRefreshListener<GridViewWithHeaderAndFooter> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
			setStartTrue();
			loadData(false);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
			isStart = false;
			// Example with maxIndex 3: from curIndex 2 it becomes 3 and page 3 is loaded; from
			// curIndex 3 it becomes 4, which exceeds maxIndex, so no request is made and the end
			// is shown; any later pull hits the first branch.
			if (curIndex > maxIndex) {
				mPullToRefreshGridView.onPullUpRefreshComplete();
				mPullToRefreshGridView.setHasMoreData(false);
			}else{
				curIndex = curIndex + 1;
				if (curIndex <= maxIndex) {
					loadData(false);
				}else{
					mPullToRefreshGridView.onPullUpRefreshComplete();
					mPullToRefreshGridView.setHasMoreData(false);
				}
			}
		}
	}
	
	@Override
	protected void setLastUpdateTime() {
	// The label uses a fixed GMT+8 zone and month-day hour:minute format, whatever the device's
	// own zone.
	String text = AppUtil.getDateTime(System.currentTimeMillis(), "MM-dd HH:mm","GMT+8:00");
	mPullToRefreshGridView.setLastUpdatedLabel(text);
	}
	/**
	 * PullToRefreshGridView停止刷新
	 * */
	private void setPullToRefreshComplete() {
		// Both directions are stopped because callers do not track which pull started the load.
		mPullToRefreshGridView.onPullDownRefreshComplete();
		mPullToRefreshGridView.onPullUpRefreshComplete();
	}
	
	@Override
	public void setStartTrue() {
		isStart = true;
		curIndex = 1;
	}
	
	public void checkIfNoData(String nodataStr) {
		// A null or empty list shows the no-data view with the given message and hides the grid;
		// otherwise the grid is shown instead.
		if (goodsList == null || goodsList.size()==0) {
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataView.setNodataTextView(nodataStr);
			mPullToRefreshGridView.setVisibility(View.GONE);
		}else{
			mNoDataView.setVisibility(View.GONE);
			mPullToRefreshGridView.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadData(boolean ifShowProcessDialog) {
		// Offline, the pull spinners are stopped so a pull does not stay in its loading state.
		if (!NetUtil.hasInternet(this)) {
			ToastUtil.getInstance(this).setText(R.string.network_unavailable);
			checkIfNoData(getResources().getString(R.string.network_unavailable));
			setPullToRefreshComplete();
		}else{
			// Requests page curIndex of PERPAGE_COUNT items for the stored college id.
			ApiClient.getActivityGoods(activityHandler, requestQueue,SharedPrefHelper.getCollegeId(), activityId, curIndex, PERPAGE_COUNT, ifShowProcessDialog);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isSlipping = false;
		// Cart totals are recomputed every time the screen returns, e.g. after coming back from
		// the cart.
		notifyDataSetChanged();
		if (mViewBanner != null) {
			mViewBanner.play();
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		isSlipping = true;
	}

	@Override
	public void parseResponse(Request request) {
		// A response arriving after the screen started finishing is ignored.
		if (this.isFinishing()) {
			return;
		}
		setPullToRefreshComplete();
		// Null data leaves the current list untouched; the message appears only if the list is
		// empty.
		if (request.getDataJSONObject()==null) { //没有更多了
			checkIfNoData(getResources().getString(R.string.text_no_activity_goods));
		}else{ //success ,parse json
			ActivityInfo actInfo = ActivityInfo.parseActivityInfo(request.getDataJSONObject());
			if (actInfo==null || actInfo.getPageInfo()==null) {
				checkIfNoData(getResources().getString(R.string.common_nodata));
			} else {
				if (isStart) {
					// Only first-page results are cached, under the same "activityGoods_"+id key
					// that getActivityFromCache reads.
					SharedPrefHelper.saveObject(this, "activityGoods_"+activityId, actInfo);
				}
				if (actInfo.getGoods()==null || goodsList==null) {
					
				} else {
					// A first-page load replaces the list and later pages append; e.g. page 1 with
					// 10 items then page 2 with 10 yields 20.
					if (isStart) {
						goodsList.clear();
					}
					goodsList.addAll(actInfo.getGoods());
					setViewOk(actInfo,actInfo.getBanners(),actInfo.getPageInfo(),goodsList);
				}
				checkIfNoData(getResources().getString(R.string.text_no_activity_goods));
				setPullToRefreshComplete();
				setLastUpdateTime();
			}
		}
	}
	
	private void setViewOk(ActivityInfo actInfo,final List<MainBanner> bannerList,PageInfo pageInfo,
			List<Goods> goodsList) {
		// The banner header is removed and rebuilt on each call so refreshes do not stack headers;
		// with an empty banner list it stays removed.
		if (mViewBanner != null) {
			hasBanner = false;
			mGridView.removeHeaderView(mViewBanner);
		}
		if (bannerList!=null && bannerList.size()!=0) {
			if (mViewBanner != null) {
				hasBanner = false;
				mGridView.removeHeaderView(mViewBanner);
			}
			mViewBanner = new SlideShowView(this);
			mViewBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					AppUtil.getBannerHeight(this, actInfo.getHeightWidthRatio())));
			mViewBanner.setImageResources(bannerList, new BannerListener() {
				@Override
				public void showBanner(String url, ImageView imageView) {
					// Each banner image gets a new ImageLoader with a fresh BitmapCache on the
					// shared request queue, showing banner_default while loading and on error.
					ImageLoader imageLoader = new ImageLoader(requestQueue,new BitmapCache());
		    		ImageListener listener =  ImageLoader.getImageListener(imageView,R.drawable.banner_default, R.drawable.banner_default);
		    		imageLoader.get(url ,listener);
				}

				@Override
				public void onBannerClick(MainBanner banner, int index,View view) {
					// Action type 0 or a missing link means the banner does nothing when tapped.
					if (!(banner.getActionType()==0) && null != banner.getNewHrefUrl()) {
						AppUtil.onBanner(view, ActivityGoodsListActivity.this, 
								banner.getNeedLogin(), banner.getActionType(), 
								banner.getNewHrefUrl(),banner.getBannerName(),"300_m_b_activitybanner");
					}
				}
			});
			// An IllegalStateException from adding the header is caught and logged so the rest of
			// the page still renders.
			try {
				hasBanner = true;
				mGridView.addHeaderView(mViewBanner);
			} catch (IllegalStateException e) {
				Log.d("GoodsListFragment add header.illegealStateException");
			}
		}

		// The last page is reached when the total is at most the current page; e.g. total 3 and
		// current 3 adds the end footer and disables scroll loading, while total 3 and current 1
		// removes the footer and enables it.
		maxIndex = pageInfo.getTotalPage(); 
		if (maxIndex <= pageInfo.getCurrentPage()) {
			if (mBottomView != null) {
				mGridView.removeFooterView(mBottomView);
			}
			mBottomView = AppUtil.getLayoutInflater(this).inflate(R.layout.layout_bottom_item, null);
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
		if (goodsList ==null || goodsList.size()==0) {
			
		} else {
			// The adapter and item click listener are created once, with hasBanner as it is at
			// that moment; later calls only swap the adapter's list and refresh it.
			if (goodsListAdapter == null) {
				goodsListAdapter = new GridViewGoodsSortAdapter(ActivityGoodsListActivity.this, 
						goodsList,mCartView.getmCountTextView(),"300_m_b_activitybuy",false, hasBanner);
				mGridView.setAdapter(goodsListAdapter);
				mGridView.setOnItemClickListener(new GoodsListItemClickListener(ActivityGoodsListActivity.this, 
				goodsList, "300_m_b_activityexceptbuy"));
			} else {
				goodsListAdapter.setmDatalist(goodsList);
				goodsListAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
   @Override
   public void processError(Request request) {
	   // A failed pull-up rolls curIndex back so the same page is requested on the next pull; e.g.
	   // 3 becomes 2.
	   if (!isStart && curIndex > 1) {
		   curIndex = curIndex - 1;
	   }
	   setPullToRefreshComplete();
	   checkIfNoData(getResources().getString(R.string.text_no_activity_goods));
   }

   @Override
   public void processNetWorkError(Request request) {
	   // Same rollback as processError, but the no-data message reports the missing network.
	   if (!isStart && curIndex > 1) {
		   curIndex = curIndex - 1;
	   }
	   setPullToRefreshComplete();
	   checkIfNoData(getResources().getString(R.string.network_unavailable));
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_cart_icon:
				AppUtil.recordEvent("300_m_b_activityshoppingcart");   
				toCartMain();
				break;
			case R.id.textview_to_pay:
				AppUtil.recordEvent("300_m_b_activitychose");   
				// The pay button opens the cart only when the totals show at least one item.
				if (0 == mTotalCount) {
					ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
				} else {
					toCartMain();
				}
			break;
	
			default:
				break;
		}
	}
	
	private void toCartMain(){
		Intent toCartMainIntent = new Intent(this,CartMainActivity.class);
		Bundle extras = new Bundle();
		// The cart screen is told "no_exit" is false.
		extras.putBoolean("no_exit", false); 
		toCartMainIntent.putExtras(extras);
		startActivity(toCartMainIntent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, applying the totals the worker thread just read.
			if (msg.what==0) {
				mCartView.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
				mCartView.setCount(mTotalCount);
			}
		}
	};

    /**
     * 刷新相关数据
     * */
    @Override
    public void notifyDataSetChanged() {
    	new Thread(){
			
			@Override
			public void run() {
				// Locking on the activity serializes overlapping refresh threads so each reads
				// both totals and posts them in turn.
				synchronized (ActivityGoodsListActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(ActivityGoodsListActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(ActivityGoodsListActivity.this).getTotalAppPrice();
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();

	
	}
	
    public CartView getmCartView() {
		return mCartView;
	}

	public void setmCartView(CartView mCartView) {
		this.mCartView = mCartView;
	}
	
	private ActivityInfo getActivityFromCache(long id) {
		// onCreate treats a null result as no cached activity.
		ActivityInfo returnInfo = (ActivityInfo) SharedPrefHelper.readObject(this, "activityGoods_"+id);
		return returnInfo;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Closing this screen, whether from the back image or an invalid id, plays the slide-out
		// exit animation.
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

}
