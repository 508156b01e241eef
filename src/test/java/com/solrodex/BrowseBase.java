/*
 * Helpers shared by the browsing tests, built on ShopTestBase's sign-in and waitFor. main() builds
 * the signed-in main screen and returns only once the home tab's hot grid has laid out rows;
 * page() reaches a tab's fragment view; texts() and shown() read one TextView per laid-out row;
 * tap() replays a real touch; started() consumes and checks the next launched intent. The buy
 * helper needs the main screen alive underneath, since buying switches its pager.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the browsing tests share: the app's main screen after sign-in, and reading what a list shows. */
public abstract class BrowseBase extends ShopTestBase {

	/** MainActivity as LoginActivity opens it for the demo user, once home has its goods. */
	protected MainActivity main() {
		loginDemo();
		MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
		AdapterView<?> hot = page(a, 0).findViewById(R.id.goods_hot_gv);
		waitFor(() -> hot.getChildCount() > 0);
		return a;
	}

	/** The view of a tab's fragment: ids repeat across tabs, so look them up here. */
	protected View page(MainActivity a, int tab) {
		return a.mainFragments.get(tab).getView();
	}

	/** The texts of view id in each row the list shows. */
	protected List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Waits until the list shows rows, then gives their texts of view id. */
	protected List<String> shown(AdapterView<?> list, int id) {
		// Equal counts mean every row is laid out; an empty adapter passes at once and gives an
		// empty list.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return texts(list, id);
	}

	/** A finger taps row pos of the list: the row's own click, which a focusable view in it would take away. */
	protected void tap(AdapterView<?> list, int pos) {
		View row = list.getChildAt(pos);
		// The row's centre in the list's own coordinates, as getLeft and getTop are relative to
		// the parent: a row at top 100, 80 high, gives y 140.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper 500 ms lets the click the list posts after the up event run
		// before the method returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The screen the activity started last; fails unless it is of class cls. */
	protected Intent started(Activity a, Class<?> cls) {
		// The intent is consumed, so a second call sees the one after it; if nothing started, next
		// is null and this line throws.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Buys the goods of a row of a goods list: the badge of the screen shows grown and the main screen
	 * underneath turns to the cart; back on its home tab, the badge brings the cart tab again.
	 */
	protected void buyGrowsTheBadgeWhichOpensTheCartTab(MainActivity m, Activity screen, View row, String grown) {
		TextView badge = screen.findViewById(R.id.num_tv);
		ViewPager tabs = m.findViewById(R.id.pager);
		row.findViewById(R.id.buy_rl).performClick();
		waitFor(() -> grown.equals(badge.getText().toString()));
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> tabs.getCurrentItem() == 3);
		// Leaving the cart tab first, so the later wait on tab 3 shows that the badge brought it
		// back.
		m.findViewById(R.id.home_ll).performClick();
		screen.findViewById(R.id.num_rl).performClick();
		started(screen, MainActivity.class);
		assertTrue(screen.isFinishing());
		waitFor(() -> tabs.getCurrentItem() == 3);
	}
}
