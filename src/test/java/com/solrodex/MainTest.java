/*
 * Tests MainActivity's tab bar and what surrounds it: tapping and swiping between tabs, the tab
 * broadcasts, the shop-hours notice that depends on the local hour, the quiet start, and the
 * add-to-cart flight layer. It also checks that destroying the activity leaves no EventBus
 * subscriber or receiver registered. The default time zone is shifted to set the local hour and is
 * put back after every test by the @After method.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/** The main tabs: switching, broadcasts from other screens, the shop-hours notice, the update check and the cart flight. */
public class MainTest extends ShopTestBase {
	/**
	 * Text colours of the selected tab and of every other tab.
	 */
	static final int GREEN = Color.rgb(50, 170, 90), GREY = Color.rgb(190, 190, 190);
	/**
	 * The zone the JVM had when this test instance was made. It is put back after each test.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the local clock (by time zone) to the given hour of the day. */
	static void localHour(int hour) {
		// Finds the UTC offset whose local hour equals hour. For example, at 17:00 UTC and hour 2,
		// floorMod(2 - 17, 24) = 9, giving UTC+9.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
		// Offsets above 14 are shifted down by 24 (20 becomes -4), so the zone lies between -9 and
		// +14 hours.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
	}

	MainActivity main() {
		loginDemo();
		return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
	}

	/** The page shown, its tab's text green and icon the selected one, and every other tab grey. */
	static void onTab(MainActivity m, int page, int tabText, int tabIcon, int selectedIcon) {
		// Checks the pager page, every tab's text colour, and only the selected tab's icon.
		assertEquals(page, m.pager.getCurrentItem());
		for (int id : new int[] {R.id.home_tv, R.id.category_tv, R.id.find_tv, R.id.cart_tv, R.id.my_tv}) {
			assertEquals(id == tabText ? GREEN : GREY, ((TextView) m.findViewById(id)).getCurrentTextColor());
		}
		assertEquals(selectedIcon, shadowOf(m.findViewById(tabIcon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void closedMainLeavesNoListenersBehind() {
		loginDemo();
		// setup() then destroy() runs the whole lifecycle, after which nothing may stay
		// registered.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		assertFalse(EventBus.getDefault().isRegistered(m));
		for (Fragment f : m.mainFragments) assertFalse(EventBus.getDefault().isRegistered(f));
		// No broadcast receiver may remain registered on the application.
		assertEquals(0, shadowOf(app()).getRegisteredReceivers().size());
	}

	@Test
	public void switchTabsByTappingAndSwiping() {
		MainActivity m = main();
		m.findViewById(R.id.cart_ll).performClick();
		onTab(m, 3, R.id.cart_tv, R.id.cart_bg, R.drawable.g_shopping);
		// The home tab's icon returns to its unselected drawable.
		assertEquals(R.drawable.homepage, shadowOf(m.findViewById(R.id.home_bg).getBackground()).getCreatedFromResId());
		m.findViewById(R.id.category_ll).performClick();
		onTab(m, 1, R.id.category_tv, R.id.category_bg, R.drawable.g_classification);

		// The swipe starts 10 pixels from the right edge and moves a tenth of the width (less 20)
		// in each of ten steps. At i = 10 it reaches x = 10, turning page 1 into page 2.
		int w = m.pager.getWidth(), y = m.pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		m.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			m.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10f, y, 0));
		}
		m.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
		// 600 ms of looper time lets the pager finish settling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		onTab(m, 2, R.id.find_tv, R.id.find_bg, R.drawable.g_find);
	}

	@Test
	public void broadcastsSwitchTheRunningMainTabs() throws Exception {
		MainActivity m = main();
		ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), MainActivity.class), 0);
		// singleTask means tab intents reach this running instance instead of a new one.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// Each broadcast switches the running screen's tab. 600 ms of idling lets the delivery and
		// page scroll finish.
		app().sendBroadcast(new Intent(MainActivity.GO_CART));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		onTab(m, 3, R.id.cart_tv, R.id.cart_bg, R.drawable.g_shopping);
		app().sendBroadcast(new Intent(MainActivity.GO_CATE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		onTab(m, 1, R.id.category_tv, R.id.category_bg, R.drawable.g_classification);
		app().sendBroadcast(new Intent(MainActivity.GO_HOME));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		onTab(m, 0, R.id.home_tv, R.id.home_bg, R.drawable.g_homepage);
	}

	@Test
	public void shopHoursNoticeOutsideTheHours() {
		// At 2 local time, outside the shop hours, the notice dialog appears once the config
		// loads.
		localHour(2);
		main();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("配送时间：8:00-22:00\n现在预定明天8:00后开始配送", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void startInsideTheHoursShowsNoNoticeAndNoUpdate() {
		localHour(12);
		MainActivity m = main();
		// baseconfigGson being set means the config has arrived. Half a second more gives any
		// notice, update dialog or toast time to appear.
		waitFor(() -> m.baseconfigGson != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void addToCartFlight() {
		MainActivity m = main();
		HomeFragment home = (HomeFragment) m.mainFragments.get(0);
		Drawable goods = new ColorDrawable(Color.RED);
		// Each AnimPosRes posted on the bus adds one image to the layer with id Integer.MAX_VALUE.
		// The image is placed with the given x and y as its left and top margins.
		EventBus.getDefault().post(home.new AnimPosRes(goods, new int[] {10, 20}));
		EventBus.getDefault().post(home.new AnimPosRes(new ColorDrawable(Color.BLUE), new int[] {30, 40}));
		ViewGroup layer = (ViewGroup) m.getWindow().getDecorView().findViewById(Integer.MAX_VALUE);
		assertEquals(2, layer.getChildCount());
		ImageView flying = (ImageView) layer.getChildAt(0);
		assertSame(goods, flying.getDrawable());
		assertEquals(10, ((FrameLayout.LayoutParams) flying.getLayoutParams()).leftMargin);
		assertEquals(20, ((FrameLayout.LayoutParams) flying.getLayoutParams()).topMargin);
		// After 1.5 s of looper time the animation has ended, and its image has been removed from
		// the layer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(flying.getAnimation().hasEnded());
		assertEquals(0, layer.getChildCount());
	}
}
