package com.aldatro.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldatro.mss.Application.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.MssServer;
import server.Store;

/**
 * Test helpers: the server replacement, a logged-in account, waiting for replies, and the screens' views.
 */
public class TestServer {
	/**
	 * Added to the clock so that two numbers asked for in the same microsecond still differ.
	 */
	private static int phones;

	/** Starts the server and logs a new account in (password 123456). */
	public static Store.User login() throws Exception {
		MssServer.start();
		Store.User user = Store.addUser(newPhone(), "123456", "张三");
		MyApplication.userSecret = user.secret;
		return user;
	}

	/** A mobile number no account has yet. */
	public static synchronized String newPhone() {
		// "139" plus the last eight digits of microseconds-plus-counter, zero-padded; for example,
		// 1234567 gives 13901234567, always 11 digits.
		return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The wait gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted tasks, including replies handed to the main looper, run only when the test
			// idles it; the condition is checked after they ran.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that comes true at the last moment still
			// passes.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Gives the other threads time to post their replies.
			Thread.sleep(10);
		}
	}

	/** Clicks the view id of from and builds the screen it starts, which must be screen. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// This takes the intent off the started-activity queue; if the click started nothing, it
		// is null and the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		// The id must name a TextView or a subclass in this tree; another view type throws
		// ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The content of the popup shown last. */
	public static View popup() {
		// With no popup shown yet, getLatestPopupWindow gives null and this throws
		// NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
