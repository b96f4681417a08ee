package com.zenbetec.express.activity.user;

import static com.zenbetec.express.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.activity.common.GetDiscipleActivity;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.common.WonScoreActivity;
import com.zenbetec.express.activity.feedback.FeedbackActivity;
import com.zenbetec.express.bean.WeiXinUser;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.service.ZenbetecService;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

/** The task center, earnings, score history, invitations, cash-out, offer walls, feedback and about pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {

	/** The phone's contacts: one who is no user yet, and the seed user. */
	private static final String[][] CONTACTS = {{"1", "张三", "136 5555 0001"}, {"2", "小周", "13800000001"}};

	/** Android's contacts provider, holding CONTACTS; it answers the phone numbers and the contacts alike. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.Contacts.HAS_PHONE_NUMBER});
			// One contact when the selection ("contact_id = 1") or the address (".../contacts/1") names it, else all.
			String id = selection != null ? selection.substring(selection.lastIndexOf(' ') + 1) : uri.getLastPathSegment();
			for (String[] c : CONTACTS) {
				if (!id.matches("\\d+") || id.equals(c[0])) {
					cursor.addRow(new Object[] {c[0], c[0], c[1], c[2], "1"});
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void collegeChosen() {
		Screens.forgetEarlierApplications();
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
	}

	/** Starts the app from its launcher and lets the splash delay pass: the main screen. */
	private static MainActivity main() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) Screens.next(logo);
	}

	private static EditText input(Activity screen, int id) {
		return ((CommonInputView) screen.findViewById(id)).getmInputEditText();
	}

	/** Logs in on the login screen; waits until it has closed. */
	private static void logIn(Activity login, String phone) {
		input(login, R.id.commoninput_phone).setText(phone);
		input(login, R.id.commoninput_password).setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		TestServer.awaitReplies(login::isFinishing);
	}

	/** Registers phone with the texted code and the password abc123; the user is then logged in. */
	private static void register(String phone) {
		Activity register = open(RegisterActivity.class);
		input(register, R.id.commoninput_phone).setText(phone);
		CommonInputView code = (CommonInputView) register.findViewById(R.id.commoninput_check_code);
		code.getmCheckCodeTextView().performClick();
		TestServer.awaitReplies(() -> !code.getmCheckCodeTextView().isEnabled());
		code.getmInputEditText().setText(ServerStandIn.lastCode(phone));
		register.findViewById(R.id.textview_next).performClick();
		TestServer.awaitReplies(register::isFinishing);
		Activity password = Screens.next(register);
		input(password, R.id.commoninput_password).setText("abc123");
		password.findViewById(R.id.textview_complete).performClick();
		TestServer.awaitReplies(password::isFinishing);
		assertTrue(SharedPrefHelper.getIfLogin());
	}

	/** Logs phone in on the older login screen too, which the older screens read the user from. */
	private static void logInOlder(String phone) {
		Activity login = open(com.zenbetec.express.activity.user.validate.LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.awaitReplies(() -> SharedPrefHelper.getUserIntId() != 0);
	}

	/** Taps the view that shows text, or the row of a list or grid that holds it. */
	private static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Activity userCenter(MainActivity main) {
		return Screens.tab(main, String.valueOf(MainActivity.USER_ACTIVITY));
	}

	/** The home tab's "快递赚钱" opens the task center, after a login; its history adds up to the figures. */
	@Test
	public void theTaskCenterFromTheHomeShowsTheEarningsThatTheHistoryLists() {
		MainActivity main = main();
		Activity home = Screens.tab(main, String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
		TestServer.awaitReplies(() -> find(home.getWindow().getDecorView(), "快递赚钱") != null);
		tap(home.getWindow().getDecorView(), "快递赚钱");
		Activity login = Screens.next(home);
		logIn(login, "13800000001");
		Activity task = Screens.next(login);
		assertEquals(MakeMoneyActivity.class, task.getClass());
		TestServer.awaitReplies(() -> text(task, R.id.textview_account).equals("12.34"));
		assertEquals("12.34", text(task, R.id.textview_all_money));
		assertEquals("0.0", text(task, R.id.textview_today_money));

		task.findViewById(R.id.textview_all_money).performClick();
		Activity history = Screens.next(task);
		assertEquals(MakeMoneyHistoryActivity.class, history.getClass());
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.listview_content)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() == 2);
		String rows = Screens.text(history);
		assertTrue(rows, rows.indexOf("邀请好友\n2026-12-05 12:00\n+2.34元") < rows.indexOf("快递任务\n2026-12-02 10:00\n+10.00元"));
	}

	/** The task center from the home tab, for a logged-in user. */
	private static Activity taskCenter(MainActivity main) {
		Activity home = Screens.tab(main, String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
		TestServer.awaitReplies(() -> find(home.getWindow().getDecorView(), "快递赚钱") != null);
		tap(home.getWindow().getDecorView(), "快递赚钱");
		return Screens.next(home);
	}

	/**
	 * The user center's invitation: a contact who is no user yet is invited by SMS; the reward is
	 * counted in the obtained list, the balance and the apprentices; the daily alarm clears the
	 * day's count.
	 */
	@Test
	public void inviteAContactAndSeeTheRewardCountedTheDailyAlarmClearsTheDaysCount() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		register("13666600001");
		MainActivity main = main();
		Activity user = userCenter(main);
		user.findViewById(R.id.useritem_share).performClick();
		Activity invite = Screens.next(user);
		assertEquals(InviteFriendMainActivity.class, invite.getClass());
		invite.findViewById(R.id.btn_red_invite).performClick();
		Activity contacts = Screens.next(invite);
		ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.lv_invite_friend_list)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() == 1);
		assertTrue(Screens.text(contacts).contains("张三"));
		assertFalse(Screens.text(contacts).contains("小周"));
		Screens.row(list, "张三").performClick();
		View send = contacts.findViewById(R.id.btn_bottom_right);
		TestServer.awaitReplies(send::isEnabled);
		send.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(() -> SharedPrefHelper.getCallMax1Day() == 1);
		assertEquals(Arrays.asList("13655550001"), SharedPrefHelper.getCallsInvited1Day());

		invite.findViewById(R.id.btn_red_obtain).performClick();
		Activity obtained = Screens.next(invite);
		TestServer.awaitReplies(() -> text(obtained, R.id.tv_list_top).equals("累计获得3现金红包"));
		assertTrue(Screens.text(obtained).contains("13655550001\n3"));
		// The invitation screen, opened again, shows what was obtained once the server answers.
		user.findViewById(R.id.useritem_share).performClick();
		Activity again = Screens.next(user);
		TestServer.awaitReplies(() -> text(again, R.id.btn_red_obtain).equals("已领3"));

		Activity task = taskCenter(main);
		TestServer.awaitReplies(() -> text(task, R.id.textview_account).equals("3.0"));
		assertEquals("3.0", text(task, R.id.textview_today_money));
		task.findViewById(R.id.layout_get_disciple).performClick();
		Activity disciple = Screens.next(task);
		assertEquals(GetDiscipleActivity.class, disciple.getClass());
		TestServer.awaitReplies(() -> text(disciple, R.id.textview_disciple).equals("1"));
		assertEquals("3", text(disciple, R.id.textview_reward));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
		assertEquals(24 * 3600 * 1000L, daily.getIntervalMs());
		Intent fired = shadowOf(daily.operation).getSavedIntent();
		Robolectric.buildService(ZenbetecService.class, fired).create().startCommand(0, 1);
		assertEquals(0, SharedPrefHelper.getCallMax1Day());
		assertNull(SharedPrefHelper.getCallsInvited1Day());
	}

	/** Counts the app's handled answers to requests, sent after this call, whose URL holds path. */
	private static IntSupplier answers(String path) {
		AtomicInteger count = new AtomicInteger();
		AppApplication.getInstance().getRequestQueue()
				.addRequestFinishedListener(request -> {
					if (request.getUrl().contains(path)) {
						count.incrementAndGet();
					}
				});
		return count::get;
	}

	/** Invites the contact 张三 on the contacts screen; waits until the app has recorded the day's invitation. */
	private static void inviteZhangSan(Activity contacts) {
		ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.lv_invite_friend_list)).getRefreshableView();
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() == 1);
		Screens.row(list, "张三").performClick();
		View send = contacts.findViewById(R.id.btn_bottom_right);
		TestServer.awaitReplies(send::isEnabled);
		send.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		TestServer.awaitReplies(() -> SharedPrefHelper.getCallMax1Day() == 1);
	}

	/** The older account screen opens the score history, whose rows add up to the user's score. */
	@Test
	public void theAccountScreenOpensTheScoreHistory() {
		logInOlder("13800000001");
		Activity account = open(UserAccountActivity.class);
		account.findViewById(R.id.useritem_account_2_userscore).performClick();
		Activity history = Screens.next(account);
		assertEquals(HistoryOfScoreActivity.class, history.getClass());
		ListView list = (ListView) history.findViewById(R.id.listview_scoreusage_content);
		TestServer.awaitReplies(() -> list.getAdapter() != null && list.getCount() == 2);
		String text = Screens.text(history);
		assertTrue(text, text.contains("每日签到\n积分：+20\n2026-12-01 08:30\n邀请好友\n积分：+100\n2026-12-03 19:12"));
		assertEquals(View.INVISIBLE, history.findViewById(R.id.layout_nodata).getVisibility());
	}

	/**
	 * An empty score history shows its no-data view; back on it after an invitation has earned
	 * points, its reload lists them (the adapter keeps the list that each reply fills).
	 */
	@Test
	public void anEmptyScoreHistoryShowsNoDataAndItsReloadListsNewPoints() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		register("13666600002");
		logInOlder("13666600002");
		IntSupplier answered = answers("/app/scorehistory");
		ActivityController<HistoryOfScoreActivity> controller = Robolectric.buildActivity(HistoryOfScoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HistoryOfScoreActivity.class)).setup();
		HistoryOfScoreActivity history = controller.get();
		TestServer.awaitReplies(() -> answered.getAsInt() == 2);
		ListView list = (ListView) history.findViewById(R.id.listview_scoreusage_content);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, history.findViewById(R.id.layout_nodata).getVisibility());

		controller.pause().stop();
		inviteZhangSan(open(InviteFriendListActivity.class));
		controller.restart().start().resume();
		TestServer.awaitReplies(() -> answered.getAsInt() == 3);
		assertEquals(1, list.getCount());
		assertTrue(Screens.text(history).contains("邀请好友\n积分：+100"));
		assertEquals(View.INVISIBLE, history.findViewById(R.id.layout_nodata).getVisibility());
	}

	/** An invitation's points are added to those the user had, which no score history lists. */
	@Test
	public void anInvitationAddsItsPointsToThoseTheUserHad() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		logIn(open(LoginActivity.class), "13866660003");
		inviteZhangSan(open(InviteFriendListActivity.class));
		logInOlder("13866660003");
		String account = Screens.text(open(UserAccountActivity.class));
		assertTrue(account, account.contains("积分\n600\n"));
	}

	/** The screen for points won shows them and leads to the main screen. */
	@Test
	public void wonScoreShowsThePointsAndGoesShopping() {
		Activity won = Robolectric.buildActivity(WonScoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WonScoreActivity.class).putExtra("score", 15)).setup().get();
		assertEquals("恭喜您获得15积分", text(won, R.id.textview_title));
		won.findViewById(R.id.btn_goshopping).performClick();
		assertEquals(MainActivity.class, Screens.next(won).getClass());
	}

	/**
	 * Cash-out from the user center, after a login, for a bound WeChat user: an amount within the
	 * balance is recorded and the result shown; the balance and the month's count go down.
	 */
	@Test
	public void cashOutWithinTheBalanceFromTheUserCenter() {
		bindWeiXin();
		MainActivity main = main();
		Activity user = userCenter(main);
		user.findViewById(R.id.useritem_cashout).performClick();
		logIn(Screens.next(user), "13866660001");
		Activity commit = Screens.next(user);
		assertEquals(CommitCashOutActivity.class, commit.getClass());
		TestServer.awaitReplies(() -> text(commit, R.id.textview_can_cashout).equals("6.00"));
		assertTrue(Screens.text(commit).contains("1.00元\n5.00元\n10.00元"));
		assertEquals("本月提现剩余次数：3次", text(commit, R.id.textview_left_num));

		commit.findViewById(R.id.textview_money_2).performClick();
		commit.findViewById(R.id.textview_commit_cashout).performClick();
		TestServer.awaitReplies(() -> shadowOf(commit).peekNextStartedActivity() != null);
		Activity result = Screens.next(commit);
		assertEquals(CashOutResultActivity.class, result.getClass());
		assertEquals("5.00元", text(result, R.id.textview_money_num));
		assertEquals("小林的微信", text(result, R.id.textview_weixin_name));
		result.findViewById(R.id.textview_finish).performClick();
		assertTrue(result.isFinishing());

		userCenter(main).findViewById(R.id.useritem_cashout).performClick();
		Activity again = Screens.next(user);
		TestServer.awaitReplies(() -> text(again, R.id.textview_can_cashout).equals("1.00"));
		assertEquals("5.00", text(again, R.id.textview_cashouting));
		assertEquals("本月提现剩余次数：2次", text(again, R.id.textview_left_num));
	}

	/**
	 * The cash-out screen needs a bound WeChat user, which only the WeChat sign-in (a stand-in that
	 * signs nobody in) saves: the test saves it as the app's bind does.
	 */
	private static void bindWeiXin() {
		WeiXinUser wx = new WeiXinUser();
		wx.setNickname("小林的微信");
		wx.setOpenid("openid-test");
		wx.setUnionid("unionid-test");
		SharedPrefHelper.saveObject(RuntimeEnvironment.getApplication(), "WeiXinUser", wx);
	}

	/** An amount above the balance is refused on the screen, one under the minimum by the server; nothing is recorded. */
	@Test
	public void cashOutAboveTheBalanceOrUnderTheMinimumIsRefused() {
		bindWeiXin();
		logIn(open(LoginActivity.class), "13866660002");
		Activity commit = open(CommitCashOutActivity.class);
		TestServer.awaitReplies(() -> text(commit, R.id.textview_can_cashout).equals("6.00"));
		commit.findViewById(R.id.textview_money_3).performClick();
		commit.findViewById(R.id.textview_commit_cashout).performClick();
		assertEquals("您的余额不足！", ShadowToast.getTextOfLatestToast());

		commit.findViewById(R.id.textview_money_1).performClick();
		commit.findViewById(R.id.textview_commit_cashout).performClick();
		TestServer.awaitReplies(() -> "单次提现不低于5元".equals(ShadowToast.getTextOfLatestToast()));
		Activity again = open(CommitCashOutActivity.class);
		TestServer.awaitReplies(() -> text(again, R.id.textview_can_cashout).equals("6.00"));
		assertEquals("本月提现剩余次数：3次", text(again, R.id.textview_left_num));
	}

	/** The task center's offer wall and the offer lists, through the ad stand-ins that list no offers: their no-data views. */
	@Test
	public void theOfferWallsShowTheirNoDataViews() {
		register("13666600003");
		Activity task = taskCenter(main());
		task.findViewById(R.id.taskitem_duomeng).performClick();
		Activity walls = Screens.next(task);
		assertEquals(DowTaskMainActivity.class, walls.getClass());
		shadowOf(Looper.getMainLooper()).idle();
		View normal = walls.findViewById(R.id.layout_nodata);
		assertEquals(View.VISIBLE, normal.getVisibility());

		Activity list = open(DowTaskListActivity.class);
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_nodata).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listview_content).getVisibility());
		Activity detail = Robolectric.buildActivity(DowTaskDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DowTaskDetailActivity.class).putExtra(DowTaskDetailActivity.TASK_ID_KEY, 1))
				.setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_nodata).getVisibility());
		// Each shows the app's no-data text and icon.
		for (View noData : new View[] {normal, list.findViewById(R.id.layout_nodata), detail.findViewById(R.id.layout_nodata)}) {
			assertEquals("暂无内容", ((TextView) noData.findViewById(R.id.textview_nodata)).getText().toString());
			assertTrue(((ImageView) noData.findViewById(R.id.imageview_nodata)).getDrawable() != null);
		}
	}

	/** Feedback on the older screen is sent to the server; the screen thanks and closes. */
	@Test
	public void sendFeedback() {
		logInOlder("13800000001");
		Activity feedback = open(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多些零食");
		((EditText) feedback.findViewById(R.id.feedback_contact)).setText("13800000001");
		feedback.findViewById(R.id.btn_feedback_publish).performClick();
		TestServer.awaitReplies(feedback::isFinishing);
		assertEquals("非常感谢你的宝贵建议", ShadowToast.getTextOfLatestToast());
	}

	/** Empty feedback is refused on both screens: the user center's and the older one. */
	@Test
	public void emptyFeedbackIsRefused() {
		Activity user = userCenter(main());
		user.findViewById(R.id.useritem_feedback).performClick();
		Activity feedback = Screens.next(user);
		assertEquals(FeedbackActivity.class, feedback.getClass());
		feedback.findViewById(R.id.textview_commit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		Activity older = open(FeedBackActivity.class);
		((EditText) older.findViewById(R.id.feedback_content)).setText("  ");
		older.findViewById(R.id.btn_feedback_publish).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(older.isFinishing());
	}

	/** The about list opens the company page with the version, and its update check finds the stand-in's newer version. */
	@Test
	public void theAboutPages() {
		Activity about = open(SettingAboutListActivity.class);
		about.findViewById(R.id.useritem_aboutlist_1_aboutcompany).performClick();
		Activity company = Screens.next(about);
		assertEquals(SettingAboutCompanyActivity.class, company.getClass());
		assertEquals("版本信息: V1.0", text(company, R.id.tv_version));

		Dialog before = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.useritem_aboutlist_2_checknew).performClick();
		TestServer.awaitReplies(() -> ShadowDialog.getLatestDialog() != before);
		assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow()).contains("监测到新版本\n修复已知问题"));
	}

	/** The share code comes from the server and goes by SMS to a contact picked from the phone's contacts. */
	@Test
	public void shareTheCodeBySmsToAContact() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		logInOlder("13800000001");
		Activity share = open(ShareToOthersActivity.class);
		TestServer.awaitReplies(() -> text(share, R.id.textview_share_code).equals("00001001"));
		share.findViewById(R.id.layout_share_to_contact).performClick();
		Intent pick = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:136 5555 0001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("00001001"));
		share.findViewById(R.id.layout_share_to_weixin).performClick();
	}
}
