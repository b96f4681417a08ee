package com.zenbetec.express.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.activity.user.profile.ChooseCollegeActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeGenderActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeNicknameActivity;
import com.zenbetec.express.activity.user.profile.ProfileChangeRealnameActivity;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's account screens (validate/, profile/, the account screen), as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Logs in on the older login screen; returns it. */
	private static Activity logIn(String phone, String password) {
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void logInKeepsTheUserAndOpensTheMainScreen() {
		Activity login = logIn("13800000001", "abc123");
		TestServer.awaitReplies(login::isFinishing);
		assertEquals(MainActivity.class, Screens.next(login).getClass());
		assertEquals("13800000001", SharedPrefHelper.getUserinfo().phone);
		assertEquals("小周", SharedPrefHelper.getUserinfo().getNickName());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefusedWithItsMessage() {
		Activity login = logIn("13800000001", "abc1234");
		TestServer.awaitReplies(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.btn_login).isClickable());
		assertEquals(null, SharedPrefHelper.getUserinfo().phone);

		logIn("", "abc123");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	/** Saves a choice on a profile screen and returns the account screen that it opens. */
	private static Activity save(Activity profile) {
		profile.findViewById(R.id.btn_finish).performClick();
		TestServer.awaitReplies(profile::isFinishing);
		Activity account = Screens.next(profile);
		assertEquals(UserAccountActivity.class, account.getClass());
		return account;
	}

	@Test
	public void theProfileScreensChangeEachFieldAndTheAccountScreenReadsThemBack() {
		TestServer.awaitReplies(logIn("13800000001", "abc123")::isFinishing);
		Activity account = open(UserAccountActivity.class);
		assertTrue(Screens.text(account), Screens.text(account).contains("余额\n12.34元"));

		account.findViewById(R.id.useritem_account_9_gender).performClick();
		Activity gender = Screens.next(account);
		assertEquals(ProfileChangeGenderActivity.class, gender.getClass());
		gender.findViewById(R.id.checkbox_woman).performClick();
		assertTrue(Screens.text(save(gender)).contains("性别\n女"));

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
		ListView areas = (ListView) area.findViewById(R.id.lv_college);
		TestServer.awaitReplies(() -> areas.getCount() > 0);
		areas.performItemClick(null, Screens.position(areas, "杨浦区"), 0);
		Activity college = Screens.next(area);
		assertEquals(ChooseCollegeActivity.class, college.getClass());
		ListView colleges = (ListView) college.findViewById(R.id.lv_college);
		TestServer.awaitReplies(() -> colleges.getCount() > 0);
		colleges.performItemClick(null, Screens.position(colleges, "江浦大学"), 0);
		TestServer.awaitReplies(college::isFinishing);
		assertEquals("江浦大学", SharedPrefHelper.getUserinfo().collegeName);
		assertTrue(Screens.text(open(UserAccountActivity.class)).contains("学校\n江浦大学"));
	}

	@Test
	public void logOutClearsTheUserAndGoesBackToTheMainScreen() {
		TestServer.awaitReplies(logIn("13800000001", "abc123")::isFinishing);
		Activity account = open(UserAccountActivity.class);
		account.findViewById(R.id.btn_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_OK).performClick();
		assertFalse(SharedPrefHelper.getIfLogin());
		assertEquals(null, SharedPrefHelper.getUserinfo().phone);
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(account.isFinishing());
	}
}
