package com.aldatro.mss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldatro.mss.Application.MyApplication;

import java.util.function.BooleanSupplier;

import server.MssServer;
import server.Store;

/**
 * Test helpers: the server replacement, a logged-in account, and waiting for replies.
 */
public class TestServer {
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
		return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
