/*
 * Drives the older account screens under Robolectric against a test server started once for the
 * whole class. Each test opens a screen, types into its fields and clicks. It then calls
 * TestServer.awaitReplies with a condition, such as a toast text, a finishing screen or a started
 * activity, before checking the next screen, the latest toast or the user stored by
 * SharedPrefHelper. Each test registers its own new phone number because accounts stay on the
 * server between tests, while 13800000001 serves as an account that already exists.
 */
package com.zenbetec.express.activity.user;

import static com.zenbetec.express.Screens.open;
import static com.zenbetec.express.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zenbetec.express.OlderAccounts;
import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.activity.user.profile.ChooseCollegeActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeGenderActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeNicknameActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeRealnameActivity;
import com.zenbetec.express.activity.user.validate.GetCodeActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.activity.user.validate.ModifyPwdActivity;
import com.zenbetec.express.activity.user.validate.RegisterFirstActivity;
import com.zenbetec.express.activity.user.validate.ResetPwdSucActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.server.ServerStandIn;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's account screens (validate/, profile/, the account screen), as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

	/**
	 * Runs once per class, so accounts registered by an earlier test are still known to the server
	 * in later tests.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	/** Logs in on the older login screen; returns it. */
	private static Activity logIn(String phone, String password) {
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		// Only clicks; a caller that expects a server answer must wait for it itself.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void registerInFourStepsThenLogInWithThePhoneAndPassword() {
		// OlderAccounts.register walks the four registration steps and returns the screen they end
		// on; the toast reports a successful registration, and the stored user already has the
		// college chosen during registration.
		assertEquals(MainActivity.class, OlderAccounts.register("13700000001").getClass());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("江浦大学", SharedPrefHelper.getUserinfo().collegeName);

		// Replacing the stored login with an empty User means the name checked below can only have
		// come from the login reply.
		SharedPrefHelper.saveLogInInfo(new User());
		Activity login = logIn("13700000001", "abcd1234");
		// A finishing login screen is how a successful login shows; the next started screen must
		// then be the main screen.
		TestServer.awaitReplies(login::isFinishing);
		assertEquals(MainActivity.class, Screens.next(login).getClass());
		assertEquals("林木", SharedPrefHelper.getUserinfo().getName());
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndAWrongCodeIsRefused() {
		Activity first = open(RegisterFirstActivity.class);
		type(first, R.id.et_name, "林木");
		type(first, R.id.et_phone, "13800000001");
		type(first, R.id.et_password, "abcd1234");
		first.findViewById(R.id.btn_next).performClick();
		// The toast says the phone is already registered, and the next button must be clickable
		// again so the user can retry.
		TestServer.awaitReplies(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(first.findViewById(R.id.btn_next).isClickable());

		type(first, R.id.et_phone, "13700000002");
		first.findViewById(R.id.btn_next).performClick();
		// On success no toast is awaited; the sign is that a next activity has been started.
		TestServer.awaitReplies(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity auth = Screens.next(first);
		// Picks a code that surely differs from the one sent: normally 000000, or 111111 when the
		// sent code happens to be 000000.
		type(auth, R.id.et_code, "000000".equals(ServerStandIn.lastCode("13700000002")) ? "111111" : "000000");
		auth.findViewById(R.id.btn_next).performClick();
		TestServer.awaitReplies(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code keeps the code screen open.
		assertFalse(auth.isFinishing());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefusedWithItsMessage() {
		Activity login = logIn("13800000001", "abc1234");
		// The toast reports a wrong phone or password; the screen stays open, the button works
		// again, and no phone is stored.
		TestServer.awaitReplies(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.btn_login).isClickable());
		assertEquals(null, SharedPrefHelper.getUserinfo().phone);

		// Empty fields are refused before any request, so each toast can be read right after logIn
		// without waiting.
		logIn("", "abc123");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetThePasswordWithACodeAndLogInWithTheNewOne() {
		// Registers with the password abcd1234, which is used again below as the old password.
		OlderAccounts.register("13700000003");
		Activity code = open(GetCodeActivity.class);
		// The step before this screen, which the files do not hold, has sent the code.
		BooleanSupplier sent = TestServer.answer("/app/sendsmscode");
		ApiClient.requestSmsCode((GetCodeActivity) code, "13700000003", 1);
		TestServer.awaitReplies(sent);
		// ServerStandIn.lastCode gives the code most recently sent to this phone, so the right
		// code is typed.
		type(code, R.id.et_code, ServerStandIn.lastCode("13700000003"));
		code.findViewById(R.id.btn_next).performClick();
		TestServer.awaitReplies(code::isFinishing);
		Activity modify = Screens.next(code);
		assertEquals(ModifyPwdActivity.class, modify.getClass());
		// On this screen the new password goes into the et_code field and its repeat into
		// et_again.
		type(modify, R.id.et_code, "newpass99");
		type(modify, R.id.et_again, "newpass99");
		modify.findViewById(R.id.btn_finish).performClick();
		TestServer.awaitReplies(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(ResetPwdSucActivity.class, Screens.next(modify).getClass());

		// The old password must now be refused and the new one accepted.
		logIn("13700000003", "abcd1234");
		TestServer.awaitReplies(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Activity login = logIn("13700000003", "newpass99");
		TestServer.awaitReplies(login::isFinishing);
	}

	/** Saves a choice on a profile screen and returns the account screen that it opens. */
	private static Activity save(Activity profile) {
		// Waits for the profile screen to finish after saving, then requires the next started
		// screen to be the account screen.
		profile.findViewById(R.id.btn_finish).performClick();
		TestServer.awaitReplies(profile::isFinishing);
		Activity account = Screens.next(profile);
		assertEquals(UserAccountActivity.class, account.getClass());
		return account;
	}

	@Test
	public void theProfileScreensChangeEachFieldAndTheAccountScreenReadsThemBack() {
		OlderAccounts.register("13700000004");
		Activity account = open(UserAccountActivity.class);
		// The first argument prints the whole screen text if the check fails; Screens.text puts
		// each label and its value on separate lines.
		assertTrue(Screens.text(account), Screens.text(account).contains("手机号\n13700000004"));

		account.findViewById(R.id.useritem_account_9_gender).performClick();
		Activity gender = Screens.next(account);
		assertEquals(ProfileChangeGenderActivity.class, gender.getClass());
		gender.findViewById(R.id.checkbox_woman).performClick();
		assertTrue(Screens.text(save(gender)).contains("性别\n女"));

		// The nickname screen is opened directly rather than from the account screen, so its
		// result is checked through the stored user.
		Activity nickname = open(ProfileChangeNicknameActivity.class);
		type(nickname, R.id.et_content, "小舟");
		save(nickname);
		assertEquals("小舟", SharedPrefHelper.getUserinfo().getNickName());

		account.findViewById(R.id.useritem_account_8_realname).performClick();
		Activity realname = Screens.next(account);
		assertEquals(ProfileChangeRealnameActivity.class, realname.getClass());
		type(realname, R.id.et_content, "周舟");
		assertTrue(Screens.text(save(realname)).contains("真实姓名\n周舟"));

		account.findViewById(R.id.useritem_account_10_school).performClick();
		Activity area = Screens.next(account);
		assertEquals(ChooseAreaActivity.class, area.getClass());
		// OlderAccounts.pick chooses the list entry with that text and returns the screen it
		// opens; picking the area leads to the college list.
		Activity college = OlderAccounts.pick(area, "天河区");
		assertEquals(ChooseCollegeActivity.class, college.getClass());
		OlderAccounts.pick(college, "羊城理工大学");
		// The college screen finishes once the server answers, and a new account screen is opened
		// to read the changed school.
		TestServer.awaitReplies(college::isFinishing);
		assertEquals("羊城理工大学", SharedPrefHelper.getUserinfo().collegeName);
		assertTrue(Screens.text(open(UserAccountActivity.class)).contains("学校\n羊城理工大学"));
	}

	@Test
	public void logOutClearsTheUserAndGoesBackToTheMainScreen() {
		OlderAccounts.register("13700000005");
		Activity account = open(UserAccountActivity.class);
		account.findViewById(R.id.btn_logout).performClick();
		// Logging out first asks for confirmation in a dialog, and only its OK button clears the
		// user.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_OK).performClick();
		// Checked with no waiting: a confirmed logout clears the login flag and stored phone at
		// once, opens the main screen and finishes the account screen.
		assertFalse(SharedPrefHelper.getIfLogin());
		assertEquals(null, SharedPrefHelper.getUserinfo().phone);
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(account.isFinishing());
	}
}
