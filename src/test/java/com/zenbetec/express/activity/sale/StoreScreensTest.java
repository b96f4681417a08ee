/*
 * Drives the store screens through Robolectric against the shared TestServer, each test logging in
 * as its own store user so that no two tests change the same account. The helpers chain into one
 * order flow: logIn, then goods detail, then the style picker, then order commit, then payment,
 * then the points screen. Results pass between screens by hand with returnResult, and followed
 * screens are built from the intents they were started with. Waits go through
 * TestServer.awaitReplies with a condition on what the screen shows. Points and score history are
 * read back by logging in again and opening the score history screen.
 */
package com.zenbetec.express.activity.sale;

import static com.zenbetec.express.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.sale.campusFast.CFChangeAddressActivity;
import com.zenbetec.express.activity.sale.campusFast.CFChangeNameActivity;
import com.zenbetec.express.activity.sale.campusFast.CFChangePhoneActivity;
import com.zenbetec.express.activity.sale.campusFast.CFOrderCommitActivity;
import com.zenbetec.express.activity.user.HistoryOfScoreActivity;
import com.zenbetec.express.activity.user.MakeMoneyActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsToPayInfo;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The older version's store screens (activity/sale/), as Android starts them by their Intent, with the
 * stand-in's store users of seed.json "store" (13714000001..06, each changed by one test only).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

	@BeforeClass
	public static void server() {
		// Started once for the class, so every test shares the server and its data.
		TestServer.start();
	}

	@Before
	public void freshApp() {
		// Runs before each test, so no test sees an application object left by an earlier one.
		Screens.forgetEarlierApplications();
	}

	/**
	 * The extra is added only when a name is given; otherwise value is ignored. setup() takes the
	 * screen through create, start and resume, so it has sent its first requests by the time it is
	 * returned.
	 */
	private static Activity open(Class<? extends Activity> screen, String extra, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extra != null) {
			intent.putExtra(extra, value);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int view) {
		// Assumes the view is a TextView; any other view type fails the cast.
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** Logs in on the older login screen with the store user's phone. */
	private static void logIn(String phone) {
		Activity login = open(LoginActivity.class, null, 0);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes only once the server's reply is handled, so isFinishing is the
		// wait condition.
		TestServer.awaitReplies(login::isFinishing);
		// The stored phone must be the one just typed. The loop that follows empties the
		// application's queue of started intents, so the next screen looked up later is one
		// started after this login.
		assertEquals(phone, SharedPrefHelper.getUserinfo().getPhone());
		// the main screen that the login opens is left aside
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
	}

	/** Hands the result of a screen that was started for a result back to the screen that started it. */
	private static void returnResult(Activity from, Activity to) {
		ShadowActivity shadow = shadowOf(from);
		// The request intent must be the one the receiving screen started the other with, so that
		// the shadow can match it to its request code and call onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	/** The goods detail of goods id, once its reply has come. */
	private static Activity goods(int id) {
		Activity detail = open(GoodsDetailActivity.class, "goods_detail_id", id);
		// The title stays empty until the detail reply has been bound, so a non-empty title means
		// the goods have loaded.
		TestServer.awaitReplies(() -> text(detail, R.id.textview_goods_title).length() > 0);
		return detail;
	}

	/** Taps the style of the picker that shows name. */
	private static void pick(Activity styles, String name) {
		// Each LinearLayout child of the content is a row of options. Children of any other type
		// are skipped. Every child of a row is cast to TextView.
		LinearLayout content = (LinearLayout) styles.findViewById(R.id.rl_sale_style_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof LinearLayout) {
				LinearLayout line = (LinearLayout) content.getChildAt(i);
				for (int k = 0; k < line.getChildCount(); k++) {
					// Texts are trimmed before comparing, and the first match in row order is the
					// one clicked.
					if (((TextView) line.getChildAt(k)).getText().toString().trim().equals(name)) {
						line.getChildAt(k).performClick();
						return;
					}
				}
			}
		}
		// Reached only when no row holds the name.
		throw new AssertionError("no style " + name);
	}

	/** Orders one T-shirt, white L, delivered to address in the first time slot; returns the payment screen. */
	private static Activity orderTShirt(String phone, String address) {
		logIn(phone);
		Activity detail = goods(301);
		assertEquals("纯棉T恤", text(detail, R.id.textview_goods_title));
		detail.findViewById(R.id.button_pay).performClick();
		Activity styles = Screens.next(detail);
		assertEquals(StyleSelectActivity.class, styles.getClass());
		// Only the size is tapped. The asserted info shows white as well, so the colour is already
		// chosen when the picker opens.
		pick(styles, "L");
		assertEquals("选择了：白色 L", text(styles, R.id.tv_style_info).trim());
		styles.findViewById(R.id.btn_gobuying).performClick();
		// The detail screen starts the order screen from its onActivityResult, which is why the
		// picker's result must be handed back first.
		returnResult(styles, detail);
		// Built from the intent rather than taken with Screens.next, so the test keeps the
		// controller and can pause and resume the screen below.
		ActivityController<GoodsOrderCommitActivity> shown = Robolectric.buildActivity(GoodsOrderCommitActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		Activity commit = shown.get();
		// Waits for both the delivery time and the quantity text, because each is filled in by its
		// own reply.
		TestServer.awaitReplies(() -> text(commit, R.id.textview_time).length() > 0
				&& text(commit, R.id.textview_num_desc).length() > 0);
		assertEquals("12:00-13:00", text(commit, R.id.textview_time));
		// two shirts (58.00) come free of freight, and stay so when the screen shows again
		commit.findViewById(R.id.imageview_num_add_icon).performClick();
		// Pausing and resuming makes the screen refresh, and the sum must still be 58.00 for two
		// shirts (29.00 each) after that.
		shown.pause().resume();
		TestServer.awaitAllReplies();
		assertEquals("￥58.00", text(commit, R.id.textview_sum_price));
		// Steps back to one shirt, so the payment screen and the point sums in the tests are for
		// 29.00 of goods.
		commit.findViewById(R.id.imageview_num_divide_icon).performClick();
		type(commit, R.id.edittext_address_detail, address);
		commit.findViewById(R.id.button_to_commit).performClick();
		// The commit screen finishes only after the server accepts the order.
		TestServer.awaitReplies(commit::isFinishing);
		Activity pay = Screens.next(commit);
		assertEquals(GoodsOrderToPayActivity.class, pay.getClass());
		return pay;
	}

	/** Chooses on the points screen (the row to use them, or not) and comes back to the payment screen. */
	private static Activity choosePoints(Activity pay, int row) {
		pay.findViewById(R.id.layout_score).performClick();
		Activity points = Screens.next(pay);
		// row picks using or not using points. The OK button then sets the result that
		// returnResult carries back to the payment screen.
		points.findViewById(row).performClick();
		points.findViewById(R.id.button_ok).performClick();
		returnResult(points, pay);
		return points;
	}

	/** The list of a purchase or lottery history, once it has come. */
	private static ListView listOf(Activity history) {
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.listview_content)).getRefreshableView();
		// Waits until the pull-to-refresh list has an adapter with rows, because the history is
		// empty until its reply arrives.
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() > 0);
		return list;
	}

	@Test
	public void theStoreHomeListsGoodsAndLotteriesAndOpensEach() {
		// Opened without logging in.
		Activity home = open(SaleMainActivity.class, null, 0);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview_goods_content)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() > 0);
		assertEquals("门店", text(home, R.id.tv_title));
		assertFalse(Screens.text(home), Screens.text(home).contains("暂无商品"));
		// Screens.position throws an AssertionError when no row shows the text, so these lines
		// assert that both goods are listed.
		Screens.position(list, "纯棉T恤");
		Screens.position(list, "鲜切水果盒");

		// The home screen routes by item kind: the lottery row opens LotteryDetailActivity with id
		// 401, while the goods row opens GoodsDetailActivity with 301. Both use the same extra
		// name.
		list.performItemClick(null, Screens.position(list, "蓝牙耳机抽奖"), 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LotteryDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(401, next.getIntExtra("goods_detail_id", 0));
		list.performItemClick(null, Screens.position(list, "纯棉T恤"), 0);
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(301, next.getIntExtra("goods_detail_id", 0));
	}

	@Test
	public void goodsPaidWithPointsShowInThePurchaseHistoryAndItsDetail() {
		Activity pay = orderTShirt("13714000001", "北楼101");
		assertEquals("纯棉T恤", text(pay, R.id.textview_price_title));
		assertEquals("白色 L", text(pay, R.id.textview_price_desc));
		// This user has 5000 points. Using 3400 pays the full 34.00, at 100 points per yuan.
		Activity points = choosePoints(pay, R.id.layout_score_used);
		assertEquals("5000", text(points, R.id.textview_user_score_num));
		assertEquals("使用3400积分", text(pay, R.id.textview_score_to_choose));

		pay.findViewById(R.id.button_pay).performClick();
		TestServer.awaitReplies(pay::isFinishing);
		Activity success = Screens.next(pay);
		assertEquals(OrderSubmitSuccessActivity.class, success.getClass());
		success.findViewById(R.id.btn_check).performClick();
		Activity history = Screens.next(success);
		assertEquals(HistoryOfPurchaseActivity.class, history.getClass());

		ListView list = listOf(history);
		// Position 0 means the new order is the top row, and its status reads as paid.
		assertEquals(0, Screens.position(list, "纯棉T恤"));
		assertEquals(0, Screens.position(list, "支付成功"));
		list.performItemClick(null, 0, 0);
		// The list's context is the history screen, which is the one that starts the order detail.
		Activity detail = Screens.next((Activity) list.getContext());
		assertEquals(GoodsOrderDetailActivity.class, detail.getClass());
		String shown = Screens.text(detail);
		assertTrue(shown, shown.contains("北楼101") && shown.contains("13714000001") && shown.contains("3400积分"));
		// 5000 − 3400 = 1600. points logs this same user in again to read the stored score.
		assertEquals(1600, points("13714000001"));
		assertTrue(scoreHistory(), scoreHistory().contains("纯棉T恤\n积分：-3400"));
	}

	@Test
	public void goodsOrderedWithoutPointsGoToAlipayAndStayUnpaidInTheHistory() {
		Activity pay = orderTShirt("13714000002", "南楼202");
		choosePoints(pay, R.id.layout_score_no_use);
		// With no points used, the price is 34.00, which is 5.00 above the 29.00 of one shirt.
		assertEquals("使用0积分", text(pay, R.id.textview_score_to_choose));
		assertEquals("￥34.00", text(pay, R.id.textview_pay_result_price));

		pay.findViewById(R.id.button_pay).performClick();
		// Alipay cannot complete under Robolectric. The screen shows its failure toast and stays
		// open, and the order is left unpaid.
		TestServer.awaitReplies(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		ListView list = listOf(open(HistoryOfPurchaseActivity.class, null, 0));
		assertEquals(0, Screens.position(list, "纯棉T恤"));
		assertEquals(0, Screens.position(list, "待付款"));
		list.performItemClick(null, 0, 0);
		String shown = Screens.text(Screens.next((Activity) list.getContext()));
		assertTrue(shown, shown.contains("南楼202") && shown.contains("0积分"));
		// Nothing was paid, so the points are unchanged.
		assertEquals(5000, points("13714000002"));
	}

	/** Goods paid from the balance leave the task center's balance less by what they cost. */
	@Test
	public void goodsPaidFromTheBalanceLeaveTheTaskCentersBalanceLess() {
		Activity pay = orderTShirt("13866660005", "东楼303");
		// No points screen is chosen here, so the payment goes from the account balance.
		pay.findViewById(R.id.button_pay).performClick();
		TestServer.awaitReplies(pay::isFinishing);
		// This is the login screen in activity.user, not the one logIn uses. The task center reads
		// its account from this one.
		Activity login = open(com.zenbetec.express.activity.user.LoginActivity.class, null, 0);
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText("13866660005");
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		TestServer.awaitReplies(login::isFinishing);
		// The answer condition is taken before the screen opens, so it reports the account request
		// that the screen sends on start.
		BooleanSupplier answered = TestServer.answer("/userTask/accountInfo");
		Activity task = open(MakeMoneyActivity.class, null, 0);
		TestServer.awaitReplies(answered);
		assertEquals("16.0", text(task, R.id.textview_account));
	}

	@Test
	public void aLotteryEntrySpendsItsPointsAndShowsInTheLotteryHistory() {
		logIn("13714000003");
		Activity submit = lotterySubmit();
		// The entry costs 100 points.
		assertTrue(Screens.text(submit), Screens.text(submit).contains("共计：100积分"));
		submit.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(submit::isFinishing);
		Activity success = Screens.next(submit);
		assertEquals("查看抽奖单", text(success, R.id.btn_check));
		success.findViewById(R.id.btn_check).performClick();
		Activity history = Screens.next(success);
		assertEquals(HistoryOfLotteryActivity.class, history.getClass());
		ListView list = listOf(history);
		assertEquals(0, Screens.position(list, "蓝牙耳机抽奖"));
		assertEquals(0, Screens.position(list, "未开奖"));
		assertEquals(0, Screens.position(list, "开奖日期：12-31"));
		// 50 points remain after the 100 spent.
		assertEquals(50, points("13714000003"));
		assertTrue(scoreHistory(), scoreHistory().contains("蓝牙耳机抽奖\n积分：-100"));

		Activity again = lotterySubmit();
		// Once the user has entered, a fresh submit screen turns its commit button into the same
		// check label that the success screen shows.
		TestServer.awaitReplies(() -> "查看抽奖单".equals(text(again, R.id.btn_commit)));
	}

	/** The lottery's submit screen, opened from the lottery's detail once that has come. */
	private static Activity lotterySubmit() {
		Activity lottery = open(LotteryDetailActivity.class, "goods_detail_id", 401);
		TestServer.awaitReplies(() -> "蓝牙耳机抽奖".equals(text(lottery, R.id.textview_goods_title)));
		lottery.findViewById(R.id.button_pay).performClick();
		Activity submit = Screens.next(lottery);
		assertEquals(OrderSubmitLotteryActivity.class, submit.getClass());
		return submit;
	}

	@Test
	public void theCouponHistoryListsItsRows() {
		// Opened without logging in. The list is filled as soon as the screen is set up, so no
		// wait is needed.
		Activity coupons = open(HistoryOfCouponActivity.class, null, 0);
		assertEquals("代金券", text(coupons, R.id.tv_title));
		PullToRefreshListView pull = (PullToRefreshListView) coupons.findViewById(R.id.listview_content);
		int rows = pull.getRefreshableView().getAdapter().getCount();
		// Each pull-down appends two more coupon rows.
		Screens.pullDown(pull);
		assertEquals(rows + 2, pull.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void aCampusFastOrderTakesTheChangedNamePhoneAndAddress() {
		logIn("13714000006");
		// Goods 302 opens the campus-fast order screen directly, with no style picker in between.
		Activity detail = goods(302);
		detail.findViewById(R.id.button_pay).performClick();
		// Built through a controller so the screen can be paused and resumed once the changes have
		// been saved.
		ActivityController<CFOrderCommitActivity> order = Robolectric.buildActivity(CFOrderCommitActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		Activity commit = order.get();
		TestServer.awaitReplies(() -> text(commit, R.id.textview_num_desc).length() > 0);
		assertTrue(Screens.text(commit), Screens.text(commit).contains("吴越") && Screens.text(commit).contains("(必填)"));
		assertTrue(text(commit, R.id.textview_freight_price).startsWith("￥0.00("));
		commit.findViewById(R.id.button_to_commit).performClick();
		// The empty address is refused with a toast before any request is sent.
		assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());

		change(commit, R.id.infoitem_receiver, CFChangeNameActivity.class, "吴小越");
		change(commit, R.id.infoitem_phone, CFChangePhoneActivity.class, "13914000006");
		change(commit, R.id.infoitem_address, CFChangeAddressActivity.class, "东楼303");
		// The changed values show only after the screen resumes and reads them again.
		order.pause().resume();
		String shown = Screens.text(commit);
		assertTrue(shown, shown.contains("吴小越") && shown.contains("13914000006") && shown.contains("东楼303"));

		commit.findViewById(R.id.button_to_commit).performClick();
		TestServer.awaitReplies(commit::isFinishing);
		Activity success = Screens.next(commit);
		assertEquals(OrderSubmitSuccessActivity.class, success.getClass());
		assertTrue(Screens.text(success).contains("59分钟"));
		success.findViewById(R.id.btn_check).performClick();
		ListView list = listOf(Screens.next(success));
		assertEquals(0, Screens.position(list, "鲜切水果盒"));
		assertEquals(0, Screens.position(list, "待发货"));
		list.performItemClick(null, 0, 0);
		Activity orderDetail = Screens.next((Activity) list.getContext());
		shown = Screens.text(orderDetail);
		assertTrue(shown, shown.contains("东楼303") && shown.contains("吴小越 13914000006"));
		// The row's second info text holds the freight, which is zero for this order, matching the
		// 0.00 on the commit screen.
		assertEquals("￥0.00", ((TextView) orderDetail.findViewById(R.id.sale_orderdetail_4_transfee)
				.findViewById(R.id.textview_infoitem_info2)).getText().toString());
	}

	/** Opens a campus-fast change screen from its row, refuses an empty field, then saves text. */
	private static void change(Activity commit, int row, Class<? extends Activity> screen, String text) {
		commit.findViewById(row).performClick();
		Activity change = Screens.next(commit);
		assertEquals(screen, change.getClass());
		// An empty field is refused with a toast and the screen stays open. Only a non-empty value
		// finishes it.
		type(change, R.id.et_content, "");
		change.findViewById(R.id.btn_finish).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		type(change, R.id.et_content, text);
		change.findViewById(R.id.btn_finish).performClick();
		assertTrue(change.isFinishing());
	}

	/** The logged-in user's score history, once it has come. */
	private static String scoreHistory() {
		BooleanSupplier answered = TestServer.answer("/app/scorehistory");
		Activity history = open(HistoryOfScoreActivity.class, null, 0);
		TestServer.awaitReplies(answered);
		return Screens.text(history);
	}

	/** The user's points as the older login answers them. */
	private static int points(String phone) {
		logIn(phone);
		// Logging in again refreshes the stored user info, whose score is the server's current
		// count.
		return SharedPrefHelper.getUserinfo().score;
	}

	@Test
	public void pointsBeyondWhatTheUserHasAreNeitherOfferedNorTaken() {
		Activity pay = orderTShirt("13714000005", "西楼404");
		Activity points = choosePoints(pay, R.id.layout_score_used);
		// This user has only 1000 points, so the screen offers no more than that. 1000 points take
		// 10.00 off, so 34.00 − 10.00 = 24.00.
		assertEquals("1000", text(points, R.id.textview_user_score_num));
		assertTrue(text(points, R.id.textview_score_used).startsWith("使用1000积分"));
		assertEquals("￥24.00", text(pay, R.id.textview_pay_result_price));

		GoodsToPayInfo order = (GoodsToPayInfo) pay.getIntent().getSerializableExtra("goods_to_pay_info");
		// Asks the server directly for 3400 points, bypassing the screen's cap. The server refuses
		// with a not-enough-points toast and takes nothing.
		ApiClient.requestToPayGoodsOrderWithOutCash((GoodsOrderToPayActivity) pay, SharedPrefHelper.getUserIntId(),
				order.getOrderId(), 3400, 0);
		TestServer.awaitReplies(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals(1000, points("13714000005"));

		// Clears the earlier toast with the same text, so the next wait is satisfied only by the
		// lottery's own refusal.
		ShadowToast.reset();
		// This user has fewer than the 100 points an entry costs.
		logIn("13714000004");
		Activity submit = lotterySubmit();
		submit.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
	}

	@Test
	public void aStyleMustBeChosenInFullAndInStockBeforeOrdering() {
		logIn("13714000004");
		Activity detail = goods(301);
		detail.findViewById(R.id.button_pay).performClick();
		Activity styles = Screens.next(detail);
		assertEquals(StyleSelectActivity.class, styles.getClass());
		// The black option is sold out. Ordering it gives a toast, and the picker stays open.
		pick(styles, "黑色");
		assertTrue(text(styles, R.id.tv_style_info).contains("已售完"));
		styles.findViewById(R.id.btn_gobuying).performClick();
		assertEquals("所选款式已售完", ShadowToast.getTextOfLatestToast());
		assertFalse(styles.isFinishing());
		pick(styles, "L");
		// Black in L does not exist, so the size tap leaves no orderable style.
		assertTrue(text(styles, R.id.tv_style_info).contains("暂无该款"));
		styles.findViewById(R.id.btn_close).performClick();
		// Closing hands back a result that starts no order screen.
		returnResult(styles, detail);
		assertNull(shadowOf(detail).getNextStartedActivity());

		detail.findViewById(R.id.button_pay).performClick();
		// The detail screen can still open the picker again after it was closed.
		assertEquals(StyleSelectActivity.class, Screens.next(detail).getClass());
	}
}

