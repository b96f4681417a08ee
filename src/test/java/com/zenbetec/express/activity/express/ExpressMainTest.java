/*
 * Covers ExpressMainActivity and MyExpressActivity against TestServer. OlderAccounts logs a phone
 * number in, and ServerStandIn puts a courier-fetched parcel on the server. Before each screen is
 * opened, TestServer.answer sets a watch on the path that screen requests; awaitReplies then
 * blocks until that reply has been handled, so the assertions read filled views. The last test
 * rates a parcel badly, checks that a reason is required, then rebuilds the detail from the same
 * Intent to see the stored rating.
 */
package com.zenbetec.express.activity.express;

import static com.zenbetec.express.Screens.open;
import static com.zenbetec.express.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zenbetec.express.OlderAccounts;
import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.widget.BannerImageGallery;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older parcel home screen, as Android starts it: nothing in the running version opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExpressMainTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	/** The home screen once its home info has come. */
	private static Activity home() {
		// The watch is taken before the screen opens, because the screen makes the home request
		// while it starts.
		BooleanSupplier answered = TestServer.answer("/app/mainactivitys");
		Activity home = open(ExpressMainActivity.class);
		TestServer.awaitReplies(answered);
		return home;
	}

	@Test
	public void theHomeCountsTheParcelsWaitingAndItsEntriesOpenTheReceiveAndSendLists() {
		OlderAccounts.register("13700001521");
		Activity home = home();
		// For a registered user, the receive entry shows 1 waiting parcel beneath its caption,
		// followed by the send entry and its discount line.
		assertTrue(Screens.text(home), Screens.text(home).contains("收快递\n到店的快递凭取件码领取\n1\n寄快递\n上门取件，称重后支付\n每单立减2元"));
		// Each entry opens its list screen for a logged-in user; the next test shows the same
		// click without a login.
		home.findViewById(R.id.layout_rec_express).performClick();
		assertEquals(RecExpressListActivity.class, Screens.next(home).getClass());
		home.findViewById(R.id.layout_send_express).performClick();
		assertEquals(SendExpressListActivity.class, Screens.next(home).getClass());
	}

	@Test
	public void withNobodyLoggedInAnEntryOpensTheLogin() {
		// Nobody is registered here, so no user is logged in when the send entry is clicked.
		Activity home = home();
		home.findViewById(R.id.layout_send_express).performClick();
		assertEquals(LoginActivity.class, Screens.next(home).getClass());
	}

	@Test
	public void myParcelsShowTheBannersOverTheReceiveAndSendTabs() {
		OlderAccounts.register("13700001522");
		// Puts a parcel with code YD2201, brought by the named courier, on the server for this
		// phone. The receive tab then has a row to open.
		ServerStandIn.fetchParcel("13700001522", "YD2201", "钱师傅");
		BooleanSupplier banners = TestServer.answer("/app/banners");
		BooleanSupplier parcels = TestServer.answer("/app/deliverygets");
		Activity mine = open(MyExpressActivity.class);
		// The gallery and the pager come from separate replies, so both must have arrived before
		// either is read.
		TestServer.awaitReplies(() -> banners.getAsBoolean() && parcels.getAsBoolean());
		// The gallery shows two banners, and the pager holds two pages: one for receiving and one
		// for sending.
		assertEquals(2, ((BannerImageGallery) mine.findViewById(R.id.gallery_banner)).getAdapter().getCount());
		assertTrue(Screens.text(mine), Screens.text(mine).startsWith("我的快递\n"));
		assertEquals(2, ((ViewPager) mine.findViewById(R.id.pager)).getAdapter().getCount());

		// The receive tab lists the parcel a courier has brought; its row opens the parcel, which is rated there.
		ViewGroup received = (ViewGroup) mine.findViewById(R.id.layout_rec_express_list);
		assertTrue(Screens.text(mine), Screens.text(mine).contains("韵达:  YD2201"));
		// Watched before the click, since the detail requests the parcel as it opens.
		BooleanSupplier fetched = TestServer.answer("/app/deliveryget");
		received.getChildAt(0).performClick();
		Activity detail = Screens.next(mine);
		assertEquals(ExpressOrderDetailActivity.class, detail.getClass());
		TestServer.awaitReplies(fetched);
		detail.findViewById(R.id.button_bottom).performClick();
		Activity rate = Screens.next(detail);
		rate.findViewById(R.id.textview_estimate_bad).performClick();
		// A bad rating with no reason is refused with a toast and the screen stays, so a reason is
		// typed before submitting again.
		rate.findViewById(R.id.button_bottom).performClick();
		assertEquals("差评得说明理由的哦", ShadowToast.getTextOfLatestToast());
		type(rate, R.id.edittext_estimate, "包装破了");
		rate.findViewById(R.id.button_bottom).performClick();
		// The rating screen finishes only after the server accepts the rating.
		TestServer.awaitReplies(rate::isFinishing);
		// A new detail built from the first detail's Intent fetches the parcel again, and its text
		// then shows the bad rating with its reason.
		Activity rated = Robolectric.buildActivity(ExpressOrderDetailActivity.class, detail.getIntent()).setup().get();
		TestServer.awaitReplies(() -> Screens.text(rated).contains("差评\n包装破了"));
	}
}
