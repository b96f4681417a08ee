/*
 * Exercises the account screens under Robolectric against the local test server, reaching them
 * either through the app's launcher and user-center tab or by building a screen directly.
 * Verification codes are read from ServerStandIn.lastCode or delivered as a synthesized incoming
 * SMS, and the screens' server calls are awaited through TestServer suppliers. Registration ends
 * on the set-password screen and leaves the user logged in, which later steps in several tests
 * rely on. One test posts to the server over HTTP directly, to log in elsewhere and replace the
 * app's token.
 */
package com.zenbetec.express.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.mall.OrderAllActivity;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;
import com.zenbetec.express.widget.TitleBar;

import org.json.JSONObject;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Registering, logging in and out, the password, the phone binding and the user name, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * This is the password every registration sets, and it is the one the login tests use
	 * afterwards.
	 */
	private static final String PASSWORD = "pass123";

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void collegeChosen() {
		Screens.forgetEarlierApplications();
		// These preferences mark the app as already opened and a college as chosen, so the
		// launcher leads to the main screen and the user center shows the college name that the
		// assertions expect.
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
	}

	/** Starts the app from its launcher and lets the splash delay pass: the main screen. */
	private static MainActivity main() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Idling the main looper for two seconds lets the splash screen's delayed start run, after
		// which Screens.next builds the screen it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) Screens.next(logo);
	}

	private static Activity userCenter(MainActivity main) {
		// Tabs are picked by the string form of MainActivity's tab constant.
		return Screens.tab(main, String.valueOf(MainActivity.USER_ACTIVITY));
	}

	private static <T extends Activity> Activity open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static EditText input(Activity screen, int id) {
		return ((CommonInputView) screen.findViewById(id)).getmInputEditText();
	}

	/** Types the phone and asks for a code; waits until the screen has the server's answer that it was sent. */
	private static void askForCode(Activity screen, String phone) {
		input(screen, R.id.commoninput_phone).setText(phone);
		CommonInputView code = (CommonInputView) screen.findViewById(R.id.commoninput_check_code);
		code.getmCheckCodeTextView().performClick();
		// The code button is disabled once the server has confirmed the code was sent and the
		// countdown starts; a refused phone leaves it enabled, as the registered-phone test
		// checks.
		TestServer.awaitReplies(() -> !code.getmCheckCodeTextView().isEnabled());
	}

	/** The system hands an incoming SMS (a GSM SMS-DELIVER in UCS-2) to the receivers of SMS_RECEIVED. */
	private static void textMessage(String body) {
		// UTF-16BE gives the UCS-2 user data. The header's last byte is its length in octets, so a
		// 20-character body gives 40, and a body must stay within 255 octets for the cast to hold.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] head = {0x00, 0x04, 0x06, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00,
				(byte) text.length};
		byte[] pdu = Arrays.copyOf(head, head.length + text.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new byte[][] {pdu}).putExtra("format", "3gpp"), Manifest.permission.RECEIVE_SMS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long smsReceivers() {
		// This counts every registered receiver whose filter has SMS_RECEIVED, so a screen that
		// registers a second one on resume would show up as a higher count.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(receiver -> receiver.intentFilter.hasAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)).count();
	}

	/** Registers phone with PASSWORD on the registration screen, the code coming by SMS; the user is then logged in. */
	private static void register(Activity register, String phone) {
		askForCode(register, phone);
		textMessage("【校园快递】验证码" + ServerStandIn.lastCode(phone) + "，5分钟内有效");
		// The screen's SMS receiver has already put the texted code into the field; this assert
		// checks that nothing was typed by the test.
		assertEquals(ServerStandIn.lastCode(phone), input(register, R.id.commoninput_check_code).getText().toString());
		register.findViewById(R.id.textview_next).performClick();
		TestServer.awaitReplies(register::isFinishing);
		// Registration continues on a new screen, so the set-password screen is taken from what
		// the register screen started.
		Activity setPassword = Screens.next(register);
		assertEquals(SetPassWordActivity.class, setPassword.getClass());
		input(setPassword, R.id.commoninput_password).setText(PASSWORD);
		setPassword.findViewById(R.id.textview_complete).performClick();
		TestServer.awaitReplies(setPassword::isFinishing);
	}

	private static void logIn(Activity login, String phone, String password) {
		input(login, R.id.commoninput_phone).setText(phone);
		input(login, R.id.commoninput_password).setText(password);
		login.findViewById(R.id.textview_login).performClick();
	}

	/** The intent of the next screen that activity, or the application for it, started. */
	private static Intent started(Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// When the activity's own queue is empty, the intent is looked for in the application's
		// queue, where starts made through the application context land.
		return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void registerWithTheTextedCodeAndAPasswordFromTheUserCenter() {
		MainActivity main = main();
		Activity user = userCenter(main);
		user.findViewById(R.id.layout_userinfo).performClick();
		Activity login = Screens.next(user);
		((TitleBar) login.findViewById(R.id.title_bar)).getmActionTextView().performClick();
		Activity register = Screens.next(login);
		assertEquals(RegisterActivity.class, register.getClass());
		register(register, "13900000001");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPrefHelper.getIfLogin());
		String text = Screens.text(userCenter(main));
		// The user center masks the phone as its first three digits, four stars and its last four
		// digits, and puts the college name on the line after it.
		assertTrue(text, text.startsWith("139****0001\n京华大学\n"));
	}

	@Test
	public void loginRefusesAnEmptyOrMalformedFieldWithItsMessage() {
		Activity login = open(LoginActivity.class);
		// Each case leaves one field empty or malformed: {phone, password, expected toast}. All
		// four are refused on the screen without any server call, so no wait is needed between
		// them.
		String[][] cases = {{"", "abc123", "请输入手机号"}, {"1380000000", "abc123", "手机号格式不正确"},
				{"13800000001", "", "请输入密码"}, {"13800000001", "abc", "密码格式不正确"}};
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(login.isFinishing());
		assertFalse(SharedPrefHelper.getIfLogin());
	}

	@Test
	public void resetThePasswordWithACodeThenOnlyTheNewOneLogsIn() {
		register(open(RegisterActivity.class), "13900000002");
		Activity login = open(LoginActivity.class);
		login.findViewById(R.id.textview_find_password).performClick();
		Activity reset = Screens.next(login);
		assertEquals(ResetPasswordActivity.class, reset.getClass());
		askForCode(reset, "13900000002");
		input(reset, R.id.commoninput_check_code).setText(ServerStandIn.lastCode("13900000002"));
		reset.findViewById(R.id.textview_next).performClick();
		TestServer.awaitReplies(reset::isFinishing);
		Activity setPassword = Screens.next(reset);
		input(setPassword, R.id.commoninput_password).setText("newpass1");
		setPassword.findViewById(R.id.textview_complete).performClick();
		TestServer.awaitReplies(setPassword::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// After a password change, the app opens the login screen instead of returning to an
		// earlier one.
		Activity again = Screens.next(setPassword);
		assertEquals(LoginActivity.class, again.getClass());
		logIn(again, "13900000002", PASSWORD);
		// The old password is refused by the server, so the wait is for its error toast and not
		// for the screen to close.
		TestServer.awaitReplies(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		logIn(again, "13900000002", "newpass1");
		TestServer.awaitReplies(again::isFinishing);
	}

	@Test
	public void weChatSignsNobodyInAndBindingAPhoneRegistersItOnceThenLogsIn() {
		Activity login = open(LoginActivity.class);
		login.findViewById(R.id.textview_weixin_login).performClick();
		assertNull(started(login));
		assertFalse(login.isFinishing());

		// The login screen opens the binding when the WeChat user's phone is not yet verified.
		String[] tokens = new String[2];
		int[] users = new int[2];
		// Binding the same phone twice must log in both times with a fresh token but the same user
		// id, which shows the phone was registered only once.
		for (int i = 0; i < 2; i++) {
			Activity bind = open(BindPhoneActivity.class);
			askForCode(bind, "13900000003");
			input(bind, R.id.commoninput_check_code).setText(ServerStandIn.lastCode("13900000003"));
			bind.findViewById(R.id.textview_next).performClick();
			TestServer.awaitReplies(bind::isFinishing);
			assertTrue(SharedPrefHelper.getIfLogin());
			assertEquals("13900000003", SharedPrefHelper.getUser().getPhone());
			tokens[i] = SharedPrefHelper.getToken().getToken();
			users[i] = SharedPrefHelper.getUser().getUserId();
		}
		assertNotEquals(tokens[0], tokens[1]);
		assertEquals(users[0], users[1]);
	}

	@Test
	public void aNewUserNameIsStoredAndReadBack() {
		register(open(RegisterActivity.class), "13900000004");
		MainActivity main = main();
		Activity user = userCenter(main);
		user.findViewById(R.id.layout_userinfo).performClick();
		Activity detail = Screens.next(user);
		assertEquals(UserDetailActivity.class, detail.getClass());
		detail.findViewById(R.id.useritem_name).performClick();
		Activity change = Screens.next(detail);
		((EditText) change.findViewById(R.id.edittext_user_name)).setText("小林");
		change.findViewById(R.id.textview_confirm).performClick();
		TestServer.awaitReplies(change::isFinishing);
		assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());

		// The supplier is taken before the tab is shown, because showing the tab may already send
		// the user-info request.
		BooleanSupplier readBack = TestServer.answer("/user/getUserInfo");
		Activity again = userCenter(main);
		TestServer.awaitReplies(readBack);
		assertTrue(Screens.text(again).startsWith("小林\n京华大学\n"));
	}

	@Test
	public void logOutClearsTheUserAndTheNextLoginGoesOnWhereTheUserWasHeaded() {
		register(open(RegisterActivity.class), "13900000005");
		MainActivity main = main();
		Activity user = userCenter(main);
		user.findViewById(R.id.layout_userinfo).performClick();
		Activity detail = Screens.next(user);
		detail.findViewById(R.id.textview_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(SharedPrefHelper.getIfLogin());
		// Logging out leaves empty strings rather than nulls in the stored token and user.
		assertEquals("", SharedPrefHelper.getToken().getToken());
		assertEquals("", SharedPrefHelper.getUser().getPhone());

		Activity loggedOut = userCenter(main);
		assertTrue(Screens.text(loggedOut).startsWith("登录/注册\n"));
		loggedOut.findViewById(R.id.useritem_my_order).performClick();
		Activity login = Screens.next(loggedOut);
		logIn(login, "13900000005", PASSWORD);
		TestServer.awaitReplies(login::isFinishing);
		// After logging in, the app goes on to the orders screen the user asked for; that start
		// may come through the application, hence the started helper.
		assertEquals(OrderAllActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void aStaleCodeIsRefusedAndTheLatestOneAccepted() {
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		// a screen left for a while and shown again still waits for the text by one receiver
		long listening = smsReceivers();
		screen.pause().resume();
		assertEquals(listening, smsReceivers());
		Activity register = screen.get();
		askForCode(register, "13900000006");
		String stale = ServerStandIn.lastCode("13900000006");
		// The code can be asked for again once the countdown is over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		askForCode(register, "13900000006");
		input(register, R.id.commoninput_check_code).setText(stale);
		register.findViewById(R.id.textview_next).performClick();
		TestServer.awaitReplies(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		input(register, R.id.commoninput_check_code).setText(ServerStandIn.lastCode("13900000006"));
		register.findViewById(R.id.textview_next).performClick();
		TestServer.awaitReplies(register::isFinishing);
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		Activity register = open(RegisterActivity.class);
		input(register, R.id.commoninput_phone).setText("13800000001");
		TextView askForCode = ((CommonInputView) register.findViewById(R.id.commoninput_check_code)).getmCheckCodeTextView();
		askForCode.performClick();
		TestServer.awaitReplies(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(askForCode.isEnabled());
	}

	@Test
	public void aTokenVoidedByALoginElsewhereChangesNothing() throws Exception {
		register(open(RegisterActivity.class), "13900000007");
		// Calling start again returns the server's base address, which the direct posts below are
		// built on.
		String base = TestServer.start();
		String randomId = new JSONObject(post(base + "/user/getRandomId", "")).getJSONObject("data").getString("randomId");
		// Logging the same user in from outside the app replaces the token, so the app's stored
		// token is no longer accepted.
		post(base + "/user/getToken", "randomId=" + randomId + "&phone=13900000007&password=" + PASSWORD);

		Activity change = open(ChangeUserNameActivity.class);
		((EditText) change.findViewById(R.id.edittext_user_name)).setText("小林");
		BooleanSupplier refused = TestServer.answer("/user/updateUser");
		change.findViewById(R.id.textview_confirm).performClick();
		TestServer.awaitReplies(refused);
		assertFalse(change.isFinishing());
		// The refused update leaves the screen open and the stored nickname still at its empty
		// value.
		assertEquals("", SharedPrefHelper.getUser().getNickName());
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST, and the body is sent as a UTF-8 form.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// The whole reply body is read and decoded as UTF-8.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
