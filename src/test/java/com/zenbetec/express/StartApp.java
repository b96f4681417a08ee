package com.zenbetec.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.activity.user.SelectCollegeActivity;
import com.zenbetec.express.adapter.ListViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric against the server stand-in, from the
 * launcher activity of the manifest, and prints the screen that comes up. On first use that is the
 * college choice; it then picks the first open college of the first city, as a user would, and
 * prints the main screen with its current tab. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + TestServer.start());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = Screens.next(splash);
		settle();
		print(screen);
		if (screen instanceof SelectCollegeActivity) {
			click((ListView) screen.findViewById(R.id.view_college), true);
			Activity detail = Screens.next(screen);
			print(detail);
			click((ListView) detail.findViewById(R.id.college_detail_listview), false);
			settle();
			screen = Screens.next(detail);
			settle();
			print(screen);
		}
		if (screen instanceof MainActivity) {
			// started with no tab asked for, the main screen shows its first tab
			Activity tab = Screens.tab((TabActivity) screen, String.valueOf(MainActivity.MAIN_WEBVIEW_ACTIVITY));
			settle();
			print(tab);
		}
	}

	/** Clicks the first city (a row that leads on) or the first open college of a college list. */
	private static void click(ListView list, boolean city) {
		for (int i = 0; i < list.getCount(); i++) {
			ListViewItem item = (ListViewItem) list.getAdapter().getItem(i);
			if (item.type == ListViewItem.ITEM && (city ? item.hierachy : item.tag == ListViewItem.COLLEGE_TAG_RESUME)) {
				System.out.println("--- picks " + item.label);
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError("nothing to pick");
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			TestServer.awaitReplies(() -> false);
		} catch (AssertionError quiet) {
			// idles for the whole wait: replies that came in are handled
		}
		// lets the screen lay out what the replies brought
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getName());
		System.out.print(Screens.text(activity));
	}
}
