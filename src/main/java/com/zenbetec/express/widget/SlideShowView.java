/*
 * Drives a banner carousel: a BannerViewPager of images with a row of indicator dots, able to
 * advance automatically every three seconds. Each of three loaders rebuilds the dots for a list of
 * items and installs or refreshes its matching adapter. Each adapter recycles ImageViews and
 * passes image loading, and for two of them clicks, to a listener supplied by the caller.
 * Auto-play is one delayed Runnable on a Handler: onPlay removes any pending copy and posts it
 * again, the Runnable moves the pager one page forward, and the page-change listener posts it
 * again once the pager is idle. Touches pause the timer and lifting the finger restarts it.
 */
package com.zenbetec.express.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.MainBanner;
import com.zenbetec.express.bean.MakeMoneyBanner;
import com.zenbetec.express.utils.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/** * 页面顶部的广告位横幅，滚动更换图片 */
@SuppressLint("Recycle")
public class SlideShowView extends LinearLayout {

    /**
     * The adapters and the timer task share this pager; the three-argument constructor replaces
     * the one found in the inflated layout.
     */
    private BannerViewPager mBannerPager = null;
    private ImageView mImageView = null;
    /**
     * Indicator dots, one per loaded item; the array length is also the page count the timer wraps
     * against.
     */
    private ImageView[] mImageViews = null;
    /**
     * This is a 0-based banner index that runs from 0 to mImageViews.length - 1, matching the page
     * numbering used in onPageSelected.
     */
    private int mImageIndex = 0;
    /**
     * When false, onPlay still posts the task but with a delay of Integer.MAX_VALUE milliseconds,
     * roughly 24.8 days.
     */
    boolean isAutoPlay = true;
    boolean isOpen = true;

    private ViewGroup mGroup;
    private BannerAdapter mAdapter;
    private BannerSecAdapter mSecAdapter;
    private Context mContext;
    private MakeMoneyBannerAdapter mMakeMoneyBannerAdapter;

    /**
     * This public field holds a strong reference to the Handler, so the SoftReference below cannot
     * be cleared while this view is reachable.
     */
    public Handler handler = new Handler();
    private SoftReference<Handler> mHandler = new SoftReference<Handler>(handler);
    /**
     * Each post runs once and does not post itself again; the next tick is posted by
     * onPageScrollStateChanged when the scroll started by setCurrentItem settles.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mImageViews != null) {
                    mImageIndex++;
                    // The index wraps after the last banner. With 3 images it cycles 0, 1, 2, 0.
                    if (mImageIndex >= mImageViews.length) mImageIndex = 0;

                    mBannerPager.setCurrentItem(mImageIndex);
                }
            } catch (IllegalStateException e) {
                Log.d("BannerView run illegalState Exception");
            }
        }
    };


    public SlideShowView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the two-argument constructor, which inflates the default layout and wires its
     * pager. It then swaps in the supplied pager and dot container and wires the listeners onto
     * the new pager.
     */
    public SlideShowView(Context context, BannerViewPager mBannerViewPager, ViewGroup mGroup) {
        this(context, null);
        this.mContext = context;
        this.mBannerPager = mBannerViewPager;
        this.mGroup = mGroup;
        setBannerPagerOk();
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_banner, this);

        mBannerPager = (BannerViewPager) findViewById(R.id.pager_banner);
        mGroup = (ViewGroup) findViewById(R.id.view_group);
        // Index 0 of the SlideShowView styleable sets isAutoPlay, defaulting to true when the
        // attribute is absent.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideShowView);
            isAutoPlay = ta.getBoolean(0, true);
            ta.recycle();
        }

        setBannerPagerOk();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setBannerPagerOk() {
        // Replaces any page-change listener already on the pager.
        this.mBannerPager.setOnPageChangeListener(new BannerPageChangeListener());

        this.mBannerPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP restarts the timer; every other action, including down, move and
                // cancel, removes the pending tick so the carousel does not advance under a
                // finger.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        onPlay();
                        break;
                    default:
                        onStop();
                        break;
                }
                // 不消耗事件
                return false;
            }
        });

    }


    /**
     * 装载图片数据
     *
     * @param imgUrls
     * @param scaleType
     * @param bannerListener
     */
    public void setImageResoureces(List<String> imgUrls, ImageView.ScaleType scaleType,BannerListener bannerListener) {
        // Old dots are removed because every load creates a new dot for each item. Unlike the
        // other two loaders, this one does not call onPlay, so auto-play needs play().
        mGroup.removeAllViews();
        final int imageCount = imgUrls.size();
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            // The 15 by 15 size and the 15 margins are raw pixels, not dp, so dots look smaller on
            // denser screens.
            LinearLayout.LayoutParams _LayoutParams = new LinearLayout.LayoutParams(15, 15);
            _LayoutParams.setMargins(15, 0, 15, 0);
            mImageView.setLayoutParams(_LayoutParams);

            mImageViews[i] = mImageView;
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.dot_blur_grey);
            }

            // With one item no dot is added and swiping is turned off. With zero items the loop
            // never runs, so neither happens and mImageViews is an empty array.
            if (imageCount > 1) {
                mBannerPager.setScrollable(true);
                mGroup.addView(mImageViews[i]);
            } else {
                mBannerPager.setScrollable(false);
            }
        }

        // The first call creates and installs the adapter; later calls give it the new list and
        // notify it, which keeps its recycled ImageViews.
        if (mSecAdapter == null) {
            mSecAdapter = new BannerSecAdapter(mContext, imgUrls,scaleType,bannerListener);
            mBannerPager.setAdapter(mSecAdapter);
        } else {
            mSecAdapter.setDatas(imgUrls);
            mSecAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 装载图片数据
     *
     * @param imgUrls
     * @param bannerListener
     */
    public void setImageResources(List<MainBanner> imgUrls, BannerListener bannerListener) {
        mGroup.removeAllViews();
        final int imageCount = imgUrls.size();
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            LinearLayout.LayoutParams _LayoutParams = new LinearLayout.LayoutParams(15, 15);
            _LayoutParams.setMargins(15, 0, 15, 0);
            mImageView.setLayoutParams(_LayoutParams);

            mImageViews[i] = mImageView;
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.dot_blur_grey);
            }

            if (imageCount > 1) {
                mBannerPager.setScrollable(true);
                mGroup.addView(mImageViews[i]);
            } else {
                mBannerPager.setScrollable(false);
            }
        }

        // Same flow as setImageResoureces, but with MainBanner items.
        if (mAdapter == null) {
            mAdapter = new BannerAdapter(mContext, imgUrls, bannerListener);
            mBannerPager.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(imgUrls);
            mAdapter.notifyDataSetChanged();
        }

        // Posts the first tick once the pages exist.
        onPlay();
    }


    /**
     * 装载图片数据
     *
     * @param makeMoneyBanners
     * @param bannerListener
     */
    public void setMakeMoneyImageResources(List<MakeMoneyBanner> makeMoneyBanners,
                                           MakeMoneyBannerListener bannerListener) {
        mGroup.removeAllViews();
        final int imageCount = makeMoneyBanners.size();
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            LinearLayout.LayoutParams _LayoutParams = new LinearLayout.LayoutParams(15, 15);
            _LayoutParams.setMargins(15, 0, 15, 0);
            mImageView.setLayoutParams(_LayoutParams);

            mImageViews[i] = mImageView;
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.dot_focus);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.dot_blur_grey);
            }

            if (imageCount > 1) {
                mBannerPager.setScrollable(true);
                mGroup.addView(mImageViews[i]);
            } else {
                mBannerPager.setScrollable(false);
            }
        }

        // MakeMoneyBanner items get their own adapter and listener type; the dot handling is the
        // same as in the other loaders.
        if (mMakeMoneyBannerAdapter == null) {
            mMakeMoneyBannerAdapter = new MakeMoneyBannerAdapter(mContext, makeMoneyBanners, bannerListener);
            mBannerPager.setAdapter(mMakeMoneyBannerAdapter);
        } else {
            mMakeMoneyBannerAdapter.setDatas(makeMoneyBanners);
            mMakeMoneyBannerAdapter.notifyDataSetChanged();
        }

        onPlay();
    }

    /**
     * Public wrappers over onPlay and onStop; play also removes any pending tick before posting a
     * fresh one.
     */
    public void play() {
        onPlay();
    }

    public void stop() {
        onStop();
    }

    // 开始轮播图切换
    private void onPlay() {
        // Removing first keeps at most one tick pending, however many times onPlay is called in a
        // row.
        onStop();
        if (mHandler.get() != null) {
            if (isAutoPlay) {
                // With auto-play on, the page changes three seconds after each post.
                mHandler.get().postDelayed(mImageTimerTask ,  3000);
            } else {
                mHandler.get().postDelayed(mImageTimerTask ,  Integer.MAX_VALUE);
            }
        }
    }

    // 停止轮播图切换
    private void onStop() {
        if (mHandler.get() != null) {
            mHandler.get().removeCallbacks(mImageTimerTask);
        }
    }

    /**
     * showBanner is called from instantiateItem with the URL and the target ImageView, whose tag
     * has just been set to that URL. onBannerClick receives the item, its page position and the
     * tapped view.
     */
    public interface BannerListener {
        void showBanner(String url, ImageView imageView);

        void onBannerClick(MainBanner banner, int position, View v);
    }

    /**
     * Same contract as BannerListener, for MakeMoneyBanner items.
     */
    public interface MakeMoneyBannerListener {
        void showBanner(String url, ImageView imageView);

        void onBannerClick(MakeMoneyBanner makeMoneyBanner, int position, View v);
    }

    private final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * state滑动中的状态 有三种状态（0，1，2） 0：空闲 1：正在拖动 2：正在滑向目标页。
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                // Posting again on each settle keeps auto-play looping, and it also restarts the
                // timer after a manual swipe ends.
                onPlay();
            }
        }

        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
         * offsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Pages outside 0 to length - 1 are skipped. Page k highlights dot k, so with 3 dots,
            // page 2 lights dot 2.
            if (index < 0 || index >= mImageViews.length) {
                return;
            }
            // Storing the page lets the next tick continue from a page the user swiped to, not
            // from the old index.
            mImageIndex = index;

            mImageViews[index].setBackgroundResource(R.drawable.dot_focus);
            for (int i = 0;i < mImageViews.length ; i ++) {
                if (index != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.dot_blur_grey);
                }
            }
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class BannerAdapter extends PagerAdapter {

        /**
         * The constructor overwrites the initial empty list, and setDatas replaces it again.
         */
        private List<MainBanner> banners = new ArrayList<MainBanner>();
        private Context mContext;
        /**
         * ImageViews detached by destroyItem; instantiateItem takes the oldest one before creating
         * a new view.
         */
        private ArrayList<ImageView> caches;
        private BannerListener listener;


        public BannerAdapter(Context context, List<MainBanner> list, BannerListener bannerListener) {
            mContext = context;
            banners = list;
            listener = bannerListener;
            caches = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String imageUrl = banners.get(position).getImageUrl();
            ImageView imgView;
            if (caches.isEmpty()) {
                imgView = new ImageView(mContext);
                imgView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imgView.setAdjustViewBounds(true);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // A recycled view keeps the layout and scale settings it was created with, so only
                // the listener, tag and image are set again below.
                imgView = caches.remove(0);
            }
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is looked up at tap time, from whichever list the adapter holds
                    // at that moment.
                    listener.onBannerClick(banners.get(position), position, v);
                }
            });

            imgView.setTag(imageUrl);// 为了在异步ImageView加载图片的时候取到这个ImageView以展示图片
            // The view must be in the container before it is returned, because isViewFromObject
            // matches pages by identity with the returned object.
            container.addView(imgView);
            listener.showBanner(imageUrl, imgView);// 调用接口方法
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The detached view goes back into the cache for the next instantiateItem.
            caches.add(view);
        }

        public void setDatas(List<MainBanner> datas) {
            banners = datas;
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class MakeMoneyBannerAdapter extends PagerAdapter {

        private List<MakeMoneyBanner> banners = new ArrayList<MakeMoneyBanner>();
        private Context mContext;
        private ArrayList<ImageView> caches;
        private MakeMoneyBannerListener listener;

        public MakeMoneyBannerAdapter(Context context, List<MakeMoneyBanner> list, MakeMoneyBannerListener listener) {
            mContext = context;
            banners = list;
            this.listener = listener;
            caches = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reads the banner image field of MakeMoneyBanner; the rest of the flow matches
            // BannerAdapter.
            String imageUrl = banners.get(position).getBannerImage();
            ImageView imgView;
            if (caches.isEmpty()) {
                imgView = new ImageView(mContext);
                imgView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imgView.setAdjustViewBounds(true);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imgView = caches.remove(0);
            }
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(banners.get(position), position, v);
                }
            });

            imgView.setTag(imageUrl);// 为了在异步ImageView加载图片的时候取到这个ImageView以展示图片
            container.addView(imgView);
            listener.showBanner(imageUrl, imgView);// 调用接口方法
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            caches.add(view);
        }

        public void setDatas(List<MakeMoneyBanner> datas) {
            banners = datas;
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class BannerSecAdapter extends PagerAdapter {

        /**
         * Holds plain URL strings and sets no click listener, so taps on these banners are not
         * reported through onBannerClick.
         */
        private List<String> banners = new ArrayList<String>();
        private Context mContext;
        private ArrayList<ImageView> caches;
        private ImageView.ScaleType scaleType;
        private BannerListener listener;


        public BannerSecAdapter(Context context, List<String> list,ImageView.ScaleType scaleType,BannerListener bannerListener) {
            mContext = context;
            banners = list;
            caches = new ArrayList<ImageView>();
            this.scaleType = scaleType;
            this.listener = bannerListener;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String imageUrl = banners.get(position);
            ImageView imgView;
            if (caches.isEmpty()) {
                imgView = new ImageView(mContext);
                imgView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imgView.setAdjustViewBounds(true);
                // The caller's scale type is applied only to new views; recycled views already
                // have it, since they come from this same adapter.
                imgView.setScaleType(scaleType);
            } else {
                imgView = caches.remove(0);
            }
            imgView.setTag(imageUrl);// 为了在异步ImageView加载图片的时候取到这个ImageView以展示图片
            container.addView(imgView);
            listener.showBanner(imageUrl, imgView);// 调用接口方法
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            caches.add(view);
        }

        /**
         * Only swaps the reference; the caller must then call notifyDataSetChanged, as
         * setImageResoureces does.
         */
        public void setDatas(List<String> datas) {
            this.banners = datas;
        }
    }
}
