/*
 * Shows the user's earnings next to a set of task items, each opening one offer wall, along with
 * entry points to earning history, cash-out, recruiting and a tip page. onCreate binds the views
 * and routes every click to onClick, which dispatches on the view id. initData then configures
 * each offer-wall SDK with the stored user id. It must run before clicks are handled, because
 * onClick relies on the SDK setup and on appConnectInstance and mController. Each onResume
 * requests the account totals, and parseResponse writes them into the three amount labels.
 * Cash-out needs a login and a bound WeiXin account; binding runs from a dialog to OAuth to a
 * profile fetch, which saves the profile under the "WeiXinUser" key that onClick reads.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;
import cn.gm.tasklist.GMTestLog;
import cn.gm.tasklist.OpenIntegralWall;

import com.beltavex.aa.AdManager;
import com.beltavex.aa.os.OffersManager;
import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.dc.wall.DianCai;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.GetDiscipleActivity;
import com.zenbetec.express.adapter.ListViewNormalAdAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.bean.WeiXinUser;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.TaskCenterItem;
import com.yql.dr.sdk.DRSdk;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 赚钱
 */
public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAllMoneyTextView;
    private TextView mTodayMoneyTextView;
    private TextView mAccountTextView;
    private ImageView mBackImageView;
    private TaskCenterItem mBaiduItem;
    private TaskCenterItem mDuomengItem;
    private TaskCenterItem mDianleItem;
    private TaskCenterItem mYoumiItem;
    private TaskCenterItem mDianruItem;
    private TaskCenterItem mWanpuItem;
    private TaskCenterItem mDiancaiItem;
    private TaskCenterItem mGuomengItem;
    private TaskCenterItem mDatouniaoItem;
    private TaskCenterItem mBeiduoItem;
    /**
     * Created in initData from an AppConfig carrying the app id, secret key, context and user id.
     * It is used only by the taskitem_datouniao click, so it is null until initData has run.
     */
    private AppConnect appConnectInstance;
    private RelativeLayout mGetDiscipleLayout;
    private ListViewNormalAdAdapter makeMoneyTaskAdapter;

    /**
     * Social service set by initWeiXinLogIn. The bind dialog starts OAuth through it and
     * MyUMAuthListener fetches the profile through it, so both need initData to have run first.
     */
    private UMSocialService mController;
    /**
     * Rebuilt on every showToBindWeiXinDialog call; the button listeners dismiss whichever dialog
     * this field holds when they are clicked.
     */
    private Dialog mToBindWeiXinDialog;
    private TextView mTipTextView;
    public static final int DEFAULT_TASK_LIST_SIZE = 5;
    private List<DowTask> dowTaskList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money);
        initView();
        initData();
    }

    /**
     * Binds the amount labels, back button, recruit row, tip link and the ten task items, and
     * sends all their clicks to this activity's onClick.
     */
    private void initView() {
        mAllMoneyTextView = (TextView) findViewById(R.id.textview_all_money);
        mTodayMoneyTextView = (TextView) findViewById(R.id.textview_today_money);
        mAccountTextView = (TextView) findViewById(R.id.textview_account);
        mBackImageView = (ImageView) findViewById(R.id.imageview_back);
        mGetDiscipleLayout = (RelativeLayout) findViewById(R.id.layout_get_disciple);

        mDuomengItem = (TaskCenterItem) findViewById(R.id.taskitem_duomeng);
        mDianleItem = (TaskCenterItem) findViewById(R.id.taskitem_dianle);
        mYoumiItem = (TaskCenterItem) findViewById(R.id.taskitem_youmi);
        mDianruItem = (TaskCenterItem) findViewById(R.id.taskitem_dianru);
        mWanpuItem = (TaskCenterItem) findViewById(R.id.taskitem_wanpu);
        mDiancaiItem = (TaskCenterItem) findViewById(R.id.taskitem_diancai);
        mGuomengItem = (TaskCenterItem) findViewById(R.id.taskitem_guomeng);
        mBaiduItem = (TaskCenterItem) findViewById(R.id.taskitem_baidu);
        mDatouniaoItem = (TaskCenterItem) findViewById(R.id.taskitem_datouniao);
        mBeiduoItem = (TaskCenterItem) findViewById(R.id.taskitem_beiduo);

        mTipTextView = (TextView) findViewById(R.id.textview_makemoney_tip);

        mGetDiscipleLayout.setOnClickListener(this);
        mAllMoneyTextView.setOnClickListener(this);
        mTodayMoneyTextView.setOnClickListener(this);
        mAccountTextView.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);

        mDuomengItem.setOnClickListener(this);
        mDianleItem.setOnClickListener(this);
        mYoumiItem.setOnClickListener(this);
        mDianruItem.setOnClickListener(this);
        mWanpuItem.setOnClickListener(this);
        mDiancaiItem.setOnClickListener(this);
        mGuomengItem.setOnClickListener(this);
        mBaiduItem.setOnClickListener(this);
        mDatouniaoItem.setOnClickListener(this);
        mBeiduoItem.setOnClickListener(this);

        mTipTextView.setOnClickListener(this);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // WeiXin setup comes first, so mController exists before any click can open the bind
        // dialog.
        initWeiXinLogIn();
        //多盟三方任务
        DOW.getInstance(this).setUserId(SharedPrefHelper.getUser().getUserId() + "");
        // mListener answers DOW mission events by loading the DOW normal ad list through
        // loadingAdListData.
        DOW.getInstance(this).addMissionListener(this, mListener);
        //有米
        AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");

        // The custom user id and the server-callback setting are applied before onAppLaunch, so
        // the launch call runs with both already set.
        OffersManager.getInstance(this).setCustomUserId(SharedPrefHelper.getUser().getUserId() + "");

        OffersManager.getInstance(this).setUsingServerCallBack(true);
        OffersManager.getInstance(this).onAppLaunch();
        //万普
        cn.waps.AppConnect.getInstance("YOUR_WAPS_APP_ID", "default", this);
        //点彩
        DianCai.initApp(this, "YOUR_DIANCAI_APP_ID", "YOUR_DIANCAI_APP_KEY");
        //国盟
        OpenIntegralWall.setGbKeyCode(this, "YOUR_GUOMENG_KEY_CODE");
        GMTestLog.setTest();
        OpenIntegralWall.initAndSetCallBack(this, null);
        //点入
        DRSdk.initialize(this, true, SharedPrefHelper.getUser().getUserId() + "");
        //百度
        com.baidu.mobads.appoffers.OffersManager.setUserName(this, SharedPrefHelper.getUser().getUserId() + "");
        //大头鸟
        AppConfig appConfig = new AppConfig();
        appConfig.setAppID("YOUR_DATOUNIAO_APP_ID");
        appConfig.setSecretKey("YOUR_DATOUNIAO_SECRET_KEY");
        appConfig.setCtx(this);
        appConfig.setClientUserID(SharedPrefHelper.getUser().getUserId() + "");
        // Kept in a field because the datouniao click shows offers through this instance instead
        // of building a new configuration.
        appConnectInstance = AppConnect.getInstance(appConfig);
        //贝多
        BeiduoPlatform.setAppId(this, "YOUR_BEIDUO_APP_ID", "");
        BeiduoPlatform.setUserId(SharedPrefHelper.getUser().getUserId() + "");
    }

    @Override
    public void onClick(View v) {
        // Each offer-wall branch first records an event key with AppUtil.recordEvent and then
        // opens that SDK's wall, except duomeng, which opens DowTaskMainActivity instead.
        int id = Integer.valueOf(v.getId());
        switch (id) {
            case R.id.taskitem_wanpu:
                AppUtil.recordEvent("351_m_b_wanpu");
                cn.waps.AppConnect.getInstance(this).showOffers(this, SharedPrefHelper.getUser().getUserId() + "");
                break;

            case R.id.taskitem_diancai:
                AppUtil.recordEvent("351_m_b_diancai");
                // DianCai gets the user id at click time, right before its wall is shown, rather
                // than in initData.
                DianCai.setUserId(SharedPrefHelper.getUser().getUserId() + "");
                DianCai.showOfferWall();
                break;

            case R.id.taskitem_duomeng:
                AppUtil.recordEvent("351_m_b_duomeng");
                UIHelper.startActivity(DowTaskMainActivity.class);
                break;

            case R.id.taskitem_youmi:
                AppUtil.recordEvent("351_m_b_youmi");
                // 展示积分墙界面
                OffersManager.getInstance(this).showOffersWall();
                break;

            case R.id.taskitem_beiduo:
                AppUtil.recordEvent("351_m_b_beiduo");
                BeiduoPlatform.showOfferWall(this);
                break;

            case R.id.taskitem_baidu:
                AppUtil.recordEvent("351_m_b_baidu");
                com.baidu.mobads.appoffers.OffersManager.showOffers(this);
                break;

            case R.id.taskitem_dianru:
                AppUtil.recordEvent("351_m_b_dianru");
                DRSdk.showOfferWall(MakeMoneyActivity.this, 1);
                break;

            case R.id.taskitem_guomeng:
                AppUtil.recordEvent("351_m_b_guomeng");
                OpenIntegralWall.getInstance().show(SharedPrefHelper.getUser().getUserId() + "");
                break;

            case R.id.taskitem_datouniao:
                AppUtil.recordEvent("351_m_b_datouniao");
                // Depends on appConnectInstance having been created in initData.
                appConnectInstance.ShowAdsOffers();
                break;

            case R.id.textview_all_money:
                AppUtil.recordEvent("340_m_b_allmoney");
                UIHelper.startActivity(MakeMoneyHistoryActivity.class);
                break;

            case R.id.imageview_back:
                finish();
                break;

            case R.id.textview_today_money:
                // 今日赚的钱
                AppUtil.recordEvent("340_m_b_todaymoney");
                // The today label and the total label open the same history screen.
                UIHelper.startActivity(MakeMoneyHistoryActivity.class);
                break;

            case R.id.textview_account:
                //点这里去提现
                AppUtil.recordEvent("340_m_b_account");
                // The stored WeiXinUser is read once here, before any login. Both branches below
                // decide with this value: if present, CommitCashOutActivity opens; if absent, the
                // bind dialog shows.
                final WeiXinUser wxUser = (WeiXinUser) SharedPrefHelper.
                        readObject(this, "WeiXinUser");
                if (SharedPrefHelper.getIfLogin()) {
                    if (wxUser != null) {
                        UIHelper.startActivity(CommitCashOutActivity.class);
                    } else {
                        showToBindWeiXinDialog();
                    }
                } else {
                    // Not logged in: the same decision is wrapped in the callback handed to
                    // LogInHelper.gotoLogIn together with the slide animations.
                    LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
                        @Override
                        public void dealWithLogInSucc() {
                            if (wxUser != null) {
                                UIHelper.startActivity(CommitCashOutActivity.class);
                            } else {
                                showToBindWeiXinDialog();
                            }

                        }
                    };

                    LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                break;

            case R.id.layout_get_disciple:
                AppUtil.recordEvent("351_m_b_getdisciple");
                // Recruiting needs a logged-in user; otherwise GetDiscipleActivity is opened from
                // the login callback.
                if (SharedPrefHelper.getIfLogin()) {
                    UIHelper.startActivity(GetDiscipleActivity.class);
                } else {
                    LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
                        @Override
                        public void dealWithLogInSucc() {
                            UIHelper.startActivity(GetDiscipleActivity.class);
                        }
                    };

                    LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                break;

            case R.id.textview_makemoney_tip:
                AppUtil.toWebview(this, getString(R.string.text_makemoney_tip), NetConsts.MAKE_MONEY_TIP_URL);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        DOW.getInstance(this).onAOWLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DOW.getInstance(this).onResume(this);
        // Refreshing on every resume means amounts earned inside an offer wall appear when the
        // user returns to this screen.
        refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseResponse(Request request) {
        // Only tag 151, which carries the account totals, is handled; other tags are ignored.
        switch (request.getRequestTag()) {
            case 151:
                if (request.getDataJSONObject() != null) {
                    long totalEarnMoney = request.getDataJSONObject().optLong("totalEarnMoney");
                    long todayEarnMoney = request.getDataJSONObject().optLong("todayEarnMoney");
                    long accountMoney = request.getDataJSONObject().optLong("accountMoney");

                    // Amounts arrive as whole numbers in hundredths and are shown divided by
                    // 100.0. For example, 12345 becomes "123.45" and 500 becomes "5.0"; a missing
                    // key reads as 0 through optLong and shows "0.0".
                    mAllMoneyTextView.setText(totalEarnMoney / 100.0 + "");
                    mTodayMoneyTextView.setText(todayEarnMoney / 100.0 + "");
                    mAccountTextView.setText(accountMoney / 100.0 + "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processError(Request request) {

    }

    @Override
    public void processNetWorkError(Request request) {

    }

    /**
     * Last step of binding. On status 200 with a non-null map, it copies nickname, openid and
     * unionid into a WeiXinUser and saves it under "WeiXinUser", the key onClick checks before
     * cash-out. Any other result shows the login-failed toast.
     */
    private class MyUMDataListener implements SocializeListeners.UMDataListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            if (status == 200 && info != null) {
                StringBuilder sb = new StringBuilder();
                Set<String> keys = info.keySet();
                for (String key : keys) {
                    sb.append(key + "=" + info.get(key).toString() + "\r\n");
                }
                WeiXinUser user = new WeiXinUser();
                // Each value is cast to String, so a key missing from the map leaves that field
                // null.
                user.setNickname((String) info.get("nickname"));
                user.setOpenid((String) info.get("openid"));
                user.setUnionid((String) info.get("unionid"));
                SharedPrefHelper.saveObject(MakeMoneyActivity.this, "WeiXinUser",
                        user);
            } else {
                ToastUtil.getInstance(MakeMoneyActivity.this).setText(R.string.text_weixin_login_failed);
            }
        }
    }

    /**
     * Links OAuth to the profile fetch: only onComplete acts, requesting WEIXIN platform info with
     * a new MyUMDataListener. Errors and cancels end the flow without a message.
     */
    private class MyUMAuthListener implements SocializeListeners.UMAuthListener {

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            mController.getPlatformInfo(MakeMoneyActivity.this, SHARE_MEDIA.WEIXIN, new MyUMDataListener());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    }

    /**
     * 初始化微信授权
     */
    private void initWeiXinLogIn() {
        // Creates the social service and registers a WeiXin handler with the social SDK;
        // doOauthVerify and getPlatformInfo later go through mController.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        wxHandler.addToSocialSDK();
    }

    private void refresh() {
        // Without a connection no request is made, and the amount labels keep whatever they last
        // showed.
        if (NetUtil.hasInternet(this)) {
            // 更新账户信息
            ApiClient.getTaskAccountInfo(activityHandler, requestQueue, true);
        }
    }


    private void loadingAdListData(int total) {
        // Requests the DOW normal ad list with the given count. A non-null response passes its
        // first argument, cast to a list of ad maps, to setListViewOk; an error goes to
        // setListUnVisible.
        DOW.getInstance(this).getNormalAdList(this, total, new DataListener() {
            @Override
            public void onResponse(Object... objAds) {
                if (objAds != null) {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) objAds[0];
                    setListViewOk(list);
                }
            }

            @Override
            public void onError(String s) {
                setListUnVisible();
            }
        });
    }

    /**
     * 多盟
     * adList方式
     */
    private DataListener mListener = new DataListener() {
        @Override
        public void onResponse(Object... objects) {
            // A non-null mission response triggers an ad-list load with count 0; errors are only
            // logged.
            if (objects != null) {
                loadingAdListData(0);
            }
        }

        @Override
        public void onError(String error) {
            Log.d("onError");
        }
    };

    /**
     * 显示去绑定微信对话框
     */
    private void showToBindWeiXinDialog() {
        // Builds a new dialog each time. The confirm button dismisses it and starts WeiXin OAuth
        // with MyUMAuthListener, which leads to MyUMDataListener saving the user; the cancel
        // button only dismisses.
        mToBindWeiXinDialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_middle,
                "微信提现请绑定您的微信号", "去绑定", getString(R.string.common_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mToBindWeiXinDialog.dismiss();
                        mController.doOauthVerify(MakeMoneyActivity.this, SHARE_MEDIA.WEIXIN, new MyUMAuthListener());
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mToBindWeiXinDialog.dismiss();
                    }
                });

        // Showing a dialog on an activity that is finishing can fail on Android, so the finishing
        // check guards the show.
        if (!isFinishing() && !mToBindWeiXinDialog.isShowing()) {
            mToBindWeiXinDialog.show();
        }
    }

    private void setListUnVisible() {
    }

    private void setListViewOk(List<Map<String, Object>> list) {
    }

    /**
     * 比较类, 按积分从高到低排列任务
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            DowTask t1 = (DowTask) lhs;
            DowTask t2 = (DowTask) rhs;
            // Orders tasks by descending point value. With 30 points on lhs and 50 on rhs it
            // returns 1, placing the 50-point task first; equal points give 0. Both arguments must
            // be DowTask, or the casts throw ClassCastException.
            return t2.getPoint() > t1.getPoint() ? 1 : (t2.getPoint() < t1.getPoint() ? -1 : 0);
        }
    }
}
