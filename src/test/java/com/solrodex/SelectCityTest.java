/*
 * Tests of SelectCityActivity. The location comes from the "solrodex.location" system property
 * while it is set. The screen finishes only when the chosen city is one it serves; any other city
 * shows a toast and keeps the screen open.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Choosing the city: the located district, relocating and the hot cities. */
public class SelectCityTest extends BrowseBase {

	@Test
	public void locatedCityIsMarkedUnlessServedAndSelectClosesOnlyForTheServedOne() {
		MainActivity a = main();
		page(a, 0).findViewById(R.id.city_ll).performClick();
		Intent in = started(a, SelectCityActivity.class);
		// Set before the screen is built, so its first location is this district; the finally
		// block clears the property even when an assertion fails.
		System.setProperty("solrodex.location", "德清县武康街道");
		try {
			SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class, in).setup().get();
			TextView city = c.findViewById(R.id.city_tv);
			waitFor(() -> city.getText().toString().equals("湖州市 德清县  (未开通)"));
			city.performClick();
			assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());

			System.clearProperty("solrodex.location");
			// With the property cleared, relocating falls back to the default location.
			c.findViewById(R.id.loc_bt).performClick();
			assertEquals("正在定位...", city.getText().toString());
			// Tapping the label while locating is still running does nothing, so the screen stays
			// open.
			city.performClick();
			assertFalse(c.isFinishing());
			waitFor(() -> city.getText().toString().equals("湖州市 安吉县"));
			city.performClick();
			assertTrue(c.isFinishing());
		} finally {
			System.clearProperty("solrodex.location");
		}
	}

	@Test
	public void hotCitiesCloseForTheServedCityOnly() {
		SelectCityActivity c = Robolectric.buildActivity(SelectCityActivity.class, new Intent(app(), SelectCityActivity.class)).setup().get();
		GridView hot = c.findViewById(R.id.gridView1);
		assertEquals(Arrays.asList("安吉", "德清", "湖州", "长兴"), shown(hot, R.id.name));
		// Child 2 is not served and only shows a toast, while child 0 is served and closes the
		// screen.
		hot.performItemClick(hot.getChildAt(2), 2, 2);
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		assertTrue(c.isFinishing());
	}
}
