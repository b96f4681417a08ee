/*
 * Shows categories as swipeable grid pages, eight categories per page, with a row of dot
 * indicators below the pager. The category list comes from the four-argument constructor or from
 * setCategoryList. setViewOk then splits it into MenuGridViewItem groups, inflates one page view
 * per group and one dot per page, and attaches or refreshes the pager adapter. The adapter binds
 * each page's GridView to its group when the pager asks for that page, and a tap on a cell opens
 * the goods list for that category. The page-change listener keeps the dots in step with the
 * visible page.
 */
package com.zenbetec.express.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.GoodsListActivity;
import com.zenbetec.express.adapter.GridViewBannerMenuAdapter;
import com.zenbetec.express.bean.Category;
import com.zenbetec.express.bean.MenuGridViewItem;
import com.zenbetec.express.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页通栏滑动Grid
 */
public class SlideGridView extends FrameLayout {
    
    /** 每页GridView的项数 */
    public static final int GRIDVIEW_NUM = 8;
    
    private Context context;
    
    /** 按钮视图分页滑动Adapter */
    private MyPagerAdapter categoryPagerAdapter;
    
    /** Category分页包含项 */
    private List<MenuGridViewItem> menuGridViewItemList;
    
    /**
     * One indicator per page, in page order, so index k is the dot for page k; the list stays
     * empty when there is only one page.
     */
    private List<ImageView> dotViewsList;
    
    private ViewPager mViewPager;
    
    /**
     * Page views inflated in advance, one per entry of menuGridViewItemList at the same index; the
     * adapter hands these same objects to the pager each time a page is instantiated.
     */
    private List<View> viewPagerViewList;
    
    private LinearLayout mDotLayout;
    
    /** dot大小 */
    private final int GALLERY_POSITION_SIZE = 5;
    
    /** dot之间的间隔 */
    private final int POSITION_VIEW_MERGIN_LEFT = 10;
    
    /**
     * Source categories; they must be set before setViewOk, which otherwise returns without
     * building anything.
     */
    private List<Category> categoryList;
    
    private RequestQueue requestQueue;
    
    /**
     * The three standard constructors only inflate the layout, so categoryList stays null until
     * setCategoryList is called.
     */
    public SlideGridView(Context context) {
        super(context, null);
        this.context = context;
        
        initData();
    }
    
    public SlideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        initData();
    }
    
    public SlideGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        initData();
    }
    
    /**
     * Takes the category list and request queue directly, so setViewOk can be called right after
     * construction.
     */
    public SlideGridView(Context context, AttributeSet attrs, RequestQueue requestQueue, List<Category> categoryList) {
        super(context, null);
        this.context = context;
        this.requestQueue = requestQueue;
        this.categoryList = categoryList;
        
        initData();
    }
    
    /**
     * 初始化程序数据
     */
    private void initData() {
        // Inflating with this view as root attaches the layout's children to this FrameLayout,
        // which is what lets the findViewById calls below find the pager and the dot row.
        LayoutInflater.from(context).inflate(R.layout.layout_banner_menu, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDotLayout = (LinearLayout) findViewById(R.id.layout_dot);
    }
    
    /**
     * 布局
     */
    public void setViewOk() {
        // Null or empty input leaves the pages and dots from an earlier call untouched.
        if (categoryList == null || categoryList.size() == 0) return;
        
        // The lists are replaced rather than cleared, so the adapter reads the new ones on its
        // next getCount and instantiateItem.
        this.menuGridViewItemList = new ArrayList<MenuGridViewItem>();
        
        this.dotViewsList = new ArrayList<ImageView>();
        this.viewPagerViewList = new ArrayList<View>();
        
        // With 19 categories there are 3 pages: page 0 covers indices 0 to 7 and page 1 covers 8
        // to 15. Page 2 computes an end of 23, which the clamp below cuts to 18.
        int count = getViewPagerCount();
        mDotLayout.removeAllViews(); // 先清空所有，再添加
        for (int i = 0; i <= count - 1; i++) {
            // 将类别每8个分成一组，既一个页面并添加到menuGridViewItemList
            int startCategory = i * GRIDVIEW_NUM;
            int endCategory = (i + 1) * GRIDVIEW_NUM - 1;
            if (endCategory >= categoryList.size() - 1) {
                endCategory = categoryList.size() - 1;
            }
            addMenuGridViewToList(startCategory, endCategory);
            
            // 根据需要的view数量插入相应的view并存于viewPagerViewList
            initViewPagerViewList();
            
            // 初始化所需要的dot view
            if (count > 1) {
                // Dots are built only when there is more than one page.
                initDotView(i);
            }
        }
        mViewPager.setFocusable(true);
        // The adapter and listener are attached once, and later calls only notify the adapter.
        // Because getItemPosition returns POSITION_NONE, the pager then discards every page and
        // rebuilds each one from the new lists.
        if (categoryPagerAdapter == null) {
            categoryPagerAdapter = new MyPagerAdapter();
            mViewPager.setAdapter(categoryPagerAdapter);
            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        } else {
            categoryPagerAdapter.notifyDataSetChanged();
        }
    }
    
    /** 初始化页面指示dot */
    private void initDotView(int position) {
        ImageView dotViewLayout = new ImageView(this.context);
        if (position == 0) { // 初始第一个为focus
            dotViewLayout.setBackgroundResource(R.drawable.dot_focus);
        } else {
            dotViewLayout.setBackgroundResource(R.drawable.dot_blur_grey);
        }
        // Width and height are the same 5 dp, converted to pixels for the screen density.
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE,
                context.getResources().getDisplayMetrics());
        int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GALLERY_POSITION_SIZE,
                context.getResources().getDisplayMetrics());
        int leftMergin = 0;
        // Every dot except the first gets a 10 dp left gap, so gaps fall only between dots.
        if (position != 0) {
            leftMergin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, POSITION_VIEW_MERGIN_LEFT,
                    context.getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        lp.setMargins(leftMergin, 0, 0, 0);
        dotViewsList.add(dotViewLayout);
        mDotLayout.addView(dotViewLayout, lp);
    }
    
    /**
     * 插入griview对应的view
     */
    private void initViewPagerViewList() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached only when the pager adds it in
        // instantiateItem.
        View view = layoutInflater.inflate(R.layout.layout_banner_menu_item, null);
        viewPagerViewList.add(view);
    }
    
    /**
     * 把每一组8个对象存入menuGridViewItemList中（用于显示每一组数据至相应的View）
     */
    private void addMenuGridViewToList(int startCategory, int endCategory) {
        // endCategory is inclusive, hence the + 1. subList returns a view backed by categoryList
        // rather than a copy, so categoryList must not be structurally changed while these groups
        // are in use.
        List<Category> categoryListTemp = categoryList.subList(startCategory, endCategory + 1);
        MenuGridViewItem menuGridViewItem = new MenuGridViewItem();
        menuGridViewItem.setCategoryList(categoryListTemp);
        menuGridViewItemList.add(menuGridViewItem);
    }
    
    private int getViewPagerCount() {
        // Integer division rounded up: 16 categories give 2 pages, 17 give 3.
        int count = categoryList.size() / GRIDVIEW_NUM;
        int temp = categoryList.size() % GRIDVIEW_NUM;
        if (temp != 0) {
            count = count + 1;
        }
        return count;
    }
    
    public List<Category> getCategoryList() {
        return categoryList;
    }
    
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
    
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
    
    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }
    
    public List<MenuGridViewItem> getMenuGridViewItemList() {
        return menuGridViewItemList;
    }
    
    public void setMenuGridViewItemList(List<MenuGridViewItem> menuGridViewItemList) {
        this.menuGridViewItemList = menuGridViewItemList;
    }
    
    // ------------------------------------------------
    // PagerAdapter,ViewPager
    
    /**
     * 自定义类目ViewPager的适配器.用来显示每8个小类目选项
     */

    private class MyPagerAdapter extends PagerAdapter {
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        
        @Override
        public void finishUpdate(View arg0) {
            
        }
        
        @Override
        public int getCount() {
            // menuGridViewItemList is built before this adapter is first created in setViewOk, so
            // it is never null here.
            return menuGridViewItemList.size();
        }
        
        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the page view inflated in setViewOk; destroyItem only detaches it, so a page
            // that scrolls back into range gets its grid bound again here.
            View view = viewPagerViewList.get(position);
            GridView gv = (GridView) view.findViewById(R.id.gridview_list);
            GridViewBannerMenuAdapter adapter = new GridViewBannerMenuAdapter(context, menuGridViewItemList.get(position)
                    .getCategoryList());
            gv.setAdapter(adapter);
            // The listener gets only this page's group, so a grid position indexes into that
            // group; tapping cell 2 on page 1 opens category 10 of the full list.
            gv.setOnItemClickListener(new GridViewItemClickListener(menuGridViewItemList.get(position).getCategoryList()));
            ((ViewPager) container).addView(view);
            return view;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }
        
        @Override
        public Parcelable saveState() {
            return null;
        }
        
        @Override
        public void startUpdate(View arg0) {
            
        }
        
    }
    
    private class GridViewItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        
        private List<Category> categoryList;
        
        public GridViewItemClickListener(List<Category> categoryList) {
            this.categoryList = categoryList;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
            
            // The analytics event name is the fixed prefix with the category id appended.
            AppUtil.recordEvent("300_m_b_homepagecategory" + String.valueOf(categoryList.get(position).getCategoryId()));
            
            Intent intent = new Intent();
            intent.setClass(context, GoodsListActivity.class);
            intent.putExtra("categoryId", categoryList.get(position).getCategoryId());
            // The context must be an Activity. The cast runs before startActivity, so any other
            // context throws ClassCastException before navigating.
            Activity activity = (Activity) context;
            context.startActivity(intent);
            // When the activity is nested in a parent activity, the slide transition is applied to
            // the parent instead.
            if (activity.getParent() == null) {
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                activity.getParent().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }
    }
    
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
        
        @Override
        public void onPageSelected(int pos) {
            // Records a scroll event on every selection, then focuses dot pos and greys the
            // others; with a single page dotViewsList is empty and the loop does nothing.
            AppUtil.recordEvent("300_m_b_homepagecategoryscroll");
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == pos) {
                    dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focus);
                } else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur_grey);
                }
            }
        }
    }
}
