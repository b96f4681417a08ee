/*
 * Exercises the parcel screens and the sender and receiver screens in Robolectric against
 * TestServer. OlderAccounts logs in a fresh phone for each test, and ServerStandIn changes server
 * data between steps, such as weighing orders or fetching parcels. The helpers cover the usual
 * flows. addSender and addReceiver fill the form a screen opened and wait for it to finish, and
 * fellows reopens a list through the management screen. sendScreen adds both parties, then pauses
 * and resumes so the order info is requested again. commit picks a company and returns the pay
 * screen, and history opens one tab of the history host. Each wait pairs a TestServer.answer
 * watch, taken before the action, with awaitReplies.
 */
package com.zenbetec.express.activity.express;

import static com.zenbetec.express.Screens.open;
import static com.zenbetec.express.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.OlderAccounts;
import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.task.CourierTaskTest;
import com.zenbetec.express.activity.user.fellows.SettingRecAndSendUser;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.util.function.BooleanSupplier;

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

/** The older version's parcel screens (express/) and its senders and receivers (user/fellows/), as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ParcelScreensTest {

	/**
	 * Runs once, before any test of the class and before its first freshApp.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Runs before each test, so a screen another test started is not read as the next screen here.
	 */
	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	private static ActivityController<? extends Activity> start(Class<? extends Activity> screen) {
		// Starts the screen with an explicit Intent for its class. The controller is returned so
		// callers can pause and resume the screen later.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	private static void toast(String text) {
		// Server-driven toasts appear only after their reply, so this waits for the text instead
		// of asserting at once, which could still read an older toast.
		TestServer.awaitReplies(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Fills in and saves a sender on the screen that from opened. */
	private static void addSender(Activity from, String name) {
		// The form is the next screen from started, so the caller must click its add entry first.
		Activity add = Screens.next(from);
		type(add, R.id.senduser_name_edit, name);
		type(add, R.id.senduser_phone_edit, "13911110001");
		// The form finishes only once the server has saved the sender, so the toast is ready when
		// this returns.
		add.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(add::isFinishing);
	}

	/** Fills in and saves a receiver on the screen that from opened; the region is the wheels' first one. */
	private static void addReceiver(Activity from, String name) {
		Activity add = Screens.next(from);
		type(add, R.id.edittext_recuser_name, name);
		type(add, R.id.edittext_recuser_phone, "13922220002");
		// the field typed in last keeps the focus (Robolectric keeps the activity's focus apart)
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.edittext_recuser_address));
		// The region is left as the wheels first show it. The lists then show it as their first
		// province, city and area.
		add.findViewById(R.id.layout_recuser_region_edit).performClick();
		type(add, R.id.edittext_recuser_address, "科技路1号");
		add.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(add::isFinishing);
	}

	/** The sender or receiver list that the management screen opens, once its reply has come. */
	private static ListView fellows(int row, int list) {
		Activity manage = open(SettingRecAndSendUser.class);
		// Only the sender row is recognised; any other row is taken to open the receiver list and
		// its path.
		BooleanSupplier answered = TestServer.answer(row == R.id.setting_senduser_layout ? "/app/sendusergets" : "/app/recusergets");
		manage.findViewById(row).performClick();
		Activity screen = Screens.next(manage);
		TestServer.awaitReplies(answered);
		return (ListView) screen.findViewById(list);
	}

	/** A parcel's detail, opened by its Intent as the receive list opens it, once the parcel has come. */
	private static Activity parcelDetail(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressOrderDetailActivity.class).putExtra("recExpressOrderId", id);
		// Taken before setup, since the detail requests the parcel while it starts.
		BooleanSupplier fetched = TestServer.answer("/app/deliveryget");
		Activity detail = Robolectric.buildActivity(ExpressOrderDetailActivity.class, intent).setup().get();
		TestServer.awaitReplies(fetched);
		return detail;
	}

	/** The send screen with a sender and a receiver added from it, as it shows again once they are saved. */
	private static Activity sendScreen() {
		BooleanSupplier answered = TestServer.answer("/app/getsendorderinfo");
		// The controller is kept so the screen can be paused and resumed once both parties are
		// saved.
		ActivityController<? extends Activity> controller = start(SendExpressInfoCommitActivity.class);
		Activity send = controller.get();
		TestServer.awaitReplies(answered);
		send.findViewById(R.id.layout_send_express_person).performClick();
		addSender(send, "王寄");
		send.findViewById(R.id.layout_rec_express_person).performClick();
		addReceiver(send, "赵收");
		// Pausing and resuming makes the screen request its order info again, which is how it
		// shows the new sender and receiver. A fresh watch stops the first reply from ending this
		// wait.
		BooleanSupplier again = TestServer.answer("/app/getsendorderinfo");
		controller.pause().resume();
		TestServer.awaitReplies(again);
		return send;
	}

	/** Picks the company in row on the send screen and commits; returns the pay screen. */
	private static Activity commit(Activity send, int row) {
		((ViewGroup) send.findViewById(R.id.layout_coupon_list)).getChildAt(row).performClick();
		// The send screen finishes only once the server has accepted the order, and the pay screen
		// is the one it started.
		send.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(send::isFinishing);
		return Screens.next(send);
	}

	/** The send or pickup history tab, once its first page has come. */
	private static ListView history(String tag) {
		TabActivity host = (TabActivity) open(HistoryOfExpressMainActivity.class);
		// Tag "1" is the send history; every other tag, such as "0", is the pickup history with
		// its own path.
		BooleanSupplier answered = TestServer.answer("1".equals(tag) ? "/app/expordersuccgets" : "/app/exptakengets");
		Activity tab = Screens.tab(host, tag);
		TestServer.awaitReplies(answered);
		// The tab's content root holds the pull-to-refresh widget as its first child, and the
		// plain ListView inside it is returned.
		return ((PullToRefreshListView) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0)).getRefreshableView();
	}

	@Test
	public void sendersAndReceiversAreAddedEditedAndDeleted() {
		OlderAccounts.register("13700001301");
		Activity manage = open(SettingRecAndSendUser.class);
		manage.findViewById(R.id.setting_senduser_layout).performClick();
		Activity senders = Screens.next(manage);
		senders.findViewById(R.id.btn_add_senduser).performClick();
		addSender(senders, "王寄");
		// Read right after addSender returns, because the form finishes only after the save reply.
		assertEquals("寄件人已保存", ShadowToast.getTextOfLatestToast());
		manage.findViewById(R.id.setting_recuser_layout).performClick();
		Activity receivers = Screens.next(manage);
		receivers.findViewById(R.id.btn_add_recuser).performClick();
		addReceiver(receivers, "赵收");
		assertEquals("收件人已保存", ShadowToast.getTextOfLatestToast());

		ListView list = fellows(R.id.setting_senduser_layout, R.id.senduser_list);
		// A row click opens the edit form from the list's own activity, which is reached through
		// the list's context.
		list.performItemClick(null, Screens.position(list, "王寄"), 0);
		Activity edit = Screens.next((Activity) list.getContext());
		type(edit, R.id.senduser_name_edit, "王寄二");
		edit.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(edit::isFinishing);
		assertEquals("寄件人已修改", ShadowToast.getTextOfLatestToast());
		// Refetched after the rename, the list shows the sender as name-phone at position 0.
		assertEquals(0, Screens.position(fellows(R.id.setting_senduser_layout, R.id.senduser_list), "王寄二-13911110001"));

		list = fellows(R.id.setting_recuser_layout, R.id.recuser_list);
		// The receiver saved with the wheels' first region shows it as province, city and area.
		assertTrue(Screens.text((Activity) list.getContext()).contains("北京市 北京市 海淀区"));
		// the receiver moves to the third province's first city and area on the region wheels
		list.performItemClick(null, Screens.position(list, "赵收"), 0);
		edit = Screens.next((Activity) list.getContext());
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.edittext_recuser_address));
		edit.findViewById(R.id.layout_recuser_region_edit).performClick();
		// The region wheels are in a popup. The province wheel is measured 300 pixels wide with an
		// unconstrained height and laid out, so its height is known before the tap.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View province = wheels.findViewById(R.id.wheelview_province);
		province.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		province.layout(0, 0, province.getMeasuredWidth(), province.getMeasuredHeight());
		// A row is taken as a third of the measured height, and the tap's height is given in those
		// units.
		float rowHeight = province.getMeasuredHeight() / 3f;
		long time = SystemClock.uptimeMillis();
		// A down and an up at the same point, one millisecond apart, form a tap. They are passed
		// straight to the wheel's onTouchEvent.
		province.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, rowHeight * 3.5f, 0));
		province.onTouchEvent(MotionEvent.obtain(time, time + 1, MotionEvent.ACTION_UP, 10, rowHeight * 3.5f, 0));
		edit.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(edit::isFinishing);
		assertEquals("收件人已修改", ShadowToast.getTextOfLatestToast());
		ListView edited = fellows(R.id.setting_recuser_layout, R.id.recuser_list);
		// Waits for the edited region to appear in the refetched list.
		TestServer.awaitReplies(() -> Screens.text((Activity) edited.getContext()).contains("广东省 广州市 天河区"));
		list = edited;
		list.performItemClick(null, Screens.position(list, "赵收"), 0);
		Activity delete = Screens.next((Activity) list.getContext());
		// The action button on this screen deletes the receiver, and the screen finishes once the
		// server confirms.
		delete.findViewById(R.id.btn_action).performClick();
		TestServer.awaitReplies(delete::isFinishing);
		assertEquals("收件人已删除", ShadowToast.getTextOfLatestToast());
		ListView none = fellows(R.id.setting_recuser_layout, R.id.recuser_list);
		// With no receivers left, the list view is hidden.
		TestServer.awaitReplies(() -> none.getVisibility() == View.GONE);
	}

	@Test
	public void aParcelIsSentPricedAndLeftUnpaidThenListedInTheSendBoxAndHistory() {
		OlderAccounts.register("13700001304");
		Activity send = sendScreen();
		assertTrue(Screens.text(send).contains("赵收-13922220002\n北京市 北京市 海淀区\n科技路1号\n王寄-13911110001"));
		// the weight starts at its least, 1 kg, and goes no lower
		send.findViewById(R.id.imageview_weight_divide_icon).performClick();
		// The minus click leaves the weight at 1.0kg.
		assertEquals("1.0kg", ((TextView) send.findViewById(R.id.textview_num)).getText().toString());
		// Row 1 is the second company. At 1.0kg its price is 8.00, shown as 6.00 after the 2.00
		// discount.
		Activity pay = commit(send, 1);
		assertEquals(SendExpressOrderToPayActivity.class, pay.getClass());
		assertTrue(Screens.text(pay).contains("圆通\n6.00\n8.00"));

		// Sets the server-side weight of this phone's orders to 1.5kg, so the refresh below
		// reprices the order.
		ServerStandIn.weighExpOrders("13700001304", 1.5);
		BooleanSupplier queried = TestServer.answer("/app/exporderget");
		pay.findViewById(R.id.button_refresh).performClick();
		TestServer.awaitReplies(queried);
		// At 1.5kg the order shows 10.0 with 2.0 off, which leaves 8.00 to pay.
		assertTrue(Screens.text(pay).contains("1.5kg\n10.0元\n2.0元"));
		assertTrue(Screens.text(pay).contains("还需支付8.00元"));
		pay.findViewById(R.id.button_pay).performClick();
		// The payment attempt ends in the failure toast and the pay screen stays open, so the
		// order remains unpaid.
		toast("支付宝支付失败");
		assertFalse(pay.isFinishing());

		BooleanSupplier listed = TestServer.answer("/app/expordergets");
		Activity box = open(SendExpressListActivity.class);
		TestServer.awaitReplies(listed);
		// The unpaid order is listed in the send box under its waiting state, with the receiver
		// above the sender.
		assertTrue(Screens.text(box).contains("待寄出\n赵收 13922220002\n王寄 13911110001"));
		ListView history = history("1");
		// The order also heads the send history, found there by its company.
		assertEquals(0, Screens.position(history, "圆通"));
	}

	@Test
	public void aSentParcelIsTrackedThroughItsStoredPoints() {
		OlderAccounts.register("13700001305");
		// Row 0 is the first company, and that name is how the history row is found below.
		commit(sendScreen(), 0);
		ServerStandIn.weighExpOrders("13700001305", 2.0);
		ListView history = history("1");
		history.performItemClick(null, Screens.position(history, "顺丰"), 0);
		BooleanSupplier tracked = TestServer.answer("/app/exptracks");
		// History tabs are child activities, so the track screen is started from their TabActivity
		// parent.
		Activity track = Screens.next(((Activity) history.getContext()).getParent());
		assertEquals(TrackExpressActivity.class, track.getClass());
		TestServer.awaitReplies(tracked);
		String text = Screens.text(track);
		// Points are listed newest first: the weighing point comes before the order point in the
		// text.
		assertTrue(text, text.indexOf("已称重 2.0kg，等待支付") < text.indexOf("已下单，等待称重"));
	}

	@Test
	public void aParcelWaitingForPickupIsFetchedByACourierAndRated() {
		OlderAccounts.register("13700001302");
		BooleanSupplier listed = TestServer.answer("/app/expreceivedgets");
		Activity box = open(RecExpressListActivity.class);
		TestServer.awaitReplies(listed);
		// The receive box lists the in-store parcel with its company, code and pickup code.
		assertTrue(Screens.text(box).contains("待取件\n中通ZT2001\n取件码A-17"));
		((ViewGroup) box.findViewById(R.id.linearlayout_instorelist)).getChildAt(0).performClick();
		// The row starts TrackExpressActivity with the parcel's code as the code extra. The Intent
		// is read from the application's started activities.
		Intent track = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrackExpressActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("ZT2001", track.getStringExtra("code"));

		// Once the courier has fetched the parcel, the detail names the courier and offers rating
		// through its bottom button.
		ServerStandIn.fetchParcel("13700001302", "ZT2001", "李师傅");
		Activity detail = parcelDetail(201);
		assertTrue(Screens.text(detail).contains("李师傅"));
		assertTrue(Screens.text(detail), Screens.text(detail).contains("中通 ZT2001"));
		detail.findViewById(R.id.button_bottom).performClick();
		Activity rate = Screens.next(detail);
		assertEquals(EstimateToTakeExpressOrderActivity.class, rate.getClass());
		rate.findViewById(R.id.textview_estimate_good).performClick();
		type(rate, R.id.edittext_estimate, "送得很快");
		rate.findViewById(R.id.button_bottom).performClick();
		// The rating screen finishes only after the server stores the rating.
		TestServer.awaitReplies(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		Activity rated = parcelDetail(201);
		TestServer.awaitReplies(() -> Screens.text(rated).contains("好评\n送得很快"));
		// the courier's good rate counts the rating just given
		assertTrue(Screens.text(rated), Screens.text(rated).contains("好评数100%\n"));
	}

	@Test
	public void aDeliveredParcelIsRejectedAndShowsRejected() {
		OlderAccounts.register("13700001523");
		ServerStandIn.fetchParcel("13700001523", "YT2301", "周师傅");
		Activity detail = parcelDetail(204);
		// The action button opens a confirm dialog. The reload watch is taken before OK is clicked
		// because confirming sends the rejection and then fetches the parcel again.
		detail.findViewById(R.id.btn_action).performClick();
		BooleanSupplier reloaded = TestServer.answer("/app/deliveryget");
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(reloaded);
		assertEquals("已拒收", ShadowToast.getTextOfLatestToast());
		// A rejected parcel no longer offers the action button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_action).getVisibility());
	}

	@Test
	public void aParcelInTheStoreIsPublishedForACourierWhoTakesItThenItsOwnerCallsItBack() {
		OlderAccounts.register("13700001524");
		Activity detail = parcelDetail(205);
		// The publish screen requests its time options while it opens, so the watch comes before
		// the click.
		BooleanSupplier times = TestServer.answer("/app/deliverypubinfo");
		detail.findViewById(R.id.button_bottom).performClick();
		Activity pub = Screens.next(detail);
		assertEquals(ToTakeExpressOrderCommitActivity.class, pub.getClass());
		TestServer.awaitReplies(times);
		// The first time option fills the time field.
		assertEquals("12:00-13:00", ((TextView) pub.findViewById(R.id.textview_time)).getText().toString());
		type(pub, R.id.edittext_address_detail, "北区7号楼");
		pub.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(pub::isFinishing);
		assertEquals("已提交", ShadowToast.getTextOfLatestToast());

		// a courier finds it in the market, waiting at its store, and takes it
		CourierTaskTest.logInOlder("13712000005");
		// Logging in as a courier replaces the stored user, so the wait ends when the stored phone
		// changes.
		TestServer.awaitReplies(() -> "13712000005".equals(SharedPrefHelper.getUserinfo().phone));
		// The market tab of the courier's tasks lists the published parcel under the address typed
		// above.
		View market = Screens.row(CourierTaskTest.tab(CourierTaskTest.tasks(), 0, "北区7号楼"), "北区7号楼");
		assertTrue(((TextView) market.findViewById(R.id.textview_reward)).getText().toString().startsWith("赏金："));
		market.findViewById(R.id.button_single).performClick();
		toast("抢单成功");

		// its owner sees the courier on the parcel and calls the task back: the parcel waits in the store again
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_username, "13700001524");
		type(login, R.id.et_password, "abcd1234");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.awaitReplies(() -> "13700001524".equals(SharedPrefHelper.getUserinfo().phone));
		Activity taken = parcelDetail(205);
		// Once the task is taken, the detail shows the courier's name, and its action button
		// cancels the task.
		TestServer.awaitReplies(() -> Screens.text(taken).contains("小赵"));
		taken.findViewById(R.id.btn_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		toast("任务已取消");
		// After cancelling, the bottom button again reads as the button that publishes the pickup.
		TestServer.awaitReplies(() -> ((TextView) taken.findViewById(R.id.button_bottom)).getText().toString().equals("代取"));
	}

	@Test
	public void thePickupHistoryIsPagedThrough() {
		OlderAccounts.register("13700001303");
		ListView history = history("0");
		// YT1010 sits at position 9 of the first page. After paging, YT1012 is at 11, so the next
		// page is appended rather than replacing the first.
		assertEquals(9, Screens.position(history, "YT1010"));
		// The ListView sits two levels inside the pull-to-refresh widget.
		PullToRefreshListView pull = (PullToRefreshListView) history.getParent().getParent();
		// the user scrolls to the end of the first page and lets go
		for (int i = 0; i < 20; i++) {
			// Each step scrolls by a full list height, moving to the end of the loaded rows.
			history.scrollListBy(history.getHeight());
		}
		BooleanSupplier paged = TestServer.answer("/app/exptakengets");
		// Reporting the idle scroll state at the end makes the widget request the next page, which
		// is why the watch is taken just before.
		pull.onScrollStateChanged(history, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.awaitReplies(paged);
		assertEquals(11, Screens.position(history, "YT1012"));
	}

	@Test
	public void anOrderNeedsAReceiverAndItsPriceFollowsTheWeightLessTheCoupon() {
		OlderAccounts.register("13700001306");
		BooleanSupplier answered = TestServer.answer("/app/getsendorderinfo");
		ActivityController<? extends Activity> controller = start(SendExpressInfoCommitActivity.class);
		Activity send = controller.get();
		TestServer.awaitReplies(answered);
		send.findViewById(R.id.layout_send_express_person).performClick();
		addSender(send, "王寄");
		BooleanSupplier again = TestServer.answer("/app/getsendorderinfo");
		controller.pause().resume();
		TestServer.awaitReplies(again);
		((ViewGroup) send.findViewById(R.id.layout_coupon_list)).getChildAt(0).performClick();
		send.findViewById(R.id.button_commit).performClick();
		// Without a receiver the commit is refused with a toast, and the screen stays open.
		assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());

		// At 1.0kg with a 2.00 discount, the first company shows 10.00 against 12.00 and the
		// second 6.00 against 8.00.
		assertTrue(Screens.text(send).contains("1.0kg\n寄件立减2.00元\n顺丰\n10.00\n12.00\n圆通\n6.00\n8.00"));
		// the form with its prices shows no "can't send" notice
		assertFalse(Screens.text(send), Screens.text(send).contains("暂不能寄件"));
		BooleanSupplier priced = TestServer.answer("/app/getsendorderinfo");
		// The plus click raises the weight by 0.5kg and requests new prices from the server.
		send.findViewById(R.id.imageview_weight_add_icon).performClick();
		TestServer.awaitReplies(priced);
		// At 1.5kg the prices are 13.00 against 15.00 and 8.00 against 10.00, each still 2.00
		// below the full price.
		assertTrue(Screens.text(send).contains("1.5kg\n寄件立减2.00元\n顺丰\n13.00\n15.00\n圆通\n8.00\n10.00"));
	}
}
