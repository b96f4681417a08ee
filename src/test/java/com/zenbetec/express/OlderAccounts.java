package com.zenbetec.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbetec.express.activity.user.validate.RegisterAuthActivity;
import com.zenbetec.express.activity.user.validate.RegisterFirstActivity;
import com.zenbetec.express.server.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older version's account, as its screens make one: the tests of older screens log in through it. */
public final class OlderAccounts {

	private OlderAccounts() {
	}

	/**
	 * Registers phone in the older four steps (details, code, area, college), which logs it in;
	 * returns the screen that follows.
	 */
	public static Activity register(String phone) {
		Activity first = Robolectric.buildActivity(RegisterFirstActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterFirstActivity.class)).setup().get();
		((EditText) first.findViewById(R.id.et_name)).setText("林木");
		((EditText) first.findViewById(R.id.et_phone)).setText(phone);
		((EditText) first.findViewById(R.id.et_password)).setText("abcd1234");
		first.findViewById(R.id.btn_next).performClick();
		TestServer.awaitReplies(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity auth = Screens.next(first);
		assertEquals(RegisterAuthActivity.class, auth.getClass());
		((EditText) auth.findViewById(R.id.et_code)).setText(ServerStandIn.lastCode(phone));
		auth.findViewById(R.id.btn_next).performClick();
		TestServer.awaitReplies(auth::isFinishing);
		Activity college = pick(Screens.next(auth), "杨浦区");
		pick(college, "江浦大学");
		TestServer.awaitReplies(college::isFinishing);
		return Screens.next(college);
	}

	/** Taps the row that shows text on an area or college list, once the list has come; returns the next screen, if any. */
	public static Activity pick(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.lv_college);
		TestServer.awaitReplies(() -> list.getCount() > 0);
		list.performItemClick(null, Screens.position(list, text), 0);
		return shadowOf(screen).peekNextStartedActivity() == null ? null : Screens.next(screen);
	}
}
