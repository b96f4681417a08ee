/*
 * Shows the paged goods results for the keyword it is given, together with a cart bar holding the
 * item count and total price. onCreate requests page 1 through ApiClient.getSearchResult, and each
 * reply tagged 147 is appended to goodsList, which the adapter and the item click listener share.
 * Pulling up asks for the next page by raising curIndex, and failures roll curIndex back to
 * loadedIndex. The activity registers itself with LocalGoodsDaoHelper from onCreate to onDestroy,
 * and notifyDataSetChanged reads the cart totals on a worker thread and posts them to the handler.
 * Leaving by back or by the search field returns the keyword to the caller as SEARCH_RESULT.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewSearchResultAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.SearchResult;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener,GoodsDaoListener{

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private CartView mCartView;// 购物车按钮
	private NoDataView mNoDataView;// 暂无数据
	private ImageView mBackImageView;
	private TextView mSearchTextView;
	/**
	 * Written by the worker thread in notifyDataSetChanged and read on the main thread by the
	 * handler and by onClick.
	 */
	private int mTotalCount;
	private long mTotalPrice;
	private ListViewSearchResultAdapter listViewSearchResultAdapter;
	private List<Goods> goodsList = new ArrayList<Goods>();// 结果
	public static final String SEARCH_KEYWORDS = "searchKeywords";
	public static final String SEARCH_RESULT = "searchResult";
	/**
	 * Page currently requested. Pull-up raises it before loading, and errors reset it to
	 * loadedIndex.
	 */
	private int curIndex = 1;// 当前页码
	/**
	 * Last page whose goods were appended, used to undo curIndex after a failed load. Example:
	 * page 3 fails with loadedIndex 2, so curIndex returns to 2 and the next pull-up asks for 3
	 * again.
	 */
	private int loadedIndex = 1;// 已加载的页码
	public static final int PERPAGE_COUNT = 20;
	/**
	 * Total pages reported by the most recent successful reply.
	 */
	private int maxIndex = 1;// 最大页码
	private String keyWords;
	private boolean isStart = true;

	/**
	 * Message 0 pushes the totals read by notifyDataSetChanged into the cart view on the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mCartView.setCount(mTotalCount);
				mCartView.setPriceText(mTotalCount, AppUtil.getPrice(mTotalPrice));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		AppUtil.recordEvent("310_m_p_searchresult");
		// Read as a serializable extra; SearchGoodsActivity stores a String under this key.
		keyWords = (String) getIntent().getSerializableExtra(SearchResultActivity.SEARCH_KEYWORDS);
		initView();// 初始化View
		initData();// 初始化数据
		// The first page is requested with the loading indicator shown.
		loadData(true);
		LocalGoodsDaoHelper.getInstance(this).addListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.imageview_back);
		mSearchTextView = (TextView) findViewById(R.id.textview_search);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_content);
		mListView = mPullToRefreshListView.getRefreshableView();
		mCartView = (CartView) findViewById(R.id.cartview);
		mNoDataView = (NoDataView) findViewById(R.id.view_nodata);
	}

	private void initData() {
		setClickListener();
		// Pull-down is disabled here, and scroll loading of further pages is switched on or off by
		// each reply.
		mPullToRefreshListView.setPullRefreshEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(new ListViewRefreshListener());
		setListViewStyle(mListView);

		mSearchTextView.setText(keyWords);
	}

	private void setClickListener() {
		mBackImageView.setOnClickListener(this);
		mCartView.getmCartIconLayout().setOnClickListener(this);
		mCartView.getmToPayTextView().setOnClickListener(this);
		mSearchTextView.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addListener from onCreate.
		LocalGoodsDaoHelper.getInstance(this).removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cart totals are reloaded on every resume. After the first resume the adapter is set
		// again, so the rows are rebuilt after a return from the detail or cart screens.
		notifyDataSetChanged();
		// 非首次进入时重新设置适配器以刷新列表
		if (isStart == false) {
			if (listViewSearchResultAdapter != null) {
				mListView.setAdapter(listViewSearchResultAdapter);
			}
		}
		isStart = false;
	}

	@Override
	protected void checkNetWorkError() {
		// The network message replaces the list only when nothing has been loaded. Otherwise the
		// goods already shown stay visible.
		if (goodsList == null || goodsList.size() == 0) {
			mPullToRefreshListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataView.setNodataImageView(getResources().getDrawable(R.drawable.icon_no_search_result));
			mNoDataView.setNodataTextView(getResources().getString(R.string.network_unavailable));
		} else {
			mNoDataView.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void checkNoData() {
		if (goodsList == null || goodsList.size() == 0) {
			mPullToRefreshListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataView.setNodataImageView(getResources().getDrawable(R.drawable.icon_no_search_result));
			mNoDataView.setNodataTextView(String.format(getResources().getString(R.string.text_no_search_result),
					keyWords));
		} else {
			mNoDataView.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {

		case 147:
			// Replies arriving after the activity has begun finishing are dropped.
			if (!isFinishing()) {
				setPullToRefreshComplete();
				// A null body or an empty page goes to checkNoData, which keeps any goods already
				// listed and shows the no-result message only when the list is empty.
				if (request.getDataJSONObject() == null) {
					checkNoData();
					return;
				}
				SearchResult searchResult = SearchResult.parseSearchResult(request.getDataJSONObject());
				if (searchResult == null || searchResult.getPageInfo() == null || searchResult.getGoodsList() == null
						|| searchResult.getGoodsList().size() == 0) {
					checkNoData();
					return;
				}

				if (goodsList != null) {
					goodsList.addAll(searchResult.getGoodsList());
					// curIndex becomes the confirmed page only after its goods have been appended.
					loadedIndex = curIndex;

					maxIndex = searchResult.getPageInfo().getTotalPage();
					// Scroll loading stops once the reported total page count is no greater than
					// the current page. Example: totalPage 3 and currentPage 3 means this is the
					// last page.
					if (maxIndex <= searchResult.getPageInfo().getCurrentPage()) {
						mPullToRefreshListView.setHasMoreData(false);
						mPullToRefreshListView.setFocusable(false);// 到最后一页不再获得焦点
						mPullToRefreshListView.setScrollLoadEnabled(false);
					} else {
						mPullToRefreshListView.setScrollLoadEnabled(true);
						mPullToRefreshListView.setHasMoreData(true);
					}

					// The adapter and the click listener are built once around goodsList itself,
					// so later pages appended to it keep the clicked positions matching the rows.
					if (listViewSearchResultAdapter == null) {
						listViewSearchResultAdapter = new ListViewSearchResultAdapter(SearchResultActivity.this,
								goodsList);
						mListView.setAdapter(listViewSearchResultAdapter);
						mListView.setOnItemClickListener(new SearchResultOnItemClickListener(goodsList));
					} else {
						listViewSearchResultAdapter.setmGoodsList(goodsList);
						listViewSearchResultAdapter.notifyDataSetChanged();
					}
				}
				checkNoData();
				setPullToRefreshComplete();
				setLastUpdateTime();// 设置时间
			}
		}
	}

	@Override
	public void processError(Request request) {
		// Rolls back to the last loaded page so the next pull-up asks for the failed page again.
		curIndex = loadedIndex;
		setPullToRefreshComplete();
		checkNoData();
	}

	@Override
	public void processNetWorkError(Request request) {
		curIndex = loadedIndex;
		setPullToRefreshComplete();
		checkNetWorkError();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.textview_to_pay:
			AppUtil.recordEvent("310_m_b_seachresultshoppingcart");
			// Going to pay with no goods in the cart only shows a toast.
			if (mTotalCount == 0) {
				ToastUtil.getInstance(this).setText(R.string.text_please_select_goods);
			} else {
				toCartMain();
			}
			break;
		case R.id.imageview_back:
			AppUtil.recordEvent("310_m_b_searchresultback");
			toSearchGoods();
			break;
		case R.id.textview_search:
			AppUtil.recordEvent("310_m_b_searchresultinput");
			toSearchGoods();
			break;
		case R.id.layout_cart_icon:
			AppUtil.recordEvent("310_m_b_seachresultchose");
			toCartMain();
			break;
		}
	}

	/**
	 * Returns the current keyword with RESULT_OK and closes, so SearchGoodsActivity writes the
	 * keyword back into its input.
	 */
	private void toSearchGoods() {
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(SEARCH_RESULT, keyWords);
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private void toCartMain() {
		Intent intent = new Intent(SearchResultActivity.this, CartMainActivity.class);
		Bundle extras = new Bundle();
		// Passed to the cart screen as "no_exit" set to false.
		extras.putBoolean("no_exit", false);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void notifyDataSetChanged() {
		// The database totals are read off the main thread. The lock on the activity makes
		// overlapping calls take turns, and the handler applies the result on the main thread.
		new Thread() {
			@Override
			public void run() {
				synchronized (SearchResultActivity.this) {
					mTotalCount = LocalGoodsDaoHelper.getInstance(SearchResultActivity.this).getTotalCount();
					mTotalPrice = LocalGoodsDaoHelper.getInstance(SearchResultActivity.this).getTotalAppPrice();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Requests page curIndex with PERPAGE_COUNT (20) items for the stored college id. When there
	 * is no connection it shows a toast, rolls curIndex back and shows the network state instead.
	 */
	private void loadData(boolean ifShowLoading) {
		if (NetUtil.hasInternet(this)) {
			ApiClient
					.getSearchResult(activityHandler, requestQueue, SharedPrefHelper.getCollegeId(), keyWords, curIndex,
							PERPAGE_COUNT, ifShowLoading);
		} else {
			ToastUtil.getInstance(this).setText(R.string.network_unavailable);
			curIndex = loadedIndex;
			checkNetWorkError();
			setPullToRefreshComplete();
		}
	}

	private class ListViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			setStartTrue();
			loadData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isStart = false;
			// Loads the next page only while it is within maxIndex. Example: curIndex 1 and
			// maxIndex 3 request page 2, while curIndex 3 moves to 4, which is past 3, so loading
			// ends and no more data is flagged.
			if (curIndex > maxIndex) {
				mPullToRefreshListView.onPullUpRefreshComplete();
				mPullToRefreshListView.setHasMoreData(false);
			} else {
				curIndex = curIndex + 1;
				if (curIndex <= maxIndex) {
					loadData(false);
				} else {
					mPullToRefreshListView.onPullUpRefreshComplete();
					mPullToRefreshListView.setHasMoreData(false);
				}
			}
		}
	}

	private void setPullToRefreshComplete() {
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	protected void setLastUpdateTime() {
		// Label shows the month, day, hour and minute of the refresh time in GMT+8.
		mPullToRefreshListView.setLastUpdatedLabel(AppUtil.getDateTime(System.currentTimeMillis(), "MM-dd HH:mm",
				"GMT+8:00"));
	}

	public CartView getmCartView() {
		return mCartView;
	}

	public void setmCartView(CartView mCartView) {
		this.mCartView = mCartView;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the keyword the same way as the back button. The isFinishing check
		// keeps it from doing this twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.isFinishing()) {
				toSearchGoods();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class SearchResultOnItemClickListener implements AdapterView.OnItemClickListener {
		private List<Goods> goodsList;

		public SearchResultOnItemClickListener(List<Goods> goodsList) {
			this.goodsList = goodsList;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			AppUtil.recordEvent("310_m_b_searchresultproductinfo");
			Intent intent = new Intent();
			// Passes the clicked goods object to the detail screen under "goodsDetail".
			intent.putExtra("goodsDetail", goodsList.get(position));
			intent.setClass(SearchResultActivity.this, GoodsDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}

	}

}
