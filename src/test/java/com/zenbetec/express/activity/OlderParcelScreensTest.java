/*
 * Opens the older parcel, send, profile, guide and redeem screens directly under Robolectric, each
 * by its class, against the ServerStandIn started once for the class. Most tests register a new
 * account with its own phone number through OlderAccounts.register, so the orders and profile data
 * one test leaves on the server do not reach the others. TestServer.answer is always taken before
 * the step that sends the request it waits for, because answer ignores requests already on their
 * way. The tests move between screens with Screens.next or the shadow's next started intent, and
 * pause then resume a controller to make a screen load its data again.
 */
package com.zenbetec.express.activity;

import static com.zenbetec.express.Screens.open;
import static com.zenbetec.express.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.OlderAccounts;
import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.express.SendExpressInfoCommitActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older screens of activity/ (pickup, sound pickup, send, profile, guide, redeem), as Android starts them: nothing in the running version opens them. */
@RunWith(RobolectricTestRunner.class)
public class OlderParcelScreensTest {

	@BeforeClass
	public static void server() {
		// TestServer.start has to run before NetConsts is loaded, and this runs ahead of every
		// test in the class.
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	private static ActivityController<? extends Activity> start(Class<? extends Activity> screen) {
		// Returns the controller instead of the activity, so a test can pause and resume the
		// screen later.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
	}

	/** The company screen once its companies and both order lists have come. */
	private static Activity companies() {
		// Both answers are taken before the screen opens, so the order-list requests sent while it
		// starts are counted.
		BooleanSupplier toPay = TestServer.answer("/app/expordergets");
		BooleanSupplier paid = TestServer.answer("/app/expordersuccgets");
		Activity screen = open(SendExpressSelectCompanyActivity.class);
		// The screen is ready only once both order lists have been answered and at least one
		// company row has been added.
		TestServer.awaitReplies(() -> toPay.getAsBoolean() && paid.getAsBoolean()
				&& ((ViewGroup) screen.findViewById(R.id.select_company_layout)).getChildCount() > 0);
		return screen;
	}

	/** Fills in and saves a sender or receiver on the screen that from opened. */
	private static void addFellow(Activity from, boolean sender, String name) {
		// Whichever row from clicked last decides which add screen this is, and sender must match
		// it.
		Activity add = Screens.next(from);
		if (sender) {
			type(add, R.id.senduser_name_edit, name);
			type(add, R.id.senduser_phone_edit, "13911110001");
			add.findViewById(R.id.btn_commit).performClick();
		} else {
			type(add, R.id.edittext_recuser_name, name);
			type(add, R.id.edittext_recuser_phone, "13922220002");
			shadowOf(add).setCurrentFocus(add.findViewById(R.id.edittext_recuser_address));
			// The region row fills in the region that the saved address line shows afterwards.
			add.findViewById(R.id.layout_recuser_region_edit).performClick();
			type(add, R.id.edittext_recuser_address, "科技路1号");
			add.findViewById(R.id.button_commit).performClick();
		}
		// The add screen finishes only after the server has saved the entry.
		TestServer.awaitReplies(add::isFinishing);
	}

	@Test
	public void aCompanyIsChosenAndTheSenderAndReceiverAddedFromTheOlderSendScreens() {
		OlderAccounts.register("13700001501");
		Activity companies = companies();
		// The companies appear in the order of the server's list, each with its offer line.
		assertTrue(Screens.text(companies).contains("毕业季顺丰优惠寄件\n每单立减2元\n毕业季圆通优惠寄件"));
		((ViewGroup) companies.findViewById(R.id.select_company_layout)).getChildAt(1).performClick();
		ActivityController<?> controller = Robolectric.buildActivity(SendExpressCommitInfoActivity.class,
				shadowOf(companies).getNextStartedActivity()).setup();
		Activity info = (Activity) controller.get();
		assertTrue(Screens.text(info).contains("圆通"));

		info.findViewById(R.id.send_express_layout).performClick();
		addFellow(info, true, "王寄");
		info.findViewById(R.id.get_express_layout).performClick();
		addFellow(info, false, "赵收");
		// The answers are taken before the pause and resume, so the reloads of the default sender
		// and receiver that the resume sends are counted.
		BooleanSupplier rec = TestServer.answer("/app/recusergetdefault");
		BooleanSupplier send = TestServer.answer("/app/sendusergetdefault");
		controller.pause().resume();
		TestServer.awaitReplies(() -> rec.getAsBoolean() && send.getAsBoolean());
		// The receiver line joins the region chosen on the add screen with the typed address.
		assertTrue(Screens.text(info).contains("赵收-13922220002\n北京市 北京市 海淀区 科技路1号"));
		assertTrue(Screens.text(info).contains("王寄-13911110001"));

		info.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(info::isFinishing);
		Activity order = Screens.next(info);
		assertEquals(SendExpressOrderInfoActivity.class, order.getClass());
		// Editing the order reopens the commit screen, and committing again leads back to the
		// order info screen.
		order.findViewById(R.id.btn_edit_order).performClick();
		Activity edit = Screens.next(order);
		assertEquals(SendExpressCommitInfoActivity.class, edit.getClass());
		edit.findViewById(R.id.btn_commit).performClick();
		TestServer.awaitReplies(edit::isFinishing);
		assertEquals(SendExpressOrderInfoActivity.class, Screens.next(edit).getClass());
		BooleanSupplier listed = TestServer.answer("/app/expordergets");
		Activity toSend = open(SettingToPayActivity.class);
		TestServer.awaitReplies(listed);
		ListView orders = (ListView) toSend.findViewById(R.id.setting_list);
		// Exactly one order waits to be sent after the edit and the second commit.
		assertEquals(1, orders.getCount());
		Screens.position(orders, "收件人：赵收");
	}

	@Test
	public void anOrderWaitingForPaymentIsOpenedFromTheToPayListAndLeftUnpaidWhileTheSendHistoryStaysEmpty() {
		OlderAccounts.register("13700001502");
		// The answer is taken before the screen starts, so its first order-info request is
		// counted.
		BooleanSupplier answered = TestServer.answer("/app/getsendorderinfo");
		ActivityController<? extends Activity> controller = start(SendExpressInfoCommitActivity.class);
		Activity send = controller.get();
		TestServer.awaitReplies(answered);
		send.findViewById(R.id.layout_send_express_person).performClick();
		addFellow(send, true, "王寄");
		send.findViewById(R.id.layout_rec_express_person).performClick();
		addFellow(send, false, "赵收");
		// Returning from the add screens needs a fresh order-info request, which the pause and
		// resume below send.
		BooleanSupplier again = TestServer.answer("/app/getsendorderinfo");
		controller.pause().resume();
		TestServer.awaitReplies(again);
		((ViewGroup) send.findViewById(R.id.layout_coupon_list)).getChildAt(0).performClick();
		send.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(send::isFinishing);
		// Weighs this account's waiting orders on the server, which gives the order a weight and a
		// price before the company screen lists it.
		ServerStandIn.weighExpOrders("13700001502", 1.5);

		Activity companies = companies();
		ViewGroup toPay = (ViewGroup) companies.findViewById(R.id.to_pay_layout);
		TestServer.awaitReplies(() -> toPay.getChildCount() == 1);
		assertTrue(Screens.text(companies).contains("待邮寄订单"));
		toPay.getChildAt(0).performClick();
		// The request is sent when Screens.next builds the order screen, so taking the answer
		// after the click and before that call still counts it.
		BooleanSupplier queried = TestServer.answer("/app/exporderget");
		Activity order = Screens.next(companies);
		assertEquals(SendExpressOrderInfoActivity.class, order.getClass());
		TestServer.awaitReplies(queried);
		assertTrue(Screens.text(order).contains("1.5公斤\n1500元"));
		order.findViewById(R.id.express_order_topay_btn).performClick();
		// Cancelling in the payment dialog makes the payment fail with a toast, and the order
		// screen stays open.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
		TestServer.awaitReplies(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		// the older order screen asks for the payment too
		Activity older = Robolectric.buildActivity(SendExpressOrderInfoActivityOld.class,
				new Intent(order.getIntent()).setClass(order, SendExpressOrderInfoActivityOld.class)).setup().get();
		// The older screen's pay button sends its own payment request, and waiting for its answer
		// shows that the request was made.
		BooleanSupplier asked = TestServer.answer("/alipay/order");
		older.findViewById(R.id.express_order_topay_btn).performClick();
		TestServer.awaitReplies(asked);

		BooleanSupplier listed = TestServer.answer("/app/expordergets");
		Activity toSend = open(SettingToPayActivity.class);
		TestServer.awaitReplies(listed);
		// The unpaid order is still waiting, and since nothing has been sent the send history
		// shows its empty text.
		assertEquals(1, ((ListView) toSend.findViewById(R.id.setting_list)).getCount());
		BooleanSupplier history = TestServer.answer("/app/expordersuccgets");
		Activity sent = open(SettingSendHistoryActivity.class);
		TestServer.awaitReplies(history);
		assertTrue(Screens.text(sent).contains("还没有寄过快递"));
	}

	@Test
	public void parcelsInTheStoreGetReceiveCodesAndAQrCodeThenArePickedUpAndTheHistoryShowsTheEarlierOne() {
		OlderAccounts.register("13700001511");
		Activity tab = open(TabReceiveActivity.class);
		ListView list = ((com.zenbetec.express.widget.pullrefresh.PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list_push)).getRefreshableView();
		TextView qr = (TextView) tab.findViewById(R.id.tab_receive_qrcode_text);
		// The list is complete once it shows two rows, the QR text has been filled in and the
		// history button counts one earlier parcel.
		TestServer.awaitReplies(() -> list.getCount() == 2 && qr.getText().length() > 0
				&& Screens.text(tab).contains("历史记录(1)"));
		assertEquals(1, Screens.position(list, "顺丰 SF9001"));
		// The QR text starts with the user's numeric id followed by "|".
		assertTrue(qr.getText().toString().startsWith(SharedPrefHelper.getUserIntId() + "|"));
		// a pull-down asks again and its header rests once the parcels have come
		BooleanSupplier again = TestServer.answer("/app/ordergets");
		Screens.pullDown((com.zenbetec.express.widget.pullrefresh.PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list_push));
		TestServer.awaitReplies(again);
		TestServer.awaitAllReplies();
		assertTrue(Screens.text(tab), Screens.text(tab).contains("下拉可以刷新"));

		tab.findViewById(R.id.tab_receive_bottom_history).performClick();
		Activity history = Screens.next(tab);
		assertEquals(HistoryActivity.class, history.getClass());
		assertTrue(Screens.text(history).contains("中通 ZT9003"));

		// Opening the receive-code screen fetches the codes, and every cached order must then hold
		// a four-digit code.
		BooleanSupplier coded = TestServer.answer("/app/orderreceive");
		Activity receiving = open(ReceiveCodeActivity.class);
		TestServer.awaitReplies(coded);
		for (Order order : AppCache.getInstance().getOrderList().getOrders()) {
			assertTrue(order.receiveCode.matches("\\d{4}"));
		}
		assertTrue(Screens.text(receiving).contains("圆通 YT9002"));
		receiving.findViewById(R.id.btn_got_order).performClick();
		Activity done = Screens.next(receiving);
		assertEquals(ReceiveSuccessActivity.class, done.getClass());
		assertTrue(Screens.text(done).contains("顺丰 SF9001"));
		// a turn of the phone shows the same parcels again
		ActivityController<ReceiveSuccessActivity> turned = Robolectric.buildActivity(ReceiveSuccessActivity.class).setup();
		turned.recreate();
		assertTrue(Screens.text(turned.get()).contains("顺丰 SF9001"));
	}

	@Test
	public void theSoundPickupHearsNoCodeAndEndsOnTheFailedScreen() {
		Activity radar = open(RadarActivity.class);
		// peekNextStartedActivity leaves the intent on the queue, so Screens.next can still take
		// it when the wait ends.
		TestServer.awaitReplies(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity failed = Screens.next(radar);
		assertEquals(RadarFailedActivity.class, failed.getClass());
		assertTrue(radar.isFinishing());
	}

	@Test
	public void aNewHeadPhotoIsPickedFromTheGalleryCroppedAndUploaded() throws IOException {
		OlderAccounts.register("13700001503");
		Activity edit = open(SelfEditActivity.class);
		edit.findViewById(R.id.iv_avatar).performClick();
		// Item 1 of the photo dialog is the choice that starts the picker for a result, and that
		// result goes back to edit later.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult forPick = shadowOf(edit).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(PickHeadPhotoActivity.class, forPick.intent).setup().get();
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());

		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		// A 40 by 40 PNG written to the cache directory serves as the gallery's pick, found
		// through its file Uri.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(image)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The crop step's result carries the bitmap in the "data" extra, and after it the picker
		// finishes with RESULT_OK.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// the upload goes out by HttpURLConnection, not the request queue: its reply shows in the saved user
		shadowOf(edit).receiveResult(forPick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// String.valueOf turns a missing face into "null", so the wait keeps polling instead of
		// throwing.
		TestServer.awaitReplies(() -> String.valueOf(SharedPrefHelper.getUserinfo().getFace()).contains("placeholder.png?of=head"));
	}

	@Test
	public void theNameAndTheProfileEditsAreSentAndTheNextLoginReadsThemBack() {
		OlderAccounts.register("13700002004");
		Activity profile = open(ProfileActivity.class);
		profile.findViewById(R.id.ll_name).performClick();
		Activity name = Screens.next(profile);
		assertEquals(ProfileChangeActivity.class, name.getClass());
		type(name, R.id.et_info, "林小木");
		name.findViewById(R.id.btn_ok).performClick();
		TestServer.awaitReplies(name::isFinishing);
		// the school is chosen by its area first, which hands the college screen its area
		profile.findViewById(R.id.ll_college).performClick();
		assertEquals(ChooseAreaActivity.class, Screens.next(profile).getClass());

		AtomicInteger edits = new AtomicInteger();
		// The listener counts every finished update request, so the wait below can tell when all
		// of the edit screen's updates have been answered.
		AppApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
			if (request.getUrl().contains("/app/updateuserinfo")) {
				edits.incrementAndGet();
			}
		});
		Activity edit = open(SelfEditActivity.class);
		type(edit, R.id.et_nickname, "木木");
		edit.findViewById(R.id.radio_man).performClick();
		edit.findViewById(R.id.tv_city).performClick();
		Intent city = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("province", "上海"));
		type(edit, R.id.et_brief, "爱跑步");
		edit.findViewById(R.id.btn_action).performClick();
		// The screen finishes and four update requests have been answered before the next login
		// reads the profile back.
		TestServer.awaitReplies(() -> edit.isFinishing() && edits.get() == 4);

		Activity login = open(LoginActivity.class);
		// Logging in again loads the stored user from the server's reply, so the assertions check
		// what the server kept and not the local edits.
		type(login, R.id.et_username, "13700002004");
		type(login, R.id.et_password, "abcd1234");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.awaitReplies(login::isFinishing);
		User user = SharedPrefHelper.getUserinfo();
		assertEquals("林小木", user.getName());
		assertEquals("木木", user.getNickName());
		assertEquals(User.GENDER_MAN, user.gender);
		assertEquals("上海", user.getCity());
		assertEquals("爱跑步", user.getBrief());
		assertEquals("木木", ((EditText) open(SelfEditActivity.class).findViewById(R.id.et_nickname)).getText().toString());
	}

	@Test
	public void theSendCouponOpensTheGraduationGoodsWhosePageOpensAndWhoseOrderIsLeftUnpaid() throws IOException {
		OlderAccounts.register("13700002006");
		Activity receive = open(RecExpressActivity.class);
		View image = receive.findViewById(R.id.coupon_image);
		// The coupon image gets its click listener only once the coupon data has arrived.
		TestServer.awaitReplies(image::hasOnClickListeners);
		image.performClick();
		Intent chosen = shadowOf(receive).getNextStartedActivity();
		assertEquals(SelectGoodsActivity.class.getName(), chosen.getComponent().getClassName());
		// The coupon handed to the goods screen is worth 200.
		assertEquals(200, ((Coupon) chosen.getSerializableExtra("coupon")).getMoney());

		// Taken before companies() so that the coupon request the company screen sends when it
		// opens is counted.
		BooleanSupplier offered = TestServer.answer("/app/coupongets");
		Activity companies = companies();
		TestServer.awaitReplies(offered);
		companies.findViewById(R.id.coupon_image).performClick();
		Activity goods = Screens.next(companies);
		assertEquals(SelectGoodsActivity.class, goods.getClass());
		// The size images are added after the goods reply, so their presence means the price text
		// is ready as well.
		TestServer.awaitReplies(() -> ((ViewGroup) goods.findViewById(R.id.select_goods_size_img)).getChildCount() > 0);
		assertTrue(Screens.text(goods), Screens.text(goods).contains("200元"));

		goods.findViewById(R.id.select_goods_desc_layout).performClick();
		Activity page = Screens.next(goods);
		assertEquals(GoodsDetailWebActivity.class, page.getClass());
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The detail page is served by the same local server, and fetching its URL directly shows
		// the goods name in the page.
		assertTrue(url, url.startsWith(TestServer.start()));
		try (InputStream shown = new URL(url).openStream()) {
			assertTrue(new String(shown.readAllBytes(), StandardCharsets.UTF_8).contains("毕业季纪念T恤"));
		}

		goods.findViewById(R.id.select_goods_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
		// Cancelling the payment dialog gives the failure toast, and the goods screen stays open.
		TestServer.awaitReplies(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(goods.isFinishing());
	}

	@Test
	public void theGuidePagesThroughToTheLoginAndIsMarkedSeen() {
		Activity guide = open(GuideActivity.class);
		// Three pages to the right take the guide past its last page, which finishes it and opens
		// the login.
		for (int page = 0; page < 3; page++) {
			((GuideActivity) guide).pageToRight();
		}
		assertTrue(guide.isFinishing());
		assertEquals(LoginActivity.class, Screens.next(guide).getClass());
		// The guide stores first_use as false, so it is not shown again.
		assertFalse(SharedPrefHelper.getSharedPref().getBoolean("first_use", true));
	}

	@Test
	public void theRedeemScreenOffersTheLogin() {
		Activity redeem = open(RedeemActivity.class);
		assertTrue(Screens.text(redeem).contains("积分兑换"));
		// The login button on the redeem screen opens the older LoginActivity imported here.
		redeem.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class, Screens.next(redeem).getClass());
	}
}
