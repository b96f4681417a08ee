/*
 * Drives the order-task screens end to end under Robolectric against the local test server,
 * logging in as the owner of the seed deliveries first. Tests build screens directly with a
 * deliveryId extra, then wait on TestServer suppliers for the server's replies before asserting.
 * Pickers started from the publish form are run as separate activities, and their results are
 * handed back to the form by hand. The tests cover publishing, the form's refusals, opening the
 * agreement, and cancelling a published task.
 */
package com.zenbetec.express.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.WebViewActivity;
import com.zenbetec.express.activity.user.LoginActivity;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.WheelView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tasks published for an order and followed on its task detail, started as the order lists'
 * PubTaskClickListener and ToOrderTaskDetailClickListener start them (the order's deliveryId as a long).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTaskTest {

	/**
	 * The server is started once for the whole class, while each test still gets a fresh
	 * application.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		// Robolectric builds a new application for every test, so screens and state left by an
		// earlier test must not leak into this one.
		Screens.forgetEarlierApplications();
	}

	/** Logs in the owner of the seed deliveries 7001-7006 and 7101-7105. */
	static void logInOwner() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText("13712000001");
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		// The login screen finishes only after the server accepts the credentials, so waiting for
		// isFinishing means the session is in place before any order screen opens.
		TestServer.awaitReplies(login::isFinishing);
	}

	private static Activity open(Class<? extends Activity> screen, long deliveryId) {
		// putExtra with a long stores the value as a long, matching how the order lists start
		// these screens; an int literal would store an int extra instead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deliveryId", deliveryId);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The task detail of an order, once the task's status has come. */
	static Activity detail(long deliveryId) {
		// The supplier is taken before the screen is built, because setup() runs the screen's
		// creation and the status request may already go out there.
		BooleanSupplier status = TestServer.answer("/p2prelay/app/taskStatus");
		Activity detail = open(OrderTaskDetailActivity.class, deliveryId);
		TestServer.awaitReplies(status);
		return detail;
	}

	/** The publish form of an order, once its addresses and times have come. */
	private static Activity pubTask(long deliveryId) {
		BooleanSupplier addresses = TestServer.answer("/app/getNewAddresses");
		BooleanSupplier times = TestServer.answer("/app/getNewTimeSplits");
		Activity pub = open(PubTaskActivity.class, deliveryId);
		// The form is usable only once both lookups have answered, so the wait requires both
		// suppliers at the same time.
		TestServer.awaitReplies(() -> addresses.getAsBoolean() && times.getAsBoolean());
		return pub;
	}

	/** Picks an address in the address picker and hands it back to the form. */
	public static void pickAddress(Activity pub, String building, String room) {
		pub.findViewById(R.id.layout_put_task_address).performClick();
		// The intent is only peeked, so the queue is left as it was for Screens.next, and the held
		// intent is what the picker's result is matched to below.
		Intent started = shadowOf(pub).peekNextStartedActivity();
		Activity picker = Screens.next(pub);
		ListView buildings = (ListView) picker.findViewById(R.id.listview_building);
		// Rows are found by their shown text through Screens.position; the clicked view is null
		// and the id is 0, so the picker has to act on the position alone.
		buildings.performItemClick(null, Screens.position(buildings, building), 0);
		ListView rooms = (ListView) picker.findViewById(R.id.listview_sub_building);
		rooms.performItemClick(null, Screens.position(rooms, room), 0);
		// Robolectric does not pass results between activities built separately, so the picker's
		// result code and data are delivered to the form as the reply to the start it made.
		shadowOf(pub).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Turns the time wheel down by rows and lets go, then confirms; the time goes back to the form. */
	public static void pickTime(Activity pub, int rows) {
		pub.findViewById(R.id.layout_put_task_time).performClick();
		Intent started = shadowOf(pub).peekNextStartedActivity();
		Activity picker = Screens.next(pub);
		WheelView wheel = (WheelView) picker.findViewById(R.id.wheelview);
		// One row's height is taken from the first item inside the wheel's first child, so
		// scrolling by row * rows moves exactly that many rows; pickTime(pub, 1) lands on the
		// second row, which the first test reads as 18:00~19:00.
		int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
		wheel.scrollTo(0, row * rows);
		long now = SystemClock.uptimeMillis();
		// Releasing the touch lets the wheel settle on the row under it, and the one-second idle
		// runs the settling work posted to the main looper before OK is pressed.
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		picker.findViewById(R.id.textview_ok).performClick();
		shadowOf(pub).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aTaskPublishedForAnOrderIsFollowedOnItsDetail() {
		logInOwner();
		Activity pub = pubTask(7001);
		pickAddress(pub, "西区", "6号楼");
		pickTime(pub, 1);
		assertEquals("西区-6号楼", text(pub, R.id.textview_address_desc));
		assertEquals("18:00~19:00", text(pub, R.id.textview_time_desc));
		pub.findViewById(R.id.textview_pub_task).performClick();
		// A successful publish closes the form, so waiting for isFinishing also waits for the
		// server's reply.
		TestServer.awaitReplies(pub::isFinishing);
		assertEquals("任务发布成功", ShadowToast.getTextOfLatestToast());

		Activity detail = detail(7001);
		assertEquals("西区-6号楼", text(detail, R.id.textview_send_address));
		// The detail screen joins the same slot with "--", while the form uses "~".
		assertEquals("18:00--19:00", text(detail, R.id.textview_send_time));
		assertEquals("D7001", text(detail, R.id.textview_order_id));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_task_published).getVisibility());
	}

	@Test
	public void aFormWithoutTheAgreementOrAnAddressIsRefused() {
		logInOwner();
		Activity pub = pubTask(7002);
		// The toasts show the order of the checks: the address is checked first, then the time,
		// then the agreement.
		pub.findViewById(R.id.textview_pub_task).performClick();
		assertEquals("请选择取件地址", ShadowToast.getTextOfLatestToast());
		pickAddress(pub, "东区", "1号楼");
		pub.findViewById(R.id.textview_pub_task).performClick();
		assertEquals("请选择取件时间", ShadowToast.getTextOfLatestToast());
		pickTime(pub, 0);
		// The agreement is on when the form opens, and each tap on its description flips it, so
		// this tap turns it off and the tap below turns it back on.
		pub.findViewById(R.id.textview_agreement_desc).performClick();
		pub.findViewById(R.id.textview_pub_task).performClick();
		assertEquals("请先同意代取快递协议", ShadowToast.getTextOfLatestToast());
		assertFalse(pub.isFinishing());

		pub.findViewById(R.id.textview_agreement_desc).performClick();
		pub.findViewById(R.id.textview_pub_task).performClick();
		TestServer.awaitReplies(pub::isFinishing);
	}

	@Test
	public void theAgreementOpensInTheWebScreen() {
		logInOwner();
		Activity pub = pubTask(7003);
		pub.findViewById(R.id.textview_agreement).performClick();
		Activity web = Screens.next(pub);
		assertEquals(WebViewActivity.class, web.getClass());
		assertEquals("http://agreement.example/user.html", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void theOwnerCancelsAPublishedTaskAndMayPublishAgain() {
		logInOwner();
		// Delivery 7102 is seeded with a task already published, so the cancel control is present
		// without publishing one first.
		Activity detail = detail(7102);
		detail.findViewById(R.id.textview_publish_task_cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(detail::isFinishing);
		assertEquals("任务已取消", ShadowToast.getTextOfLatestToast());

		Activity again = detail(7102);
		// After a cancel, the detail screen shows its no-data layout for the order, and the toast
		// says that no task is published.
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_nodata).getVisibility());
		assertEquals("该订单未发布任务", ShadowToast.getTextOfLatestToast());
	}
}
