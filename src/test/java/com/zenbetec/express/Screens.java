package com.zenbetec.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.android.volley.RequestQueue;
import com.zenbetec.express.activity.user.validate.LoginActivity;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.app.AppManager;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.db.helper.ZenbetecDbHelper;
import com.zenbetec.express.helper.LogInHelper;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens as Android would (the next started activity, a tab's screen inside its
 * TabActivity) and reads what a screen shows.
 */
public final class Screens {

	/** The request queue of the application that the last test ran in */
	private static RequestQueue earlierQueue;

	private Screens() {
	}

	/**
	 * Each test runs in a new application, but static fields live on: SharedPrefHelper would keep
	 * the preferences, AppManager the screens, AppCache the user and LogInHelper the step after a
	 * login of an earlier test's application, whose pending replies are cancelled. Call before a
	 * test.
	 */
	public static void forgetEarlierApplications() {
		// An earlier test's requests may still be answered; cancelled, their replies are dropped
		// instead of reaching this test's screens and preferences.
		if (earlierQueue != null) {
			earlierQueue.cancelAll(request -> true);
		}
		earlierQueue = AppApplication.getInstance().getRequestQueue();
		// Where the older login goes after it (UIHelper.startWelcome sets it)
		LoginActivity.isRedirect = false;
		LoginActivity.redirectActivity = null;
		LoginActivity.redirectBundle = null;
		try {
			Object[][] statics = {{SharedPrefHelper.class, "mSharedPreferences"}, {SharedPrefHelper.class, "mEditor"},
					{AppManager.class, "activityStack"}, {AppCache.class, "instance"}, {LogInHelper.class, "mInstance"}};
			for (Object[] owner : statics) {
				Field field = ((Class<?>) owner[0]).getDeclaredField((String) owner[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A screen started by its own Intent, as Android starts it. */
	public static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Types text into a field of a screen. */
	public static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * For a test of the running version's mall: the college chosen, and the cart's database helpers,
	 * singletons that would keep an earlier test's closed database, opened for this application as it
	 * opens them at its start. The application opens its cart in a thread of its own: a second opening
	 * of the same new database at once would find its table made by the first.
	 */
	public static void collegeChosenAndCartOpen() throws Exception {
		forgetEarlierApplications();
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
		TestServer.awaitReplies(() -> ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalGoodsDao() != null);
		for (Class<?> cls : new Class<?>[] {ZenbetecDbHelper.class, LocalGoodsDaoHelper.class}) {
			Field field = cls.getDeclaredField(cls == ZenbetecDbHelper.class ? "instance" : "mInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
		ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).init();
		TestServer.awaitReplies(() -> ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalGoodsDao() != null);
	}

	/** The next activity that from (or the application) started, created and resumed. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return open(intent, null);
	}

	/**
	 * The screen of a tab, embedded in its TabActivity as Android embeds it (Robolectric's TabHost
	 * keeps the tabs' specs but starts none of them).
	 */
	public static Activity tab(TabActivity host, String tag) {
		TabHost.TabSpec spec = shadowOf((TabHost) host.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
		return open(shadowOf(spec).getContentAsIntent(), host);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent, Activity parent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			if (parent != null) {
				shadowOf(controller.get()).setParent(parent);
			}
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The visible texts of a screen, one line each; a list that is not laid out yet shows its rows
	 * as its adapter gives them.
	 */
	public static String text(Activity activity) {
		return text(activity.getWindow());
	}

	/** The visible texts of a window (a screen's or a dialog's). */
	public static String text(Window window) {
		StringBuilder out = new StringBuilder();
		text(window.getDecorView(), out);
		return out.toString();
	}

	/**
	 * Pulls a pull-to-refresh view down by a finger's drag and lets go, as Android hands the view
	 * the touches once it has taken them over from its content.
	 */
	public static void pullDown(PullToRefreshBase<?> view) {
		long time = SystemClock.uptimeMillis();
		view.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.onInterceptTouchEvent(MotionEvent.obtain(time, time + 1, MotionEvent.ACTION_MOVE, 50, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(time, time + 2, MotionEvent.ACTION_MOVE, 50, 900, 0));
		view.onTouchEvent(MotionEvent.obtain(time, time + 3, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/** The row of a list that shows text. */
	public static View row(AdapterView<?> list, String text) {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	/** The position of the row of a list that shows text. */
	public static int position(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			StringBuilder out = new StringBuilder();
			text(list.getAdapter().getView(i, null, list), out);
			if (out.toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static void text(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getChildCount() == 0
				&& ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				text(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
