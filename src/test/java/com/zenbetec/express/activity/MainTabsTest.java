/*
 * Runs the main screen's tabs and the screens they open under Robolectric, against the
 * ServerStandIn that @BeforeClass starts once for the class. Before each test the earlier
 * application is dropped and the preferences mark a college as chosen, so main() goes from the
 * splash screen straight to MainActivity. Each test opens a tab through main() and Screens.tab,
 * then uses TestServer.awaitReplies to idle the main looper until a view, toast or dialog shows
 * the server's answer. Screens started by a click are read from the shadow's queue of started
 * intents through started(), or built for real through Screens.next.
 */
package com.zenbetec.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.CaptureActivity;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.MainWebViewActivity;
import com.zenbetec.express.activity.common.MakeMoneyMainActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.discovery.DiscoveryWebViewActivity;
import com.zenbetec.express.activity.mall.ActivityGoodsListActivity;
import com.zenbetec.express.activity.mall.GoodsDetailActivity;
import com.zenbetec.express.activity.mall.GoodsListActivity;
import com.zenbetec.express.activity.mall.SecKillDetailActivity;
import com.zenbetec.express.activity.mall.SeckillActivity;
import com.zenbetec.express.activity.mall.MyCouponListActivity;
import com.zenbetec.express.activity.mall.OrderAllActivity;
import com.zenbetec.express.activity.mall.OrderDoingActivity;
import com.zenbetec.express.activity.mall.OrderRecepitActivity;
import com.zenbetec.express.activity.mall.OrderTakeActivity;
import com.zenbetec.express.activity.user.InviteFriendMainActivity;
import com.zenbetec.express.activity.user.LoginActivity;
import com.zenbetec.express.activity.user.UserDetailActivity;
import com.zenbetec.express.bean.DiscoveryResult;
import com.zenbetec.express.bean.MakeMoneyActivityBean;
import com.zenbetec.express.bean.MakeMoneyMainResult;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main screen's tabs and what they lead to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * TestServer.start throws if NetConsts was loaded before it, so it runs here, ahead of any
	 * test that starts an activity and loads NetConsts with it.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void collegeChosen() {
		// Runs before the preference writes, so that they take effect in the application this test
		// starts.
		Screens.forgetEarlierApplications();
		// Without these values the splash would lead to the college choice on first use, and the
		// cast in main() would fail with a ClassCastException.
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
	}

	/** Starts the app from its launcher and lets the splash delay pass: the main screen. */
	private static MainActivity main() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Two seconds of idling lets the splash screen's delay run out, so it has started the next
		// screen before Screens.next looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) Screens.next(logo);
	}

	private static Activity tab(int tab) {
		// Each call starts the app again from the splash screen, so a second call in one test
		// picks up any state an earlier step stored, such as a login.
		return Screens.tab(main(), String.valueOf(tab));
	}

	private static ListView homeList(Activity home) {
		// The pull-to-refresh widget wraps the ListView, and the rows and adapter live on that
		// inner view.
		return ((PullToRefreshListView) home.findViewById(R.id.listview_content)).getRefreshableView();
	}

	@Test
	public void homeListsTheServersMenuAndAnActivityOpensItsGoods() {
		Activity home = tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		ListView list = homeList(home);
		// Three rows show that the server's reply has been laid out. The test waits on the row
		// count, because only the reply's content tells it the list is ready.
		TestServer.awaitReplies(() -> list.getCount() == 3);
		// The activity grid keeps its adapter only in the first view built for it.
		GridView activities = (GridView) list.findViewById(R.id.gridview_activity_list);
		if (activities == null) {
			activities = (GridView) list.getAdapter().getView(2, null, list).findViewById(R.id.gridview_activity_list);
		}
		// The first grid entry carries the first activity name in the server's home reply.
		assertEquals("积分兑换", ((MakeMoneyActivityBean) activities.getAdapter().getItem(0)).getActivityName());
		assertTrue(Screens.text(home).contains("我的快递\n快递赚钱\n零花钱"));

		// Position 1 is the second grid entry. The screen it opens gets activityId 2, which comes
		// from that entry's data in the reply.
		activities.performItemClick(activities.getAdapter().getView(1, null, activities), 1, 1);
		Activity goods = Screens.next(home);
		assertEquals(ActivityGoodsListActivity.class, goods.getClass());
		assertEquals(2, goods.getIntent().getLongExtra("activityId", 0));

		// The title bar's scan entry opens the scanner.
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_scan).getVisibility());
		home.findViewById(R.id.layout_scan).performClick();
		// The scanner intent may be queued on the activity or on the application, so started()
		// looks in both.
		assertEquals(CaptureActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void homeKeepsTheCachedReplyWhenTheServerFailsAndAPullBringsTheFreshOne() throws Exception {
		// Stores a cached home result with a single category under the key the home screen reads,
		// so the test can tell the cached content apart from the server's three rows.
		SharedPrefHelper.saveObject(RuntimeEnvironment.getApplication(), MakeMoneyMainActivity.MAKE_MONEY_MAIN_RESULT_KEY,
				MakeMoneyMainResult.parseMakeMoneyMainResult(new JSONObject(
						"{\"categories\":[{\"categoryName\":\"旧分类\",\"iconUrl\":\"\",\"hrefUrl\":\"9\"}]}")));
		// Makes the next /wap/index answer an error that carries this message, which the screen
		// shows as a toast.
		ServerStandIn.failNext("/wap/index", 2, "首页暂时不可用");
		Activity home = tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		TestServer.awaitReplies(() -> "首页暂时不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.text(home).contains("旧分类"));
		// The cached category fills the screen, so the no-data view stays hidden even though the
		// request failed.
		assertEquals(View.GONE, home.findViewById(R.id.layout_nodata).getVisibility());

		// Only the first request was set to fail, so the pull gets a normal reply, which replaces
		// the cached category.
		Screens.pullDown((PullToRefreshListView) home.findViewById(R.id.listview_content));
		TestServer.awaitReplies(() -> homeList(home).getCount() == 3);
		assertFalse(Screens.text(home).contains("旧分类"));
	}

	@Test
	public void homeAnsweredWithAnErrorAndNothingCachedShowsNoData() {
		// Nothing is cached here, so the failed reply leaves the screen with nothing to show, and
		// the no-data view is what the test waits for.
		ServerStandIn.failNext("/wap/index", 2, "首页暂时不可用");
		Activity home = tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		NoDataView noData = (NoDataView) home.findViewById(R.id.layout_nodata);
		TestServer.awaitReplies(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("首页暂时不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.text(home).contains("暂无内容"));
	}

	@Test
	public void eachWebPageLoadsItsUrlRefreshesAndGoesBackThroughItsHistory() {
		String page = "http://h5.expressmall.example/page/news.html";
		DiscoveryResult news = new DiscoveryResult();
		news.setTitle("校园头条");
		Intent[] intents = {
				new Intent().setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", page),
				new Intent().setClass(RuntimeEnvironment.getApplication(), DiscoveryWebViewActivity.class)
						.putExtra(DiscoveryWebViewActivity.INTENT_KEY_WEBVIEW_URL, page)
						.putExtra(DiscoveryWebViewActivity.INTENT_KEY_DISCOVERY_RESULT, news),
				new Intent().setClass(RuntimeEnvironment.getApplication(), MainWebViewActivity.class)
						.putExtra(MainWebViewActivity.INTENT_KEY_WEBVIEW_URL, page)};
		// The discovery page refreshes the page it was opened on, the others the page on screen.
		String detail = "http://h5.expressmall.example/page/detail.html";
		// The expected refresh targets match the intents by index. Only the discovery screen, at
		// index 1, goes back to the URL it was opened with; the other two reload the detail page.
		String[] refreshed = {detail, page, detail};
		for (int i = 0; i < intents.length; i++) {
			Activity screen = open(intents[i]);
			PullToRefreshWebView pull = (PullToRefreshWebView) screen.findViewById(R.id.pulltorefresh_webview);
			WebView web = pull.getRefreshableView();
			// On opening, each screen appends collegeId=1 from the preferences and at least one
			// more parameter, which is why the check expects a trailing "&".
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page + "?collegeId=1&"));

			web.loadUrl(detail);
			// Calling the shadow's client by hand tells the screen that the detail page has
			// finished loading, so it counts as the page on screen when the pull comes.
			shadowOf(web).getWebViewClient().onPageFinished(web, detail);
			Screens.pullDown(pull);
			assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(refreshed[i] + "?"));

			// Once the web view can go back, the back key must step back through its history once
			// instead of closing the screen.
			shadowOf(web).setCanGoBack(true);
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(screen.getClass().getSimpleName(), 1, shadowOf(web).getGoBackInvocations());
			// A key other than back must neither close the screen nor step back again.
			screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(screen.isFinishing());
		}
	}

	private static Activity open(Intent intent) {
		// Builds the activity class named in the intent, so one helper covers all three web
		// screens.
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class name that does not resolve fails the test instead of being passed on as a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void discoveryShowsTheTabsTheServerListsForTheCollege() {
		Activity discovery = tab(MainActivity.DISCOVERY_ACTIVITY);
		View pager = discovery.findViewById(R.id.pager);
		// The pager fills in its tabs only after the server's list arrives, so the test waits for
		// the first tab's web view to appear.
		TestServer.awaitReplies(() -> pager.findViewById(R.id.pulltorefresh_webview) != null);
		assertTrue(Screens.text(discovery), Screens.text(discovery).contains("校园头条\n兼职\n京华二手"));
		WebView first = ((PullToRefreshWebView) pager.findViewById(R.id.pulltorefresh_webview)).getRefreshableView();
		// The first tab is the news page the server lists first.
		assertTrue(shadowOf(first).getLastLoadedUrl().startsWith("http://h5.expressmall.example/page/news.html?"));
	}

	@Test
	public void theUserCenterShowsLoggedOutThenTheUsersCountsAfterALogin() {
		Activity user = tab(MainActivity.USER_ACTIVITY);
		String text = Screens.text(user);
		// Logged out, the header shows the login prompt, and the balance and points read 0.
		assertTrue(text, text.startsWith("登录/注册\n0\n我的账户\n0\n我的积分"));
		assertEquals(View.VISIBLE, user.findViewById(R.id.layout_to_login).getVisibility());

		user.findViewById(R.id.layout_userinfo).performClick();
		Activity login = Screens.next(user);
		assertEquals(LoginActivity.class, login.getClass());
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText("13800000001");
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		// The login screen finishes only after the server accepts the credentials, so its
		// finishing is the signal that the reply has been handled.
		TestServer.awaitReplies(login::isFinishing);
		assertTrue(SharedPrefHelper.getIfLogin());

		// A fresh launch after the login has to fetch the user's data, so the test waits until the
		// name, balance, coupon count and packaging count have all arrived.
		Activity again = tab(MainActivity.USER_ACTIVITY);
		TextView waitR = (TextView) again.findViewById(R.id.orderstatus_packaging).findViewById(R.id.textview_order_count);
		TestServer.awaitReplies(() -> Screens.text(again).startsWith("小周\n京华大学\n12.34\n我的账户\n120\n")
				&& Screens.text(again).contains("1张") && "2".equals(waitR.getText().toString()));
		assertEquals(View.GONE, again.findViewById(R.id.layout_to_login).getVisibility());

		int[] entries = {R.id.layout_userinfo, R.id.useritem_my_order, R.id.useritem_my_coupon, R.id.useritem_share,
				R.id.orderstatus_packaging, R.id.orderstatus_self, R.id.orderstatus_sending};
		Class<?>[] screens = {UserDetailActivity.class, OrderAllActivity.class, MyCouponListActivity.class,
				InviteFriendMainActivity.class, OrderRecepitActivity.class, OrderTakeActivity.class, OrderDoingActivity.class};
		// The entry ids and the expected screens are matched by index. Each started() call takes
		// that click's intent off the queue, so the next click is checked on its own.
		for (int i = 0; i < entries.length; i++) {
			again.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(again).getComponent().getClassName());
		}
		// The account, points and parcel pages carry the user's parameters once.
		for (int entry : new int[] {R.id.layout_uc_account, R.id.layout_uc_point, R.id.useritem_my_express}) {
			again.findViewById(entry).performClick();
			WebView web = ((PullToRefreshWebView) Screens.next(again).findViewById(R.id.pulltorefresh_webview)).getRefreshableView();
			String url = shadowOf(web).getLastLoadedUrl();
			// indexOf equals lastIndexOf when userId= occurs once, and both are -1 when it is
			// absent. Either way the parameter is not added twice.
			assertEquals(url, url.indexOf("userId="), url.lastIndexOf("userId="));
		}
	}

	/** The intent of the next screen that activity, or the application for it, started. */
	private static Intent started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		// If the activity's own queue is empty, the application's queue is checked.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aWrongPasswordIsRefused() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText("13800000001");
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc124");
		login.findViewById(R.id.textview_login).performClick();
		// A wrong password gets an error toast from the server, and the screen stays open with no
		// login stored.
		TestServer.awaitReplies(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharedPrefHelper.getIfLogin());
	}

	@Test
	public void pushRegistersAtStartAndAMessageOpensThePageItNames() throws Exception {
		tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		// Idling lets the push registration that starts with the main screen store its id.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SharedPrefHelper.getXiaoMiRegId().isEmpty());

		MiPushMessage message = new MiPushMessage();
		// The purl field names a web target and a title, and the notification's intent carries
		// them on.
		message.setContent(new JSONObject().put("title", "开学季").put("description", "新生礼包")
				.put("purl", "target=toweb&tit=开学季&wurl=http://h5.expressmall.example/page/start.html").toString());
		Context app = RuntimeEnvironment.getApplication();
		// The broadcast is limited to the app's package, so the app's push receiver handles it as
		// a received message.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// Takes the intent saved in the notification's PendingIntent, which is what tapping the
		// notification would start.
		Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

		// Started from the splash screen with that intent, the app skips the main screen and opens
		// the named web page with its title.
		Activity logo = Robolectric.buildActivity(LogoActivity.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity page = Screens.next(logo);
		assertEquals(WebViewActivity.class, page.getClass());
		assertTrue(Screens.text(page).startsWith("开学季"));
	}

	@Test
	public void anUpdateIsOfferedForANewerVersionOnly() {
		// The answer is taken before the launch, so the upgrade request the launch sends is
		// counted.
		BooleanSupplier answered = TestServer.answer("/app/upgrade/version");
		tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		TestServer.awaitReplies(answered);
		assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow()).startsWith("发现新版本\n修复已知问题"));
	}

	@Test
	public void theSameVersionAsTheNewestIsLeftAlone() {
		Context app = RuntimeEnvironment.getApplication();
		// Sets the installed versionName to 1.1 before the launch, which is what the upgrade reply
		// is compared against.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		BooleanSupplier answered = TestServer.answer("/app/upgrade/version");
		tab(MainActivity.MAIN_WEBVIEW_ACTIVITY);
		TestServer.awaitReplies(answered);
		// Every dialog shown so far is checked, because no upgrade dialog may be among them.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(Screens.text(dialog.getWindow()).contains("发现新版本"));
		}
	}

	@Test
	public void appLinksOpenTheirScreens() {
		Activity main = main();
		// Each row pairs an app link with the class of the screen it must start.
		String[][] targets = {
				{"xiaomaiapp://open?target=category&categoryid=1", GoodsListActivity.class.getName()},
				{"xiaomaiapp://open?target=activity&activitytype=1&activityid=3&activityname=九块九", ActivityGoodsListActivity.class.getName()},
				{"xiaomaiapp://open?target=activity&activitytype=0&activityid=5&activityname=秒杀", SeckillActivity.class.getName()},
				{"xiaomaiapp://open?target=goodsdetail&goodsid=7&goodstype=0&sourcetype=0&collegeId=1&collegeName=京华大学", GoodsDetailActivity.class.getName()},
				{"xiaomaiapp://open?target=goodsdetail&goodsid=7&goodstype=1&sourcetype=0&collegeId=1&collegeName=京华大学", SecKillDetailActivity.class.getName()},
				{"xiaomaiapp://open?target=home", MainActivity.class.getName()},
				{"xiaomaiapp://open?target=webview&isneedlogin=0&istonewweb=1&webviewname=活动&urladdress=http://h5.expressmall.example/page/a.html", WebViewActivity.class.getName()},
				{"xiaomaiapp://open?target=makemoney", LoginActivity.class.getName()}};
		for (String[] target : targets) {
			// ifStartApp returns true for a link it handles.
			assertTrue(target[0], StartAppHelper.ifStartApp(main, target[0], ""));
			// started() takes each intent off the queue, so every row checks only its own link.
			Intent started = started(main);
			assertNotNull(target[0], started);
			assertEquals(target[0], target[1], started.getComponent().getClassName());
		}
		// The toast target shows its msg parameter, and ifStartApp still counts the link as
		// handled.
		assertTrue(StartAppHelper.ifStartApp(main, "xiaomaiapp://open?target=toast&msg=已领取", ""));
		assertEquals("已领取", ShadowToast.getTextOfLatestToast());
		// A plain web address is not an app link, so ifStartApp returns false.
		assertFalse(StartAppHelper.ifStartApp(main, "http://h5.expressmall.example/page/a.html", ""));
	}
}
