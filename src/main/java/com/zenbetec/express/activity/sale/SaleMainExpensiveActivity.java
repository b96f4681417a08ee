/*
 * Shows a paged store list of goods, either across all sellers or for one chosen seller, inside a
 * pull-to-refresh scroll view. On start, a cached first page from SharedPrefHelper is drawn at
 * once and a network request follows. Replies arrive in parseResponse, which adds rows through
 * setViewOkByHomePageInfo and stores a page-1 reply as the new cache. mCurIndex, mMaxIndex and
 * mIsStart are shared by the refresh listener, loadData, processError and the row builder to track
 * which page is wanted and whether rows are replaced or appended. Tapping the title opens a seller
 * menu built from the list that onResume fetches; picking an entry sets selectId and reloads from
 * page 1.
 */
package com.zenbetec.express.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewGoodsListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodInfo;
import com.zenbetec.express.bean.Seller;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.LoadingImgTask.RefreshDelegate;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleMainExpensiveActivity extends BaseActivity implements
		OnClickListener {

	private TextView mTitleTextView;
	private Button mBackButton;
	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	private LinearLayout mLinearLayout;
	private RelativeLayout mSellerListBgLayout;
	private LinearLayout mSellerListLayou;
	/**
	 * Formats the last-updated label as month-day and 24-hour time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private RelativeLayout mNoDataRelativeLayout;
	private TextView mNoDataTextView;
	private ImageView mNoDataImageView;

	/**
	 * Every goods item shown so far, across all loaded pages; checkNoData reads its size to decide
	 * whether the empty view is needed.
	 */
	private ArrayList<GoodInfo> mOrderData;
	/**
	 * True when the next reply must replace the rows (pull-down or seller choice), false when it
	 * must append them (pull-up); it also guards the page step-back on failure.
	 */
	private boolean mIsStart = false;
	/**
	 * 1-based page number sent with the next list request.
	 */
	private int mCurIndex = 1;
	/**
	 * Total page count from the last reply's totalPage field; a pull-up only sends a request while
	 * mCurIndex stays at or below it.
	 */
	private int mMaxIndex = 1;

	public static final String NUM_PER_PAGE = "numPerPage";
	public static final String TOTAL = "total";
	public static final String PAGE = "page";

	/**
	 * Asks the list request to show a loading indicator; it is set true only when no home page is
	 * cached, and loadData clears it once one is.
	 */
	public boolean showLoading = false;
	/**
	 * Marks that the rows on screen came from the cache, so the first network reply removes them
	 * before adding its own; otherwise the cached page and the fresh page 1 would both be shown.
	 */
	private boolean isFromCache = false;
	private ArrayList<Seller> sellerList;
	/**
	 * Seller id for list requests; 0 means all sellers and selects the combined list call.
	 */
	private int selectId = 0;
	/**
	 * Row click handler: reads the item from the row's ViewHolder tag, opens the lottery detail
	 * for product type 2 and the goods detail otherwise, and passes the item's detail id.
	 */
	public OnClickListener ocl = new OnClickListener() {

		@Override
		public void onClick(View view) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			Intent intent = new Intent();
			if (viewHolder.info.getProductType() == 2) {
				Tool.UMOnEvent("click_store_lottery");
				intent.setClass(SaleMainExpensiveActivity.this,
						LotteryDetailActivity.class);
			} else {
				Tool.UMOnEvent("click_store_item");
				intent.setClass(SaleMainExpensiveActivity.this,
						GoodsDetailActivity.class);
			}
			intent.putExtra("goods_detail_id",
					viewHolder.info.getDetailId());
			startActivity(intent);
		}
	};
	private ListViewGoodsListAdapter adapter;
	/**
	 * Maps a small picture URL to the ImageView of the last row added with that URL, so
	 * MyRefreshDelegate can find where a loaded bitmap goes.
	 */
	private HashMap<String, ImageView>imageViews = new HashMap<String, ImageView>();

	/**
	 * initUI must run before initData, which uses the views it looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_main_expensive);
		initUI();
		initData();
	}

	private void initUI() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mNoDataTextView = (TextView) findViewById(R.id.textview_nodata);
		mNoDataImageView = (ImageView) findViewById(R.id.imageview_nodata);
		mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.prScroll);
		mSellerListBgLayout = (RelativeLayout) findViewById(R.id.layout_seller_list_bg);
		mSellerListLayou = (LinearLayout) findViewById(R.id.layout_seller_list);
	}

	/**
	 * Wires the title and pull view, draws the cached first page if one is stored, then always
	 * calls loadData so fresh data replaces the cache.
	 */
	private void initData() {
		mTitleTextView.setText(getString(R.string.title_sale_main));
		mBackButton.setVisibility(View.INVISIBLE);
		mNoDataTextView.setText(getString(R.string.no_data_sale_main));

		mTitleTextView.setOnClickListener(this);
		mTitleTextView.setCompoundDrawables(null, null,
				getDrawable(false), null);

		// 设置可下拉刷新 可滚动到底部自动刷新
		mPullScrollView.setPullLoadEnabled(true);
		mPullScrollView.setScrollLoadEnabled(true);
		mScrollView = mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		// The scroll view holds a single vertical LinearLayout, and each goods row is added to it
		// directly rather than through an adapter.
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(0, 5, 0, 25);
		mScrollView.addView(mLinearLayout);
		mPullScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Log.d("pullrefresh", "pdown");
						// A pull-down restarts from page 1 and marks the reply to replace the
						// current rows.
						mIsStart = true;
						mCurIndex = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Log.d("pullrefresh", "pup");
						mIsStart = false;
						// mCurIndex is advanced before the check and is stepped back if the request
						// fails or the device is offline. With
						// mMaxIndex 3 and mCurIndex 3, a pull-up makes it 4 and only stops the
						// indicator. Only a pull-down or a seller choice resets it to 1.
						mCurIndex++;
						// 最后一页不再请求接口
						if (mCurIndex <= mMaxIndex) {
							loadData();
						} else {
							mPullScrollView.onPullUpRefreshComplete();
						}
					}
				});

		setLastUpdateTime();
		mOrderData = new ArrayList<GoodInfo>();
		// With a stored home page the cache is drawn at once and no loading indicator is
		// requested; if the JSON fails to parse, the list stays empty and isFromCache stays false.
		if (SharedPrefHelper.getIfHasHomePageInfo()) {
			showLoading = false;
			String homePageInfo = SharedPrefHelper.getHomePageInfo();
			if (homePageInfo != null && homePageInfo.length() != 0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(homePageInfo);
					setViewOkByHomePageInfo(jsonObject);
					isFromCache = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			showLoading = true;
		}
		loadData();
	}

	/**
	 * Requests page mCurIndex with 10 items, using the combined call when selectId is 0 and the
	 * single-seller call otherwise; the reply comes back through parseResponse or processError.
	 */
	void loadData() {
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		if (NetworkChecker.hasInternet(this)) {
			if (SharedPrefHelper.getIfHasHomePageInfo()) {
				showLoading = false;
			}
			if(selectId==0){
				// 请求综合列表
				ApiClient
						.requestGoodInfoList(this, SharedPrefHelper
								.getUserIntId(), 0, mCurIndex, 10, showLoading);
			}else{
				// 请求有一个商家的列表
				ApiClient.requestGoodInfoListForOneSeller(this, SharedPrefHelper
						.getUserIntId(), selectId, mCurIndex, 10, showLoading);
			}
			
			
		} else {
			// Undoes a pull-up's advance so the same page is asked for next time: mCurIndex 3 goes
			// back to 2 and the next pull-up asks for 3 again. A pull-down keeps page 1.
			if (!mIsStart && mCurIndex > 1) {
				mCurIndex--;
			}
			// The empty view is only shown when there is no cache to fall back on.
			if (!SharedPrefHelper.getIfHasHomePageInfo()) {
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
			}
			showToast(R.string.networkUnavailable);
			// Both indicators are stopped because either kind of pull may have led to this call.
			mPullScrollView.onPullDownRefreshComplete();
			mPullScrollView.onPullUpRefreshComplete();
		}
	}

	/**
	 * Same request as loadData, but the single-seller call always asks for the loading indicator,
	 * and the offline branch does not step mCurIndex back, since the seller menu, its caller in
	 * this class, has just set it to 1.
	 */
	void loadDataWithShowLoading() {
		mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
		if (NetworkChecker.hasInternet(this)) {
			if (SharedPrefHelper.getIfHasHomePageInfo()) {
				showLoading = false;
			}
			if(selectId==0){
				// 请求综合列表
				ApiClient
						.requestGoodInfoList(this, SharedPrefHelper
								.getUserIntId(), 0, mCurIndex, 10, showLoading);
			}else{
				// 请求有一个商家的列表
				ApiClient.requestGoodInfoListForOneSeller(this, SharedPrefHelper
						.getUserIntId(), selectId, mCurIndex, 10, true);
			}
			
			
		} else {
			if (!SharedPrefHelper.getIfHasHomePageInfo()) {
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
			}
			showToast(R.string.networkUnavailable);
			mPullScrollView.onPullDownRefreshComplete();
			mPullScrollView.onPullUpRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_mall_home");
		super.onResume();
		
		// The seller list is fetched again on every resume; parseResponse only stores the reply,
		// and the menu reads it when the title is next tapped.
		if (NetworkChecker.hasInternet(this)) {
			// 获取商家列表
			ApiClient.requestGoodSellers(this,
					SharedPrefHelper.getUserIntId(), 1, 100);
		}
	}

	@Override
	public void processError(Request request) {
		// The base class does not handle the error, so the refresh indicators are stopped here.
		// Otherwise a failed request would leave them spinning.
		super.processError(request);
		// A failed list request for tag 230 or 629 rolls back a pull-up's page advance, as the
		// offline branch of loadData does.
		if ((request.getRequestTag() == 230 || request.getRequestTag() == 629)
				&& !mIsStart && mCurIndex > 1) {
			mCurIndex--;
		}
		mPullScrollView.onPullDownRefreshComplete();
		mPullScrollView.onPullUpRefreshComplete();
		checkNoData();
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id) {
		case R.id.tv_title:
			// Tapping the title toggles the seller menu and flips the arrow; each opening parses
			// the stored seller list again, and if parsing throws, sellerList keeps what it held
			// before.
			if (mSellerListBgLayout != null && mSellerListBgLayout.getVisibility() == View.VISIBLE) {
				mSellerListBgLayout.setVisibility(View.GONE);
				mTitleTextView.setCompoundDrawables(null, null,
						getDrawable(false), null);
			} else {
				mTitleTextView.setCompoundDrawables(null, null,
						getDrawable(true), null);
				try {
					JSONObject json = new JSONObject(SharedPrefHelper.getSellerList());
					sellerList = Seller.parseSellerList(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(sellerList==null||sellerList.size()==0){
					showToast("获得商家列表失败，请您重试");
				}else{
					addSellerList();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the up arrow when the menu is open and the down arrow otherwise, sized to its
	 * minimum width and height.
	 */
	private Drawable getDrawable(boolean isUp) {
		Drawable drawable;
		if (isUp) {
			drawable = getResources().getDrawable(R.drawable.seller_list_up);
		} else {
			drawable = getResources().getDrawable(R.drawable.seller_list_down);
		}
		// 这一步必须要做，否则不会显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * Rebuilds the menu with an extra first row for all sellers: with 3 sellers the loop runs i
	 * from 0 to 3, giving 4 rows, and row i shows seller i-1. Each row's tag is that index, which
	 * ToOneSellerClickListener maps back to a seller id.
	 */
	private void addSellerList() {
		mSellerListLayou.removeAllViews();
		if(sellerList!=null&&sellerList.size()!=0){
			for (int i = 0; i <= sellerList.size(); i++) {
				View item = LayoutInflater.from(this).inflate(
						R.layout.seller_list_item, null);
				TextView nameTextView = (TextView) item
						.findViewById(R.id.textview_seller);
				if(i==0){
					nameTextView.setText("全部商家");
				}else{
					nameTextView.setText(sellerList.get(i-1).getName());
				}
				mSellerListLayou.addView(item);
				item.setTag(i);
				item.setOnClickListener(new ToOneSellerClickListener());
			}
		}
		mSellerListBgLayout.setVisibility(View.VISIBLE);
		// Tapping the background around the menu closes it without changing the selection.
		mSellerListBgLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSellerListBgLayout.setVisibility(View.GONE);
				mTitleTextView.setCompoundDrawables(null, null,
						getDrawable(false), null);
			}
		});
	}

	@Override
	public void parseResponse(Request request) {
		// Tags 230 and 629 are list page replies and are handled alike; tag 628 carries the seller
		// list, which is saved as a string for the title menu.
		switch (request.getRequestTag()) {
		case 230:
		case 629:
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_goods_info_list_failed);
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
			} else {
				// The first network reply after the cache was drawn clears the cached rows,
				// because mIsStart is false at startup and the page would otherwise be appended
				// below them.
				if (isFromCache) {
					mOrderData.clear();
					mLinearLayout.removeAllViews();
					isFromCache = false;
				}
				setViewOkByHomePageInfo(request.getDataJSONObject());
				// Only page-1 replies are saved here, so the next start shows the first page.
				if (request.getDataJSONObject().optInt("page") == 1) {
					SharedPrefHelper.saveHomePageInfo(request.getDataJSONObject());
					SharedPrefHelper.setIfHasHomePageInfo(true);
				}
				mPullScrollView.onPullDownRefreshComplete();
				mPullScrollView.onPullUpRefreshComplete();
				setLastUpdateTime();
			}
			break;
		case 628:
			if (request.getDataJSONObject() != null) {
				SharedPrefHelper.setSellerList(request.getDataJSONObject().toString());
			}
			break;
		}
	}

	/**
	 * Parses the items and page counts from a list JSON object, updates mMaxIndex and the pull-up
	 * switch, then clears or keeps the rows according to mIsStart and inflates one row per item.
	 */
	void setViewOkByHomePageInfo(JSONObject jsonObject) {
		ArrayList<GoodInfo> completeOrderList = GoodInfo.parseGoodInfoList(jsonObject);
		int curPage = jsonObject.optInt(SaleMainExpensiveActivity.PAGE);
		int maxPage = jsonObject.optInt("totalPage");
		mMaxIndex = maxPage;
		// Pull-up is turned off on the last page: page 3 of totalPage 3 disables it, page 2 of 3
		// keeps it on. A missing totalPage reads as 0 and also disables it.
		if (mMaxIndex <= curPage) {
			mPullScrollView.setPullLoadEnabled(false);
		} else {
			mPullScrollView.setPullLoadEnabled(true);
		}
		if (completeOrderList != null) {
			if (mIsStart) {
				mOrderData.clear();
				mLinearLayout.removeAllViews();
				mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			}
			mOrderData.addAll(completeOrderList);
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (GoodInfo goodInfo : completeOrderList) {
				View convertView = mLayoutInflater.inflate(
						R.layout.goods_list_item_new, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.info = goodInfo;
				viewHolder.mGoodsInfoImageView = (ImageView) convertView
						.findViewById(R.id.imageview_imageinfo);
				viewHolder.mGoodsTitleTextView = (TextView) convertView
						.findViewById(R.id.textview_detail_title);
				viewHolder.mGoodsDescTextView = (TextView) convertView
						.findViewById(R.id.textview_detail_desc);
				viewHolder.mNewPriceTextView = (TextView) convertView
						.findViewById(R.id.textview_pay_price);
				viewHolder.mOldPriceTextView = (TextView) convertView
						.findViewById(R.id.textview_old_price);
				viewHolder.textview_pay_price_icon = (TextView) convertView
						.findViewById(R.id.textview_pay_price_icon);
				viewHolder.layout_old_price = (RelativeLayout) convertView
						.findViewById(R.id.layout_old_price);
				convertView.setTag(viewHolder);
				
				// The map holds one ImageView per URL. Every row whose item has that small picture
				// URL receives the bitmap.
				imageViews.put(goodInfo.getSmallPicUrl(),
						viewHolder.mGoodsInfoImageView);
				if (viewHolder.task != null) {
					viewHolder.task.cancel(true);
					viewHolder.task = null;
				}
				// Each row starts its own image load, and the bitmap comes back to refreshDelegate
				// together with its URL.
				viewHolder.task = new LoadingImgTask(goodInfo.getSmallPicUrl(),
						refreshDelegate);
				viewHolder.task.execute();
				
				GoodInfo info = goodInfo;
					// Type 2 items show the price as points with a grey marker and hide the old
					// price; other items show normalised prices with the currency sign, and the
					// original price goes to RichTextUtil with the delete flag set.
					if (info.getProductType() == 2) {
						viewHolder.mNewPriceTextView.setText(String.valueOf(info
								.getPrice()));
						viewHolder.mOldPriceTextView.setText(String.valueOf(info
								.getOriginalPrice()));
						viewHolder.textview_pay_price_icon.setText("积分 ");
						viewHolder.textview_pay_price_icon
								.setTextColor(getResources().getColor(
										R.color.text_light_grey));
						viewHolder.layout_old_price
								.setVisibility(View.GONE);
					} else {
						viewHolder.mNewPriceTextView.setText(Tool
								.getNormalizedPriceNoUnit(info.getPrice()));
						String oldprice = Tool.getNormalizedPriceNoUnit(info
								.getOriginalPrice());
						java.util.List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("string", oldprice);
						map.put("delete", 1);
						list.add(map);
						viewHolder.mOldPriceTextView.setText(RichTextUtil
								.getSpannableStringFromList(list));
						viewHolder.textview_pay_price_icon.setText("￥");
						viewHolder.textview_pay_price_icon
								.setTextColor(getResources().getColor(
										R.color.orange_selected));
						viewHolder.layout_old_price
								.setVisibility(View.VISIBLE);
					}
				viewHolder.mGoodsTitleTextView.setText(info.getName());
				viewHolder.mGoodsDescTextView.setText(info.getDescription());
				convertView.setOnClickListener(ocl);
				convertView.setTag(viewHolder);
				mLinearLayout.addView(convertView);
			}
		}
		// Runs after every page, so the empty view reflects the total item count and not just this
		// page.
		checkNoData();
	}

	// 图片加载回调
	MyRefreshDelegate refreshDelegate = new MyRefreshDelegate();
	/**
	 * Per-row tag holding the item and its views; the row click handler and the image callback
	 * both read it from the row's tag.
	 */
	static class ViewHolder {
		public GoodInfo info;
		public TextView mPriceTextView;
		// 图片
		public ImageView mGoodsInfoImageView;
		// 标题信息
		public TextView mGoodsTitleTextView;
		// 简短的描述
		public TextView mGoodsDescTextView;
		// 提示信息
		public TextView mTipTextView;
		// 提示信息布局
		public LinearLayout mTipLayout;

		public TextView mNewPriceTextView;
		public TextView mOldPriceTextView;
		// 支付价格符号
		public TextView textview_pay_price_icon;
		// 原价布局背景
		public RelativeLayout layout_old_price;
		
		public LoadingImgTask task;
	}

	// 图片加载变化响应事件
	private class MyRefreshDelegate implements RefreshDelegate {

		@Override
		public int refresh(HashMap<String, Object> result) {
			String url = (String) result.get("url");
			Bitmap bitmap = (Bitmap) result.get("bitmap");
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				ImageView imageView = imageViews.get(url);
				if (imageView != null) {
					imageView.setImageDrawable(drawable);
				}
				for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
					ViewHolder holder = (ViewHolder) mLinearLayout.getChildAt(i).getTag();
					if (holder != null && holder.mGoodsInfoImageView != imageView
							&& url != null && url.equals(holder.info.getSmallPicUrl())) {
						holder.mGoodsInfoImageView.setImageDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
			return 0;
		}

	}

	/**
	 * Each menu row's tag is its index: 0 selects all sellers and index n selects sellerList entry
	 * n-1. Choosing closes the menu and reloads from page 1 with mIsStart set, so the reply
	 * replaces the rows.
	 */
	public class ToOneSellerClickListener implements OnClickListener {

		public void onClick(View view) {
			int index = ((Integer)view.getTag()).intValue();
			if(index==0){
				selectId = 0;
			}else{
				selectId = sellerList.get(index-1).getId();
			}
			mSellerListBgLayout.setVisibility(View.GONE);
			mTitleTextView.setCompoundDrawables(null, null,
						getDrawable(false), null);
			mIsStart = true;
			mCurIndex = 1;
			loadDataWithShowLoading();
		}
	}
	
	/**
	 * Acts only when no home page is cached; once a cache exists, the empty view is left as it is.
	 */
	protected void checkNoData() {
		if (!SharedPrefHelper.getIfHasHomePageInfo()) {
			if (mOrderData != null && mOrderData.size() > 0) {
				mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
			} else {
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the seller menu if it is open, and otherwise calls UIHelper.Exit;
        // repeated key events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinishing()) {
        	if (mSellerListBgLayout != null && mSellerListBgLayout.getVisibility() == View.VISIBLE) {
				mSellerListBgLayout.setVisibility(View.GONE);
				mTitleTextView.setCompoundDrawables(null, null,
						getDrawable(false), null);
			} else {
        		UIHelper.Exit(this);
			}
        } else {
            return super.onKeyDown(keyCode, event);
        }
		return true;
	}
	
	/**
	 * Stamps the pull view's label with the current time; it is called at start and after each
	 * successful list reply.
	 */
	protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
	
	
}
