/*
 * Shows a paged list of goods inside a pull-to-refresh scroll view. Cached first-page JSON is
 * drawn at once, and fresh pages are then requested from the server. initData builds the row
 * container, wires pull-down (reload page 1) and pull-up (next page) to loadData, and replays the
 * cache before the first request. Replies reach parseResponse, which hands the JSON to
 * setViewOkByHomePageInfo; that method inflates one row per item and starts one image task per
 * row, whose bitmaps MyRefreshDelegate later applies. mCurIndex, mMaxIndex, mIsStart and
 * isFromCache are shared across these steps and decide whether rows are appended or replaced.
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
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [主页(特惠数据)]Activity
 */
public class SaleMainExpensiveActivityOld extends BaseActivity implements
        View.OnClickListener {
    // 列表
    private LinearLayout mLinearLayout;
    // 列表数据
    private ArrayList<GoodInfo> mOrderData;
    private ListViewGoodsListAdapter adapter;
    // 按钮
    private Button mBackButton;
    private PullToRefreshScrollView mPullScrollView;
    private ScrollView mScrollView;

    /**
     * Produces labels such as "03-07 14:05" for the last-updated text, formatted in the default
     * locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    // 判断是否是加载的开始，否则为加载更多
    private boolean mIsStart = false;
    /**
     * 1-based number of the page most recently requested. Pull-up raises it before the request,
     * and each failure path lowers it again, so it stays on the last page actually loaded.
     */
    private int mCurIndex = 1;
    /**
     * Total page count taken from the "totalPage" field of the last parsed data; pull-up stops
     * requesting once mCurIndex passes it.
     */
    private int mMaxIndex = 1;
    /**
     * PAGE names the reply field used to tell page 1, which is cached, from later pages.
     */
    public static final String TOTAL = "total";
    public static final String NUM_PER_PAGE = "numPerPage";
    public static final String PAGE = "page";

    private TextView mTitleTextView;

    private RelativeLayout mNoDataRelativeLayout;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Passed as the last argument of ApiClient.requestGoodInfoList. It is true only when no cached
     * home data exists.
     */
    public boolean showLoading = false;


    //是否是从本地的json数据中加载进来的
    private boolean isFromCache = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_main_expensive);

        // initUI must run first, because initData uses the views it looks up.
        initUI();
        initData();
    }

    private void initUI() {
        //初始化控件
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.btn_back);
        mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
        mNoDataTextView = (TextView) findViewById(R.id.textview_nodata);
        mNoDataImageView = (ImageView) findViewById(R.id.imageview_nodata);

        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.prScroll);

    }

    private void initData() {
        mTitleTextView.setText(getString(R.string.title_sale_main));

        mBackButton.setVisibility(View.INVISIBLE);
        mNoDataTextView.setText(getString(R.string.no_data_sale_main));

        mPullScrollView.setPullLoadEnabled(true);
        mPullScrollView.setScrollLoadEnabled(true);
        // A ScrollView holds one direct child, so every row goes into the single LinearLayout
        // added below.
        mScrollView = mPullScrollView.getRefreshableView();

        mScrollView.setVerticalScrollBarEnabled(false);


        //线性布局初始化
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels: 5 on top, 25 at the bottom.
        mLinearLayout.setPadding(0,5,0,25);
        mScrollView.addView(mLinearLayout);

        // 加载更多监听器
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            /**
             * 下拉刷新、重新加载数据
             */
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                Log.d("pullrefresh", "pdown");
                // mIsStart set to true makes setViewOkByHomePageInfo clear the old rows before
                // adding page 1.
                mIsStart = true;
                mCurIndex = 1;
                loadData();
            }

            /**
             * 上拉时加载更多
             */
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                Log.d("pullrefresh", "pup");
                mIsStart = false;
                // The page number is raised before the check. Example: on page 2 of 3 it becomes 3
                // and loads. On page 3 of 3 it becomes 4, so only the pull-up spinner is stopped.
                mCurIndex++;
                if (mCurIndex <= mMaxIndex) {
                    // 当前页小于总页数、加载数据
                    loadData();
                } else {
                    // 当前页大于或等于总页数、不能加载更多内容
                    mPullScrollView.onPullUpRefreshComplete();
                }
            }
        });
        // Seeds the label with the current time before any reply arrives.
        setLastUpdateTime();

        //数据初始化
        mOrderData = new ArrayList<GoodInfo>();

        //判断本地是否有数据存在
        if (SharedPrefHelper.getIfHasHomePageInfo()) {
            // With cached data present, the first request is made with the showLoading flag off.
            showLoading = false;
            String data = SharedPrefHelper.getHomePageInfo();
            // A null or empty cache string is skipped. If parsing throws, isFromCache stays false,
            // so the later reply simply appends to the empty list.
            if (data != null && data.length() != 0) {
                try {
                    JSONObject dataJSONObject = new JSONObject(data);
                    // mIsStart is still false here, so the cached rows are appended to the empty
                    // container. isFromCache marks them for replacement by the first network
                    // reply.
                    setViewOkByHomePageInfo(dataJSONObject);
                    isFromCache = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showLoading = true;
        }

        // 加载数据
        loadData();
    }

    /**
     * When online, requests page mCurIndex. When offline, shows the empty panel only if nothing is
     * cached, undoes a pull-up's page increment, and stops both spinners.
     */
    void loadData() {
        // The panel is hidden up front. The offline branch below or checkNoData shows it again
        // when needed.
        mNoDataRelativeLayout.setVisibility(View.INVISIBLE);

        if (NetworkChecker.hasInternet(this)) {

            if (SharedPrefHelper.getIfHasHomePageInfo()) {
                showLoading = false;
            }

            ApiClient.requestGoodInfoList(this,
                    SharedPrefHelper.getUserIntId(), 0, mCurIndex,
                    10, showLoading);
        } else {
            if (!SharedPrefHelper.getIfHasHomePageInfo()) {
                mNoDataRelativeLayout.setVisibility(View.VISIBLE);
            }
            showToast(R.string.networkUnavailable);
            // Example: on page 2, pull-up sets 3; offline, it drops back to 2 so the next pull-up
            // retries 3. Pull-down has already reset the page to 1, so it needs no rollback.
            if (!mIsStart && mCurIndex > 1) {
                mCurIndex--;
            }
            mPullScrollView.onPullDownRefreshComplete();
            mPullScrollView.onPullUpRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        // Logs the page-view event on every resume, not only on first creation.
        Tool.UMOnEvent("page_mall_home");
        super.onResume();
    }

    @Override
    public void processError(Request request) {
        // The base class handles no error, so the spinners are stopped and the empty panel
        // rechecked.
        super.processError(request);
        // Applies the same page rollback as the offline branch of loadData, so a failed pull-up
        // can be retried.
        if (!mIsStart && mCurIndex > 1) {
            mCurIndex--;
        }
        mPullScrollView.onPullDownRefreshComplete();
        mPullScrollView.onPullUpRefreshComplete();
        checkNoData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    // GoodsDetailActivity
    public View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag is the ViewHolder set in setViewOkByHomePageInfo. Product type 2 opens
            // LotteryDetailActivity, and any other type opens GoodsDetailActivity; both receive
            // the item's detail id under "goods_detail_id".
            ViewHolder holder = (ViewHolder) v.getTag();
            Intent intent = new Intent();
            if (holder.info.getProductType() == 2) {
                Tool.UMOnEvent("click_store_lottery");
                intent.setClass(SaleMainExpensiveActivityOld.this, LotteryDetailActivity.class);
            } else {
                Tool.UMOnEvent("click_store_item");
                intent.setClass(SaleMainExpensiveActivityOld.this, GoodsDetailActivity.class);
            }
            intent.putExtra("goods_detail_id", holder.info.getDetailId());
            startActivity(intent);
        }
    };

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            // Only request tag 230 is handled. A reply without a data JSON object is treated as a
            // failed fetch and gets the same page rollback.
            case 230://成功
                if (request.getDataJSONObject() == null) {
                    //没有数据
                    showToast(R.string.toast_get_goods_info_list_failed);
                    if (!mIsStart && mCurIndex > 1) {
                        mCurIndex--;
                    }
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                } else {

                    // The first successful reply after a cache replay discards the cached rows, so
                    // page 1 is not shown twice.
                    if (isFromCache) {
                        mOrderData.clear();
                        mLinearLayout.removeAllViews();
                        isFromCache = false;
                    }

                    setViewOkByHomePageInfo(request.getDataJSONObject());

                    // Only page-1 replies are stored, so the next launch redraws the first page
                    // and later pages never overwrite the cache.
                    if (request.getDataJSONObject().optInt(PAGE) == 1) {
                        SharedPrefHelper.saveHomePageInfo(request.getDataJSONObject());
                        SharedPrefHelper.setIfHasHomePageInfo(true);
                    }
                    mPullScrollView.onPullDownRefreshComplete();
                    mPullScrollView.onPullUpRefreshComplete();
                    setLastUpdateTime();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 从json数据中获取view初始化数据
     */
    void setViewOkByHomePageInfo(JSONObject dataJSONObject) {
        // Serves both the cache replay and network replies. It updates the paging limits, then
        // adds one row per parsed item.
        ArrayList<GoodInfo> item = GoodInfo.parseGoodInfoList(dataJSONObject);

        // optInt yields 0 for a missing key. If both keys are missing, mMaxIndex is 0, which is at
        // most 0, so pull-up loading is turned off.
        int curPage = dataJSONObject.optInt(PAGE);
        int maxPage = dataJSONObject.optInt("totalPage");

        // Example: page 2 with totalPage 3 keeps pull-up loading on; page 3 of 3 turns it off.
        mMaxIndex = maxPage;

        // 设置是否可以加载更多
        if (mMaxIndex <= curPage) {
            // 最大页小于或等于当前页、不能加载更多
            mPullScrollView.setPullLoadEnabled(false);
        } else {
            // 最大页大于当前页、可以加载更多
            mPullScrollView.setPullLoadEnabled(true);
        }
        // A null item list leaves the rows untouched, but the paging limits above and the
        // empty-panel check below still run.
        if (item != null) {

            // Replace on pull-down, append otherwise. The row views and mOrderData are cleared
            // together so they stay in step.
            if (mIsStart) {
                mOrderData.clear();
                mLinearLayout.removeAllViews();
                mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            }

            mOrderData.addAll(item);

            LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //添加最新的数据
            for(GoodInfo info : item){
                View view = mLayoutInflater.inflate(R.layout.goods_list_item, null);
                final ViewHolder holder = new ViewHolder();

                holder.info = info;
                holder.mGoodsInfoImageView = (ImageView) view.findViewById(R.id.imageview_imageinfo);
                holder.mTipLayout = (LinearLayout) view.findViewById(R.id.layout_tip);
                holder.mTipTextView = (TextView)view.findViewById(R.id.textview_tip);
                holder.mGoodsTitleTextView = (TextView) view
                        .findViewById(R.id.textview_detail_title);
                holder.mGoodsDescTextView = (TextView) view
                        .findViewById(R.id.textview_detail_desc);
                holder.mNewPriceTextView = (TextView) view
                        .findViewById(R.id.textview_pay_price);
                holder.mOldPriceTextView = (TextView) view
                        .findViewById(R.id.textview_old_price);
                holder.textview_pay_price_icon = (TextView) view.findViewById(R.id.textview_pay_price_icon);
                holder.layout_old_price = (RelativeLayout) view.findViewById(R.id.layout_old_price);
                view.setTag(holder);
                // Image callbacks find their targets by URL. Every row whose item has that URL
                // receives the bitmap.
                imageViews.put(info.getPicUrl(), holder.mGoodsInfoImageView);

                // 图片的加载
                if (holder.task != null) {
                    holder.task.cancel(true);
                    holder.task = null;
                }
                // Each row starts its own LoadingImgTask for the item's picture URL. The result
                // comes back through refreshDelegate with "url" and "bitmap" entries.
                holder.task = new LoadingImgTask(info.getPicUrl(),
                        refreshDelegate);
                holder.task.execute();

                // Product type 2 shows the raw price with a grey "积分 " label and hides the
                // old-price block. Other types show normalized prices with "￥" and the old price
                // rendered through RichTextUtil.
                if (info.getProductType() == 2) {
                    holder.mNewPriceTextView.setText(String.valueOf(info.getPrice()));
                    holder.mOldPriceTextView.setText(String.valueOf(info.getOriginalPrice()));
                    holder.textview_pay_price_icon.setText("积分 ");
                    holder.textview_pay_price_icon.setTextColor(getResources().getColor(R.color.text_light_grey));
                    holder.layout_old_price.setVisibility(View.GONE);
                } else {
                    holder.mNewPriceTextView.setText(Tool.getNormalizedPriceNoUnit(info.getPrice()));
                    String oldprice = Tool.getNormalizedPriceNoUnit(info.getOriginalPrice());
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    // Builds a one-segment list for RichTextUtil, with the old-price text under
                    // "string" and "delete" set to 1.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("string", oldprice);
                    map.put("delete", 1);
                    list.add(map);
                    holder.mOldPriceTextView.setText(RichTextUtil.getSpannableStringFromList(list));
                    holder.textview_pay_price_icon.setText("￥");
                    holder.textview_pay_price_icon.setTextColor(getResources().getColor(R.color.orange_selected));
                    holder.layout_old_price.setVisibility(View.VISIBLE);
                }
                holder.mGoodsTitleTextView.setText(info.getName());
                holder.mGoodsDescTextView.setText(info.getDescription());
                // A null or empty discount hides the tip as INVISIBLE, so the row keeps its space.
                if (info.getDiscountInfo() != null && info.getDiscountInfo().length() != 0) {
                    holder.mTipLayout.setVisibility(View.VISIBLE);
                    holder.mTipTextView.setText(info.getDiscountInfo());
                } else
                    holder.mTipLayout.setVisibility(View.INVISIBLE);

                Log.d("goods add", info.toString());

                // Every row shares the one listener ocl, which reads the item from the row's tag.
                view.setOnClickListener(ocl);
                //并且给新控件设置tag
                view.setTag(holder);
                mLinearLayout.addView(view);
            }

        }
        // Runs after every parse, including the cache replay, to update the empty panel.
        checkNoData();
    }

    /**
     * Acts only when no cached home data exists. With a cache, the panel keeps whatever visibility
     * loadData or processError left. Example: no cache and zero items shows the panel; no cache
     * and one item hides it.
     */
    protected void checkNoData() {
        if (!SharedPrefHelper.getIfHasHomePageInfo()) {
            if (mOrderData == null || mOrderData.size() <= 0) {
                mNoDataRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoDataRelativeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Per-row view references plus the row's item, stored as the row view's tag. It is read back
     * by ocl and MyRefreshDelegate.
     */
    static class ViewHolder {
        public TextView mNewPriceTextView;
        public LinearLayout mTipLayout;
        public TextView mTipTextView;
        public ImageView mGoodsInfoImageView;
        public TextView mGoodsTitleTextView;
        public TextView mGoodsDescTextView;
        public TextView mPriceTextView;
        public TextView mOldPriceTextView;
        public LoadingImgTask task;
        public GoodInfo info;
        public TextView textview_pay_price_icon;
        public RelativeLayout layout_old_price;
    }

    /**
     * Maps a picture URL to the image view last registered with it; a later row with the same URL
     * replaces the entry.
     */
    private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

    // 图片加载完成后的回调
    MyRefreshDelegate refreshDelegate = new MyRefreshDelegate();

    private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {

        @Override
        public int refresh(HashMap<String, Object> result) {
            // A null bitmap changes nothing. Otherwise the mapped view is set first, then the rows
            // are scanned for other views with the same URL, skipping the mapped one. The return
            // value is 0 in every case.
            String path = (String) result.get("url");
            Bitmap bitmap = (Bitmap) result.get("bitmap");
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                ImageView imageView = imageViews.get(path);
                if (imageView != null)
                    imageView.setImageDrawable(drawable);
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    ViewHolder holder = (ViewHolder) mLinearLayout.getChildAt(i).getTag();
                    if (holder != null && holder.mGoodsInfoImageView != imageView
                            && path != null && path.equals(holder.info.getPicUrl())) {
                        holder.mGoodsInfoImageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }

            return 0;
        }

    }

    // 返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press while not finishing goes to UIHelper.Exit and
        // consumes the event; other keys take the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && !isFinishing()) {
            UIHelper.Exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新刷新的时间
     */
    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // System.currentTimeMillis is never 0, so setLastUpdateTime always gets a formatted time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
