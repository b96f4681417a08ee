/*
 * Shows coupons in one of two modes chosen by the KEY_MY_COUPON_LIST extra: the user's own
 * coupons, fetched page by page from the server, or coupons to pick from, taken from intent extras
 * the caller already filled. onCreate builds the views and calls refresh, which routes through
 * loadData to onLoadMyCoupon or onLoadAvaCoupon. Server pages arrive in parseResponse, which sets
 * maxIndex and appends through setDataV2. curIndex, maxIndex and isFirst are shared by the pull
 * listeners, the response handler and processError. In pick mode a separate view lets the user
 * leave with RESULT_CODE_UN_USE and no coupon.
 */
package com.zenbetec.express.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewMyCouponListAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCouponListActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private NoDataView mViewNoData;
    private TextView mViewNone;

    private List<Coupon> mDatas;
    private ListViewMyCouponListAdapter mAdapter;
    /**
     * Gap between coupon rows in pixels, as setDividerHeight takes it; the divider drawable is
     * transparent, so it shows only as spacing.
     */
    private final static int DIVIDER_HEIGHT = 40;
    /**
     * 可用的优惠券
     */
    public final static int WHERE_AVA_COUPON = 2;
    /**
     * 到达此页面已拿到可用的优惠券和首单优惠信息
     */
    public final static String FIRST_COUPON = "firstCoupon";
    /**
     * Intent extra key for the caller's Serializable List<Coupon>; it is also written as null into
     * the result bundle when the user picks no coupon.
     */
    public final static String COUPON_LIST = "couponList";
    /**
     * First-order discount read from the FIRST_COUPON extra; zero means no extra leading row is
     * added.
     */
    private int couponFirst;

    /**
     * 我的
     */
    public final static int WHERE_MY_COUPON = 1;
    public final static String KEY_MY_COUPON_LIST = "myCouponList";
    /**
     * 1-based page number sent to the server. The pull-up handler advances it before requesting,
     * and processError steps it back when a later page fails.
     */
    private int curIndex = 1;
    /**
     * Page count worked out from totalNum at 15 per page. It only changes in parseResponse and
     * starts at 1, so until a response arrives the first pull-up stops without loading.
     */
    private int maxIndex = 1;
    /**
     * True while the next response should replace the list instead of being appended; setFirst
     * sets it and every pull-up clears it.
     */
    private boolean isFirst = true;
    /**
     * Result code handed back when the user chooses not to use any coupon.
     */
    public final static int RESULT_CODE_UN_USE = 500;
    /**
     * Read from the "kind" extra with a default of 1 and passed unchanged to getMyCouponList_v2.
     */
    int kind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        // Records a different page-view event for each mode.
        if (getIntent().getBooleanExtra(KEY_MY_COUPON_LIST, false)) {
            AppUtil.recordEvent("300_m_p_mycoupons");
        } else {
            AppUtil.recordEvent("300_m_p_selectcoupons");
        }
        kind = getIntent().getIntExtra("kind", 1);
        initView();
        // The first load shows the loading indicator; loads started by a pull gesture pass false.
        refresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.recordEvent("300_m_b_appmycouponback");
        // Runs after super has begun closing the screen, so the slide-out animation replaces the
        // default exit.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mViewNone = (TextView) findViewById(R.id.tv_none);
        mViewNoData = (NoDataView) findViewById(R.id.view_nodata);
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_content);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                AppUtil.recordEvent("300_m_b_selectcouponsdrop");
                AppUtil.recordEvent("300_m_p_appmycouponflush");
                // Back to page 1 with isFirst set, so the coming response replaces the list
                // instead of adding to it.
                setFirst();
                refresh(false);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Once the user pulls up, responses append. If curIndex is already past the last
                // page, only the footer is closed.
                isFirst = false;
                if (curIndex > maxIndex) {
                    MyCouponListActivity.this.mPullListView.onPullUpRefreshComplete();
                    MyCouponListActivity.this.mPullListView.setHasMoreData(false);
                } else {
                    // Advance first, then check. With maxIndex 2, curIndex goes from 1 to 2 and
                    // page 2 is fetched; with maxIndex 1 it becomes 2 and the footer closes
                    // without any request.
                    curIndex++;
                    if (curIndex > maxIndex) {
                        MyCouponListActivity.this.mPullListView.onPullUpRefreshComplete();
                        MyCouponListActivity.this.mPullListView.setHasMoreData(false);
                    } else {
                        loadData(false);
                    }
                }
            }
        });
        mListView = mPullListView.getRefreshableView();
        setListViewStyle(mListView);

        // Created before any load, because onCreate calls refresh only after initView returns.
        mDatas = new ArrayList<Coupon>();
        mTitleBar.setBackImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getIntent().getBooleanExtra(KEY_MY_COUPON_LIST, false)) {
                    AppUtil.recordEvent("300_m_b_mycouponsback");
                } else {
                    AppUtil.recordEvent("300_m_b_selectcouponsback");
                }
                finish();
            }
        });
    }

    private void loadData(boolean showLoading) {
        // The mode is read from the intent on every load rather than stored.
        if (getIntent().getBooleanExtra(KEY_MY_COUPON_LIST, false)) {
            onLoadMyCoupon(showLoading);
        } else {
            onLoadAvaCoupon();
        }
    }

    private void onLoadMyCoupon(boolean showLoading) {
        if (NetUtil.isNetworkConnected(this)) {
            // Requests page curIndex for the stored user's id, with kind from the intent.
            ApiClient.getMyCouponList_v2(activityHandler, requestQueue, SharedPrefHelper.getUser().getUserId(), 2, showLoading, curIndex, kind);
        } else {
            // Offline: no request is sent, so the header and footer are closed here, since no
            // response will close them.
            showNoData();
            onRefreshFinish();
        }
    }

    private void setFirst() {
        isFirst = true;
        curIndex = 1;
    }

    private void onLoadAvaCoupon() {
        // Rebuilds the whole list from intent extras each time, so a pull-down in pick mode only
        // redraws the same coupons.
        mDatas.clear();
        couponFirst = getIntent().getIntExtra(FIRST_COUPON, 0);
        // A nonzero first-order value becomes a leading row built from string resources, with -1
        // as its first constructor argument, placed ahead of the passed coupons.
        if (couponFirst != 0) {
            mDatas.add(new Coupon(-1, getString(R.string.text_first_coupon_title),

                    couponFirst, getString(R.string.text_first_coupon_desc), 0, 0, -1, 0));
        }
        @SuppressWarnings("unchecked")
        List<Coupon> coupons = (List<Coupon>) getIntent().getSerializableExtra(
                COUPON_LIST);
        if (coupons != null) {
            mDatas.addAll(coupons);
        }
        // mDatas was created in initView, so in practice only the size decides between the
        // network-unavailable view and the list.
        if (mDatas == null || mDatas.size() == 0) {
            showNoData();
        } else {
            // showData runs before setData so the no-coupon option and the list are visible when
            // the adapter fills.
            showData(WHERE_AVA_COUPON);
            setData(WHERE_AVA_COUPON);
            onRefreshFinish();
        }
    }

    @Override
    public void parseResponse(Request request) {
        // Only tag 129 is handled; a response with any other tag changes nothing on screen.
        switch (request.getRequestTag()) {
            case 129:
                // No data object is handled like a network failure.
                if (request.getDataJSONObject() == null) {
                    processNetWorkError(request);
                    break;
                }
                JSONObject object = request.getDataJSONObject();
                List<Coupon> datas = Coupon.parseCoupons(object, "couponInfo");
                // A res code of -1, or a null or empty coupon list on any page, goes to
                // showNoCoupon, which hides the list.
                if (request.getResCode() != -1 && datas != null && datas.size() != 0) {
                    int total = object.optInt("totalNum");
                    // Ceiling of totalNum / 15. Example: 30 gives 2 pages, 31 gives 31 / 15 + 1 =
                    // 3.
                    if (total % 15 == 0) {
                        maxIndex = total / 15;
                    } else {
                        maxIndex = (total / 15) + 1;
                    }
                    // Example: curIndex 3 with maxIndex 2 turns scroll loading off. Otherwise it
                    // stays on, even on the last page; the next pull-up's own check then closes
                    // the footer.
                    if (curIndex > maxIndex) {
                        mPullListView.setHasMoreData(false);
                        mPullListView.setFocusable(false);
                        mPullListView.setScrollLoadEnabled(false);
                    } else {
                        mPullListView.setScrollLoadEnabled(true);
                        mPullListView.setHasMoreData(true);
                    }
                    showData(WHERE_MY_COUPON);
                    setDataV2(datas, WHERE_MY_COUPON);
                    onRefreshFinish();
                } else {
                    showNoCoupon();
                    onRefreshFinish();
                }
                break;
        }
    }

    /**
     * Used in pick mode, where onLoadAvaCoupon has already filled mDatas. The adapter is created
     * once with the mode, and later calls only pass the list back and notify it.
     */
    private void setData(int where) {
        if (mAdapter == null) {
            mAdapter = new ListViewMyCouponListAdapter(this, mDatas, where);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears only for a first-page response, then appends, so page 2 is added after page 1. The
     * adapter keeps the mode it was first created with.
     */
    private void setDataV2(List<Coupon> mMyAvaCoupon, int where) {
        if (isFirst) {
            mDatas.clear();
        }
        mDatas.addAll(mMyAvaCoupon);
        if (mAdapter == null) {
            mAdapter = new ListViewMyCouponListAdapter(this, mDatas, where);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pick mode also shows mViewNone, a tap target for choosing no coupon; my-coupon mode hides
     * it.
     */
    private void showData(int where) {
        switch (where) {
            case WHERE_MY_COUPON:
                mViewNone.setVisibility(View.GONE);
                mViewNoData.setVisibility(View.GONE);
                mPullListView.setVisibility(View.VISIBLE);
                break;
            case WHERE_AVA_COUPON:
                mViewNoData.setVisibility(View.GONE);
                mViewNone.setVisibility(View.VISIBLE);
                mViewNone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.recordEvent("300_m_b_selectcouponsnothing");
                        // 缺省为无优惠券，在不使用时返回此值
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // 直接把首单优惠信息置0
                        bundle.putInt(FIRST_COUPON, 0);
                        // 把可用优惠券置为空
                        bundle.putSerializable(COUPON_LIST, null);
                        intent.putExtras(bundle);
                        // Returns RESULT_CODE_UN_USE rather than RESULT_OK, with both coupon
                        // extras cleared, and closes the screen.
                        setResult(RESULT_CODE_UN_USE, intent);
                        finish();
                    }
                });
                mPullListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empty-result view with the no-coupon text and image.
     */
    private void showNoCoupon() {
        mViewNone.setVisibility(View.GONE);
        mPullListView.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.VISIBLE);
        mViewNoData.setNodataTextView(getString(R.string.text_no_coupon));
        mViewNoData.setNodataImageView(R.drawable.nodata_coupon);
    }

    /**
     * Network-failure view, used when offline, when the data object is null, and when a first-page
     * request fails.
     */
    private void showNoData() {
        mViewNone.setVisibility(View.GONE);
        mPullListView.setVisibility(View.GONE);
        mViewNoData.setVisibility(View.VISIBLE);
        mViewNoData.setNodataTextView(getString(R.string.network_unavailable));
        mViewNoData.setNodataImageView(R.drawable.icon_server_errror);
    }

    @Override
    public void processError(Request request) {
        // A failed first page shows the error view. A failed later page only undoes the pull-up's
        // curIndex++, so the next pull asks for the same page and the rows already loaded stay.
        if (isFirst) {
            showNoData();
        } else {
            curIndex--;
        }
        onRefreshFinish();
    }

    @Override
    public void processNetWorkError(Request request) {
        showNoData();
        onRefreshFinish();
    }

    @Override
    protected void setListViewStyle(ListView listview) {
        listview.setFadingEdgeLength(0);
        listview.setVerticalScrollBarEnabled(false);
        Drawable drawable = getResources().getDrawable(
                R.drawable.transparent_absolute);
        listview.setDivider(drawable);
        listview.setCacheColorHint(getResources().getColor(
                R.color.transparent_color));
        listview.setDividerHeight(DIVIDER_HEIGHT);
        listview.setFocusable(false);
        listview.setSelector(drawable);
    }

    @Override
    protected void refresh(boolean ifShowLoading) {
        loadData(ifShowLoading);
    }

    /**
     * Closes both header and footer, whichever gesture started the load.
     */
    private void onRefreshFinish() {
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }
}
