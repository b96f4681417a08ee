/*
 * Runs the user-center screen: a header with the logged-in user's name, college, credit and
 * account balance, the coupon and order-status counts, and a list of entries that lead to other
 * screens. Each onResume registers the push-binding receiver, then fills the views from
 * SharedPrefHelper and starts network requests through ApiClient. The answers come back to
 * parseResponse, processError or processNetWorkError, told apart by request tag. Most taps need a
 * login: logged-out users go through LogInHelper with a listener that repeats the same navigation
 * once login succeeds. WeChat binding runs the UMeng OAuth flow and then a profile fetch, and
 * stores the result as a WeiXinUser object that initData and the cash-out entry read back.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.aa.os.OffersManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.feedback.FeedbackActivity;
import com.zenbetec.express.activity.mall.MyCouponListActivity;
import com.zenbetec.express.activity.mall.OrderAllActivity;
import com.zenbetec.express.activity.mall.OrderDoingActivity;
import com.zenbetec.express.activity.mall.OrderRecepitActivity;
import com.zenbetec.express.activity.mall.OrderTakeActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.OrderCount;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.bean.WeiXinUser;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.PushHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.widget.OrderStatusView;
import com.zenbetec.express.widget.UserCenterItem;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles every tap itself as the OnClickListener, so onClick tells sources apart by view id. Also
 * acts as the handler owner for the ApiClient requests, which report back through parseResponse.
 */
public class UserMainActivity extends BaseActivity implements OnClickListener{

  private RelativeLayout mUserInfoLayout;
  private ImageView mArrowImageView;
  private LinearLayout mUserLayout;
  private TextView mUserPhoneTextView;
  private TextView mUserNickNameTextView;
  private TextView mUserCollegeTextView;
  private LinearLayout mToLoginLayout;

  private UserCenterItem mCashOutUserItem;
  private UserCenterItem mWeixinBindUserItem;
  private UserCenterItem mMyOrderUserItem;
  private UserCenterItem mMyExpressUserItem;
  private UserCenterItem mMyCouponUserItem;
  private UserCenterItem mShareUserItem;
  private UserCenterItem mFeedBackUserItem;
  private UserCenterItem mToCustomServiceUserItem;

  private OrderStatusView mViewReceipt;
  private OrderStatusView mViewTake;
  private OrderStatusView mViewDoing;

  /**
   * Last coupon total from the response read under key RESPONSE_COUPON_COUNT. It stays 0 until a
   * response arrives, which renders as the zero-coupon text.
   */
  private int mCountCoupon;
  /**
   * Null until the first order-count response parses. setCountOrder dereferences it, so it may
   * only be called after a non-null parse.
   */
  private OrderCount mCountOrder;

  private Dialog mToBindWeiXinDialog;
  private Dialog mToDailPhoneDialog;
  private static final String RESPONSE_COUPON_COUNT = "count";
  /**
   * UMeng social controller created in initWeiXinLogIn during onCreate. Both the bind entry and
   * the bind dialog call doOauthVerify on it, so neither may run before onCreate.
   */
  private UMSocialService mController;
  /**
   * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so the
   * first press is always more than two seconds later and only shows the toast.
   */
  private long touchTime = 0;
  /**
   * Keeps registerReceiver and unregisterReceiver paired, so onResume cannot register twice and
   * onStop cannot unregister a receiver that was never registered.
   */
  private boolean hasRegisterPush = false;
  /**
   * Reports this device's push binding to the server, only while logged in and online. Each action
   * string matches one of the two filter actions added in registerPushReceiver.
   */
  private BroadcastReceiver myReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("action_bind_push_baidu") && SharedPrefHelper.getIfLogin() && NetUtil.hasInternet(UserMainActivity.this)) {// 百度推送
        ApiClient.updateDeviceInfoByBaidu(activityHandler, requestQueue);
      } else if (action.equals("action_bind_push_xiaomi") && SharedPrefHelper.getIfLogin() && NetUtil.hasInternet(UserMainActivity.this)) {// 小米推送
        ApiClient.updateDeviceInfoByXiaoMi(activityHandler, requestQueue);
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_main);
    initView();
    initWeiXinLogIn();
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppUtil.recordEvent("340_m_b_mytab");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the flags set in onPause and onStop. With isStop false again, count responses that
    // arrive while the screen is visible update the views.
    isSlipping = false;
    isStop = false;
    // Registered on resume unless already registered, and released in onStop. This keeps
    // push-binding broadcasts handled only while the screen is visible.
    registerPushReceiver();
    // One-shot flag: it is cleared before PushHelper init, so a later resume does not initialise
    // push again unless something sets the flag anew.
    if (SharedPrefHelper.getIfRegisterPush()) {
      SharedPrefHelper.setIfRegisterPush(false);
      PushHelper.getInstance().init();
    }

    // 更新用户信息
    if (SharedPrefHelper.getIfLogin() && NetUtil.hasInternet(this)) {
      // Both requests answer asynchronously. initData below first shows the cached user, and
      // parseResponse calls initData again once fresh user data arrives.
      ApiClient.getUserInfo(activityHandler, requestQueue);
      ApiClient.getTaskAccountInfo(activityHandler, requestQueue, false);
    }
    initData();
    // loadData starts requests only when logged in, so logged-out users get their zero counts from
    // the block below instead of from any response.
    loadData();

    if (!SharedPrefHelper.getIfLogin()) {
      // The header is reset in initData, but the counts need resetting here, or values from an
      // earlier session would stay on screen after logout.
      mMyCouponUserItem.setDescText(getString(R.string.text_user_coupon_count_0));
      mViewReceipt.setCountText("0");
      mViewTake.setCountText("0");
      mViewDoing.setCountText("0");
    }
  }

  /**
   * Only looks views up. Listeners for the entries are attached in initData on every resume, while
   * the account and credit layouts get theirs here once.
   */
  private void initView() {
    mUserInfoLayout = (RelativeLayout) this.findViewById(R.id.layout_userinfo);
    mUserLayout = (LinearLayout) this.findViewById(R.id.layout_user);
    mUserNickNameTextView = (TextView) this.findViewById(R.id.textview_user_name);
    mUserCollegeTextView = (TextView) this.findViewById(R.id.textview_user_school);
    mArrowImageView = (ImageView) this.findViewById(R.id.imageview_arrow_to_next);
    mToLoginLayout = (LinearLayout) this.findViewById(R.id.layout_to_login);

    mCashOutUserItem = (UserCenterItem) this.findViewById(R.id.useritem_cashout);
    mWeixinBindUserItem = (UserCenterItem) this.findViewById(R.id.useritem_weixin_bind);
    mMyOrderUserItem = (UserCenterItem) this.findViewById(R.id.useritem_my_order);
    mMyExpressUserItem = (UserCenterItem) this.findViewById(R.id.useritem_my_express);
    mMyCouponUserItem = (UserCenterItem) this.findViewById(R.id.useritem_my_coupon);
    mShareUserItem = (UserCenterItem) this.findViewById(R.id.useritem_share);
    mFeedBackUserItem = (UserCenterItem) this.findViewById(R.id.useritem_feedback);
    mToCustomServiceUserItem = (UserCenterItem) this.findViewById(R.id.useritem_customer_service);

    mViewReceipt = (OrderStatusView) this.findViewById(R.id.orderstatus_packaging);
    mViewTake = (OrderStatusView) this.findViewById(R.id.orderstatus_self);
    mViewDoing = (OrderStatusView) this.findViewById(R.id.orderstatus_sending);
    // These four fields are declared at the end of the class. They are bound here and later filled
    // by initData and by the balance response.
    accountLayout = (LinearLayout) this.findViewById(R.id.layout_uc_account);
    creditLayout = (LinearLayout) this.findViewById(R.id.layout_uc_point);
    creditTextView = (TextView) this.findViewById(R.id.tv_uc_point);
    accountTextView = (TextView) this.findViewById(R.id.tv_uc_account);
    accountLayout.setOnClickListener(this);
    creditLayout.setOnClickListener(this);
  }

  /**
   * Builds the header from cached state only, with no network calls. It runs from onResume and
   * again after a user-info response has been saved.
   */
  private void initData() {
    // 设置头部
    if (SharedPrefHelper.getIfLogin()) {
      User user = SharedPrefHelper.getUser();
      // Falls back to the masked phone number when the nickname is empty or is the literal text
      // "null", as stored from a server null.
      if (user.getNickName().length() == 0 || user.getNickName().equals("null")) {
        mUserNickNameTextView.setText(AppUtil.hidePhoneNum(user.getPhone()));
      } else {
        mUserNickNameTextView.setText(user.getNickName());
      }
      mUserCollegeTextView.setText(SharedPrefHelper.getCollegeName(this));
      creditTextView.setText(String.valueOf(user.getCredit()));
      setUserInfoVisible(true);
      mToLoginLayout.setVisibility(View.GONE);
    } else {
      setUserInfoVisible(false);
      creditTextView.setText("0");
      // The balance is written only for the logged-out case. When logged in, it keeps its old text
      // until the balance response sets it.
      accountTextView.setText("0");
      mToLoginLayout.setVisibility(View.VISIBLE);
    }

    // The WeChat binding lives in SharedPrefHelper as a serialized object under key "WeiXinUser".
    // When it is absent, the bind entry's description is left as it was.
    WeiXinUser wxUser = (WeiXinUser) SharedPrefHelper.readObject(this, "WeiXinUser");
    if (wxUser != null) {
      mWeixinBindUserItem.setDescText(wxUser.getNickname());
      mWeixinBindUserItem.setDescTextVisible(true);
    }

    // 设置监听事件
    mUserInfoLayout.setOnClickListener(this);
    mCashOutUserItem.setOnClickListener(this);
    mWeixinBindUserItem.setOnClickListener(this);
    mMyOrderUserItem.setOnClickListener(this);
    mMyExpressUserItem.setOnClickListener(this);
    mMyCouponUserItem.setOnClickListener(this);
    mShareUserItem.setOnClickListener(this);
    mFeedBackUserItem.setOnClickListener(this);
    mToCustomServiceUserItem.setOnClickListener(this);

    mViewReceipt.setOnClickListener(this);
    mViewTake.setOnClickListener(this);
    mViewDoing.setOnClickListener(this);

  }

  private void initWeiXinLogIn() {
    mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    // 设置微信AppId
    UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    wxHandler.addToSocialSDK();
  }

  /**
   * Starts the order-count and coupon-count requests. Their answers are handled by the order-count
   * and coupon cases of parseResponse, or by the two error callbacks.
   */
  private void loadData() {
    if (NetUtil.hasInternet(this) && SharedPrefHelper.getIfLogin()) {
      ApiClient.obtainOrderCount(activityHandler, requestQueue, false);
      ApiClient.getCouponCount(activityHandler, requestQueue, SharedPrefHelper.getUser().getUserId(), false);
    }

  }

  /**
   * Maps the three counters onto the three status views: waiting-receipt to mViewReceipt,
   * waiting-pickup to mViewTake, dispatching to mViewDoing.
   */
  private void setCountOrder() {
    mViewReceipt.setCountText(String.valueOf(mCountOrder.getWaitR()));
    mViewTake.setCountText(String.valueOf(mCountOrder.getWaitZT()));
    mViewDoing.setCountText(String.valueOf(mCountOrder.getDispatch()));
  }

  /**
   * Caps the shown value. For example, 0 gives the zero text, 42 formats the count string with 42,
   * and 150 formats it with "150+". Any value above 99 is shown in full with a plus appended, not
   * clipped to 99.
   */
  private void setCountCoupon() {
    mMyCouponUserItem.setDescTextVisible(true);
    if (mCountCoupon == 0) {
      mMyCouponUserItem.setDescText(getString(R.string.text_user_coupon_count_0));
    } else if (mCountCoupon > 99) {
      mMyCouponUserItem.setDescText(getString(R.string.text_user_coupon_count, new StringBuilder(String.valueOf(mCountCoupon)).append("+").toString()));
    } else {
      mMyCouponUserItem.setDescText(getString(R.string.text_user_coupon_count, mCountCoupon));
    }
  }

  /**
   * Used when the order-count request fails, so the status views show 0 rather than a stale
   * number.
   */
  private void setCountOrderGone() {
    mViewReceipt.setCountText(String.valueOf(0));
    mViewTake.setCountText(String.valueOf(0));
    mViewDoing.setCountText(String.valueOf(0));
  }

  private void setUserInfoVisible(boolean ifVisible) {
    if (ifVisible) {
      mUserLayout.setVisibility(View.VISIBLE);
      mArrowImageView.setVisibility(View.VISIBLE);
    } else {
      mUserLayout.setVisibility(View.GONE);
      mArrowImageView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // The ids are resource constants, so the switch works on the unboxed id. Ids not listed here
    // fall to default and do nothing.
    switch (Integer.valueOf(v.getId())) {
      case R.id.layout_userinfo: // 用户信息区域
        AppUtil.recordEvent("300_m_b_usercenterinfo");
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(UserDetailActivity.class);
        } else {
          // A null listener means login runs without a follow-up action here; the header refreshes
          // on the next onResume instead.
          LogInHelper.getInstance().gotoLogIn(null, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.layout_uc_account: // 我的账户
        // Checks the network before the login check, so an offline tap only shows the toast and
        // never opens login or the wallet.
        if (!NetUtil.hasInternet(this)) {
          Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
          break;
        }
        if (SharedPrefHelper.getIfLogin()) {
          AppUtil.toUcWallet(this);
        } else {
          // The same pattern repeats below: the listener's dealWithLogInSucc repeats the
          // destination that a logged-in tap would have opened, so the user lands there after
          // logging in.
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              AppUtil.toUcWallet(UserMainActivity.this);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.layout_uc_point: // 我的积分
        AppUtil.recordEvent("320_m_b_usercenterpoint");
        if (!NetUtil.hasInternet(this)) {
          Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
          break;
        }
        if (SharedPrefHelper.getIfLogin()) {
          AppUtil.toUcPoint(this);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              AppUtil.toUcPoint(UserMainActivity.this);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_cashout:
        // 提现
        AppUtil.recordEvent("340_m_b_cashout");
        // Read once at tap time. The login listener below captures this value, so after login it
        // decides between the cash-out screen and the bind dialog using the binding that existed
        // before login.
        final WeiXinUser wxUser = (WeiXinUser) SharedPrefHelper.readObject(this, "WeiXinUser");
        if (SharedPrefHelper.getIfLogin()) {
          if (wxUser != null) {
            UIHelper.startActivity(com.zenbetec.express.activity.user.CommitCashOutActivity.class);
          } else {
            showToBindWeiXinDialog();
          }
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              if (wxUser != null) {
                UIHelper.startActivity(com.zenbetec.express.activity.user.CommitCashOutActivity.class);
              } else {
                showToBindWeiXinDialog();
              }
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_weixin_bind:
        // 绑定提现微信号
        mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new MyUMAuthListener());
        break;
      case R.id.useritem_my_order:
        // 全部订单
        AppUtil.recordEvent("300_m_b_usercenterallorder");
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(OrderAllActivity.class);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toTargetActivity(OrderAllActivity.class);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_my_express:
        AppUtil.recordEvent("310_m_b_usercentermyexpress");
        // 我的帮取
        if (SharedPrefHelper.getIfLogin()) {
          AppUtil.toMyExpress(this);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              AppUtil.toMyExpress(UserMainActivity.this);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_my_coupon:
        // 我的优惠券
        AppUtil.recordEvent("300_m_b_usercentermycoupons");
        if (SharedPrefHelper.getIfLogin()) {
          toMyCoupon();
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toMyCoupon();
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_share:
        // 邀请送优惠券
        AppUtil.recordEvent("300_m_b_usercenterinvite");
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(InviteFriendMainActivity.class);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toTargetActivity(InviteFriendMainActivity.class);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.useritem_feedback:
        UIHelper.startActivity(FeedbackActivity.class);
        // The slide animation is applied through getParent(), so these navigations expect this
        // activity to have a parent activity. toTargetActivity and toMyCoupon do the same.
        getParent().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        break;
      case R.id.useritem_customer_service:
        // 联系客服
        AppUtil.recordEvent("300_m_b_usercenterconnect");
        showToDailPhoneDialog();
        break;
      case R.id.orderstatus_packaging:
        // 待收件
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(OrderRecepitActivity.class);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toTargetActivity(OrderRecepitActivity.class);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.orderstatus_self:
        // 待取件
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(OrderTakeActivity.class);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toTargetActivity(OrderTakeActivity.class);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      case R.id.orderstatus_sending:
        // 待送达
        if (SharedPrefHelper.getIfLogin()) {
          toTargetActivity(OrderDoingActivity.class);
        } else {
          LogInHelper.ILogInListener logInListener = new LogInHelper.ILogInListener() {
            @Override
            public void dealWithLogInSucc() {
              toTargetActivity(OrderDoingActivity.class);
            }
          };
          LogInHelper.getInstance().gotoLogIn(logInListener, this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        break;
      default:
        break;
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Double-press exit. A press at time T shows the toast and records T; a press at T+1500 ms
    // finishes; a press at T+2500 ms shows the toast again. Returning true stops the default back
    // handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_BACK == keyCode)) {
      long currentTime = System.currentTimeMillis();
      // 两秒内再按一次返回键退出
      if ((currentTime - touchTime) >= 2000L) {
        Toast.makeText(this, getString(R.string.exit_again), Toast.LENGTH_SHORT).show();
        touchTime = currentTime;
      } else {
        finish();
      }
      return true;
    }else{
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Set in onStop and cleared in onResume. While true, the coupon and order-count responses are
   * dropped, so late answers do not touch a hidden screen.
   */
  boolean isStop;

  @Override
  public void parseResponse(Request request) {

    switch (request.getRequestTag()) {
      // User-info response: the parsed User replaces the cached one before initData reads it back,
      // so the header shows the fresh values.
      case 107:
        JSONObject objUser = request.getDataJSONObject();
        User user = User.parseUser(objUser);
        // 保存用户信息
        SharedPrefHelper.setUser(user);
        initData();
        break;
      case 136:
        if (!isStop) {
          JSONObject objCoupon = request.getDataJSONObject();
          // A null data object or result code -1 goes to processNetWorkError, which also redraws
          // the coupon text from the current mCountCoupon.
          if ((objCoupon != null) && (request.getResCode() != -1)) {
            // optInt yields 0 when the key is missing or not numeric, which renders as the
            // zero-coupon text.
            mCountCoupon = objCoupon.optInt(RESPONSE_COUPON_COUNT);
            if (mCountOrder == null) {
              processError(request);
            } else {
              setCountCoupon();
            }
          } else {
            processNetWorkError(request);
          }
        }
        break;
      case 138:
        Log.d("rsp order count " + request.getResponseBody());
        if (!isStop) {
          JSONObject objOrder = request.getDataJSONObject();
          if ((objOrder != null) && (request.getResCode() != -1)) {
            // parseOrderCount may return null. The null branch resets the counts to 0 through
            // processError instead of calling setCountOrder.
            mCountOrder = OrderCount.parseOrderCount(objOrder);
            if (mCountOrder == null) {
              processError(request);
            } else {
              setCountOrder();
            }
          } else {
            processNetWorkError(request);
          }
        }
        break;
      // Balance response: the stored amount is divided by 100.0 and shown as a double. For
      // example, 1234 shows "12.34" and 1200 shows "12.0". A missing key yields 0, shown as "0.0".
      case 151: {
        if (request.getDataJSONObject() != null) {
          long account = request.getDataJSONObject().optLong("accountMoney");
          accountTextView.setText(new StringBuilder().append(account / 100.0).toString());
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void processError(Request request) {
    // Only the coupon and order-count tags are handled here; errors for other tags do nothing.
    switch (request.getRequestTag()) {
      case 136:
        setCountCoupon();
        break;
      case 138:
        setCountOrderGone();
        break;
    }
  }

  @Override
  public void processNetWorkError(Request request) {
    // Same handling as processError, so any failure of the coupon or order-count request leaves
    // the screen showing defined values.
    switch (request.getRequestTag()) {
      case 136:
        setCountCoupon();
        break;
      case 138:
        setCountOrderGone();
        break;
    }
  }

  /**
   * Only onComplete acts. Start, error and cancel do nothing, so a failed or cancelled OAuth
   * leaves the binding and the view unchanged.
   */
  private class MyUMAuthListener implements SocializeListeners.UMAuthListener {

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
      // Authorization alone does not give the profile, so a second call fetches the WeChat user
      // info and passes it to MyUMDataListener.
      mController.getPlatformInfo(UserMainActivity.this, SHARE_MEDIA.WEIXIN, new MyUMDataListener());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
  }

  private class MyUMDataListener implements SocializeListeners.UMDataListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
      // Status 200 with a non-null map counts as success. Any other result only shows the failure
      // toast and keeps the existing binding.
      if (status == 200 && info != null) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = info.keySet();
        for (String key : keys) {
          sb.append(key + "=" + info.get(key).toString() + "\r\n");
        }

        WeiXinUser wxUser = new WeiXinUser();
        // The map values are cast to String, so a non-string value under any of these keys would
        // throw ClassCastException.
        wxUser.setNickname((String) info.get("nickname"));
        wxUser.setOpenid((String) info.get("openid"));
        wxUser.setUnionid((String) info.get("unionid"));
        // The saved object is what initData and the cash-out entry later read under "WeiXinUser",
        // so it replaces the previous binding.
        SharedPrefHelper.saveObject(UserMainActivity.this, "WeiXinUser", wxUser);
        mWeixinBindUserItem.setDescText(wxUser.getNickname());
        mWeixinBindUserItem.setDescTextVisible(true);
      } else {
        ToastUtil.getInstance(UserMainActivity.this).setText(R.string.text_weixin_login_failed);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Set on pause and cleared in onResume. It is an inherited field, read outside the code shown
    // here.
    isSlipping = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Marks the screen hidden before the receiver is released, so requests still in flight have
    // their results ignored in parseResponse.
    isStop = true;
    if ((myReceiver != null) && (hasRegisterPush)) {
      // The flag is cleared first, so the next onResume registers the receiver again.
      hasRegisterPush = false;
      unregisterReceiver(myReceiver);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    OffersManager.getInstance(this).onAppExit();// 退出程序调用该方法关闭万普广告，这里在整个应用退出时调用
  }

  /** 显示绑定微信号的对话框 */
  private void showToBindWeiXinDialog() {
    // A new dialog is built on each call and kept in the field, so the click handlers dismiss the
    // instance that is showing. The confirm button starts the same OAuth flow as the bind entry.
    mToBindWeiXinDialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_middle, "微信提现请绑定您的微信号", "去绑定", getString(R.string.common_cancel),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            mToBindWeiXinDialog.dismiss();
            mController.doOauthVerify(UserMainActivity.this, SHARE_MEDIA.WEIXIN, new MyUMAuthListener());
          }
        }, new OnClickListener() {
          @Override
          public void onClick(View v) {
            mToBindWeiXinDialog.dismiss();
          }
        });
    // Skips show() while the activity is finishing, so no window is attached to a closing
    // activity.
    if (!isFinishing() && !mToBindWeiXinDialog.isShowing()) {
      mToBindWeiXinDialog.show();
    }
  }

  /** 显示拨打电话提示框 */
  private void showToDailPhoneDialog() {
    // Same build-and-show pattern as the bind dialog. Confirm dismisses the dialog and then calls
    // the customer-service number from resources.
    mToDailPhoneDialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_middle,
        getString(R.string.text_dail_message),
        getString(R.string.text_dail_phone_confirm),
        getString(R.string.common_cancel),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            mToDailPhoneDialog.dismiss();
            AppUtil.dailPhone(UserMainActivity.this, getString(R.string.text_customer_service_phone));
          }
        },
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            mToDailPhoneDialog.dismiss();
          }
        });
    if (!isFinishing() && !mToDailPhoneDialog.isShowing()) {
      mToDailPhoneDialog.show();
    }
  }

  /** 跳转响应的Activity */
  private void toTargetActivity(Class toActivity) {
    UIHelper.startActivity(toActivity);
    // The transition is applied to the parent activity after the start call, matching the other
    // slide-in navigations on this screen.
    getParent().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
  }

  /**
   * 去到我的优惠券
   */
  private void toMyCoupon() {
    // The "myCouponList" flag is passed in the extras; -1 is handed on to UIHelper unchanged.
    Bundle b = new Bundle();
    b.putBoolean("myCouponList", true);
    UIHelper.startActivity(MyCouponListActivity.class, b, -1);
    getParent().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
  }

  private void registerPushReceiver() {
    // Guards against registering twice when onResume runs again before onStop has released the
    // receiver.
    if (hasRegisterPush) {
      return;
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_bind_push_baidu");
    filter.addAction("action_bind_push_xiaomi");
    registerReceiver(myReceiver, filter);
    hasRegisterPush = true;
  }

  /**
   * Bound in initView. The account layout and credit layout open the wallet and points screens;
   * the two text views show values set by initData and the balance response.
   */
  private LinearLayout accountLayout;
  private LinearLayout creditLayout;
  private TextView creditTextView;
  private TextView accountTextView;
}
