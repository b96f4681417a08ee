/*
 * Robolectric tests that walk the mall screens the way a user would: from the launcher through the
 * home tab to category and activity goods lists, search, goods details and flash sales. TestServer
 * is started once per class, and Screens.collegeChosenAndCartOpen runs before each test. Each
 * navigation step gets the next activity with Screens.next, then waits with
 * TestServer.awaitReplies until the fetched data is on screen, because replies arrive
 * asynchronously. Helpers such as home, category and activityGoods build on one another, and the
 * assertions read each screen's text through Screens.text, joined by newlines.
 */
package com.zenbetec.express.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.cart.CartMainActivity;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.widget.BannerViewPager;
import com.zenbetec.express.widget.CartView;
import com.zenbetec.express.widget.TitleBar;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshAbsListView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The mall's goods lists, search, goods details and flash sales, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * Starts the server once for all tests of the class, before any activity is built.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Runs before each test, so every test starts from the same chosen college and open cart.
	 */
	@Before
	public void collegeChosenAndCartOpen() throws Exception {
		Screens.collegeChosenAndCartOpen();
	}

	/** Starts the app from its launcher and lets the splash delay pass: the home tab. */
	private static Activity home() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The launcher moves on only after its delay. Idling the main looper for two seconds of
		// simulated time lets that posted step run, so Screens.next finds the started main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity home = Screens.tab((MainActivity) Screens.next(logo), String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
		// The home list is ready once it has three rows. Row 0 holds the banner and row 2 the
		// activity grid, and the helpers below rely on both.
		TestServer.awaitReplies(() -> homeList(home).getCount() == 3);
		return home;
	}

	private static ListView homeList(Activity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.listview_content)).getRefreshableView();
	}

	/** Taps the banner at index of the slideshow inside view. */
	private static void clickBanner(View view, int index) {
		// The image comes from instantiateItem on the pager's own adapter, so the tap works
		// whether or not that page is laid out.
		BannerViewPager pager = (BannerViewPager) view.findViewById(R.id.pager_banner);
		((ImageView) pager.getAdapter().instantiateItem(pager, index)).performClick();
	}

	/** Scrolls a list to its last row and lets it rest there, which loads the next page. */
	private static void scrollToEnd(PullToRefreshAbsListView<?> pull) {
		AbsListView list = pull.getRefreshableView();
		// Lets frames pass until the list rests at its end with its last row whole (images that
		// arrive late can change the rows' heights), before the scroll stops.
		for (int i = 0; i < 100 && (i == 0 || !restsAtEnd(list)); i++) {
			// The loop always selects at least once, because i == 0 skips the rest check. The
			// bound of 100 rounds of 50 ms caps the wait at five seconds of simulated time.
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The idle scroll state is reported by hand because setSelection alone ends no scroll.
		// This report is what makes the pull view ask for the next page.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Whether the list shows its last rows (the footer counts as one), the last of them whole. */
	private static boolean restsAtEnd(AbsListView list) {
		View last = list.getChildAt(list.getChildCount() - 1);
		// getCount() - 2 allows for the footer row: with 11 rows including the footer, position 9
		// or 10 being visible counts as the end. The last child's bottom must not pass the list's
		// bottom, so a row cut off below does not count as at rest.
		return list.getLastVisiblePosition() >= list.getCount() - 2 && last != null && last.getBottom() <= list.getBottom();
	}

	/** The number of goods a grid with a header and footer shows. */
	private static int goodsCount(AdapterView<?> grid) {
		// A grid with a header and footer wraps the goods adapter, so unwrapping it counts goods
		// only. A missing grid or adapter counts as 0, which lets awaitReplies poll before the
		// screen is built.
		return grid == null || grid.getAdapter() == null ? 0 : ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The view under root that shows text. */
	private static View withText(View root, String text) {
		// Searches depth first in child order and returns the first view whose whole text equals
		// text, or null when none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The goods list of a category, opened from the home tab's banner. */
	private static Activity category() {
		Activity home = home();
		ListView list = homeList(home);
		// Builds row 0 of the home list to reach its banner, then taps banner 1, which opens a
		// category's goods list.
		clickBanner(list.getAdapter().getView(0, null, list), 1);
		Activity goods = Screens.next(home);
		assertEquals(GoodsListActivity.class, goods.getClass());
		// The screen asks for the first page twice (for its categories, then for its goods): both replies
		// must be in before paging on.
		TestServer.awaitReplies(() -> goodsCount(grid(goods)) > 0);
		// Waiting for every reply after the first goods show keeps a late first-page reply from
		// landing while the test pages on.
		TestServer.awaitAllReplies();
		return goods;
	}

	private static AdapterView<?> grid(Activity activity) {
		View pull = activity.findViewById(R.id.gridview_pull_refresh);
		// Returns null when the screen has no pull-to-refresh grid yet, and goodsCount treats that
		// as no goods.
		return pull == null ? null : ((PullToRefreshAbsListView<?>) pull).getRefreshableView();
	}

	/** The goods of an activity, opened from the home tab's activity grid. */
	private static Activity activityGoods(String name) {
		Activity home = home();
		ListView list = homeList(home);
		// findViewById on the list finds the activity grid only while row 2 is laid out as a
		// child. Otherwise the row is built from the adapter directly.
		GridView activities = (GridView) list.findViewById(R.id.gridview_activity_list);
		if (activities == null) {
			activities = (GridView) list.getAdapter().getView(2, null, list).findViewById(R.id.gridview_activity_list);
		}
		int position = Screens.position(activities, name);
		// The row view is passed together with its position, which serves as both position and id.
		activities.performItemClick(Screens.row(activities, name), position, position);
		Activity goods = Screens.next(home);
		assertEquals(ActivityGoodsListActivity.class, goods.getClass());
		TestServer.awaitReplies(() -> goodsCount(grid(goods)) > 0);
		return goods;
	}

	private static Activity tapGoods(Activity list, String name) {
		AdapterView<?> grid = grid(list);
		int position = Screens.position(grid, name);
		grid.performItemClick(Screens.row(grid, name), position, position);
		return Screens.next(list);
	}

	private static String cartCount(Activity activity, int cart) {
		TextView count = ((CartView) activity.findViewById(cart)).getmCountTextView();
		// The counter is hidden while the cart is empty, so a hidden counter reads as "0".
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0";
	}

	@Test
	public void aCategoryFromTheHomeBannerPagesOnToItsEnd() {
		Activity goods = category();
		PullToRefreshAbsListView<?> pull = (PullToRefreshAbsListView<?>) goods.findViewById(R.id.gridview_pull_refresh);
		// The first page holds 10 goods. Scrolling to the end fetches the second page, which adds
		// one more for 11 and ends the paging.
		assertEquals(10, goodsCount(grid(goods)));
		assertTrue(Screens.text(goods).startsWith("零食\n零食\n饮料\n日用品\n"));
		assertTrue(Screens.text(goods).contains("原味薯片\n当日达\n￥5.90\n￥7.90\n"));

		scrollToEnd(pull);
		TestServer.awaitReplies(() -> goodsCount(grid(goods)) == 11);
		assertTrue(Screens.text(goods).contains("爆米花\n当日达\n￥5.00\n"));
		assertTrue(Screens.text(goods).contains("已经到底了"));
	}

	@Test
	public void pagingStopsAtTheLastPageAndAPullStartsAgainFromTheFirst() {
		Activity goods = category();
		PullToRefreshAbsListView<?> pull = (PullToRefreshAbsListView<?>) goods.findViewById(R.id.gridview_pull_refresh);
		scrollToEnd(pull);
		TestServer.awaitReplies(() -> goodsCount(grid(goods)) == 11);
		// Both suppliers are taken before the requests they watch can happen. Scrolling past the
		// last page is expected to leave the third-page one false, while the pull down asks for
		// page 1 again.
		BooleanSupplier pageThree = TestServer.answer("currentPage=3");
		BooleanSupplier pageOne = TestServer.answer("currentPage=1");
		scrollToEnd(pull);
		// A pull down only takes effect at the top of the list, so the grid goes back to its first
		// row and the looper is drained first.
		grid(goods).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.pullDown(pull);
		TestServer.awaitReplies(pageOne);
		assertFalse(pageThree.getAsBoolean());
		// After the refresh from page 1, the grid holds the first page's 10 goods again and the
		// end marker is gone.
		assertEquals(10, goodsCount(grid(goods)));
		assertFalse(Screens.text(goods).contains("已经到底了"));
	}

	@Test
	public void anActivityShowsItsGoodsUnderItsBannerAndThePlusFliesOneIntoTheCart() {
		Activity goods = activityGoods("值得买");
		assertEquals("值得买", ((TitleBar) goods.findViewById(R.id.title_bar)).getmTitleTextView().getText().toString());
		assertEquals(3, goodsCount(grid(goods)));
		String text = Screens.text(goods);
		assertTrue(text, text.contains("收纳盒\n次日达\n￥18.00-￥26.00\n"));
		assertTrue(goods.findViewById(R.id.pager_banner) != null);
		assertEquals("0", cartCount(goods, R.id.layout_cart));

		Screens.row(grid(goods), "牛肉干").findViewById(R.id.imageview_add).performClick();
		// One second of simulated time lets the flying-ball animation end before the cart count is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestServer.awaitReplies(() -> "1".equals(cartCount(goods, R.id.layout_cart)));
		// One item at 18.00 makes the total 18.00.
		assertTrue(Screens.text(goods).contains("合计：￥18.00"));
		// the layer the ball flew on is gone with it
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(goods.getWindow().getDecorView().findViewById(Integer.MAX_VALUE));
	}

	@Test
	public void aSearchListsTheMatchingGoodsAndTheWordIsInTheHistoryNextTime() {
		Activity goods = category();
		((TitleBar) goods.findViewById(R.id.title_bar)).getmActionImageView().performClick();
		Activity search = Screens.next(goods);
		assertEquals(SearchGoodsActivity.class, search.getClass());
		// The history panel stays hidden because no search has yet been made in this test.
		assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());
		((EditText) search.findViewById(R.id.edittext_search)).setText("薯片");
		ListView suggestions = (ListView) search.findViewById(R.id.listview_suggestion);
		// Typing alone asks for suggestions, and the suggestion list shows only once their reply
		// is in.
		TestServer.awaitReplies(() -> suggestions.getVisibility() == View.VISIBLE);
		assertTrue(Screens.text(search).contains("原味薯片\n番茄味薯片"));

		search.findViewById(R.id.textview_search).performClick();
		Activity result = Screens.next(search);
		assertEquals(SearchResultActivity.class, result.getClass());
		ListView found = ((PullToRefreshListView) result.findViewById(R.id.listview_content)).getRefreshableView();
		TestServer.awaitReplies(() -> found.getAdapter() != null);
		assertEquals(2, found.getAdapter().getCount());
		assertTrue(Screens.text(result).contains("原味薯片"));
		assertTrue(Screens.text(result).contains("番茄味薯片"));

		// A fresh search screen reads the stored history, so the word searched above must be its
		// first item.
		Activity again = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_search_history).getVisibility());
		assertEquals("薯片", ((ListView) again.findViewById(R.id.listview_search_history)).getAdapter().getItem(0));
	}

	@Test
	public void anEmptySearchIsRefusedAndOneWithNoMatchShowsNoData() {
		Activity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edittext_search)).setText("  ");
		// A text of spaces only counts as empty: a toast is shown and no screen is started.
		search.findViewById(R.id.textview_search).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.edittext_search)).setText("榴莲");
		search.findViewById(R.id.textview_search).performClick();
		Activity result = Screens.next(search);
		View noData = result.findViewById(R.id.view_nodata);
		TestServer.awaitReplies(() -> noData.getVisibility() == View.VISIBLE);
		assertTrue(Screens.text(result).contains("没有找到与“榴莲”相关的商品"));
	}

	@Test
	public void aGoodsDetailTakesTheChosenSkuIntoTheCart() {
		Activity detail = tapGoods(activityGoods("值得买"), "收纳盒");
		assertEquals(GoodsDetailActivity.class, detail.getClass());
		assertTrue(Screens.text(detail).contains("收纳盒\n￥18.00-￥26.00\n"));
		// a detail shown again (back from the cart, say) keeps its property groups once
		ActivityController<GoodsDetailActivity> again = Robolectric.buildActivity(GoodsDetailActivity.class, detail.getIntent()).setup();
		ViewGroup groups = (ViewGroup) again.get().findViewById(R.id.property_container);
		TestServer.awaitReplies(() -> groups.getChildCount() > 0);
		int shown = groups.getChildCount();
		// Pausing and resuming the second detail must leave the number of property groups as it
		// was, with no groups added again.
		again.pause().resume();
		TestServer.awaitAllReplies();
		assertEquals(shown, groups.getChildCount());
		again.pause().stop().destroy();
		View root = detail.getWindow().getDecorView();
		// Picking a colour and a size selects one SKU, and its single price replaces the price
		// range.
		withText(root, "白色").performClick();
		withText(root, "大号").performClick();
		TextView price = (TextView) detail.findViewById(R.id.textview_new_price);
		TestServer.awaitReplies(() -> "￥25.00".equals(price.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_add_to_carts).getVisibility());

		detail.findViewById(R.id.button_add_to_carts).performClick();
		TestServer.awaitReplies(() -> "1".equals(cartCount(detail, R.id.layout_cart)));
		assertEquals("1", ((TextView) detail.findViewById(R.id.textview_num)).getText().toString());
		detail.findViewById(R.id.imageview_add).performClick();
		TestServer.awaitReplies(() -> "2".equals(cartCount(detail, R.id.layout_cart)));
		// the detail closed before is no longer told of the cart
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second detail was destroyed before the adds, so its cart counter must still read
		// "0".
		assertEquals("0", cartCount(again.get(), R.id.layout_cart));
		// Paying goes on in the cart.
		detail.findViewById(R.id.textview_to_pay).performClick();
		assertEquals(CartMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSkuOutOfStockCannotBeAdded() {
		Activity detail = tapGoods(activityGoods("值得买"), "收纳盒");
		View root = detail.getWindow().getDecorView();
		withText(root, "白色").performClick();
		withText(root, "小号").performClick();
		TextView price = (TextView) detail.findViewById(R.id.textview_new_price);
		TestServer.awaitReplies(() -> "￥18.00".equals(price.getText().toString()));
		// This colour and size has no stock, so the restock mark shows and the add button is
		// hidden.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_to_supply).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.button_add_to_carts).getVisibility());
	}

	@Test
	public void aFlashSaleListsItsGoodsWithTheirTimeLeftAndItsDetailCountsDown() {
		Activity goods = category();
		clickBanner(goods.getWindow().getDecorView(), 0);
		Activity seckill = Screens.next(goods);
		assertEquals(SeckillActivity.class, seckill.getClass());
		ListView list = ((PullToRefreshListView) seckill.findViewById(R.id.scrollview_pull_refresh)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getAdapter() != null);
		assertEquals("限时秒杀", ((TitleBar) seckill.findViewById(R.id.title_bar)).getmTitleTextView().getText().toString());
		// The goods come from the list's own adapter, so the expected times are computed from the
		// same values the rows were drawn from.
		Goods running = (Goods) list.getAdapter().getItem(Screens.position(list, "巧克力秒杀"));
		Goods coming = (Goods) list.getAdapter().getItem(Screens.position(list, "坚果礼包秒杀"));
		String text = Screens.text(seckill);
		assertTrue(text, text.contains("巧克力秒杀\n距结束 " + hms(running.getBuyLeftTime()) + "\n"));
		assertTrue(text, text.contains("坚果礼包秒杀\n距开抢 " + hms(coming.getTimeBeforeStart()) + "\n限抢1件\n"));
		Screens.position(list, "柠檬茶秒杀");

		Screens.row(list, "巧克力秒杀").performClick();
		Activity detail = Screens.next(seckill);
		assertEquals(SecKillDetailActivity.class, detail.getClass());
		long left = running.getBuyLeftTime();
		String shown = Screens.text(detail);
		// The detail splits the seconds left into hours, minutes and seconds. For example, 3725
		// seconds shows as 01, 02 and 05.
		assertTrue(shown, shown.contains("距结束\n" + String.format("%02d时\n%02d分\n%02d秒", left / 3600, left % 3600 / 60, left % 60)));
		assertTrue(shown, shown.contains("巧克力秒杀\n￥4.90\n￥9.90\n"));
		// The detail opened with the list's goods shows the cart bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.view_cart).getVisibility());

		// A pull asks the server for the flash sale's goods again.
		BooleanSupplier fetched = TestServer.answer("/app/goods/detail?");
		Screens.pullDown((PullToRefreshScrollView) detail.findViewById(R.id.view_seckill_container));
		TestServer.awaitReplies(() -> fetched.getAsBoolean() && Screens.text(detail).contains("巧克力秒杀\n￥4.90\n"));
	}

	private static String hms(long seconds) {
		// Formats seconds as two-digit hours, minutes and seconds, so 3725 gives "01:02:05". Hours
		// are not wrapped at 24.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
