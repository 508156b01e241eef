package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrodex.Util.HeigTools;
import com.solrodex.adpater.GoodsCateAdapter;
import com.solrodex.model.CateGoodsGson;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category tab, GoodsTypesActivity with its tabs and side menu, and buying from a goods list. */
public class CategoryTest extends BrowseBase {

	/** GoodsTypesActivity as the category tab opens it for sub-category posInt2 of top category posInt. */
	private GoodsTypesActivity types(String cid, int posInt, int posInt2) {
		Intent in = new Intent(app(), GoodsTypesActivity.class).putExtra("cid", cid).putExtra("posInt", posInt).putExtra("posInt2", posInt2);
		return Robolectric.buildActivity(GoodsTypesActivity.class, in).setup().get();
	}

	/** The goods grid of tab i, once it shows them. */
	private GridView goods(GoodsTypesActivity g, int i) {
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
		waitFor(() -> !loading.isShowing());
		ViewPager tabs = g.findViewById(R.id.my_vp);
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals(1, tabs.getCurrentItem());
		assertEquals("柑橘", tabs.getAdapter().getPageTitle(1));
		assertEquals(Arrays.asList("赣南脐橙 1kg"), texts(goods(g, 1), R.id.name_tv));
		assertEquals(Arrays.asList("智利车厘子 250g"), texts(goods(g, 2), R.id.name_tv));
	}

	@Test
	public void sideMenuPicksAnotherSubCategory() {
		loginDemo();
		GoodsTypesActivity g = types("101", 0, 0);
		MenuDrawer drawer = (MenuDrawer) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(drawer.isMenuVisible());
		g.findViewById(R.id.menu_bt).performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		View menu = g.getSupportFragmentManager().findFragmentById(R.id.menu_container).getView();
		menu.findViewById(R.id.close_rl).performClick();
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);

		g.findViewById(R.id.menu_bt).performClick();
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
		waitFor(() -> app().getCartShops() != null && app().getCartShops().size() == 1);
		GoodsTypesActivity g = types("101", 0, 0);
		assertEquals("+2", ((TextView) g.findViewById(R.id.num_tv)).getText().toString());
		buyGrowsTheBadgeWhichOpensTheCartTab(m, g, goods(g, 0).getChildAt(0), "+3");
	}

	@Test
	public void partnerGoodsSellOnlyWhileTheirHoursOverlapTheShops() {
		int n = (int) HeigTools.getnow();
		String rows = String.format("{'response':[%s,%s,%s,%s]}", row("a", n, n + 4, n - 4, n + 8), row("b", n - 2, n + 2, n - 4, n + 4),
				row("c", n + 2, n + 4, n + 2, n + 6), row("d", 0, 0, 16, 44));
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsCateAdapter adapter = new GoodsCateAdapter(null, screen, new Gson().fromJson(rows, CateGoodsGson.class).getResponse());
		List<String> bought = new ArrayList<>();
		adapter.setOnbtClick(new GoodsCateAdapter.OnBt() {
			@Override
			public void onClick(String id) {
				bought.add(id);
			}

			@Override
			public void onClickWithPos(android.graphics.drawable.Drawable drawable, int[] start_location) {
			}
		});
		GridView grid = new GridView(screen);
		for (int i = 0; i < 4; i++) {
			adapter.getView(i, null, grid).findViewById(R.id.buy_rl).performClick();
		}
		assertEquals(Arrays.asList("b", "c", "d"), bought);
		assertEquals("本商品为合作商家商品不在售卖时间段内！\n 营业时间：" + hhmm(n) + " - " + hhmm(n + 4), ShadowToast.getTextOfLatestToast());
	}

	private static String row(String id, int thirdStart, int thirdEnd, int shopStart, int shopEnd) {
		return String.format("{'id':'%s','name':'%s','img':'','price':'1.00','oldprice':'0','srcprice':'','third_start':'%d','third_end':'%d','shop_start':'%d','shop_end':'%d'}",
				id, id, thirdStart, thirdEnd, shopStart, shopEnd);
	}

	private static String hhmm(int slot) {
		return slot / 2 + (slot % 2 == 1 ? ":30" : ":00");
	}
}
