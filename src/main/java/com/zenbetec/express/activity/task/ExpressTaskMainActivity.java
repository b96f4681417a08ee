/*
 * Hosts the courier task screen: a ViewPager of task-list fragments, a title bar with a refresh
 * action, a row of task-count badges and a head image. The stored courier decides the pager
 * layout. Status 4 gets four tabbed pages, and any other status or no courier gets only the task
 * market page. Network results arrive in parseResponse and processError, which switch on the
 * request tag. Each result goes either to the fragment cached in the matching field or to work
 * done here, such as badges, dialogs or the stored courier. onResume requests fresh counts and
 * courier status and registers a push receiver that onPause unregisters, so those two calls must
 * stay paired.
 */
package com.zenbetec.express.activity.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.task.WantToBeCourierActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Courier;
import com.zenbetec.express.bean.HeadImageView;
import com.zenbetec.express.bean.TaskListNumResult;
import com.zenbetec.express.widget.PagerSlidingTabStrip;
import com.zenbetec.express.fragment.BaseTaskFragment;
import com.zenbetec.express.fragment.CompleteTaskFragment;
import com.zenbetec.express.fragment.SendingTaskFragment;
import com.zenbetec.express.fragment.TaskMarketFragment;
import com.zenbetec.express.fragment.ToTakeTaskFragment;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.HashMap;

public class ExpressTaskMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each fragment field starts null and is filled by whichever of the adapters' getItem or
     * refresh reaches it first. Response routing skips a null field, so results for a page that
     * was never created are dropped.
     */
    private TaskMarketFragment mTaskMarketFragment;
    private ToTakeTaskFragment mToTakeTaskFragment;
    private SendingTaskFragment mSendingTaskFragment;
    private CompleteTaskFragment mCompleteTaskFragment;

    /**
     * Lets onResume skip refresh on the very first resume, right after the pager was built; every
     * later resume reloads the current page.
     */
    private boolean firstStart = true;
    
    private TextView mTitleTextView;
    private Button mBackButton;
    private TextView mActionButton;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;    
    /**
     * Only one adapter is installed at a time; initData builds a fresh one on every call and
     * points the pager and tab strip at it.
     */
    private MainPageAdapter adapter;
    private MainPageAdapter2 adapter2;
    /**
     * This is read in initView, updated when tag 614 stores a new courier, and used as the
     * baseline for status changes reported by tag 614.
     */
    private Courier originCourier;
    
    private ImageView mHeadImageView;
    private HeadImageView headImageView;
    /**
     * initData hides this row for couriers whose status is not 4, and a parsed task-count response
     * makes it visible again.
     */
    private LinearLayout mListNumberLayout;
    private TextView mNumberTextView1;
    private TextView mNumberTextView2;
    private TextView mNumberTextView3;
    private TextView mNumberTextView4;
    /**
     * Last parsed task counts; only wait and dispatch are shown, in the second and third badges.
     */
    private TaskListNumResult taskListNumResult;
    
    private RelativeLayout mNotifacationLayout;
    private ImageView mCancelNotifacationImageView;
    
    /**
     * Both dialogs are built on first use and reused afterwards, so repeated errors reuse one
     * window instead of stacking new ones.
     */
    private Dialog mLimitDialog;
    private Dialog mToBeCourierDialog;
    
    /**
     * Page index asked for by the launching intent; -1 means none, and initData then leaves the
     * pager on its default page.
     */
    private int fragmentCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_main);

        // Read before initView because initData, which initView reaches, uses this index to pick
        // the starting page.
        fragmentCode = getIntent().getIntExtra("notifacationIntentFragment", -1);
        initView();
    }

    private void initView() {

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.btn_back);
        mActionButton = (TextView) findViewById(R.id.btn_action);
        
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        mHeadImageView = (ImageView) findViewById(R.id.imageview_head);
        mListNumberLayout = (LinearLayout) findViewById(R.id.layout_task_number);
        mNumberTextView1 = (TextView) findViewById(R.id.textview_number_1);
        mNumberTextView2 = (TextView) findViewById(R.id.textview_number_2);
        mNumberTextView3 = (TextView) findViewById(R.id.textview_number_3);
        mNumberTextView4 = (TextView) findViewById(R.id.textview_number_4);
        
        mNotifacationLayout = (RelativeLayout) findViewById(R.id.layout_notifacation);
        mCancelNotifacationImageView = (ImageView) findViewById(R.id.imageview_head_cancel);
        mCancelNotifacationImageView.setOnClickListener(this);

        // Taken before initData, so later courier-check responses compare the server's status
        // against the status the pager was built with.
        originCourier = SharedPrefHelper.getCourier();
        initData();
    }

    public void initData() {
        // Status 4 selects the four-page layout. A null courier or any other status falls to the
        // single market page, with the tabs and badge row hidden. For example, a stored status of
        // 2 yields one page titled title_task_market.
        final Courier courier = SharedPrefHelper.getCourier();
        // 判断是否是麦客
        if (courier != null && courier.getStatus() == 4) {
            adapter = new MainPageAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            tabs.setViewPager(pager);
            tabs.setVisibility(View.VISIBLE);
        } else {
            adapter2 = new MainPageAdapter2(getSupportFragmentManager());
            pager.setAdapter(adapter2);
            tabs.setViewPager(pager);
            tabs.setVisibility(View.GONE);
            mListNumberLayout.setVisibility(View.GONE);
        }
        
        // fragmentCode is never reset, so every rerun of initData, such as after a courier status
        // change, jumps back to this page. With the single-page adapter, a request such as 2 is
        // clamped by ViewPager to the last valid index, 0.
        if(fragmentCode != -1) {
            pager.setCurrentItem(fragmentCode);
        }
           
        mTitleTextView.setText(getString(R.string.tab_task_title));
        mBackButton.setVisibility(View.INVISIBLE);
        
        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(this);
        
        // 获取拒绝类型
        if (NetworkChecker.hasInternet(this) && SharedPrefHelper.hasLogin()) {
            ApiClient.requestRefuseType(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerPushReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so neither call may be moved alone.
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!firstStart) {
            refresh();
        }
        firstStart = false;
        
        // Counts and courier status are requested on every resume, including the first, so the
        // badges and pager layout follow server changes made while the activity was paused.
        refreshListNum();
        refreshCouier();
        registerPushReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refreshCouier() {
        // Nothing is sent while offline, and no retry is scheduled here.
        if (NetworkChecker.hasInternet(this)) {
            ApiClient.requestCheckCourier(this);
        }
    }

    public void refreshListNum() {
        // Same offline rule as refreshCouier; also called at the start of refresh.
        if (NetworkChecker.hasInternet(this)) {
            ApiClient.requestTaskListNum(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true is returned) and passed to UIHelper.Exit instead of closing the
        // activity. Held-key repeats and presses made while finishing fall through to the default
        // handling.
        boolean TF = true;
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinishing()) {
            UIHelper.Exit(this);
        } else {
            TF = super.onKeyDown(keyCode, event);
        }
        return TF;
    }

    @Override
    public void processError(Request request) {        
        // 还不是麦客时，提示申请成为麦客
        if("-3".equals(request.getCode())) {
            showCancelToBeCourierDialog();
        } else {        
            super.processError(request);
    
            // Tags 606 to 609 pass the error to the fragment owning that list, if it has been
            // created; other tags get only the base handling.
            switch (request.getRequestTag()) {
                case 606:
                    // 任务市场
                    if (mTaskMarketFragment != null) {
                        mTaskMarketFragment.processError(request);
                    }
                    break;
                case 607:
                    // 待取件
                    if (mToTakeTaskFragment != null) {
                        mToTakeTaskFragment.processError(request);
                    }
                    break;
                case 608:
                    // 未完成
                    if (mSendingTaskFragment != null) {
                        mSendingTaskFragment.processError(request);
                    }
                    break;
                case 609:
                    // 已完成
                    if (mCompleteTaskFragment != null) {
                        mCompleteTaskFragment.processError(request);
                    }
                    break;
                case 611:
                    // 抢单
                    if("-4".equals(request.getCode())) {
                        showLimitServerDialog(request.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void parseResponse(Request request) {
        // Unknown tags fall out of the switch with no effect.
        switch (request.getRequestTag()) {
            case 606:
                // 任务市场
                if (mTaskMarketFragment != null) {
                    mTaskMarketFragment.parseResponse(request);
                }
                break;
            case 607:
                // 待取件
                if (mToTakeTaskFragment != null) {
                    mToTakeTaskFragment.parseResponse(request);
                }
                break;
            case 608:
                // 待完成
                if (mSendingTaskFragment != null) {
                    mSendingTaskFragment.parseResponse(request);
                }
                break;
            case 609:
                // 已完成
                if (mCompleteTaskFragment != null) {
                    mCompleteTaskFragment.parseResponse(request);
                }
                break;
            case 614:
                // 检查麦客状态
                final Courier courier = Courier.parseCourier(request.getDataJSONObject());
                
                if (originCourier != null) {
                    if(courier.getStatus() != originCourier.getStatus()) {
                        SharedPrefHelper.setCourierInfo(courier);
                        originCourier = courier;
                        initData();
                    }
                } else {
                    // With no courier stored at startup, the result is stored and rebuilds the pager.
                    SharedPrefHelper.setCourierInfo(courier);
                    originCourier = courier;
                    initData();
                }
                break;
            case 626:
                // 任务列表项数量
                if (request.getDataJSONObject() != null) {
                    taskListNumResult = TaskListNumResult.parseTaskListNumResult(request.getDataJSONObject());
                    
                    if(taskListNumResult != null) {
                        if(taskListNumResult.getWait() != 0) {
                            mNumberTextView2.setText(String.valueOf(taskListNumResult.getWait()));
                            mNumberTextView2.setVisibility(View.VISIBLE);
                        } else {
                            mNumberTextView2.setVisibility(View.GONE);
                        }
                        if(taskListNumResult.getDispatch() != 0) {
                            mNumberTextView3.setText(String.valueOf(taskListNumResult.getDispatch()));
                            mNumberTextView3.setVisibility(View.VISIBLE);
                        } else {
                            mNumberTextView3.setVisibility(View.GONE);
                        }
                        mListNumberLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 611:
                // 抢单
                showToast(R.string.toast_got_task_succ);
                if (mTaskMarketFragment != null) {
                    mTaskMarketFragment.setStartTrue();
                    mTaskMarketFragment.loadData(false);
                }
                break;
            case 605:
                // 销单
                showToast(R.string.toast_cancel_task_succ);
                if (mToTakeTaskFragment != null) {
                    mToTakeTaskFragment.setStartTrue();
                    mToTakeTaskFragment.loadData(false);
                }
                break;
            case 612:
                // 客户已取货
                showToast(R.string.toast_to_send_task_succ);
                if (mToTakeTaskFragment != null) {
                    mToTakeTaskFragment.setStartTrue();
                    mToTakeTaskFragment.loadData(false);
                }
                break;
            case 613:
                // 备注
                showToast(R.string.toast_remark_succ);
                if (mSendingTaskFragment != null) {
                    mSendingTaskFragment.setStartTrue();
                    mSendingTaskFragment.loadData(false);
                }

                break;
            case 624:
                // 用户信息
                headImageView = HeadImageView.parseHeadImageView(request.getDataJSONObject());

                // The view is shown and made clickable at once. The picture itself is set later by
                // ImageViewListener, when the task calls its refresh delegate.
                if (headImageView != null) {
                    LoadingImgTask task = new LoadingImgTask(headImageView.getIconUrl(), new ImageViewListener(
                            mHeadImageView));
                    task.execute();
                    mHeadImageView.setVisibility(View.VISIBLE);
                    mHeadImageView.setOnClickListener(this);
                }
                break;
            case 622:
                // 拒绝类型
                if(request.getDataJSONObject() != null) {
                   // Stored as raw JSON text, so readers must parse it again.
                   SharedPrefHelper.setRefuseType(request.getDataJSONObject().toString());
                }
                break;
        }

    }
    
    /**
     * The dialog is built once with the message it was first given; later calls only show it
     * again, so a new message does not replace the old one.
     */
    private void showLimitServerDialog(String message) {
        if(mLimitDialog == null) {            
            mLimitDialog = CustomDialog.getUpdateDialog(this, getString(R.string.title_limit_server), message, getString(R.string.text_known), new View.OnClickListener() {
                public void onClick(View v) {

                    mLimitDialog.dismiss();
                }
            });
        }
        // Not shown while finishing, so no window is attached to a closing activity, nor while
        // already visible, so repeated errors give one dialog.
        if(!isFinishing() && !mLimitDialog.isShowing()) {
            mLimitDialog.show();
        }
    }
    
    private void showCancelToBeCourierDialog() {
        if(mToBeCourierDialog == null) {            
            mToBeCourierDialog = CustomDialog.getUpdateDialog(this, "申请麦客", "您还不是麦客，不能抢单哦！确定现在要申请吗？", "申请", new View.OnClickListener() {
                public void onClick(View v) {

                    // Dismissed before the apply screen opens, so the prompt is not left over this
                    // activity.
                    mToBeCourierDialog.dismiss();
                    UIHelper.startActivity(WantToBeCourierActivity.class);
                }
            });
        }
        if(!isFinishing() && !mToBeCourierDialog.isShowing()) {
            mToBeCourierDialog.show();
        }
    }

    /**
     * Receives the downloaded head image. A missing bitmap leaves the view unchanged, and the
     * return value is always 0.
     */
    public class ImageViewListener implements LoadingImgTask.RefreshDelegate {
        private ImageView mImageView;

        public ImageViewListener(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        @Override
        public int refresh(HashMap<String, Object> result) {
            if (result.get("bitmap") != null) {
                mImageView.setImageBitmap((Bitmap) (result.get("bitmap")));
                // The same bitmap is set as both the foreground image and the background.
                Drawable drawable = new BitmapDrawable((Bitmap) (result.get("bitmap")));
                mImageView.setBackgroundDrawable(drawable);
            }

            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel icon hides the notification banner, and the title action reloads the current
        // page; other ids do nothing.
        final int id = Integer.valueOf(v.getId());

        switch (id) {
            case R.id.imageview_head_cancel:
                mNotifacationLayout.setVisibility(View.GONE);
                
                break;
                
            case R.id.btn_action:
                refresh();
                
                break;
        }
    }
    
    /**
     * 刷新当前页面
     */
    public void refresh() {
        // Sends the count request first, then reloads only the fragment for the current page,
        // creating it if its field is still null so the calls that follow never hit null. With the
        // single-page adapter, only index 0 occurs.
        refreshListNum();
        switch (pager.getCurrentItem()) {
            case 0:
                // 任务市场
                if (mTaskMarketFragment == null) {
                    mTaskMarketFragment = new TaskMarketFragment();
                }
                mTaskMarketFragment.setStartTrue();
                mTaskMarketFragment.loadData(true);
                break;
            case 1:
                // 待取件
                if (mToTakeTaskFragment == null) {
                    mToTakeTaskFragment = new ToTakeTaskFragment();
                }
                mToTakeTaskFragment.setStartTrue();
                mToTakeTaskFragment.loadData(true);
                break;
            case 2:
                // 未完成
                if (mSendingTaskFragment == null) {
                    mSendingTaskFragment = new SendingTaskFragment();
                }
                mSendingTaskFragment.setStartTrue();
                mSendingTaskFragment.loadData(true);
                break;
            case 3:
                // 已完成
                if (mCompleteTaskFragment == null) {
                    mCompleteTaskFragment = new CompleteTaskFragment();
                }
                mCompleteTaskFragment.setStartTrue();
                mCompleteTaskFragment.loadData(true);
                break;
            default:
                break;
        }
    }
    
    // 监听推送
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared against the same literal strings that registerPushReceiver
            // adds, so both places must change together.
            String action = intent.getAction();

            // A bind-push broadcast uploads the device id and app version. The three zenbetec
            // actions only reload the current page.
            if (action.equals("action_bind_push")) {
                // The cached self user info is filled before it is sent, so the request carries
                // the current device id and version.
                AppCache.getInstance().getSelfUserInfo().deviceId = Tool.getIMEI();
                AppCache.getInstance().getSelfUserInfo().version = Tool.getAPPVersion(ExpressTaskMainActivity.this);
                // 发送个人信息
                ApiClient.requestUpdateDeviceInfo(ExpressTaskMainActivity.this, AppCache.getInstance()
                        .getSelfUserInfo());
            } else if (action.equals("com.zenbetec.express.action.ACTION_COURIER") || action.equals("com.zenbetec.express.action.ACTION_USER") || action.equals("com.zenbetec.express.action.ACTION_OTHER")) {
                refresh();
            }
        }

    };

    /**
     * Called on every resume, after the data requests; the matching unregister is in onPause.
     */
    private void registerPushReceiver() {
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_bind_push");
        filter.addAction("com.zenbetec.express.action.ACTION_COURIER");
        filter.addAction("com.zenbetec.express.action.ACTION_USER");
        filter.addAction("com.zenbetec.express.action.ACTION_OTHER");
        registerReceiver(myReceiver, filter);
    }
    
    private class MainPageAdapter extends FragmentPagerAdapter {
        /**
         * Pages run in the order market, to take, sending, complete; refresh and fragmentCode
         * index into this order.
         */
        private final int[] TITLES = { R.string.title_task_market, R.string.title_to_take_task,
                R.string.title_sending_task, R.string.title_complete_task };

        public MainPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and kept in the activity field, so adapters rebuilt by
            // initData and the response routing share the same instances. A position beyond 3
            // returns null.
            BaseTaskFragment fragment = null;
            if (position == 0) {
                if (mTaskMarketFragment == null) {
                    mTaskMarketFragment = new TaskMarketFragment();
                }
                fragment = mTaskMarketFragment;
            } else if (position == 1) {
                if (mToTakeTaskFragment == null) {
                    mToTakeTaskFragment = new ToTakeTaskFragment();
                }
                fragment = mToTakeTaskFragment;
            } else if (position == 2) {
                if (mSendingTaskFragment == null) {
                    mSendingTaskFragment = new SendingTaskFragment();
                }
                fragment = mSendingTaskFragment;
            } else if (position == 3) {
                if (mCompleteTaskFragment == null) {
                    mCompleteTaskFragment = new CompleteTaskFragment();
                }
                fragment = mCompleteTaskFragment;
            }
            return fragment;
        }
    }

    /**
     * Single-page layout for users who are not status-4 couriers. It reuses mTaskMarketFragment,
     * so a later switch to the four-page adapter keeps that same fragment.
     */
    private class MainPageAdapter2 extends FragmentPagerAdapter {
        private final int[] TITLES = { R.string.title_task_market };

        public MainPageAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Returns null for any position other than 0, which a getCount of 1 keeps from being
            // asked.
            TaskMarketFragment fragment = null;
            if (position == 0) {
                if (mTaskMarketFragment == null) {
                    mTaskMarketFragment = new TaskMarketFragment();
                }
                fragment = mTaskMarketFragment;
            }
            return fragment;
        }
    }
}
