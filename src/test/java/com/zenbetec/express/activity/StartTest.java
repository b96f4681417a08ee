/*
 * Drives the app's launch in Robolectric against TestServer, which is started once for the class.
 * Each test first clears earlier applications through Screens, then starts LogoActivity, lets its
 * two-second idle pass and follows it to the screen it started. The helpers chain together: start
 * returns that screen, collegeList waits for the server's rows, and pick clicks a city, then a
 * college, and returns the screen that follows the finished detail. The tests check the college
 * saved in SharedPrefHelper, the toasts for refused or failed replies, the located colleges, the
 * tab switching and a push extra that opens a web page.
 */
package com.zenbetec.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.activity.user.SelectCollegeDetailActivity;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Runs once, before any test of the class and before its first freshApp.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Runs before each test. Tests that set no preferences still expect isFirstIn to be true and
	 * the college id to be 0, even after other tests have changed them.
	 */
	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	/** Starts the launcher screen and lets its splash delay pass; returns the screen it opens. */
	private static Activity start() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Advances the main looper's clock by two seconds so the logo screen's delayed step runs.
		// With less time, logo would not yet be finishing and the assertion below would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isFinishing());
		// The screen the logo started is what every test in this class begins from.
		return Screens.next(logo);
	}

	private static ListView collegeList(Activity select) {
		ListView list = (ListView) select.findViewById(R.id.view_college);
		// Polls until more than three rows are present, so the rows then clicked by their city
		// text come from the server's college reply.
		TestServer.awaitReplies(() -> list.getCount() > 3);
		return list;
	}

	/** Picks a college of a city and waits for the screen that follows. */
	private static Activity pick(Activity select, String city, String college) {
		// The city row opens the detail screen that lists that city's colleges.
		Screens.row(collegeList(select), city).performClick();
		Activity detail = Screens.next(select);
		assertEquals(SelectCollegeDetailActivity.class, detail.getClass());
		Screens.row((ListView) detail.findViewById(R.id.college_detail_listview), college).performClick();
		// The detail screen finishes only once the server accepts the college; the refused case
		// below stays open. Waiting on isFinishing therefore lets that reply land before the next
		// started screen is read.
		TestServer.awaitReplies(detail::isFinishing);
		return Screens.next(detail);
	}

	@Test
	public void firstStartGoesThroughTheCollegeChoiceToTheMainScreen() {
		Activity select = start();
		assertEquals(SelectCollegeActivity.class, select.getClass());

		// A first pick saves this college as id 2, stores its name and clears the first-start
		// flag.
		Activity main = pick(select, "北京市", "燕园理工学院");
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(2, SharedPrefHelper.getCollegeId());
		assertEquals("燕园理工学院", SharedPrefHelper.getCollegeName(main));
		assertFalse(SharedPrefHelper.isFirstIn());
		// The main screen's tabs are tagged with the decimal string of their index, so the home
		// tab's tag comes from MAIN_WEBVIEW_ACTIVITY.
		Activity home = Screens.tab((MainActivity) main, String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
		assertTrue(Screens.text(home).startsWith("燕园理工学院"));
	}

	@Test
	public void aLaterStartOpensTheMainScreenAndAnotherPickReplacesTheCollege() {
		// Presets the state of an earlier start with college 1, so start skips the college list
		// and opens MainActivity directly.
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
		Activity main = start();
		assertEquals(MainActivity.class, main.getClass());

		// Builds the college screen directly, as if opened from the main screen. The new pick
		// overwrites id 1 with 4 and replaces the stored name.
		Activity select = Robolectric.buildActivity(SelectCollegeActivity.class).setup().get();
		assertEquals(MainActivity.class, pick(select, "上海市", "江浦大学").getClass());
		assertEquals(4, SharedPrefHelper.getCollegeId());
		assertEquals("江浦大学", SharedPrefHelper.getCollegeName(main));
	}

	@Test
	public void aCollegeListAnsweredWithAnErrorShowsItsMessageAndStays() {
		// The next college-list request fails with the given message. The screen toasts it,
		// neither finishes nor starts another screen, and the first-start flag stays set.
		ServerStandIn.failNext("/app/college/locateAndAll", 2, "学校列表暂时不可用");
		Activity select = start();
		TestServer.awaitReplies(() -> "学校列表暂时不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(select.isFinishing());
		assertNull(shadowOf(select).getNextStartedActivity());
		assertTrue(SharedPrefHelper.isFirstIn());
	}

	@Test
	public void aCollegeTheServerHasNotOpenedIsRefusedWithItsReason() {
		Activity select = start();
		Screens.row(collegeList(select), "北京市").performClick();
		Activity detail = Screens.next(select);
		// A college the server has not opened brings a toast with the reason. The detail stays
		// open and no college id is saved, so it remains 0.
		Screens.row((ListView) detail.findViewById(R.id.college_detail_listview), "朝阳师范学院").performClick();
		TestServer.awaitReplies(() -> "该学校暂未开通".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(0, SharedPrefHelper.getCollegeId());
	}

	@Test
	public void aLocationFixListsTheNearestCollegesFirst() {
		// Gives the shadow location manager an enabled GPS provider whose last known fix carries
		// the current time, so the college screen has a location to send when it starts.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.005);
		fix.setLongitude(116.316);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Activity select = start();
		ListView list = (ListView) select.findViewById(R.id.view_college);
		// Waits for a located college name, because the located section fills from a reply of its
		// own.
		TestServer.awaitReplies(() -> Screens.text(select).contains("京华大学"));
		String text = Screens.text(select);
		// The expected text puts the located section, with its two colleges in this order, above
		// the manual choice and its city list.
		assertTrue(text, text.contains("定位学校\n京华大学\n燕园理工学院\n选择学校\n北京市"));
		assertTrue(list.getCount() > 0);
	}

	@Test
	public void theMainScreenSwitchesBetweenItsFourTabs() {
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
		MainActivity main = (MainActivity) start();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The array index doubles as the TabHost index and as the tab's tag.
		int[] items = {R.id.tab_item_main_webview, R.id.tab_item_discovery, R.id.tab_item_cart, R.id.tab_item_user};
		// Goes from the last tab to the first, so tab 0, checked last, is reached by switching
		// back to it rather than from the screen's start state.
		for (int tab = items.length - 1; tab >= 0; tab--) {
			main.findViewById(items[tab]).performClick();
			assertEquals(tab, tabs.getCurrentTab());
			TextView title = (TextView) main.findViewById(items[tab]).findViewById(R.id.tv_title);
			// The selected tab's title takes the hover color resource.
			assertEquals(main.getResources().getColor(R.color.common_hover_color), title.getCurrentTextColor());
			// Each tab's content is a child activity whose parent is the main screen, and showing
			// the tab does not finish it.
			Activity screen = Screens.tab(main, String.valueOf(tab));
			assertSame(main, screen.getParent());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void aPushOpensThePageItNames() {
		// The purl extra holds query-style pairs. target routes the logo screen to the web screen
		// instead of the college list, tit becomes the page title and wurl the page to load.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class)
				.putExtra("purl", "target=toweb&tit=开学季&wurl=http://h5.expressmall.example/page/start.html");
		Activity logo = Robolectric.buildActivity(LogoActivity.class, push).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logo.isFinishing());
		Activity page = Screens.next(logo);
		assertEquals(WebViewActivity.class, page.getClass());
		assertTrue(Screens.text(page).startsWith("开学季"));
		String loaded = shadowOf(((PullToRefreshWebView) page.findViewById(R.id.pulltorefresh_webview))
				.getRefreshableView()).getLastLoadedUrl();
		// The web view loads the wurl page with a query appended, so only the part before the
		// question mark is matched.
		assertTrue(loaded, loaded.startsWith("http://h5.expressmall.example/page/start.html?"));
	}
}
