/*
 * Splash screen that waits about a second and then routes the user. onCreate reads the
 * "description" and "purl" extras and parses purl into map. onResume schedules startMain's delayed
 * task, and onPause cancels it. With no purl the task calls toMain, which opens
 * SelectCollegeActivity on first launch and MainActivity otherwise. With a purl, toPushResult
 * dispatches on the map's "target" value to a tab, a list, a detail page, a web page or a
 * login-gated screen, then finishes this activity.
 */
package com.zenbetec.express.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.ActivityGoodsListActivity;
import com.zenbetec.express.activity.mall.GoodsDetailActivity;
import com.zenbetec.express.activity.mall.GoodsListActivity;
import com.zenbetec.express.activity.mall.MyCouponListActivity;
import com.zenbetec.express.activity.mall.OrderDoingActivity;
import com.zenbetec.express.activity.mall.OrderTakeActivity;
import com.zenbetec.express.activity.mall.SecKillDetailActivity;
import com.zenbetec.express.activity.mall.SeckillActivity;
import com.zenbetec.express.activity.user.InviteFriendMainActivity;
import com.zenbetec.express.activity.user.MakeMoneyActivity;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.RequestUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 启动页面
 * 
 */
public class LogoActivity extends Activity {

	/**
	 * 一秒
	 */
	private static final int WAIT_TIME = 1000;

	private static final int DEFAULT_ACTION_TYPE = -1;

	/**
	 * Text carried by the launching intent; only the "refund" target uses it, storing it as the
	 * refund tip that MainActivity later shows in its dialog.
	 */
	private String description;

	/**
	 * Push parameters in query-string form; null or empty means a normal launch to the main
	 * screen.
	 */
	private String purl;

	/**
	 * Key/value pairs parsed from purl in onCreate and read by toPushResult, such as "target",
	 * "cid", "aid" or "gid".
	 */
	private Map<String,String> map;

	/**
	 * Runs the delayed navigation on the main thread; pending posts are cleared in startMain and
	 * onPause.
	 */
	private final Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        
        
    	description = getIntent().getStringExtra("description");
    	purl = getIntent().getStringExtra("purl");
    	
    	// Prefixing a scheme and "?" turns purl into the query part of a URL, so
    	// RequestUtil.urlToMap can split it. If the result maps target to "cate" and cid to "12",
    	// toPushResult opens GoodsListActivity with categoryId 12.
    	String push = "http://?" + purl;
    	map = RequestUtil.urlToMap(push);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started from onResume rather than onCreate, so returning to this screen after onPause
		// schedules the wait again.
		startMain();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending navigation, so leaving the splash before WAIT_TIME elapses does not
		// launch another screen from the background.
		handler.removeCallbacksAndMessages(null);
	}

	private void startMain() {
		// Clears any earlier post first, so repeated resumes leave only one pending navigation.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				//purl为空时进入主页,否则跳转到推送指定的页面
				if(purl == null || purl.length() == 0) {
					toMain();
				} else {
					toPushResult();
				}
			}
		}, WAIT_TIME);
	}

	/**
	 * 转到执行效果
	 */
	private void toMain() {
		// First launch goes to college selection instead of the main tabs, with a bottom-to-top
		// transition; the return keeps the main-screen start below from also running.
		if (SharedPrefHelper.isFirstIn()) {
			UIHelper.startActivity(SelectCollegeActivity.class);
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			return;
		}
		
		UIHelper.startActivity(MainActivity.class);
		finish();
		overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
	}

	private void toPushResult() {
		
		// One Intent shared by the branches; each branch sets its own extras and target class.
		Intent intent = new Intent();
		// A target that is missing from the map or matches no branch falls through to toMain.
		String target = map.get("target");
		try {
			if("home".equals(target)){
				toMain();
			} else if("refund".equals(target)) {
				// The flag and tip are read by MainActivity.showRefundDialog when it resumes, so
				// they must be stored before toMain starts it.
				SharedPrefHelper.setIfShowRefundDialog(true);
	        	SharedPrefHelper.setShowRefundTip(description);
	        	toMain();
			} else if("disco".equals(target)) {
				/**
				 * 跳转发现首页
				 */
				//发现--首页
				SharedPrefHelper.setIfRefreshDiscovery(true);
				// MainActivity reads this extra in onCreate or onNewIntent and selects the tab
				// with that index.
				intent.putExtra("notifacationIntentActivity", MainActivity.DISCOVERY_ACTIVITY);
				intent.setClass(LogoActivity.this, MainActivity.class);
				startActivity(intent);
			} else if("my".equals(target)) {
				/**
				 * 跳转我的首页
				 */
				//我的--首页
				intent.putExtra("notifacationIntentActivity", MainActivity.USER_ACTIVITY);
				intent.setClass(LogoActivity.this, MainActivity.class);
				startActivity(intent);
			} else if("cate".equals(target)) {
				/**
				 * 跳转分类
				 */
				//分类--商品列表
				String cid = map.get("cid");
				// Long.valueOf throws NumberFormatException on a missing or non-numeric cid, and
				// the catch below then falls back to toMain; the same holds for aid, gid and stype
				// further down.
				intent.putExtra("categoryId", Long.valueOf(cid));
				intent.setClass(LogoActivity.this, GoodsListActivity.class);
				startActivity(intent);
			} else if("activ".equals(target)) {
				/**
				 * 跳转活动商品列表
				 */
				//活动--商品列表
				String aid = map.get("aid");
				String aname = map.get("aname");
				intent.putExtra("activityId", Long.valueOf(aid));
				intent.putExtra("activityName", aname);
				intent.setClass(LogoActivity.this, ActivityGoodsListActivity.class);
				startActivity(intent);
			} else if("seck".equals(target)) {
				/**
				 * 跳转秒杀商品列表
				 */
				//秒杀--商品列表
				String aid = map.get("aid");
				String aname = map.get("aname");
				intent.putExtra("activityId", Long.valueOf(aid));
				// Same extras as the "activ" branch except the name key, which goes to
				// SeckillActivity as activityShowName.
				intent.putExtra("activityShowName", aname);
				intent.setClass(LogoActivity.this, SeckillActivity.class);
				startActivity(intent);
			} else if("h5activ".equals(target) || "toweb".equals(target)) {
				/**
				 * 跳转webview
				 */
				
				String tit = map.get("tit");
				String wurl = map.get("wurl");
				intent.setClass(LogoActivity.this, WebViewActivity.class);
				intent.putExtra("title", tit);
				intent.putExtra("url", wurl);
				startActivity(intent);
			} else if("gdetai".equals(target)) {
				/**
				 * 跳转商品和秒杀商品详情
				 */
				
				//详情
				String gid = map.get("gid");
				String gtype = map.get("gtype");
				String stype = map.get("stype");
				// gtype "0" opens a normal goods page and "1" a flash-sale page; both receive the
				// same id and source-type extras.
				if("0".equals(gtype)) {
					intent.setClass(LogoActivity.this, GoodsDetailActivity.class);
				} else if("1".equals(gtype)) {
					//秒杀
					intent.setClass(LogoActivity.this, SecKillDetailActivity.class);
				}
				intent.putExtra("goodsDetailId", Long.parseLong(gid));
				intent.putExtra("sourceType", Integer.parseInt(stype));
				
				startActivity(intent);
			} else if("coupon".equals(target)) {
				//优惠券
				if(SharedPrefHelper.getIfLogin()) {
					toMyCouponList();
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							toMyCouponList();
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("invita".equals(target)) {
				//邀请有礼
				if(SharedPrefHelper.getIfLogin()) {
					toTarget(InviteFriendMainActivity.class);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							toTarget(InviteFriendMainActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("expr".equals(target)) {
				//电子运单
				if(SharedPrefHelper.getIfLogin()) {
					toExpressList();
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							toExpressList();
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("credit".equals(target)) {
				//签到赚积分
				if(SharedPrefHelper.getIfLogin()) {
					AppUtil.toUcAttendance(LogoActivity.this);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							AppUtil.toUcAttendance(LogoActivity.this);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("p2ppic".equals(target)) {
				//抢取快递单
				if(SharedPrefHelper.getIfLogin()) {
					toTarget(OrderTakeActivity.class);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							toTarget(OrderTakeActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("p2pdeli".equals(target)) {
				//进行中的订单
				if(SharedPrefHelper.getIfLogin()) {
					toTarget(OrderDoingActivity.class);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							toTarget(OrderDoingActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
			} else if("makemoney".equals(target)) {
				//赚钱帮
				if(SharedPrefHelper.getIfLogin()) {
					UIHelper.startActivity(MakeMoneyActivity.class);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							UIHelper.startActivity(MakeMoneyActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_right,R.anim.slide_out_to_left);
				}
			} else if("getDisciple".equals(target)) {
				//徒弟管理
				if(SharedPrefHelper.getIfLogin()) {
					UIHelper.startActivity(GetDiscipleActivity.class);
				} else {
					LogInHelper.ILogInListener mLogInListener = new LogInHelper.ILogInListener() {
						public void dealWithLogInSucc() {
							UIHelper.startActivity(GetDiscipleActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(mLogInListener, LogoActivity.this, R.anim.slide_in_from_right,R.anim.slide_out_to_left);
				}
			} else if("taskplatform".equals(target)) {
				// 跳转到任务平台sdk
				String taskId = map.get("key");
				// The "key" parameter is passed through unparsed as the task id.
				StartAppHelper.toTaskPlatform(this, taskId);
			} else {
			
				toMain();
			}
		} catch (Exception e) {
			toMain();
		}
		
		// Runs after every branch, including the login-gated ones, so the splash does not stay in
		// the back stack.
		finish();
		
	}
	
	/**
	 * Starts the given activity with no extras.
	 */
	private void toTarget(Class target) {
		Intent intent = new Intent();
		intent.setClass(LogoActivity.this, target);
		startActivity(intent);
	}
	
	private void toMyCouponList() {
		Intent intent = new Intent();
		// Extra flag passed to MyCouponListActivity marking this as the user's own coupon list.
		intent.putExtra("myCouponList", true);
		intent.setClass(LogoActivity.this, MyCouponListActivity.class);
		startActivity(intent);
	}
	
	private void toExpressList() {
		Intent intent = new Intent();
		// Builds the page URL from the stored user id plus the URL-encoded random id and token,
		// with a fixed product id and device type. It is then opened in WebViewActivity under the
		// "my express" title.
		String url = NetConsts.MY_EXPRESS_SERVER + "userId=" + SharedPrefHelper.getUser().getUserId() + "&randomId="+ URLEncoder.encode(String.valueOf(SharedPrefHelper.getRandomId().getId())) +
				"&token=" + URLEncoder.encode(String.valueOf(SharedPrefHelper.getToken().getToken())) + "&productId=" + "zenbetecMall" + "&deviceType=Android";
		intent.putExtra("title", getString(R.string.text_my_express));
		intent.putExtra("url", url);
		intent.setClass(LogoActivity.this, WebViewActivity.class);
		startActivity(intent);
		}	
	
}
