/*
 * Routes in-app links and scanned codes to screens, payment flows and task walls. ifStartApp
 * accepts only URLs with the scheme prefix that checkIfStartApp tests, turns the query into a map
 * and branches on its "target" value. Targets that need a signed-in user either act at once or
 * give LogInHelper a listener that repeats the same action after login. dealWithCaptureResult
 * tries ifStartApp first and then the scan-to-pay prefix. Payment targets get a helper from
 * BasePayHelperFactory, publish it through WXPayEntryActivity's static field and feed it the
 * prepay JSON; the two nested callback classes then show the success or failure screen.
 */
package com.zenbetec.express.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.dow.android.DOW;
import cn.waps.AppConnect;

import com.beltavex.aa.AdManager;
import com.beltavex.aa.os.OffersManager;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConfig;
import com.dc.wall.DianCai;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.GetDiscipleActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.MainWebViewActivity;
import com.zenbetec.express.activity.mall.ActivityGoodsListActivity;
import com.zenbetec.express.activity.mall.GoodsDetailActivity;
import com.zenbetec.express.activity.mall.GoodsListActivity;
import com.zenbetec.express.activity.mall.QRCodePayResultActivity;
import com.zenbetec.express.activity.mall.SecKillDetailActivity;
import com.zenbetec.express.activity.mall.SeckillActivity;
import com.zenbetec.express.activity.user.DowTaskMainActivity;
import com.zenbetec.express.activity.user.MakeMoneyActivity;
import com.zenbetec.express.asynctask.DeleteGoodsInCartTask;
import com.zenbetec.express.bean.QRCodePayInfo;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DialogUtil;
import com.zenbetec.express.utils.RequestUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.wxapi.WXPayEntryActivity;
import com.yql.dr.sdk.DRSdk;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAppHelper {

	/**
	 * Prefix that marks a scanned URL as a scan-to-pay authorization link; dealWithCaptureResult
	 * matches it with a case-sensitive startsWith, so the trailing "?" is part of the match.
	 */
	public static final String SCAN_TO_PAY = "https://open.weixin.qq.com/connect/oauth2/authorize?";

	/**
	 * Returns true for every URL with the app scheme, including unknown targets and actions
	 * deferred to login. Returns false for any other URL, and also early for a "webview" target
	 * with istonewweb "0" or a "category" target without a usable id. In those cases the URL is
	 * reported as not handled. The context is cast to Activity, so it must be one. originUrl is
	 * read only by the qrcodepayByBalance target.
	 */
	public static boolean ifStartApp(final Context context, String toUrl, String originUrl) {
		final Activity activity = (Activity) context;
		Intent intent = new Intent();
		boolean result = false;
		if (checkIfStartApp(toUrl)) {
			// Any progress dialog is closed first, because a handled URL never finishes loading
			// and would otherwise leave the dialog up.
			DialogUtil.getInstance().dismissProgressDialog(context);
			// Each branch reads its parameters from this map, and a key that is absent gives null.
			final Map<String, String> map = RequestUtil.urlToMap2(toUrl);
			String target = map.get("target");
			if ("goodsdetail".equals(target)) {
				String goodsid = map.get("goodsid");
				String goodstype = map.get("goodstype");
				String sourcetype = map.get("sourcetype");

				// collegeId must be present and numeric, or parseInt throws out of this method.
				Integer collegeid = Integer.parseInt(map
						.get("collegeId"));
				String collegename = map
						.get("collegeName");
				// A non-zero id that differs from the saved one switches college: it stores the id
				// and name, flags the main web view for reload and clears the cart in the
				// background. For example, saved 3 and link 5 switches, while link 0 keeps college
				// 3.
				if (collegeid != 0 && collegeid != SharedPrefHelper.getCollegeId()) {
					SharedPrefHelper.setCollegeId(collegeid);
					SharedPrefHelper.setCollegeName(collegename);
					MainWebViewActivity.ifRefresh = true;
					new DeleteGoodsInCartTask(context).execute();
				}
				// goodstype "0" opens the normal detail screen and "1" the seckill detail screen.
				// Both need goodsid as a long and sourcetype as an int.
				if ("0".equals(goodstype)) {
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsDetailId", Long.parseLong(goodsid));
					intent.putExtra("sourceType",
							Integer.parseInt(sourcetype));
				} else if ("1".equals(goodstype)) {
					intent.setClass(context,
							SecKillDetailActivity.class);
					intent.putExtra("goodsDetailId", Long.parseLong(goodsid));
					intent.putExtra("sourceType",
							Integer.parseInt(sourcetype));
				}
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else if ("home".equals(target)) {
				intent.setClass(context, MainActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else if ("duiba".equals(target)) {
				// Same login pattern as the score, myexpress, makemoney, getDisciple and
				// taskplatform targets: act immediately when logged in, otherwise run the
				// identical call from the listener once login succeeds.
				if (SharedPrefHelper.getIfLogin()) {
					AppUtil.toUcPoint(context);
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							AppUtil.toUcPoint(context);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			} else if ("score".equals(target)) {
				if (SharedPrefHelper.getIfLogin()) {
					AppUtil.toUcAttendance(context);
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							AppUtil.toUcAttendance(context);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			} else if ("myexpress".equals(target)) {
				if (SharedPrefHelper.getIfLogin()) {
					AppUtil.toMyExpress(context);
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							AppUtil.toMyExpress(context);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			} else if ("webview".equals(target)) {
				final String isneedlogin = map.get("isneedlogin");
				final String urladdress = map.get("urladdress");
				final String webviewname = map.get("webviewname");
				String istonewweb = map.get("istonewweb");
				// istonewweb "0" means the link should not open a new web screen, so it is
				// reported as unhandled.
				if ("0".equals(istonewweb)) {
					return false;
				}
				// isneedlogin "1" always routes through gotoLogIn, even for a user who is already
				// signed in. "0" opens directly, and any other value opens nothing yet still
				// counts as handled.
				if ("1".equals(isneedlogin)) {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							AppUtil.toWebview(context, webviewname, urladdress);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				} else if ("0".equals(isneedlogin)) {
					AppUtil.toWebview(context, webviewname, urladdress);
				}
			} else if ("category".equals(target)) {
				String categoryid = map.get("categoryid");
				// The literal text "null" is treated like an empty id.
				if (TextUtils.isEmpty(categoryid) || categoryid.equals("null")) {
					return false;
				}
				intent.putExtra("categoryId", Long.valueOf(categoryid));
				intent.setClass(context, GoodsListActivity.class);
				context.startActivity(intent);
				// An activity embedded in a parent cannot animate its own window, so the
				// transition is applied to the parent when one exists.
				Activity tempActivity;
				if (activity.getParent() == null) {
					tempActivity = activity;
				} else {
					tempActivity = activity.getParent();
				}
				tempActivity.overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else if ("taobao".equals(target)) {
				// taobaoid must parse as a long.
				toTaobao(context, Long.parseLong(map.get("taobaoid")));
			} else if ("toast".equals(target)) {
				String msg = map.get("msg");
				ToastUtil.getInstance(context).setText(msg);
			} else if ("activity".equals(target)) {
				String activitytype = map.get("activitytype");
				String activityid = map.get("activityid");
				String activityname = map.get("activityname");
				// Type "0" opens the seckill list and type "1" opens the activity goods list. The
				// two screens read the name from different extra keys, activityShowName and
				// activityName.
				if ("0".equals(activitytype)) {
					intent.putExtra("activityId", Long.valueOf(activityid));
					intent.putExtra("activityShowName", activityname);
					intent.setClass(context, SeckillActivity.class);
				} else if ("1".equals(activitytype)) {
					intent.putExtra("activityId", Long.valueOf(activityid));
					intent.putExtra("activityName", activityname);
					intent.setClass(context, ActivityGoodsListActivity.class);
				}
				context.startActivity(intent);
				Activity tempActivity;
				if (activity.getParent() == null) {
					tempActivity = activity;
				} else {
					tempActivity = activity.getParent();
				}
				tempActivity.overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else if ("balance".equals(target)) {
				String orgin = map.get("prepayData");
				String onlinePayType = map.get("onlinePayType");
				String orderId = map.get("orderId");
				// onlinePayType "2" selects ALIPAY; any other value, including a missing one,
				// selects WXPAY.
				String payType = "2".equals(onlinePayType) ? "ALIPAY"
						: "WXPAY";
				// prepayData is itself a query string. For example, "a=1&b=x%20y" becomes
				// {"a":"1","b":"x y"}.
				String preData = getPrepayDataFromOriginString(orgin);
				try {
					JSONObject jo = new JSONObject(preData);
					// When the factory returns null, nothing further happens for this payment.
					BasePayHelper basePayHelper = BasePayHelperFactory.initBasePayHelper(
							context, new BalancePayHelperInterface(context, orderId), payType);
					// Set before dealWithPayInfo runs; each later payment overwrites it.
					WXPayEntryActivity.mBasePayHelper = basePayHelper;
					if (basePayHelper != null) {
						basePayHelper.dealWithPayInfo(jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					new BalancePayHelperInterface(context, orderId).goToPayFail();
				}
			} else if ("qrcodepay".equals(target)) {
				// Needs numeric totalPay and onlinePay (see getQRCodePayInfoFromMap).
				QRCodePayInfo qrcodePayInfo = getQRCodePayInfoFromMap(map);
				try {
					JSONObject jo = new JSONObject(qrcodePayInfo.getPrepayData());
					BasePayHelper basePayHelper = BasePayHelperFactory.initBasePayHelper(
							context,
							new QrcodePayHelperInterface(context, qrcodePayInfo),
							qrcodePayInfo.getPayType());
					WXPayEntryActivity.mBasePayHelper = basePayHelper;
					if (basePayHelper != null) {
						basePayHelper.dealWithPayInfo(jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					new QrcodePayHelperInterface(context, qrcodePayInfo).goToPayFail();
				}
			} else if ("loadingStart".equals(target)) {
				DialogUtil.getInstance().showLoading(context);
			} else if ("qrcodepayByBalance".equals(target)){
				// state "0" shows success and "1" shows failure. Any other state still starts the
				// result screen, but without those extras.
				String state = map.get("state");
				QRCodePayInfo qrcodePayInfo = getQRCodePayInfoFromMap(map);
				// Replaces the ALIPAY/WXPAY type derived from the map. The scanned URL is kept as
				// the pay URL.
				qrcodePayInfo.setPayType("BALENCEPAY");
				qrcodePayInfo.setPayUrl(originUrl);
				intent.setClass(context, QRCodePayResultActivity.class);
				if ("0".equals(state)) {
					intent.putExtra("ifPaySuccess",
							true);
					intent.putExtra("qrcodePay", qrcodePayInfo);
				} else if ("1".equals(state)) {
					intent.putExtra("ifPaySuccess",
							false);
					intent.putExtra("qrcodePay", qrcodePayInfo);
				}
				context.startActivity(intent);
			} else if ("makemoney".equals(target)) {
				if (SharedPrefHelper.getIfLogin()) {
					UIHelper.startActivity(MakeMoneyActivity.class);
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							UIHelper.startActivity(MakeMoneyActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			} else if ("getDisciple".equals(target)) {
				if (SharedPrefHelper.getIfLogin()) {
					UIHelper.startActivity(GetDiscipleActivity.class);
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							UIHelper.startActivity(GetDiscipleActivity.class);
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			} else if ("taskplatform".equals(target)) {
				if (SharedPrefHelper.getIfLogin()) {
					// The map is final so the login listener can read the same key later.
					toTaskPlatform(activity, map.get("key"));
				} else {
					LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

						@Override
						public void dealWithLogInSucc() {
							toTaskPlatform(activity, map.get("key"));
						}
					};
					LogInHelper.getInstance().gotoLogIn(listener, activity,
							R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			}
			// Reached by every branch that did not return early, including an unmatched target.
			result = true;
		}
		return result;
	}

	/**
	 * totalPay and onlinePay must parse as longs, or this throws NumberFormatException. An empty
	 * or missing prepayData leaves that field unset.
	 */
	public static QRCodePayInfo getQRCodePayInfoFromMap(Map<String, String> map) {
		String totalPay = map.get("totalPay");
		String onlinePay = map.get("onlinePay");
		String orderCode = map.get("orderCode");
		String payTime = map.get("payTime");
		String onlinePayType = map.get("onlinePayType");
		String payType = "2".equals(onlinePayType) ? "ALIPAY"
				: "WXPAY";
		String orgin = map.get("prepayData");
		QRCodePayInfo qrcodePayInfo = new QRCodePayInfo();
		qrcodePayInfo.setTotalPay(Long.parseLong(totalPay));
		qrcodePayInfo.setOnlinePay(Long.parseLong(onlinePay));
		qrcodePayInfo.setOrderCode(orderCode);
		qrcodePayInfo.setPayTime(payTime);
		qrcodePayInfo.setPayType(payType);
		if (!TextUtils.isEmpty(orgin)) {
			String preData = getPrepayDataFromOriginString(orgin);
			qrcodePayInfo.setPrepayData(preData);
		}
		return qrcodePayInfo;
	}

	// Turns "k1=v1&k2=v2" into a flat JSON object string with URL-decoded values
	private static String getPrepayDataFromOriginString(String originString) {
		StringBuilder sb = new StringBuilder();
		// "".split gives one empty element, yielding {"":""}. Input made only of '&' splits to an
		// empty array, so the method returns null.
		String[] parent = originString.split("&");
		if (parent.length > 0) {
			sb.append("{");
			for (int i = 0; i < parent.length; i++) {
				// Limit 2 keeps later '=' signs in the value. For example, "sign=ab==" gives the
				// key sign and the value "ab==".
				String[] data = parent[i].split("=", 2);
				sb.append(JSONObject.quote(data[0]));
				sb.append(":");
				// A pair without '=' gets an empty value. Values are URL-decoded with the platform
				// default charset ('+' becomes a space), and quote escapes both key and value for
				// JSON.
				sb.append(JSONObject.quote(data.length > 1 ? URLDecoder.decode(data[1]) : ""));
				if (i != parent.length - 1) {
					sb.append(",");
				}
			}
			sb.append("}");
			return sb.toString();
		}
		return null;
	}

	/**
	 * 处理扫到的二维码
	 */
	public static boolean dealWithCaptureResult(final Context context, final String captureResult) {
		// Any exception during handling is swallowed and the method returns false. Empty input
		// also returns false.
		boolean result = false;
		try {
			if (!TextUtils.isEmpty(captureResult)) {
				if (ifStartApp(context, captureResult, "")) {
					result = true;
				} else if (captureResult.startsWith(SCAN_TO_PAY)) {
					if (SharedPrefHelper.getIfLogin()) {
						toQRCodePay(context, captureResult);
						result = true;
					} else {
						LogInHelper.ILogInListener listener = new LogInHelper.ILogInListener() {

							@Override
							public void dealWithLogInSucc() {
								toQRCodePay(context, captureResult);
							}
						};
						LogInHelper.getInstance().gotoLogIn(listener, (Activity) context,
								R.anim.slide_in_from_right, R.anim.slide_out_to_left);
						
						result = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 跳转到二维码支付界面
	 */
	public static void toQRCodePay(Context context, final String captureResult) {
		String scanUrl = URLDecoder.decode(captureResult);
		String begin = "state={url:";
		String end = "type";
		String url = scanUrl.substring(scanUrl
				.indexOf(begin) + begin.length(),
				scanUrl.lastIndexOf(end) -1 );
		// Tells the payment page whether a WeChat client with sufficient API support is installed.
		String s = isWXInstall(context) ? "1" : "0";
		url += "&isWXInstall=" + s;
		AppUtil.toWebview(context, context.getResources().getString(R.string.text_scan_to_pay),
				url);
	}

	/**
	 * Case-sensitive prefix test. A null url throws NullPointerException.
	 */
	public static boolean checkIfStartApp(String url) {
		if (url.startsWith("xiaomaiapp:")) {
			return true;
		}
		return false;
	}

	/**
	 * 跳转到淘宝
	 */
	public static void toTaobao(Context context, long taobaoId) {
        // The trade service shows the item page for this id. Both callbacks are empty, so payment
        // outcomes are not acted on here.
        ItemDetailPage page = new ItemDetailPage(String.valueOf(taobaoId), null);// 淘宝商品ID
        AlibabaSDK.getService(TradeService.class).show(
		page, null, (Activity) context, null, new TradeProcessCallback() {
                                      @Override public void onPaySuccess(TradeResult tradeResult) { }
                                      @Override public void onFailure(int code, String msg) { }
                              });
	}
	
	/**
	 * Each known key records its analytics event, then initialises that platform with the current
	 * user's id as a decimal string and opens its offer wall. The "duomeng" key opens
	 * DowTaskMainActivity instead. An unknown key does nothing. A logged-in user is required,
	 * because getUser().getUserId() is read.
	 */
	public static void toTaskPlatform(Activity activity, String key) {
		if ("duomeng".equals(key)) {
			AppUtil.recordEvent("351_m_b_duomeng");
			DOW.getInstance(activity).setUserId(new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
			DOW.getInstance(activity).addMissionListener(activity, null);
			UIHelper.startActivity(DowTaskMainActivity.class);
		} else if ("youmi".equals(key)) {
			AppUtil.recordEvent("351_m_b_youmi");
			AdManager.getInstance(activity).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
			OffersManager.getInstance(activity).setCustomUserId(new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
			OffersManager.getInstance(activity).setUsingServerCallBack(true);
			OffersManager.getInstance(activity).onAppLaunch();
			OffersManager.getInstance(activity).showOffersWall();
		} else if ("wanpu".equals(key)) {
			AppUtil.recordEvent("351_m_b_wanpu");
			AppConnect.getInstance("YOUR_WAPS_APP_ID", "default", activity);
			AppConnect.getInstance(activity).showOffers(activity, new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
		} else if ("diancai".equals(key)) {
			AppUtil.recordEvent("351_m_b_diancai");
			DianCai.initApp(activity, "YOUR_DIANCAI_APP_ID", "YOUR_DIANCAI_APP_KEY");
			DianCai.setUserId(new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
			DianCai.showOfferWall();
		} else if ("dianru".equals(key)) {
			AppUtil.recordEvent("351_m_b_dianru");
			DRSdk.initialize(activity, true, new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
			DRSdk.showOfferWall(activity, 1);
		} else if ("baidu".equals(key)) {
			AppUtil.recordEvent("351_m_b_baidu");
			com.baidu.mobads.appoffers.OffersManager.setUserName(activity, new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
	        com.baidu.mobads.appoffers.OffersManager.showOffers(activity);
		} else if ("datouniao".equals(key)) {
			AppUtil.recordEvent("351_m_b_datouniao");
			AppConfig config = new AppConfig();  
			config.setAppID("YOUR_DATOUNIAO_APP_ID");  
			config.setSecretKey("YOUR_DATOUNIAO_SECRET_KEY");  
			config.setCtx(activity);  
			config.setClientUserID(new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
			com.datouniao.AdPublisher.AppConnect appConnectInstance = com.datouniao.AdPublisher.AppConnect.getInstance(config);  
			appConnectInstance.ShowAdsOffers();
			
		} else if ("beiduo".equals(key)) {
			AppUtil.recordEvent("351_m_b_beiduo");
			BeiduoPlatform.setAppId(activity, "YOUR_BEIDUO_APP_ID", "");
            BeiduoPlatform.setUserId(new StringBuilder(String.valueOf(SharedPrefHelper.getUser().getUserId())).toString());
            BeiduoPlatform.showOfferWall(activity);
		}
	}
	
	public static boolean isWXInstall(Context context) {
		IWXAPI winxinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		// True when the supported API level reported by the installed client is at least this
		// fixed minimum. A new API instance is created on every call.
		boolean isInstall = winxinApi.getWXAppSupportAPI() >= 570425345;
		return isInstall;
	}
	
	/**
	 * 处理余额支付的回调接口
	 *
	 */
	private static class BalancePayHelperInterface implements BasePayHelper.PayHelperInterface {

		private Context context;
		private String orderId;
		
		public BalancePayHelperInterface(Context context, String orderId) {
			this.context = context;
			this.orderId = orderId;
		}

		/**
		 * No extra step is needed to fetch pay info for this flow.
		 */
		@Override
		public void goToGetPayInfo() {
		}

		@Override
		public void goToPaySuccess() {
			String s = isWXInstall(context) ? "1" : "0";
			// For example, orderId 42 with a capable client installed gives the base URL plus
			// "&orderId=42&isWXInstall=1#/balanceSuccess/".
			AppUtil.toWebview(context, context.getString(R.string.text_pay_result2), AppUtil.getRightUrl(NetConsts.BALANCE_MAIN_URL)
					+ "&orderId=" + orderId + "&isWXInstall=" + s + "#/balanceSuccess/");
		}

		@Override
		public void goToPayFail() {
			String s = isWXInstall(context) ? "1" : "0";
			AppUtil.toWebview(context, context.getString(R.string.text_pay_result2), AppUtil.getRightUrl(NetConsts.BALANCE_MAIN_URL)
					+ "&isWXInstall=" + s + "#/balanceFail/");
		}
	}
	
	/**
	 * 处理扫码支付的回调接口
	 *
	 */
	private static class QrcodePayHelperInterface implements BasePayHelper.PayHelperInterface {

		private Context context;
		private QRCodePayInfo qrcodePayInfo;
		
		public QrcodePayHelperInterface(Context context, QRCodePayInfo qrcodePayInfo) {
			this.context = context;
			this.qrcodePayInfo = qrcodePayInfo;
		}

		@Override
		public void goToGetPayInfo() {
		}

		@Override
		public void goToPaySuccess() {
			toQRCodePayResult(true);
		}

		@Override
		public void goToPayFail() {
			toQRCodePayResult(false);
		}
		
		/**
		 * The info object travels as an intent extra, so the result screen receives the amounts,
		 * order code and pay type captured when the payment began.
		 */
		private void toQRCodePayResult(boolean result) {
			Intent intent = new Intent();
			intent.setClass(context, QRCodePayResultActivity.class);
			intent.putExtra("ifPaySuccess", result);
			intent.putExtra("qrcodePay", qrcodePayInfo);
			context.startActivity(intent);
		}
		
	}

}
