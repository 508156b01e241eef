/*
 * Tests of SearchActivity and the ActiveActivity listing it opens, built on BrowseBase's helpers.
 * Search keys are kept in the "keys" setting as a comma-ended list, so a freshly built
 * SearchActivity shows history written by an earlier screen or seeded through DataUtil.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.Util.DataUtil;
import com.solrodex.open.XCFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search with its hot words and history, and the goods list it opens (ActiveActivity). */
public class SearchTest extends BrowseBase {

	private SearchActivity search() {
		// An explicit intent lets the screen be built alone, without going through the home page.
		return Robolectric.buildActivity(SearchActivity.class, new Intent(app(), SearchActivity.class)).setup().get();
	}

	@Test
	public void searchListsTheMatchingGoodsAndKeepsTheKey() {
		MainActivity a = main();
		page(a, 0).findViewById(R.id.s_rl).performClick();
		// Built from the intent MainActivity started from the search bar.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, started(a, SearchActivity.class)).setup().get();
		((EditText) s.findViewById(R.id.key_et)).setText("苹果");
		s.findViewById(R.id.s_tv).performClick();
		Intent found = started(s, ActiveActivity.class);
		// The key travels to ActiveActivity as the "key" extra, which it shows in its title and
		// uses to load the grid.
		assertEquals("苹果", found.getStringExtra("key"));
		ActiveActivity r = Robolectric.buildActivity(ActiveActivity.class, found).setup().get();
		assertEquals("有关\"苹果\"的商品", ((TextView) r.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(Arrays.asList("红富士苹果 500g"), shown((GridView) r.findViewById(R.id.goods_cate_gv), R.id.name_tv));
		// A second, fresh SearchActivity shows the saved history, so the key was stored and not
		// only kept in memory.
		assertEquals(Arrays.asList("苹果"), shown((ListView) search().findViewById(R.id.his_lv), R.id.name_tv));
		((EditText) s.findViewById(R.id.key_et)).setText("苹");
		// Searching the same key twice stores it once, after the earlier key.
		s.findViewById(R.id.s_tv).performClick();
		s.findViewById(R.id.s_tv).performClick();
		assertEquals(Arrays.asList("苹果", "苹"), shown((ListView) search().findViewById(R.id.his_lv), R.id.name_tv));
	}

	@Test
	public void anEmptyKeyAsksForOne() {
		SearchActivity s = search();
		s.findViewById(R.id.s_tv).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void aHotWordOrAHistoryRowSearchesIt() {
		// Keys are stored comma-separated with a trailing comma; this seeds a single entry.
		DataUtil.setSettingStringValueByKey(app(), "keys", "橙,");
		SearchActivity s = search();
		ListView history = s.findViewById(R.id.his_lv);
		// Called only for its effect, before the list's first child is tapped.
		shown(history, R.id.name_tv);
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("橙", started(s, ActiveActivity.class).getStringExtra("key"));
		// Child 1 of the hot-word flow layout; tapping it both searches and fills the key field.
		TextView hot = (TextView) ((XCFlowLayout) s.findViewById(R.id.xcf)).getChildAt(1);
		hot.performClick();
		assertEquals("洗发水", started(s, ActiveActivity.class).getStringExtra("key"));
		assertEquals("洗发水", ((EditText) s.findViewById(R.id.key_et)).getText().toString());
	}

	@Test
	public void clearingEmptiesTheHistory() {
		DataUtil.setSettingStringValueByKey(app(), "keys", "苹果,橙,");
		SearchActivity s = search();
		ListView history = s.findViewById(R.id.his_lv);
		assertEquals(Arrays.asList("苹果", "橙"), shown(history, R.id.name_tv));
		s.findViewById(R.id.clear_bt).performClick();
		assertEquals(0, history.getAdapter().getCount());
		// The cleared history stays empty on a fresh screen too.
		assertEquals(0, shown((ListView) search().findViewById(R.id.his_lv), R.id.name_tv).size());
	}

	@Test
	public void activeGoodsOpenTheirDetailBuyGrowsTheBadgeWhichOpensTheCartTab() {
		MainActivity m = main();
		// Waits until the app has loaded the cart, which the badge below counts from.
		waitFor(() -> app().getCartShops() != null);
		// The "activity" extra selects the listing instead of a search key.
		ActiveActivity s = Robolectric.buildActivity(ActiveActivity.class, new Intent(m, ActiveActivity.class).putExtra("activity", "sale")).setup().get();
		GridView grid = s.findViewById(R.id.goods_cate_gv);
		shown(grid, R.id.name_tv);
		tap(grid, 0);
		assertEquals("1", started(s, GoodsInfoActivity.class).getStringExtra("id"));

		// The badge starts at "+0" and one buy makes it "+1".
		assertEquals("+0", ((TextView) s.findViewById(R.id.num_tv)).getText().toString());
		buyGrowsTheBadgeWhichOpensTheCartTab(m, s, grid.getChildAt(0), "+1");
	}
}
