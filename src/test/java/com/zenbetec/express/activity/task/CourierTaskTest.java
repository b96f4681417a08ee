/*
 * Drives the courier screens through Robolectric against the shared TestServer. logInOlder stores
 * the user, and tasks opens the task screen with its four pager tabs. tab switches a page, taps
 * the title's refresh button and waits until that page's list shows given text. The list for a
 * page is found by the type of its wrapped adapter, so the order of the pager's children does not
 * matter. Row buttons are tapped on views built afresh from the list's adapter. The tests move a
 * task from the market through to-take and sending to done, with the owner rating it through
 * OrderTaskTest's helpers. Other tests cover applying to be a courier and paging the completed
 * tasks.
 */
package com.zenbetec.express.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.user.task.ApplyCourierMainActivity;
import com.zenbetec.express.activity.user.task.CompleteTaskActivity;
import com.zenbetec.express.activity.user.task.WantToBeCourierActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.adapter.ListViewCompleteTaskAdapter;
import com.zenbetec.express.adapter.ListViewSendingTaskAdapter;
import com.zenbetec.express.adapter.ListViewTaskMarketAdapter;
import com.zenbetec.express.adapter.ListViewToTakeTaskAdapter;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import java.io.IOException;
import java.net.URL;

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
 * The courier's side (older screens), started by their Intents as Android would: the task tabs,
 * a task's detail, applying to be a courier and the completed tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierTaskTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	/** Logs phone in on the older login screen, which the courier's screens read the user from. */
	public static void logInOlder(String phone) {
		// Built without an intent and set up, so the login screen is ready for typing.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		// The stored user id stays 0 until the login reply has been saved.
		TestServer.awaitReplies(() -> SharedPrefHelper.getUserIntId() != 0);
	}

	/** The task screen of a courier, once it shows the four tabs. */
	public static Activity tasks() {
		Activity main = Robolectric.buildActivity(ExpressTaskMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager gets its four pages only after the courier check comes back. A user who is not
		// a courier never reaches this count.
		TestServer.awaitReplies(() -> pager.getAdapter().getCount() == 4);
		return main;
	}

	/** The adapters of the tabs, in the pager's order */
	private static final Class<?>[] TABS = {ListViewTaskMarketAdapter.class, ListViewToTakeTaskAdapter.class,
			ListViewSendingTaskAdapter.class, ListViewCompleteTaskAdapter.class};

	/** The list of a tab, refreshed by the title's refresh button, once a row shows text. */
	public static ListView tab(Activity main, int page, String text) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
		// The refresh button reloads the current page, so the page must be set first.
		main.findViewById(R.id.btn_action).performClick();
		// A one-element array lets the lambda keep the list it found. It also returns null until
		// the page's view exists.
		ListView[] list = new ListView[1];
		TestServer.awaitReplies(() -> (list[0] = list(main, page)) != null && shows(list[0], text));
		return list[0];
	}

	/** The list of the tab at page, once it has rows. */
	private static ListView list(Activity main, int page) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Pager children are in the order they were created, not page order. Matching the wrapped
		// adapter against TABS[page] finds the right one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.listview_content)).getRefreshableView();
			// The pull-to-refresh list wraps its adapter, for its header and footer, so the real
			// adapter sits inside a WrapperListAdapter.
			if (list.getAdapter() instanceof WrapperListAdapter
					&& TABS[page].isInstance(((WrapperListAdapter) list.getAdapter()).getWrappedAdapter())) {
				return list;
			}
		}
		// No page view holds that tab's adapter yet.
		return null;
	}

	private static boolean shows(ListView list, String text) {
		// Screens.position signals a missing row by throwing AssertionError, which is turned into
		// false here so it can serve as a wait condition.
		try {
			Screens.position(list, text);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** Taps the button of the row that shows text, as the list lays the row out. */
	private static void tapRow(ListView list, String text, int button) {
		// getView with a null convertView builds a fresh row with its listeners bound, so the row
		// need not be laid out on screen.
		list.getAdapter().getView(Screens.position(list, text), null, list).findViewById(button).performClick();
	}

	private static void awaitToast(String text) {
		// Compares against the latest toast only, so an earlier toast with the same text would
		// already satisfy the wait.
		TestServer.awaitReplies(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCourierTakesATaskFromTheMarket() {
		logInOlder("13712000002");
		Activity main = tasks();
		// Taking the task from the market tab moves it to the to-take tab, where it is looked up
		// next.
		tapRow(tab(main, 0, "东区-6号楼"), "东区-6号楼", R.id.button_single);
		awaitToast("抢单成功");

		ListView toTake = tab(main, 1, "东区-6号楼");
		assertEquals("顺丰快递:  SF107106",
				((TextView) Screens.row(toTake, "东区-6号楼").findViewById(R.id.textview_express_info)).getText().toString());
	}

	@Test
	public void aTaskTakenByAnotherCourierCantBeTakenAgain() throws IOException {
		logInOlder("13712000002");
		Activity main = tasks();
		// The row is kept from before the other courier acts, so the tap below is sent for a task
		// that has already been taken.
		View row = Screens.row(tab(main, 0, "东区-1号楼"), "东区-1号楼");
		assertEquals("备注：放门口", ((TextView) row.findViewById(R.id.textview_remark)).getText().toString());
		// Another courier takes it first, on their own phone.
		new URL(TestServer.start() + "/app/taskgot?userId=3005&id=7101").openStream().close();
		row.findViewById(R.id.button_single).performClick();
		awaitToast("该任务已被抢");
	}

	@Test
	public void aTakenTaskIsSentAndRatedByTheOwnerThenDone() {
		logInOlder("13712000002");
		Activity main = tasks();
		tapRow(tab(main, 0, "东区-4号楼"), "东区-4号楼", R.id.button_single);
		awaitToast("抢单成功");
		// The first of the two buttons on a to-take row starts sending, which moves the task to
		// tab 2.
		tapRow(tab(main, 1, "东区-4号楼"), "东区-4号楼", R.id.button_couple_one);
		awaitToast("已开始配送");
		tab(main, 2, "东区-4号楼");

		// The owner, on their own phone, rates the delivery on the order's task detail.
		OrderTaskTest.logInOwner();
		// Task 7104 is the one taken above, now seen from the owner's side.
		Activity detail = OrderTaskTest.detail(7104);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_to_judge).getVisibility());
		assertEquals("老王", ((TextView) detail.findViewById(R.id.textview_courier_name)).getText().toString());
		// 11 of the courier's 12 earlier ratings are good
		assertEquals("好评率：91%", ((TextView) detail.findViewById(R.id.textview_courier_good)).getText().toString());
		detail.findViewById(R.id.textview_judge_normal).performClick();
		((EditText) detail.findViewById(R.id.edittext_judge_content)).setText("还行");
		detail.findViewById(R.id.textview_to_judge).performClick();
		// The detail screen finishes once the rating is accepted.
		TestServer.awaitReplies(detail::isFinishing);

		// Back on the courier's phone, where nobody is logged in to the newer version.
		SharedPrefHelper.setIfLogin(false);
		// The done tab is found by the rating text, which shows only after the owner has rated.
		View done = Screens.row(tab(main, 3, "还行"), "还行");
		assertTrue(((TextView) done.findViewById(R.id.textview_status_1)).getText().toString().contains("中评"));
	}

	@Test
	public void aTaskBeingSentIsCancelledWithAReason() {
		logInOlder("13712000002");
		Activity main = tasks();
		tapRow(tab(main, 0, "东区-5号楼"), "东区-5号楼", R.id.button_single);
		awaitToast("抢单成功");
		ListView toTake = tab(main, 1, "东区-5号楼");
		// The task can also be started from its detail screen, opened by tapping the row rather
		// than a button.
		toTake.performItemClick(null, Screens.position(toTake, "东区-5号楼"), 0);
		Activity detail = Screens.next(main);
		detail.findViewById(R.id.button_commit).performClick();
		awaitToast("已开始配送");

		// The second button on a sending row opens a dialog of failure reasons.
		tapRow(tab(main, 2, "东区-5号楼"), "东区-5号楼", R.id.button_couple_two);
		Dialog reasons = ShadowDialog.getLatestDialog();
		clickText(reasons.getWindow().getDecorView(), "收件人拒收");
		awaitToast("已提交失败原因");
		// The done tab is searched by the express number.
		ListView done = tab(main, 3, "SF107105");
		assertEquals(View.VISIBLE, done.getAdapter().getView(Screens.position(done, "SF107105"), null, done)
				.findViewById(R.id.imageview_right).getVisibility());
	}

	private static void clickText(View view, String text) {
		// Searches depth-first and clicks every TextView whose text matches. A matching view is
		// not searched further, and non-matching views that are not groups are passed over.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void theCountsFollowTheTasksStates() {
		// This user has no task waiting at the start, so the badge is hidden.
		logInOlder("13712000004");
		Activity main = tasks();
		TextView wait = (TextView) main.findViewById(R.id.textview_number_2);
		TextView dispatch = (TextView) main.findViewById(R.id.textview_number_3);
		assertEquals(View.GONE, wait.getVisibility());
		tapRow(tab(main, 0, "东区-3号楼"), "东区-3号楼", R.id.button_single);
		awaitToast("抢单成功");
		tab(main, 1, "东区-3号楼");
		// The badge updates after its own reply, apart from the list refresh, so it is waited on
		// separately.
		TestServer.awaitReplies(() -> wait.getVisibility() == View.VISIBLE);
		assertEquals("1", wait.getText().toString());
		assertEquals(View.GONE, dispatch.getVisibility());

		tapRow(tab(main, 1, "东区-3号楼"), "东区-3号楼", R.id.button_couple_one);
		awaitToast("已开始配送");
		tab(main, 2, "东区-3号楼");
		// Starting to send moves the count from the waiting badge to the dispatch badge, which
		// hides the waiting one again.
		TestServer.awaitReplies(() -> dispatch.getVisibility() == View.VISIBLE && wait.getVisibility() == View.GONE);
		assertEquals("1", dispatch.getText().toString());
	}

	@Test
	public void aUserWhoIsNoCourierAppliesAndSeesTheApplication() {
		logInOlder("13712000003");
		Activity main = Robolectric.buildActivity(ExpressTaskMainActivity.class).setup().get();
		// A user who is not a courier gets a dialog instead of the four tabs. Its OK button opens
		// the application form.
		TestServer.awaitReplies(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Activity apply = Screens.next(main);
		assertEquals(WantToBeCourierActivity.class, apply.getClass());
		((EditText) apply.findViewById(R.id.edittext_real_name)).setText("陈小明");
		((EditText) apply.findViewById(R.id.edittext_identify_num)).setText("110101200001011234");
		((EditText) apply.findViewById(R.id.edittext_tel)).setText("13712000003");
		apply.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(apply::isFinishing);

		TabActivity courier = (TabActivity) Screens.next(apply);
		assertEquals(ApplyCourierMainActivity.class, courier.getClass());
		// Tab "1" holds the application's state. Its commit button shows only while the
		// application is pending, and it withdraws it.
		Activity result = Screens.tab(courier, "1");
		TestServer.awaitReplies(() -> result.findViewById(R.id.button_commit).getVisibility() == View.VISIBLE);
		assertTrue(Screens.text(result).contains("申请审核中"));
		assertTrue(Screens.text(result).contains("陈小明"));
		result.findViewById(R.id.button_commit).performClick();
		TestServer.awaitReplies(result::isFinishing);
		assertEquals("申请已撤销", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anApprovedCourierSeesTheApplicationPassed() {
		logInOlder("13712000004");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCourierMainActivity.class)
				.putExtra(ApplyCourierMainActivity.IF_TAB_PANE_VISIBLE, true);
		TabActivity courier = (TabActivity) Robolectric.buildActivity(ApplyCourierMainActivity.class, intent).setup().get();
		Activity result = Screens.tab(courier, "1");
		// The applicant's name appears once the reply is bound. For a passed application the
		// withdraw button stays hidden.
		TestServer.awaitReplies(() -> Screens.text(result).contains("李杰"));
		assertTrue(Screens.text(result), Screens.text(result).contains("申请已通过"));
		assertEquals(View.GONE, result.findViewById(R.id.button_commit).getVisibility());
	}

	@Test
	public void theCompletedTasksArePagedTenAtATime() {
		logInOlder("13712000002");
		Activity done = Robolectric.buildActivity(CompleteTaskActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) done.findViewById(R.id.listview_content);
		ListView list = pull.getRefreshableView();
		// The first page holds ten rows, so the wait stops at ten and the assert checks that no
		// more came.
		TestServer.awaitReplies(() -> list.getAdapter() != null && rows(list) >= 10);
		assertEquals(10, rows(list));

		// Scrolled to the last row (the footer after it can't be selected) and at rest, the next page loads.
		list.setSelection(rows(list) - 1);
		// Idling the main looper applies the selection before the scroll event below.
		shadowOf(Looper.getMainLooper()).idle();
		// Called directly on the pull-to-refresh view, since no real scroll ends. Being at rest on
		// the last row is what loads the next page.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.awaitReplies(() -> rows(list) > 10);
		// The second page adds at least two more rows.
		assertTrue(rows(list) >= 12);
	}

	private static int rows(ListView list) {
		// The count is taken from the wrapped adapter, so it counts only task rows and not the
		// list's header or footer.
		return ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
