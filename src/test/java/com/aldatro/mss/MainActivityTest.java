/*
 * Tests the main screen: a login secret saved in the "mss" preferences is restored when the
 * application is created, tiles send a logged-out user to login, and the back key asks for
 * confirmation before the screen finishes. Login state lives in the static
 * MyApplication.userSecret. Because a static value outlives a single test, it is reset before each
 * test.
 */
package com.aldatro.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.aldatro.mss.Application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void loggedOut() {
		// The empty secret counts as logged out for every test here.
		MyApplication.userSecret = "";
	}

	@Test
	public void startRestoresSavedLoginAndShowsBannerDot() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so onCreate reads "s1" right after.
		app.getSharedPreferences("mss", Context.MODE_PRIVATE).edit().putString("secret", "s1").commit();
		app.onCreate();
		assertEquals("s1", MyApplication.userSecret);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The index layout is expected to hold exactly one child.
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.index_layout)).getChildCount());
	}

	@Test
	public void tilesAskForLoginUntilLoggedIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// While logged out, a tile shows a toast and starts the login screen instead of its own
		// screen.
		main.findViewById(R.id.send).performClick();
		assertEquals("你还未登录,请登录后才能进行发单", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Setting the static secret is enough to count as logged in; the screen is not rebuilt.
		MyApplication.userSecret = "s1";
		main.findViewById(R.id.person_center).performClick();
		assertEquals(Person_Center.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// A full back press (down, then up) opens the dialog rather than finishing the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog and leaves the screen running.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Calling onKeyDown directly reopens the dialog. The test then clicks exit on the same
		// dialog object it held before.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(main.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
