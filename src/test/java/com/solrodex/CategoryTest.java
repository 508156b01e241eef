/*
 * Covers category browsing and buying from category grids. pick() taps a top category in a menu
 * fragment's left list and returns the son grids laid out in viewbox_ll, types() builds
 * GoodsTypesActivity with the cid, posInt and posInt2 extras the category tab itself sends, and
 * goods() reaches a tab's grid once its fragment exists and shows every row. The last two tests
 * depend on state: one seeds the cart on the server before the screens open, the other shifts the
 * default time zone through MainTest.localHour and restores it in finally.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The category tab, GoodsTypesActivity with its tabs and side menu, and buying from a goods list. */
public class CategoryTest extends BrowseBase {

	/** GoodsTypesActivity as the category tab opens it for sub-category posInt2 of top category posInt. */
	private GoodsTypesActivity types(String cid, int posInt, int posInt2) {
		Intent in = new Intent(app(), GoodsTypesActivity.class).putExtra("cid", cid).putExtra("posInt", posInt).putExtra("posInt2", posInt2);
		return Robolectric.buildActivity(GoodsTypesActivity.class, in).setup().get();
	}

	/** The goods grid of tab i, once it shows them. */
	private GridView goods(GoodsTypesActivity g, int i) {
		// Both the fragment and its view are polled, since either may be missing when the activity
		// has just been set up.
		waitFor(() -> g.fragments.size() > i && g.fragments.get(i).getView() != null);
		GridView grid = g.fragments.get(i).getView().findViewById(R.id.goods_cate_gv);
		shown(grid, R.id.name_tv);
		return grid;
	}

	/** Picks top category pos in a category menu and gives the grids of its sons. */
	private List<GridView> pick(View menu, int pos) {
		ListView left = menu.findViewById(R.id.baike_lv);
		waitFor(() -> left.getChildCount() > pos);
		left.performItemClick(left.getChildAt(pos), pos, 0);
		LinearLayout box = menu.findViewById(R.id.viewbox_ll);
		List<GridView> grids = new ArrayList<>();
		// Grids are collected first and each is then waited on, since every son group fills its
		// own grid.
		for (int i = 0; i < box.getChildCount(); i++) {
			grids.add(box.getChildAt(i).findViewById(R.id.no_gv));
		}
		for (GridView grid : grids) {
			shown(grid, R.id.baike_name_tv);
		}
		return grids;
	}

	@Test
	public void categoryTabShowsTheSonsOfTheChosenCategoryAndOpensASubCategoryTab() {
		MainActivity a = main();
		a.findViewById(R.id.category_ll).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		List<GridView> sons = pick(page(a, 1), 1);
		LinearLayout box = page(a, 1).findViewById(R.id.viewbox_ll);
		assertEquals("根茎", ((TextView) box.getChildAt(1).findViewById(R.id.gv_title_tv)).getText().toString());
		assertEquals(Arrays.asList("土豆"), texts(sons.get(1), R.id.baike_name_tv));
		// The first son of group 1 under top category 1 gives cid 202 with posInt 1 and posInt2 1.
		sons.get(1).getChildAt(0).performClick();
		Intent type = started(a, GoodsTypesActivity.class);
		assertEquals("202", type.getStringExtra("cid"));
		assertEquals(1, type.getIntExtra("posInt", -1));
		assertEquals(1, type.getIntExtra("posInt2", -1));
	}

	@Test
	public void goodsTypesHasATabPerSubCategoryListingItsGoods() {
		loginDemo();
		GoodsTypesActivity g = types("102", 0, 1);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgDialog);
		// The loading dialog closes when the sub-categories have arrived, and the pager is read
		// only after that.
		waitFor(() -> !loading.isShowing());
		ViewPager tabs = g.findViewById(R.id.my_vp);
		assertEquals(3, tabs.getAdapter().getCount());
		// posInt2 1 opened the second of the three tabs.
		assertEquals(1, tabs.getCurrentItem());
		assertEquals("柑橘", tabs.getAdapter().getPageTitle(1));
		assertEquals(Arrays.asList("赣南脐橙 1kg"), texts(goods(g, 1), R.id.name_tv));
		assertEquals(Arrays.asList("智利车厘子 250g"), texts(goods(g, 2), R.id.name_tv));
	}

	@Test
	public void sideMenuPicksAnotherSubCategory() {
		loginDemo();
		GoodsTypesActivity g = types("101", 0, 0);
		// MenuDrawer wraps the content, so it sits as the first child of android.R.id.content.
		MenuDrawer drawer = (MenuDrawer) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(drawer.isMenuVisible());
		g.findViewById(R.id.menu_bt).performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		View menu = g.getSupportFragmentManager().findFragmentById(R.id.menu_container).getView();
		menu.findViewById(R.id.close_rl).performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);

		g.findViewById(R.id.menu_bt).performClick();
		// Reopened, the menu picks top category 2, group 1, first son: cid 302, and this screen
		// finishes as the new one starts.
		pick(menu, 2).get(1).getChildAt(0).performClick();
		Intent type = started(g, GoodsTypesActivity.class);
		assertEquals("302", type.getStringExtra("cid"));
		assertEquals(2, type.getIntExtra("posInt", -1));
		assertEquals(1, type.getIntExtra("posInt2", -1));
		assertTrue(g.isFinishing());
	}

	@Test
	public void badgeCountsTheCartGrowsWithEachBuyAndOpensTheCartTab() throws Exception {
		post("c=cart&a=joincart", "token=" + loginDemo() + "&id=4&num=2");
		MainActivity m = main();
		// The badge is read only once the main screen has loaded the cart's one line, the two
		// units seeded above.
		waitFor(() -> app().getCartShops() != null && app().getCartShops().size() == 1);
		GoodsTypesActivity g = types("101", 0, 0);
		assertEquals("+2", ((TextView) g.findViewById(R.id.num_tv)).getText().toString());
		// One more unit from tab 0's first row takes the badge from +2 to +3.
		buyGrowsTheBadgeWhichOpensTheCartTab(m, g, goods(g, 0).getChildAt(0), "+3");
	}

	@Test
	public void partnerGoodsSellOnlyWhileTheirHoursOverlapTheShops() throws Exception {
		String token = loginDemo();
		GoodsTypesActivity g = types("301", 2, 0);
		View biscuits = goods(g, 0).getChildAt(0).findViewById(R.id.buy_rl);
		TimeZone zone = TimeZone.getDefault();
		try {
			// 9:00 is before the partner's 10:00 opening, so only a toast shows; at 12:00 the
			// goods are added.
			MainTest.localHour(9);
			biscuits.performClick();
			assertEquals("本商品为合作商家商品不在售卖时间段内！\n 营业时间：10:00 - 20:00", ShadowToast.getTextOfLatestToast());
			MainTest.localHour(12);
			biscuits.performClick();
			waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TimeZone.setDefault(zone);
		}
		// The server's cart is checked after the zone is restored.
		assertTrue(post("c=cart&a=cartlist", "token=" + token).contains("手工苏打饼干"));
	}
}
