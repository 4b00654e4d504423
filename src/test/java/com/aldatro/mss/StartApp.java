package com.aldatro.mss;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MssServer;

/**
 * The start command's launcher (the host's part only): starts the server replacement, opens
 * MainActivity under Robolectric and prints what the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server starts before setup() runs MainActivity through create, start and resume, so
		// it is already up while the screen opens.
		MssServer.start();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView(), "");
	}

	/**
	 * Prints the visible text of the view tree depth-first, indenting each level two more spaces;
	 * a hidden or gone view skips its whole subtree.
	 */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their labels and typed text print as well;
		// empty text prints nothing, but children are still visited.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
