/*
 * Robolectric tests of the cart, checkout, payment, order lists, coupons and receivers, each
 * starting from the launcher against TestServer after Screens.collegeChosenAndCartOpen. Goods go
 * into the cart directly through LocalGoodsDaoHelper, with prices in cents. Checkout then opens
 * the cart tab, logs in when the phone differs from the stored user, and keeps the confirmation
 * screen's controller in commitScreen. Screens started for a result are opened with forResult, and
 * their result is handed back with answer, the way Android does on finish. ServerStandIn.paidNext
 * and orderMovesOn steer payment and order state before the lists are opened from the user center.
 */
package com.zenbetec.express.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.task.CourierTaskTest;
import com.zenbetec.express.activity.task.OrderTaskTest;
import com.zenbetec.express.activity.task.PubTaskActivity;
import com.zenbetec.express.activity.task.SelectTimeActivity;
import com.zenbetec.express.activity.user.LoginActivity;
import com.zenbetec.express.activity.user.MakeMoneyActivity;
import com.zenbetec.express.activity.user.MakeMoneyHistoryActivity;
import com.zenbetec.express.activity.user.ReceiverInfoActivity;
import com.zenbetec.express.activity.user.ReceiverMainActivity;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.adapter.ListViewItem;
import com.zenbetec.express.adapter.ListViewOrderAllAdapterV31;
import com.zenbetec.express.adapter.ListViewOrderRecepitAdapter;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.OrderConfirm;
import com.zenbetec.express.bean.OrderTask;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.DescTextView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshAbsListView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;
import com.zenbetec.express.widget.pullrefreshswipemenu.PullToRefreshSwipeMenuListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The cart, checkout, payment, orders, coupons and receivers, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Starts the server once for all tests of the class, before any activity is built.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void collegeChosenAndCartOpen() throws Exception {
		Screens.collegeChosenAndCartOpen();
	}

	/**
	 * Two seconds of simulated time let the launcher's delayed step open the main screen, which is
	 * then returned.
	 */
	private static MainActivity main() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) Screens.next(logo);
	}

	/** The cart tab, once its goods are checked against the server. */
	private static Activity cart(MainActivity main) {
		// The supplier is taken before the tab opens, so the refresh request the cart sends on
		// opening is not missed.
		BooleanSupplier refreshed = TestServer.answer("/app/cart/refresh");
		Activity cart = Screens.tab(main, String.valueOf(MainActivity.CART_ACTIVITY));
		TestServer.awaitReplies(refreshed);
		return cart;
	}

	/** Goods put into the cart earlier, at the price they had then. */
	private static void inCart(long goodsId, long skuId, String name, long price, int count, int distributeType) {
		// The price is in cents, so 590 shows as ￥5.90. Distribute type 1 gets the first
		// description and any other value gets the second.
		Sku sku = new Sku();
		sku.setSkuId(skuId);
		sku.setAppPrice(price);
		sku.setDistributeType(distributeType);
		sku.setDistributeTypeDesc(distributeType == 1 ? "当日达" : "次日达");
		// Writing straight into the local store puts goods in the cart without a goods screen. The
		// cart then checks them against the server when it opens.
		LocalGoodsDaoHelper.getInstance(RuntimeEnvironment.getApplication()).insert(
				new LocalGoods(null, goodsId, 1, "", "", count, 10, name, "", distributeType == 1 ? "当日达--" : "-次日达-", sku));
	}

	/** Logs in on the login screen; the step the login was asked for then goes on. */
	private static void logIn(Activity login, String phone) {
		assertEquals(LoginActivity.class, login.getClass());
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText(phone);
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		// The login is done once the login screen finishes, and only then does the step that asked
		// for it go on.
		TestServer.awaitReplies(login::isFinishing);
	}

	/** The last confirmation screen that checkout opened, to pause and resume it. */
	private static ActivityController<? extends Activity> commitScreen;

	/** The next screen that from started, created and resumed, with its controller. */
	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> controller(Activity from) {
		// Takes and removes the next started intent, then builds its activity class by name with
		// that intent so the screen gets the same extras. A class that cannot be found fails the
		// test with an AssertionError.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** From the cart: pays, logs phone in when asked, and waits for the order's confirmation screen. */
	private static Activity checkout(MainActivity main, String phone) {
		Activity cart = cart(main);
		cart.findViewById(R.id.textview_to_pay).performClick();
		// A login is asked for only when the stored user's phone differs. The login screen is
		// started through the main screen, not the cart.
		if (!phone.equals(SharedPrefHelper.getUser().getPhone())) {
			logIn(Screens.next(main), phone);
		}
		// The confirmation screen starts only after the order reply, so the cart's next started
		// activity is polled for.
		TestServer.awaitReplies(() -> shadowOf(cart).peekNextStartedActivity() != null);
		commitScreen = controller(cart);
		assertEquals(CommitOrderActivity.class, commitScreen.get().getClass());
		return commitScreen.get();
	}

	/** The screen that from started for a result, given back to from as Android gives it once the screen finishes. */
	private static void answer(Activity from, Activity screen) {
		// The screen must have called finish; without it there is no result to deliver.
		assertTrue(screen.isFinishing());
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		// Takes the intent started for a result, so the request code matches what the caller
		// expects. It then clears the remaining started intents so later peeks see only new
		// screens.
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(from).clearNextStartedActivities();
	}

	/** Opens a screen that from starts for a result. */
	private static Activity forResult(Activity from) {
		// Only peeks, leaving the intent in place for answer to take later.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Chooses building and room for a warehouse's goods on the confirmation screen. */
	private static void chooseAddress(Activity commit, int field, String building, String room) {
		// field picks which warehouse's address row is tapped, either the in-campus one or the
		// next-day one.
		commit.findViewById(field).performClick();
		Activity select = forResult(commit);
		assertEquals(SelectAddressActivity.class, select.getClass());
		ListView buildings = (ListView) select.findViewById(R.id.listview_building);
		int b = Screens.position(buildings, building);
		buildings.performItemClick(Screens.row(buildings, building), b, b);
		// Choosing a building fills the room list, so the room can only be picked after it.
		ListView rooms = (ListView) select.findViewById(R.id.listview_sub_building);
		int r = Screens.position(rooms, room);
		rooms.performItemClick(Screens.row(rooms, room), r, r);
		answer(commit, select);
	}

	/** Chooses the first delivery time of the next-day goods. */
	private static void chooseTime(Activity commit) {
		commit.findViewById(R.id.desctext_rdc_send_time).performClick();
		Activity time = forResult(commit);
		assertEquals(SelectTimeActivity.class, time.getClass());
		// Confirming without choosing keeps the first time offered.
		time.findViewById(R.id.textview_ok).performClick();
		answer(commit, time);
	}

	/** Pays by Alipay and waits for the result screen. */
	private static Activity payByAlipay(Activity commit) {
		commit.findViewById(R.id.paymethod_alipay).performClick();
		commit.findViewById(R.id.textview_to_pay).performClick();
		// The result screen opens only after the server's reply.
		TestServer.awaitReplies(() -> shadowOf(commit).peekNextStartedActivity() != null);
		Activity result = Screens.next(commit);
		assertEquals(PayResultActivity.class, result.getClass());
		return result;
	}

	private static String total(Activity commit) {
		return ((TextView) commit.findViewById(R.id.textview_price)).getText().toString();
	}

	/** Swipes a row of the cart to the left and taps the delete button it shows. */
	private static void swipeDelete(PullToRefreshSwipeMenuListView list, String name) {
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only laid-out children are searched, and the loop keeps the last matching child.
			if (withText(list.getChildAt(i), name) != null) {
				row = list.getChildAt(i);
			}
		}
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// The swipe runs at the row's vertical middle from x = 300 to x = 20: 13 moves of 20
		// pixels at 20 to 280 ms, then the lift at 400 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 20; x -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 20, y, 0));
		// The delete button the swipe uncovered is found inside the swiped row by its text.
		withText(row, "删除").performClick();
	}

	private static View withText(View root, String text) {
		// Depth first in child order, returning the first view whose whole text equals text, or
		// null.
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

	/** The goods of the home tab's activity name, whose "+" puts them into the cart. */
	private static Activity activityGoods(MainActivity main, String name) {
		Activity home = Screens.tab(main, String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview_content)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getCount() == 3);
		GridView activities = (GridView) list.findViewById(R.id.gridview_activity_list);
		if (activities == null) {
			activities = (GridView) list.getAdapter().getView(2, null, list).findViewById(R.id.gridview_activity_list);
		}
		int position = Screens.position(activities, name);
		activities.performItemClick(Screens.row(activities, name), position, position);
		Activity goods = Screens.next(home);
		AdapterView<?> grid = ((PullToRefreshAbsListView<?>) goods.findViewById(R.id.gridview_pull_refresh)).getRefreshableView();
		// Goods count as present once the goods adapter, wrapped for header and footer, has any
		// item.
		TestServer.awaitReplies(() -> grid.getAdapter() != null && ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() > 0);
		return goods;
	}

	@Test
	public void theCartListsWhatWasAddedAndItsTotalFollowsCountsAndDeletes() {
		MainActivity main = main();
		Activity goods = activityGoods(main, "值得买");
		AdapterView<?> grid = ((PullToRefreshAbsListView<?>) goods.findViewById(R.id.gridview_pull_refresh)).getRefreshableView();
		// The second of simulated time that follows lets the add animation finish before the next
		// item is stored.
		Screens.row(grid, "牛肉干").findViewById(R.id.imageview_add).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A second item, at 2.00, is put straight into the store.
		inCart(201, 2011, "矿泉水", 200, 1, 1);

		Activity cart = cart(main);
		// 18.00 + 2.00 = 20.00.
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥20.00"));
		String text = Screens.text(cart);
		assertTrue(text, text.contains("牛肉干\n次日达\n￥18.00\n1\n"));
		assertTrue(text, text.contains("矿泉水\n当日达\n￥2.00\n1\n"));
		PullToRefreshSwipeMenuListView list = (PullToRefreshSwipeMenuListView) cart.findViewById(R.id.swipemenu_listview);
		Screens.row(list, "矿泉水").findViewById(R.id.imageview_add).performClick();
		// A second bottle makes 18.00 + 4.00 = 22.00. Taking the 18.00 item off then leaves 4.00.
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥22.00"));
		Screens.row(list, "牛肉干").findViewById(R.id.imageview_sub).performClick();
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥4.00"));
		// A count saved in the count box shows in its row too.
		Screens.row(list, "矿泉水").findViewById(R.id.textview_num).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_goods_count)).setText("4");
		box.findViewById(R.id.button_ok).performClick();
		// Four bottles at 2.00 make 8.00, and the row shows the count 4.
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥8.00") && Screens.text(cart).contains("矿泉水\n当日达\n￥2.00\n4\n"));

		swipeDelete(list, "牛肉干");
		TestServer.awaitReplies(() -> !Screens.text(cart).contains("牛肉干"));
		swipeDelete(list, "矿泉水");
		TestServer.awaitReplies(() -> cart.findViewById(R.id.layout_cart_none).getVisibility() == View.VISIBLE);
		// Deleting both rows also empties the local store.
		assertEquals(0, LocalGoodsDaoHelper.getInstance(cart).getAllLocalGoods().size());
	}

	@Test
	public void aRefreshShowsTheCurrentPriceAndDropsGoodsOutOfStock() {
		// Stored at 5.00 and 8.00. The refresh reprices the first to 5.90 and drops the second as
		// out of stock, with a toast.
		inCart(101, 1011, "原味薯片", 500, 2, 1);
		inCart(110, 1101, "瓜子", 800, 1, 1);
		Activity cart = cart(main());
		String text = Screens.text(cart);
		assertTrue(text, text.contains("原味薯片\n当日达\n￥5.90\n2\n"));
		assertFalse(text, text.contains("瓜子"));
		assertTrue(text, text.contains("满39元免运费"));
		assertEquals("购物车中的商品有变化", ShadowToast.getTextOfLatestToast());
		// The total and the next load take the refreshed goods.
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥11.80"));
		swipeDelete((PullToRefreshSwipeMenuListView) cart.findViewById(R.id.swipemenu_listview), "原味薯片");
		TestServer.awaitReplies(() -> cart.findViewById(R.id.layout_cart_none).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anOrderWithReceiverAddressTimeAndAPickedCouponIsCommittedAndLeftUnpaid() {
		inCart(101, 1011, "原味薯片", 590, 2, 1);
		inCart(104, 1041, "牛肉干", 1800, 1, 0);
		Activity commit = checkout(main(), "13877770001");
		String text = Screens.text(commit);
		// The header shows the logged-in account's receiver and college before the goods.
		assertTrue(text, text.startsWith("确认订单\n小吴        13877770001\n京华大学\n"));
		assertTrue(text, text.contains("原味薯片\nx2\n￥5.90"));
		assertTrue(text, text.contains("牛肉干\nx1\n￥18.00"));
		// Goods 29.80, the freight of both warehouses 2.00 each, the first usable coupon 5.00 off.
		assertEquals("实付款：￥28.80", total(commit));

		// The coupon list offers the one usable coupon. Picking it again leaves the total at
		// 28.80.
		commit.findViewById(R.id.layout_coupon).performClick();
		Activity coupons = forResult(commit);
		assertEquals(MyCouponListActivity.class, coupons.getClass());
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listview_content)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
		Screens.row(list, "满20减5").findViewById(R.id.container_coupon).performClick();
		answer(commit, coupons);
		assertEquals("实付款：￥28.80", total(commit));

		// WeChat is chosen first while the balance falls short, and this phone has no WeChat.
		commit.findViewById(R.id.textview_to_pay).performClick();
		assertEquals("暂时无法使用微信支付", ShadowToast.getTextOfLatestToast());
		commit.findViewById(R.id.paymethod_alipay).performClick();
		commit.findViewById(R.id.textview_to_pay).performClick();
		// With Alipay chosen, the order is refused until the in-campus goods have an address. Both
		// warehouses then get one, and the next-day goods get a time.
		assertEquals("请选择校内仓商品的配送地址", ShadowToast.getTextOfLatestToast());
		chooseAddress(commit, R.id.desctext_ldc_send_address, "1号楼", "101");
		chooseAddress(commit, R.id.desctext_rdc_send_address, "2号楼", "201");
		chooseTime(commit);
		text = Screens.text(commit);
		assertTrue(text, text.contains("1号楼-101") && text.contains("2号楼-201") && text.contains("09:00~12:00"));

		Activity result = payByAlipay(commit);
		text = Screens.text(result);
		// paidNext is not called here, so the payment ends as failed and the order stays unpaid.
		assertTrue(text, text.contains("支付失败"));
		assertTrue(text, text.contains("小吴        13877770001"));
	}

	@Test
	public void aCouponIsUsedOnceAndOneThatDoesNotApplyIsNotOffered() {
		inCart(101, 1011, "原味薯片", 590, 4, 1);
		MainActivity main = main();
		Activity commit = checkout(main, "13877770002");
		// 满50减10 needs 50.00 of goods, 旧券 was used: only 满20减5 applies to 23.60.
		assertTrue(Screens.text(commit), Screens.text(commit).contains("1张可用\n-￥5.00"));
		assertEquals("实付款：￥20.60", total(commit));
		chooseAddress(commit, R.id.desctext_ldc_send_address, "1号楼", "102");
		// This first order uses up the coupon, so the second checkout offers none.
		assertTrue(Screens.text(payByAlipay(commit)).contains("支付失败"));

		Activity again = checkout(main, "13877770002");
		assertTrue(Screens.text(again), Screens.text(again).contains("无可用优惠券"));
		// Without a coupon the total is 23.60 + 2.00 freight = 25.60.
		assertEquals("实付款：￥25.60", total(again));
	}

	@Test
	public void goodsOfTheInCampusWarehouseFromTheFreeFreightOnShipFree() {
		inCart(101, 1011, "原味薯片", 590, 7, 1);
		Activity commit = checkout(main(), "13877770003");
		// 41.30 of goods reach 39.00: the freight line and the total leave the freight out.
		TextView freight = (TextView) commit.findViewById(R.id.desctext_ldc_send_freight).findViewById(R.id.textview_price);
		assertEquals("￥0.00", freight.getText().toString());
		// 7 × 5.90 = 41.30 with no freight added.
		assertEquals("实付款：￥41.30", total(commit));
	}

	/** The screen that activity, or the application for it, started next, opened as Android opens it. */
	private static Activity opened(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent != null ? Screens.next(activity) : Screens.next(activity.getApplication() == null ? activity : activity);
	}

	/** A list screen of the user center, opened from its entry, once it has the server's answer. */
	private static Activity fromUserCenter(MainActivity main, int entry) {
		Activity user = Screens.tab(main, String.valueOf(MainActivity.USER_ACTIVITY));
		user.findViewById(entry).performClick();
		Activity list = Screens.next(user);
		// The list counts as loaded when the pull hint is gone, the empty view shows, or the list
		// has an adapter. The looper is then drained so the rows are drawn.
		TestServer.awaitReplies(() -> !Screens.text(list).contains("下拉刷新") || list.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE
				|| ((PullToRefreshListView) list.findViewById(R.id.listview_content)).getRefreshableView().getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static ListView listOf(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview_content)).getRefreshableView();
	}

	@Test
	public void aPaidOrderIsListedByItsStateAndMovesOnToTheNextList() {
		inCart(101, 1011, "原味薯片", 590, 3, 1);
		MainActivity main = main();
		Activity commit = checkout(main, "13877770005");
		chooseAddress(commit, R.id.desctext_ldc_send_address, "2号楼", "201");
		// Makes the next payment succeed.
		ServerStandIn.paidNext();
		Activity result = payByAlipay(commit);
		String text = Screens.text(result);
		assertTrue(text, text.contains("支付成功"));
		// A paid order empties the local cart.
		TestServer.awaitReplies(() -> LocalGoodsDaoHelper.getInstance(result).getAllLocalGoods().isEmpty());
		// A paid order lets its buyer send red packets, shared through WeChat.
		TestServer.awaitReplies(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.text(ShadowDialog.getLatestDialog().getWindow()).contains("送你10个红包"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_container) != null);
		// The order id comes from the extra the result screen was started with. Part lists show
		// the order as "D" + id + "-1", and the all-orders list shows "D" + id.
		long orderId = ((OrderConfirm) result.getIntent().getSerializableExtra("orderConfirm")).getOrderId();

		Activity packaging = fromUserCenter(main, R.id.orderstatus_packaging);
		assertEquals(OrderRecepitActivity.class, packaging.getClass());
		TestServer.awaitReplies(() -> listOf(packaging).getAdapter() != null && listOf(packaging).getAdapter().getCount() > 0);
		View row = Screens.row(listOf(packaging), "D" + orderId + "-1");
		// an order that comes without its detail is a row too
		new ListViewOrderRecepitAdapter(packaging, Arrays.asList(new OrderTask())).getView(0, null, listOf(packaging));
		assertTrue(Screens.text(packaging), Screens.text(packaging).contains("D" + orderId + "-1\n打包中\n"));
		row.findViewById(R.id.layout_item_order_msg).performClick();
		Activity detail = Screens.next(packaging);
		assertEquals(OrderDetailActivity.class, detail.getClass());
		TestServer.awaitReplies(() -> Screens.text(detail).contains("原味薯片"));
		// The freight charged and the hour after ordering, as the order was confirmed.
		assertEquals("￥2.00", ((DescTextView) detail.findViewById(R.id.desctext_od29_freight)).getContentText());
		assertTrue(withinTheHour(((DescTextView) detail.findViewById(R.id.desctext_od29_time)).getContentText()));

		// Moves the order to its next state, so it leaves the packaging list and shows among those
		// being sent.
		ServerStandIn.orderMovesOn(orderId);
		Activity sending = fromUserCenter(main, R.id.orderstatus_sending);
		assertEquals(OrderDoingActivity.class, sending.getClass());
		TestServer.awaitReplies(() -> listOf(sending).getAdapter() != null && listOf(sending).getAdapter().getCount() > 0);
		Screens.row(listOf(sending), "D" + orderId + "-1");
		String shown = Screens.text(sending);
		// Reads the receipt time from after its label to the end of the line and checks that it
		// spans one hour.
		assertTrue(shown, withinTheHour(shown.substring(shown.indexOf("收货时间：") + 5).split("\n")[0]));
		Activity again = fromUserCenter(main, R.id.orderstatus_packaging);
		TestServer.awaitReplies(() -> again.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);

		Activity all = fromUserCenter(main, R.id.useritem_my_order);
		assertEquals(OrderAllActivity.class, all.getClass());
		TestServer.awaitReplies(() -> listOf(all).getAdapter() != null && listOf(all).getAdapter().getCount() > 0);
		text = Screens.text(all);
		// 3 × 5.90 = 17.70, plus 2.00 freight = 19.70.
		assertTrue(text, text.contains("D" + orderId) && text.contains("配送中") && text.contains("￥19.70"));
		ViewGroup order = (ViewGroup) Screens.row(listOf(all), "D" + orderId).findViewById(R.id.container_31);
		// Child 2 of the order's container opens its detail.
		order.getChildAt(2).performClick();
		Activity detail2 = Screens.next(all);
		assertEquals(OrderDetailActivity.class, detail2.getClass());
		assertTrue(Screens.text(detail2), Screens.text(detail2).contains("原味薯片"));
		assertEquals("￥17.70", ((DescTextView) detail2.findViewById(R.id.desctext_pay_origin_price)).getContentText());
		assertEquals("￥2.00", ((DescTextView) detail2.findViewById(R.id.desctext_pay_freight)).getContentText());
		assertEquals("￥2.00", ((DescTextView) detail2.findViewById(R.id.desctext_od29_freight)).getContentText());
		assertTrue(withinTheHour(((DescTextView) detail2.findViewById(R.id.desctext_od29_time)).getContentText()));

		// a row handed on to an order without parts shows that order's total
		Order bare = new Order();
		bare.setTotalPrice(500);
		ListViewOrderAllAdapterV31 rows = new ListViewOrderAllAdapterV31(all,
				Arrays.asList((Order) listOf(all).getAdapter().getItem(Screens.position(listOf(all), "D" + orderId)), bare));
		// The first row's view is passed as convertView for position 1, so the bare order must
		// overwrite the reused total. 500 cents reads as ￥5.00.
		View reused = rows.getView(1, rows.getView(0, null, listOf(all)), listOf(all));
		assertTrue(((TextView) reused.findViewById(R.id.tv_order_total_price)).getText().toString().contains("￥5.00"));
	}

	/** Whether a time span "HH:mm~HH:mm" (or with "-") is the hour that follows its start. */
	private static boolean withinTheHour(String span) {
		// Splits on "~" or "-" and turns each "HH:mm" into minutes. Adding 1440 before the modulo
		// handles spans past midnight: "09:00~10:00" gives 600 − 540 = 60, and "23:30-00:30" gives
		// 30 − 1410 + 1440 = 60. Anything but exactly 60 minutes is false.
		String[] t = span.split("[~-]");
		int begin = Integer.parseInt(t[0].substring(0, 2)) * 60 + Integer.parseInt(t[0].substring(3, 5));
		int end = Integer.parseInt(t[1].substring(0, 2)) * 60 + Integer.parseInt(t[1].substring(3, 5));
		return (end - begin + 1440) % 1440 == 60;
	}

	@Test
	public void anOrderWhoseReceiverHasNoNameIsRefusedUntilOneIsGiven() {
		inCart(201, 2011, "矿泉水", 200, 1, 1);
		Activity commit = checkout(main(), "13877770004");
		chooseAddress(commit, R.id.desctext_ldc_send_address, "1号楼", "101");
		commit.findViewById(R.id.paymethod_alipay).performClick();
		// Taken before paying, so the test can check that the confirm request never goes out.
		BooleanSupplier confirmed = TestServer.answer("/app/order/confirm");
		commit.findViewById(R.id.textview_to_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog stops the payment. Even after a second of simulated time, no confirm request is
		// sent and no screen follows.
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(confirmed.getAsBoolean());
		assertNull(shadowOf(commit).peekNextStartedActivity());
	}

	@Test
	public void myCouponsListsEveryCouponOfTheUser() {
		MainActivity main = main();
		Activity user = Screens.tab(main, String.valueOf(MainActivity.USER_ACTIVITY));
		user.findViewById(R.id.layout_userinfo).performClick();
		logIn(Screens.next(user), "13877770002");
		Activity coupons = fromUserCenter(main, R.id.useritem_my_coupon);
		assertEquals(MyCouponListActivity.class, coupons.getClass());
		// The list is complete once the last coupon's name appears.
		TestServer.awaitReplies(() -> Screens.text(coupons).contains("旧券"));
		String text = Screens.text(coupons);
		assertTrue(text, text.contains("5\n满20减5\n满20元可用\n") && text.contains("10\n满50减10\n满50元可用\n") && text.contains("3\n旧券\n无门槛\n"));
	}

	/** Clicks the first city (a row that leads on) or the first open college of a college list. */
	private static void pick(ListView list, boolean city) {
		for (int i = 0; i < list.getCount(); i++) {
			ListViewItem item = (ListViewItem) list.getAdapter().getItem(i);
			// For cities, a row that leads on (hierachy true) is picked; for colleges, a row
			// tagged COLLEGE_TAG_RESUME. The view is built from the adapter, so off-screen rows
			// work too. With no match the test fails.
			if (item.type == ListViewItem.ITEM && (city ? item.hierachy : item.tag == ListViewItem.COLLEGE_TAG_RESUME)) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("nothing to pick");
	}

	private static void type(Activity info, String name, String phone) {
		((EditText) info.findViewById(R.id.tv_receiver_info_name)).setText(name);
		((EditText) info.findViewById(R.id.tv_receiver_info_phone)).setText(phone);
	}

	/** Saves a receiver's screen and goes back to the receivers, which ask the server again. */
	private static void save(Activity info, ActivityController<? extends Activity> receivers, String shown) {
		info.findViewById(R.id.btn_submit).performClick();
		TestServer.awaitReplies(info::isFinishing);
		// Pausing and resuming the receivers screen makes it load again.
		receivers.pause().resume();
		TestServer.awaitReplies(() -> Screens.text(receivers.get()).contains(shown));
	}

	@Test
	public void receiversAreAddedEditedDeletedAndOneIsChosenAtCheckout() {
		inCart(201, 2011, "矿泉水", 200, 1, 1);
		Activity commit = checkout(main(), "13877770006");
		// Waits until the confirmation screen shows the account's own receiver.
		TestServer.awaitReplies(() -> Screens.text(commit).startsWith("确认订单\n小陈        13877770006\n京华大学\n"));
		commit.findViewById(R.id.layout_receiver_item).performClick();
		ActivityController<? extends Activity> receivers = controller(commit);
		assertEquals(ReceiverMainActivity.class, receivers.get().getClass());
		TestServer.awaitReplies(() -> Screens.text(receivers.get()).contains("陈同学\n13877776666\n京华大学"));
		assertTrue(Screens.text(receivers.get()).contains("小陈\n13877770006\n京华大学"));

		receivers.get().findViewById(R.id.btn_add_receiver).performClick();
		ActivityController<? extends Activity> add = controller(receivers.get());
		assertEquals(ReceiverInfoActivity.class, add.get().getClass());
		type(add.get(), "林同学", "13877779999");
		// Name and phone alone do not enable saving; a college is needed as well.
		assertFalse(add.get().findViewById(R.id.btn_submit).isEnabled());
		add.get().findViewById(R.id.layout_college).performClick();
		// The info screen is stopped while the college screens cover it and restarted afterwards,
		// so its restart and resume steps run with the chosen college.
		add.pause().stop();
		Activity cities = Screens.next(add.get());
		assertEquals(SelectCollegeActivity.class, cities.getClass());
		TestServer.awaitReplies(() -> ((ListView) cities.findViewById(R.id.view_college)).getCount() > 0);
		pick((ListView) cities.findViewById(R.id.view_college), true);
		Activity colleges = Screens.next(cities);
		pick((ListView) colleges.findViewById(R.id.college_detail_listview), false);
		add.restart().resume();
		assertTrue(add.get().findViewById(R.id.btn_submit).isEnabled());
		save(add.get(), receivers, "林同学\n13877779999\n京华大学");

		ListView list = (ListView) receivers.get().findViewById(R.id.lv_receiver_main);
		Screens.row(list, "林同学").findViewById(R.id.iv_edit).performClick();
		ActivityController<? extends Activity> edit = controller(receivers.get());
		type(edit.get(), "林小同", "13877778888");
		// A college other than the order's goes to the receiver only, saved after the warning.
		edit.get().findViewById(R.id.layout_college).performClick();
		edit.pause().stop();
		Activity cities2 = Screens.next(edit.get());
		TestServer.awaitReplies(() -> ((ListView) cities2.findViewById(R.id.view_college)).getCount() > 0);
		pick((ListView) cities2.findViewById(R.id.view_college), true);
		Activity colleges2 = Screens.next(cities2);
		// Picks a college other than the one the order uses.
		Screens.row((ListView) colleges2.findViewById(R.id.college_detail_listview), "燕园理工学院").performClick();
		edit.restart().resume();
		edit.get().findViewById(R.id.btn_submit).performClick();
		// Saving with that college asks through a warning dialog, and its OK saves anyway.
		assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow()).contains("仍然保存"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(edit.get()::isFinishing);
		receivers.pause().resume();
		TestServer.awaitReplies(() -> Screens.text(receivers.get()).contains("林小同\n13877778888\n燕园理工学院"));
		assertFalse(Screens.text(receivers.get()).contains("林同学"));

		Screens.row(list, "陈同学").findViewById(R.id.iv_edit).performClick();
		Activity delete = Screens.next(receivers.get());
		delete.findViewById(R.id.textview_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(delete::isFinishing);
		receivers.pause().resume();
		TestServer.awaitReplies(() -> !Screens.text(receivers.get()).contains("陈同学"));

		// Tapping a receiver chooses it and finishes the receivers screen. Resuming the kept
		// confirmation screen then shows that receiver.
		Screens.row(list, "林小同").performClick();
		assertTrue(receivers.get().isFinishing());
		commitScreen.pause().resume();
		TestServer.awaitReplies(() -> Screens.text(commit).startsWith("确认订单\n林小同        13877778888\n燕园理工学院\n"));
		// The user's own college and cart stay as they were.
		assertEquals(1, SharedPrefHelper.getCollegeId());
		assertEquals(1, LocalGoodsDaoHelper.getInstance(commit).getAllLocalGoods().size());
	}

	@Test
	public void goodsShortOfStockAreShownAndTheirCountIsCutToWhatIsLeft() {
		inCart(106, 1061, "坚果礼包", 3990, 7, 0);
		MainActivity main = main();
		Activity cart = cart(main);
		cart.findViewById(R.id.textview_to_pay).performClick();
		logIn(Screens.next(main), "13877770003");
		// The login screen, opened through the main screen, may be listed first.
		Intent[] started = new Intent[1];
		// The array holds the intent because a lambda cannot assign a local. Each poll takes one
		// started-for-result intent and keeps the one for CreateOrderFailActivity.
		TestServer.awaitReplies(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
			if (next != null && CreateOrderFailActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
				started[0] = next.intent;
			}
			return started[0] != null;
		});
		Activity fail = Robolectric.buildActivity(CreateOrderFailActivity.class, started[0]).setup().get();
		String text = Screens.text(fail);
		assertTrue(text, text.contains("库存不足\n以下商品的数量将改为还能买的数量\n坚果礼包"));
		fail.findViewById(R.id.button_ok).performClick();
		// Seven were asked for and six are left, so confirming cuts the stored count to 6.
		assertEquals(6, (int) LocalGoodsDaoHelper.getInstance(fail).getAllLocalGoods().get(0).getCount());
	}

	@Test
	public void theOlderOrderListStartsByItsIntentWithAnEmptyList() {
		// Started with an empty intent, the list still gets an adapter, with no rows.
		Activity orders = Robolectric.buildActivity(MyOrderListActivity.class, new Intent()).setup().get();
		assertEquals(0, listOf(orders).getAdapter().getCount());
	}

	/** An order paid from the balance leaves the balance less, but is no earning: the earnings history lists only what was earned. */
	@Test
	public void anOrderPaidFromTheBalanceIsNoEarning() {
		inCart(101, 1011, "原味薯片", 590, 1, 1);
		MainActivity main = main();
		Activity commit = checkout(main, "13866660004");
		chooseAddress(commit, R.id.desctext_ldc_send_address, "1号楼", "101");
		// Pays from the account balance instead of online.
		commit.findViewById(R.id.paymethod_balance).performClick();
		commit.findViewById(R.id.textview_to_pay).performClick();
		TestServer.awaitReplies(() -> shadowOf(commit).peekNextStartedActivity() != null);
		assertTrue(Screens.text(Screens.next(commit)).contains("支付成功"));

		Activity task = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
		// The earnings screen shows the balance and the total earned. The history then lists one
		// entry, because the order paid from the balance is no earning.
		TestServer.awaitReplies(() -> ((TextView) task.findViewById(R.id.textview_account)).getText().toString().equals("2.1"));
		assertEquals("10.0", ((TextView) task.findViewById(R.id.textview_all_money)).getText().toString());
		Activity history = Robolectric.buildActivity(MakeMoneyHistoryActivity.class).setup().get();
		ListView list = listOf(history);
		TestServer.awaitReplies(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertTrue(Screens.text(history), Screens.text(history).contains("快递任务\n2026-12-06 09:00\n+10.00元"));
	}

	@Test
	public void aPaidOrderToPickUpWaitsAmongThoseToTake() {
		inCart(104, 1041, "牛肉干", 1800, 1, 0);
		MainActivity main = main();
		Activity commit = checkout(main, "13877770007");
		// 18.00 of goods plus 2.00 freight for the next-day warehouse.
		assertEquals("实付款：￥20.00", total(commit));
		TextView freight = (TextView) commit.findViewById(R.id.desctext_rdc_send_freight).findViewById(R.id.textview_price);
		assertEquals("￥2.00", freight.getText().toString());
		// Choosing to pick up drops the freight, leaving 18.00.
		commit.findViewById(R.id.textview_rdc_take).performClick();
		// Picked up by the buyer: no freight.
		assertEquals("实付款：￥18.00", total(commit));
		assertEquals("南门快递点", ((DescTextView) commit.findViewById(R.id.desctext_rdc_take)).getContentText());
		ServerStandIn.paidNext();
		Activity result = payByAlipay(commit);
		assertTrue(Screens.text(result).contains("支付成功"));
		// Moves the order on, so it shows among those to pick up.
		ServerStandIn.orderMovesOn(((OrderConfirm) result.getIntent().getSerializableExtra("orderConfirm")).getOrderId());

		Activity take = fromUserCenter(main, R.id.orderstatus_self);
		assertEquals(OrderTakeActivity.class, take.getClass());
		TestServer.awaitReplies(() -> listOf(take).getAdapter() != null && listOf(take).getAdapter().getCount() > 0);
		String text = Screens.text(take);
		assertTrue(text, text.contains("南门快递点"));
		// A courier may be asked to fetch it: the row publishes a task for the order.
		Screens.row(listOf(take), "南门快递点").findViewById(R.id.btn2).performClick();
		assertEquals(PubTaskActivity.class, Screens.next(take).getClass());
	}

	@Test
	public void theSeedUsersOrderSentToABuildingShowsItsBuildingTimeAndFreight() {
		MainActivity main = main();
		// Logs in the seeded user from a fresh login screen, whose orders the server already
		// holds.
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001");
		Activity sending = fromUserCenter(main, R.id.orderstatus_sending);
		TestServer.awaitReplies(() -> listOf(sending).getAdapter() != null && listOf(sending).getAdapter().getCount() > 0);
		String shown = Screens.text(sending);
		assertTrue(shown, shown.contains("D9003-1") && shown.contains("送货地址：1号楼-101"));
		assertTrue(shown, withinTheHour(shown.substring(shown.indexOf("收货时间：") + 5).split("\n")[0]));

		Activity all = fromUserCenter(main, R.id.useritem_my_order);
		TestServer.awaitReplies(() -> listOf(all).getAdapter() != null && listOf(all).getAdapter().getCount() > 0);
		((ViewGroup) Screens.row(listOf(all), "D9003").findViewById(R.id.container_31)).getChildAt(2).performClick();
		Activity detail = Screens.next(all);
		assertEquals("1号楼-101", ((DescTextView) detail.findViewById(R.id.desctext_od29_addr)).getContentText());
		assertEquals("￥2.00", ((DescTextView) detail.findViewById(R.id.desctext_od29_freight)).getContentText());
	}

	@Test
	public void aTaskForAnOrderToPickUpIsTakenByACourierAndRatedFromTheOrdersBeingDelivered() {
		inCart(101, 1011, "原味薯片", 590, 1, 1);
		MainActivity main = main();
		Activity commit = checkout(main, "13877770019");
		// The in-campus goods are set to be picked up.
		commit.findViewById(R.id.textview_ldc_take).performClick();
		ServerStandIn.paidNext();
		Activity result = payByAlipay(commit);
		long orderId = ((OrderConfirm) result.getIntent().getSerializableExtra("orderConfirm")).getOrderId();
		ServerStandIn.orderMovesOn(orderId);
		String code = "D" + orderId + "-1";

		// The owner publishes a task for the order to pick up, then opens it from the same row.
		Activity take = fromUserCenter(main, R.id.orderstatus_self);
		TestServer.awaitReplies(() -> listOf(take).getAdapter() != null && listOf(take).getAdapter().getCount() > 0);
		// Both suppliers are taken before the tap, so the publish screen's address and time
		// requests are seen.
		BooleanSupplier addresses = TestServer.answer("/app/getNewAddresses");
		BooleanSupplier times = TestServer.answer("/app/getNewTimeSplits");
		Screens.row(listOf(take), code).findViewById(R.id.btn2).performClick();
		Activity pub = Screens.next(take);
		TestServer.awaitReplies(() -> addresses.getAsBoolean() && times.getAsBoolean());
		// The OrderTaskTest helpers choose the address and the first time offered.
		OrderTaskTest.pickAddress(pub, "西区", "5号楼");
		OrderTaskTest.pickTime(pub, 0);
		((EditText) pub.findViewById(R.id.edittext_remark)).setText("放宿管处");
		pub.findViewById(R.id.textview_pub_task).performClick();
		TestServer.awaitReplies(pub::isFinishing);
		Activity published = fromUserCenter(main, R.id.orderstatus_self);
		TestServer.awaitReplies(() -> listOf(published).getAdapter() != null && listOf(published).getAdapter().getCount() > 0);
		// The task detail reads the task's status from the server, and the test waits for that
		// reply.
		BooleanSupplier status = TestServer.answer("/p2prelay/app/taskStatus");
		Screens.row(listOf(published), code).findViewById(R.id.btn1).performClick();
		Activity detail = Screens.next(published);
		TestServer.awaitReplies(status);
		assertEquals(code, ((TextView) detail.findViewById(R.id.textview_order_id)).getText().toString());
		assertEquals("今日送达", ((TextView) detail.findViewById(R.id.textview_send_type)).getText().toString());

		// A courier, on their own phone (nobody logged in to the newer version), sees its reward and where it
		// waits, takes it and starts sending it.
		SharedPrefHelper.setIfLogin(false);
		CourierTaskTest.logInOlder("13712000005");
		Activity tasks = CourierTaskTest.tasks();
		View market = Screens.row(CourierTaskTest.tab(tasks, 0, "放宿管处"), "放宿管处");
		assertEquals("赏金：￥2.00", ((TextView) market.findViewById(R.id.textview_reward)).getText().toString());
		market.findViewById(R.id.button_single).performClick();
		TestServer.awaitReplies(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
		// Tab 1 lists the tasks the courier has taken, and the row's status shows where the goods
		// wait.
		View toTake = Screens.row(CourierTaskTest.tab(tasks, 1, "放宿管处"), "放宿管处");
		assertEquals("一食堂门口", ((TextView) toTake.findViewById(R.id.textview_status_3)).getText().toString());
		toTake.findViewById(R.id.button_couple_one).performClick();
		TestServer.awaitReplies(() -> "已开始配送".equals(ShadowToast.getTextOfLatestToast()));

		// Back on the owner's phone the order is being delivered; its task detail takes the rating.
		SharedPrefHelper.setIfLogin(true);
		Activity sending = fromUserCenter(main, R.id.orderstatus_sending);
		TestServer.awaitReplies(() -> listOf(sending).getAdapter() != null && listOf(sending).getAdapter().getCount() > 0);
		BooleanSupplier sent = TestServer.answer("/p2prelay/app/taskStatus");
		View row = Screens.row(listOf(sending), code);
		assertEquals("送货地址：西区-5号楼", ((TextView) row.findViewById(R.id.tv_order_addr)).getText().toString());
		// The row shows the time chosen on the publish screen, with "~" turned into "-".
		assertEquals("收货时间：" + ((TextView) pub.findViewById(R.id.textview_time_desc)).getText().toString().replace("~", "-"), ((TextView) row.findViewById(R.id.tv_order_receipt_time)).getText().toString());
		row.findViewById(R.id.btn_order).performClick();
		Activity rate = Screens.next(sending);
		TestServer.awaitReplies(sent);
		assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_to_judge).getVisibility());
		rate.findViewById(R.id.textview_judge_good).performClick();
		rate.findViewById(R.id.textview_to_judge).performClick();
		TestServer.awaitReplies(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Delivered and rated, the order is done: no longer among those to pick up.
		Activity done = fromUserCenter(main, R.id.orderstatus_self);
		// Delivered and rated, the order no longer appears among those to pick up, so the empty
		// view shows.
		TestServer.awaitReplies(() -> done.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void goodsWithChoicesGoIntoTheCartFromTheirChooser() {
		MainActivity main = main();
		Activity goods = activityGoods(main, "值得买");
		AdapterView<?> grid = ((PullToRefreshAbsListView<?>) goods.findViewById(R.id.gridview_pull_refresh)).getRefreshableView();
		// Goods with choices open the chooser instead of going straight into the cart.
		Screens.row(grid, "收纳盒").findViewById(R.id.imageview_add).performClick();
		Activity chooser = Screens.next(goods);
		assertEquals(com.zenbetec.express.activity.cart.CartDetailActivity.class, chooser.getClass());
		View root = chooser.getWindow().getDecorView();
		withText(root, "灰色").performClick();
		withText(root, "大号").performClick();
		TextView price = (TextView) chooser.findViewById(R.id.window_goods_new_price);
		TestServer.awaitReplies(() -> "￥26.00".equals(price.getText().toString()));
		chooser.findViewById(R.id.button_add_to_carts).performClick();
		// Adding, then tapping "+" once, puts two in the cart: 2 × 26.00 = 52.00.
		chooser.findViewById(R.id.imageview_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Activity cart = cart(main);
		TestServer.awaitReplies(() -> Screens.text(cart).contains("合计：￥52.00"));
		assertTrue(Screens.text(cart), Screens.text(cart).contains("收纳盒\n次日达\n￥26.00\n2\n"));
	}

	@Test
	public void aQrCodePaymentAskedByAPageEndsUnpaidOnItsResultScreen() {
		MainActivity main = main();
		// The app link asks for a QR code payment, and ifStartApp must accept it.
		assertTrue(com.zenbetec.express.helper.StartAppHelper.ifStartApp(main, "xiaomaiapp://open?target=qrcodepay&totalPay=1200&onlinePay=1000"
				+ "&orderCode=Q9001&payTime=0&onlinePayType=2&prepayData=out_trade_no%3DQ9001%26total_fee%3D10.00", ""));
		// The result screen may be started from the application or from the main screen, so either
		// is polled.
		TestServer.awaitReplies(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| shadowOf(main).peekNextStartedActivity() != null);
		Activity result = Screens.next(main);
		assertEquals(QRCodePayResultActivity.class, result.getClass());
		assertTrue(Screens.text(result), Screens.text(result).contains("支付失败"));
	}
}
