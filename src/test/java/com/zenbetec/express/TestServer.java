package com.zenbetec.express;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.server.ServerStandIn;

import com.zenbetec.express.app.AppApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * Starts the server stand-in once and points NetConsts at it; waits for replies by idling the main
 * looper.
 */
public final class TestServer {

	private static String base;

	private TestServer() {
	}

	/**
	 * Starts the stand-in (once) and sets expressmall.server. Call it before anything loads
	 * NetConsts, e.g. in @BeforeClass; returns the base URL.
	 */
	public static synchronized String start() {
		if (base == null) {
			try {
				base = ServerStandIn.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("expressmall.server", base);
		}
		if (!NetConsts.MALL_SERVER.startsWith(base)) {
			throw new IllegalStateException("NetConsts was loaded before TestServer.start()");
		}
		return base;
	}

	/**
	 * Holds once the app has handled the server's answer to a request, sent after this call, whose
	 * URL holds path (not as the start of a longer name); wait for it with awaitReplies.
	 */
	public static BooleanSupplier answer(String path) {
		List<String> answered = new ArrayList<String>();
		// Requests already on their way (a screen's earlier ones) don't count.
		Set<Request<?>> earlier = onTheirWay();
		AppApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
			if (!earlier.contains(request)) {
				answered.add(request.getUrl());
			}
		});
		Pattern whole = Pattern.compile(Pattern.quote(path) + (path.matches(".*[A-Za-z0-9]") ? "(?![A-Za-z0-9])" : ""));
		return () -> answered.stream().anyMatch(url -> whole.matcher(url).find());
	}

	/** The app's requests sent and not yet answered and handled (the filter only notes them). */
	private static Set<Request<?>> onTheirWay() {
		Set<Request<?>> requests = new HashSet<Request<?>>();
		AppApplication.getInstance().getRequestQueue().cancelAll(request -> {
			requests.add(request);
			return false;
		});
		return requests;
	}

	/** Idles the main looper until every request the app has sent is answered and handled. */
	public static void awaitAllReplies() {
		awaitReplies(() -> onTheirWay().isEmpty());
	}

	/** Idles the main looper until done holds; fails after about 15 seconds. */
	public static void awaitReplies(BooleanSupplier done) {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// System.nanoTime is Robolectric's clock here, so the wait is counted in sleeps.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no reply from the server stand-in in 15 s");
	}
}
