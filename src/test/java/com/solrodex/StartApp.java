/*
 * Drives the real app from its launcher screen to whatever screen a successful login opens, and
 * prints the visible text of each. The launcher class comes from the manifest's launch intent, and
 * open builds it by name, so the test follows whichever screen the manifest names. The
 * -Ddemo.phone and -Ddemo.pwd properties override the demo phone and password. The login answer
 * arrives on another thread, so the test takes turns advancing the main looper's clock and
 * sleeping real time until an activity has been started.
 */
package com.solrodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: runs the app's launcher under Robolectric against a running shop server
 * replacement (-Dsolrodex.root), logs in with the demo account and prints what each screen shows.
 * Not part of the test suite (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity login = open(launch);
		show(login);
		((EditText) login.findViewById(R.id.mobile_et)).setText(System.getProperty("demo.phone", "13800138000"));
		((EditText) login.findViewById(R.id.pwd_et)).setText(System.getProperty("demo.pwd", "123456"));
		login.findViewById(R.id.login_btn).performClick();
		Intent next = null;
		// Runs at most 200 rounds. Each round moves the looper clock 50 ms and sleeps 20 ms so the
		// network thread can answer, which comes to about 10 s of looper time and 4 s of real
		// time.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			next = shadowOf(login).getNextStartedActivity();
		}
		if (next == null) {
			show(login);
			throw new AssertionError("the login did not open the next screen");
		}
		Activity main = open(next);
		// There is no condition to wait for here. Sixty rounds, or 3 s of looper time, let the
		// main screen's own requests land before it is printed.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		show(main);
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void show(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		collect(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void collect(View view, StringBuilder out) {
		// isShown is false when this view or any of its ancestors is not visible, so a hidden
		// group skips its whole subtree.
		if (!view.isShown()) return;
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			CharSequence text = ((TextView) view).getText();
			// An empty field prints its hint instead; the hint may be null, and the next check
			// covers that.
			if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
			if (text != null && text.length() > 0) out.append("  ").append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
