package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrodex.open.ImageCycleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home tab: banner, categories, hot goods, activity tiles, pull to refresh and the award chest. */
public class HomeTest extends BrowseBase {

	@Test
	public void bannerShowsCarouselAndOpensItsGoods() {
		MainActivity a = main();
		LinearLayout banner = page(a, 0).findViewById(R.id.banner_ll);
		waitFor(() -> banner.getChildCount() == 1);
		ViewPager pager = (ViewPager) ((ImageCycleView) banner.getChildAt(0)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		assertEquals("1", started(a, GoodsInfoActivity.class).getStringExtra("id"));
	}

	@Test
	public void categoryCellsOpenTheirTypeAndTheEighthTheCategoryTab() {
		MainActivity a = main();
		GridView types = page(a, 0).findViewById(R.id.goods_type_gv);
		assertEquals(Arrays.asList("新鲜水果", "时令蔬菜", "零食饮料", "粮油调味", "肉禽蛋品", "水产海鲜", "乳品烘焙", "更多商品..."),
				shown(types, R.id.name_tv));
		types.getChildAt(1).performClick();
		Intent type = started(a, GoodsTypesActivity.class);
		assertEquals("2", type.getStringExtra("cid"));
		assertEquals(1, type.getIntExtra("posInt", -1));
		types.getChildAt(7).performClick();
		ViewPager tabs = a.findViewById(R.id.pager);
		waitFor(() -> tabs.getCurrentItem() == 1);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void hotGoodsOpenDetailAndBuyAddsOneToTheCart() {
		MainActivity a = main();
		GridView hot = page(a, 0).findViewById(R.id.goods_hot_gv);
		hot.performItemClick(hot.getChildAt(1), 1, 0);
		assertEquals("3", started(a, GoodsInfoActivity.class).getStringExtra("id"));

		ListView cart = page(a, 3).findViewById(R.id.cart_lv);
		waitFor(() -> cart.getAdapter() != null);
		assertEquals(0, cart.getAdapter().getCount());
		hot.getChildAt(0).findViewById(R.id.buy_bt).performClick();
		ViewGroup flight = a.getWindow().getDecorView().findViewById(Integer.MAX_VALUE);
		assertEquals(1, flight.getChildCount());
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> cart.getAdapter().getCount() == 1);
	}

	@Test
	public void saleAndSeckillTilesListTheirGoods() {
		MainActivity a = main();
		page(a, 0).findViewById(R.id.youhui_ll).performClick();
		Intent sale = started(a, ActiveActivity.class);
		assertEquals("sale", sale.getStringExtra("activity"));
		ActiveActivity s = Robolectric.buildActivity(ActiveActivity.class, sale).setup().get();
		assertEquals(Arrays.asList("红富士苹果 500g"), shown((GridView) s.findViewById(R.id.goods_cate_gv), R.id.name_tv));

		page(a, 0).findViewById(R.id.miaosha_ll).performClick();
		ActiveActivity k = Robolectric.buildActivity(ActiveActivity.class, started(a, ActiveActivity.class)).setup().get();
		assertEquals(Arrays.asList("智利车厘子 250g"), shown((GridView) k.findViewById(R.id.goods_cate_gv), R.id.name_tv));
	}
}
