/*
 * Shared setup for tests of the My tab. myTab logs the demo user in, builds MainActivity, switches
 * to the tab and waits until its fragment shows the user. It must run first, because open, me and
 * every lookup read the main, my and token fields it fills. open and click then drive the screens
 * reached from there.
 */
package com.solrodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Starts the app logged in on its My tab (page 4 of MainActivity) and opens screens from there. */
public abstract class MyTabBase extends ShopTestBase {

	MainActivity main;
	View my;
	String token;

	View myTab() {
		token = loginDemo();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_ll).performClick();
		// Index 4 of mainFragments is the fragment the my_ll tap shows, and getView is its root
		// view, which later lookups search.
		my = main.mainFragments.get(4).getView();
		waitFor(() -> "演示用户".equals(text(my, R.id.username_tv)));
		return my;
	}

	/** Taps a view of the My tab and builds the screen it starts. */
	<T extends Activity> T open(int id, Class<T> screen) {
		my.findViewById(id).performClick();
		// The started intent is read from main's shadow, so only views on MainActivity's window
		// can be opened this way.
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The user as the server knows it now. */
	JSONObject me() throws Exception {
		return new JSONObject(post("c=user&a=userinfo", "token=" + token)).getJSONObject("response");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the view showing this text, as a user finds a button with no id. */
	static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws IndexOutOfBoundsException when no view matches the label, which fails the
		// test at the tap.
		found.get(0).performClick();
	}
}
