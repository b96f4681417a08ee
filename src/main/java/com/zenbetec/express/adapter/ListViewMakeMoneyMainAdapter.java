/*
 * Feeds a ListView with rows of three kinds, chosen by each MakeMoneyMainListViewItem's type: a
 * banner slideshow, a sliding category grid, or an inflated grid of activities. getView builds a
 * row's view the first time it is needed, then binds it by type on every call. Banner images load
 * through Volley's ImageLoader, and a banner tap either starts another app or opens a web view.
 * All activity rows share one grid adapter and one click listener, both built from the first
 * activity row's list. Tapping an activity logs an event by its grid position, then opens a goods
 * list, the points page or a web page, first asking for login where that page needs it.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.ActivityGoodsListActivity;
import com.zenbetec.express.bean.MakeMoneyActivityBean;
import com.zenbetec.express.bean.MakeMoneyBanner;
import com.zenbetec.express.bean.MakeMoneyMainListViewItem;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.network.BitmapCache;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.MakeMoneySlideGridView;
import com.zenbetec.express.widget.MyGridView;
import com.zenbetec.express.widget.SlideShowView;

import java.util.List;

public class ListViewMakeMoneyMainAdapter extends BaseAdapter {

    /**
     * Must match the number of distinct row types, because ListView keeps one recycle pool per
     * type.
     */
    private static final int TYPE_COUNT = 3;

    private List<MakeMoneyMainListViewItem> mMakeMoneyMainListViewItemList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Created lazily on the first activity-row bind and then reused for every later activity row,
     * so a later row's list never replaces it.
     */
    private MakeMoneyGridViewActivityAdapter makeMoneyGridViewActivityAdapter;
    private ActivityGridViewItemClickListener activityGridViewItemClickListener;
    private RequestQueue requestQueue;
    private DisplayImageOptions imageOptions;

    /**
     * The context is later cast to Activity for transitions, results and login, so callers must
     * pass an Activity.
     */
    public ListViewMakeMoneyMainAdapter(Context context, RequestQueue requestQueue, List<MakeMoneyMainListViewItem> mListViewItemList) {
        this.mContext = context;
        this.requestQueue = requestQueue;
        this.mMakeMoneyMainListViewItemList = mListViewItemList;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions
                .Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        return mMakeMoneyMainListViewItemList.size();
    }

    @Override
    public MakeMoneyMainListViewItem getItem(int position) {
        return mMakeMoneyMainListViewItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires values in 0..getViewTypeCount()-1, so every item type must fall between 0
     * and 2. Because recycling is per type, the convertView handed back always matches this
     * position's type, which keeps the casts in getView valid.
     */
    @Override
    public int getItemViewType(int position) {
        return mMakeMoneyMainListViewItemList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MakeMoneyMainListViewItem item = mMakeMoneyMainListViewItemList.get(position);
        ViewHolder viewHolder;
        // A new view is built only when nothing can be recycled. The category list is passed to
        // the constructor only at this point, so a reused category grid keeps the list it was
        // first built with.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (item.getType()) {
                case MakeMoneyMainListViewItem.TYPE_BANNER:
                    convertView = new SlideShowView(mContext);
                    break;
                case MakeMoneyMainListViewItem.TYPE_CATEGORY_ITEM:
                    convertView = new MakeMoneySlideGridView(mContext, null, requestQueue, item.getMakeMoneyCategoryList());
                    break;
                case MakeMoneyMainListViewItem.TYPE_ACTIVITY_ITEM:
                    convertView = inflater.inflate(R.layout.layout_make_money_activity_gridview, null);
                    viewHolder.mActivityGridView = (MyGridView) convertView.findViewById(R.id.gridview_activity_list);
                    break;
            }
            // Every row type gets a holder, but only the activity row fills mActivityGridView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (item.getType()) {
            case MakeMoneyMainListViewItem.TYPE_BANNER:
                SlideShowView slideShowView = (SlideShowView) convertView;
                // Layout params and the banner listener are set again on every bind, so a recycled
                // slideshow always shows this item's banners at the current banner height.
                slideShowView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getBannerHeight(mContext, 0)));
                slideShowView.setMakeMoneyImageResources(item.getMakeMoneyBannerList(), new SlideShowView.MakeMoneyBannerListener() {
                    @Override
                    public void showBanner(String bannerUrl, ImageView imageView) {
                        ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
                        // banner_default is shown while the image loads and is kept if the load
                        // fails.
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.banner_default, R.drawable.banner_default);
                        imageLoader.get(bannerUrl, listener);
                    }

                    @Override
                    public void onBannerClick(MakeMoneyBanner makeMoneyBanner, int postion, View v) {
                        if (makeMoneyBanner != null) {
                            AppUtil.recordEvent("340_m_b_banner");
                            // A URL that starts an app takes precedence over the web URL check. A
                            // URL that passes neither check does nothing beyond the event being
                            // recorded.
                            if (StartAppHelper.checkIfStartApp(makeMoneyBanner.getBannerUrl())) {
                                StartAppHelper.ifStartApp(mContext, makeMoneyBanner.getBannerUrl(), "");
                            } else if (AppUtil.checkUrl(makeMoneyBanner.getBannerUrl())) {
                                AppUtil.toWebview(mContext, makeMoneyBanner.getBannerName(), makeMoneyBanner.getBannerUrl());
                            }
                        }
                    }
                });
                break;
            case MakeMoneyMainListViewItem.TYPE_CATEGORY_ITEM:
                MakeMoneySlideGridView makeMoneySlideGridView = (MakeMoneySlideGridView) convertView;
                // A reused category grid is only told to refresh its state; it is not given new
                // data here.
                makeMoneySlideGridView.setViewOk();
                break;
            case MakeMoneyMainListViewItem.TYPE_ACTIVITY_ITEM:
                if (makeMoneyGridViewActivityAdapter == null) {
                    makeMoneyGridViewActivityAdapter = new MakeMoneyGridViewActivityAdapter(mContext, item.getMakeMoneyActivityBeanList());
                    activityGridViewItemClickListener = new ActivityGridViewItemClickListener(item.getMakeMoneyActivityBeanList());
                }
                // A freshly inflated grid has no adapter yet, so it gets the shared adapter and
                // listener. A grid that already holds the shared adapter only redraws.
                if (viewHolder.mActivityGridView.getAdapter() != makeMoneyGridViewActivityAdapter) {
                    viewHolder.mActivityGridView.setAdapter(makeMoneyGridViewActivityAdapter);
                    viewHolder.mActivityGridView.setOnItemClickListener(activityGridViewItemClickListener);
                } else {
                    makeMoneyGridViewActivityAdapter.notifyDataSetChanged();
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        public MyGridView mActivityGridView;
    }

    /**
     * Grid positions 0 to 3 each log their own event name; any other position logs nothing.
     */
    private void recordEvent(int position) {
        switch (position) {
            case 0:
                AppUtil.recordEvent("340_m_b_point");
                break;
            case 1:
                AppUtil.recordEvent("340_m_b_worthtobuy");
                break;
            case 2:
                AppUtil.recordEvent("340_m_b_9.9");
                break;
            case 3:
                AppUtil.recordEvent("340_m_b_superback");
                break;
        }
    }

    private class ActivityGridViewItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * This is the list captured when the shared listener was created, so pos indexes the first
         * activity row's data.
         */
        private List<MakeMoneyActivityBean> activityItemList;

        public ActivityGridViewItemClickListener(List<MakeMoneyActivityBean> makeMoneyActivityBeanList) {
            this.activityItemList = makeMoneyActivityBeanList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            recordEvent(pos);
            // The event is logged before the lookup, so even an index that finds nothing is
            // counted.
            final MakeMoneyActivityBean item = activityItemList.get(pos);
            if (item != null) {
                // Branches are checked in order: the mall flag first, then the literal href
                // "duiba", then any other href, which opens as a web page.
                if (item.getIsMallActivity() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityGoodsListActivity.class);
                    intent.putExtra("activityId", item.getActivityId());
                    intent.putExtra("activityName", item.getActivityName());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if ("duiba".equals(item.getHrefUrl())) {
                    // A logged-in user goes straight to the points page. Otherwise the login flow
                    // runs, and the same action follows on success through dealWithLogInSucc.
                    if (SharedPrefHelper.getIfLogin()) {
                        AppUtil.toUcPoint(mContext);
                    } else {
                        //去登陆
                        LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
                            @Override
                            public void dealWithLogInSucc() {
                                AppUtil.toUcPoint(mContext);
                            }
                        };
                        LogInHelper.getInstance().gotoLogIn(logInListener, (Activity) mContext, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                } else {
                    // Same login gate as above, but the target is a web view titled with the
                    // activity name.
                    if (SharedPrefHelper.getIfLogin()) {
                        AppUtil.toWebview(mContext, item.getActivityName(), item.getHrefUrl());
                    } else {
                        //去登陆
                        LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
                            @Override
                            public void dealWithLogInSucc() {
                                AppUtil.toWebview(mContext, item.getActivityName(), item.getHrefUrl());
                            }
                        };
                        LogInHelper.getInstance().gotoLogIn(logInListener, (Activity) mContext, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                }
            }
        }
    }
}
