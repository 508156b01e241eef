/*
 * Tests the home tab of the main screen: banner, category grid, hot goods, sale and seckill tiles,
 * the header that follows scrolling, pull to refresh and the award button. Each test builds the
 * main screen with the inherited main() helper and reads views from page(a, 0). It then checks the
 * intents caught by started(...) or the cart and server state that follow.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.solrodex.open.ImageCycleView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The home tab: banner, categories, hot goods, activity tiles, pull to refresh and the award chest. */
public class HomeTest extends BrowseBase {

	@Test
	public void bannerShowsCarouselAndOpensItsGoods() {
		MainActivity a = main();
		LinearLayout banner = page(a, 0).findViewById(R.id.banner_ll);
		// The banner container gets its one cycle view once the banner data arrives.
		waitFor(() -> banner.getChildCount() == 1);
		// The cycle view's first child is its ViewPager, which holds two pages.
		ViewPager pager = (ViewPager) ((ImageCycleView) banner.getChildAt(0)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		// Pages become children only after the pager populates, so the click waits for them.
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		assertEquals("1", started(a, GoodsInfoActivity.class).getStringExtra("id"));
	}

	@Test
	public void categoryCellsOpenTheirTypeAndTheEighthTheCategoryTab() {
		MainActivity a = main();
		GridView types = page(a, 0).findViewById(R.id.goods_type_gv);
		// The grid's cells are compared by their name labels: seven categories, then an eighth
		// "more" cell.
		assertEquals(Arrays.asList("新鲜水果", "时令蔬菜", "零食饮料", "粮油调味", "肉禽蛋品", "水产海鲜", "乳品烘焙", "更多商品..."),
				shown(types, R.id.name_tv));
		// Cell 1 opens GoodsTypesActivity with the category id as the string "2" and its grid
		// position 1 as posInt.
		types.getChildAt(1).performClick();
		Intent type = started(a, GoodsTypesActivity.class);
		assertEquals("2", type.getStringExtra("cid"));
		assertEquals(1, type.getIntExtra("posInt", -1));
		// The eighth cell starts no activity. It switches the main pager to tab 1.
		types.getChildAt(7).performClick();
		ViewPager tabs = a.findViewById(R.id.pager);
		waitFor(() -> tabs.getCurrentItem() == 1);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void hotGoodsOpenDetailAndBuyAddsOneToTheCart() {
		MainActivity a = main();
		GridView hot = page(a, 0).findViewById(R.id.goods_hot_gv);
		// Hot item 1 opens goods 3.
		tap(hot, 1);
		assertEquals("3", started(a, GoodsInfoActivity.class).getStringExtra("id"));

		// The cart tab's list starts with no rows.
		ListView cart = page(a, 3).findViewById(R.id.cart_lv);
		waitFor(() -> cart.getAdapter() != null);
		assertEquals(0, cart.getAdapter().getCount());
		// Buying hot item 0 puts one flying image in the layer with id Integer.MAX_VALUE. Once the
		// toast confirms, the cart list shows one row.
		hot.getChildAt(0).findViewById(R.id.buy_bt).performClick();
		ViewGroup flight = a.getWindow().getDecorView().findViewById(Integer.MAX_VALUE);
		assertEquals(1, flight.getChildCount());
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> cart.getAdapter().getCount() == 1);
	}

	@Test
	public void saleAndSeckillTilesListTheirGoods() {
		MainActivity a = main();
		// Each tile starts ActiveActivity with an activity extra. The sale tile's list holds one
		// goods, and the seckill tile's list holds another.
		page(a, 0).findViewById(R.id.youhui_ll).performClick();
		Intent sale = started(a, ActiveActivity.class);
		assertEquals("sale", sale.getStringExtra("activity"));
		ActiveActivity s = Robolectric.buildActivity(ActiveActivity.class, sale).setup().get();
		assertEquals(Arrays.asList("红富士苹果 500g"), shown((GridView) s.findViewById(R.id.goods_cate_gv), R.id.name_tv));

		page(a, 0).findViewById(R.id.miaosha_ll).performClick();
		ActiveActivity k = Robolectric.buildActivity(ActiveActivity.class, started(a, ActiveActivity.class)).setup().get();
		assertEquals(Arrays.asList("智利车厘子 250g"), shown((GridView) k.findViewById(R.id.goods_cate_gv), R.id.name_tv));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void scrollingHidesAndShowsTheHeaderAndPullReloadsHome() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on the screen: no grid takes focus and scrolls the page to itself
		MainActivity a = main();
		View home = page(a, 0), head = home.findViewById(R.id.head_ll);
		GridView types = home.findViewById(R.id.goods_type_gv), hot = home.findViewById(R.id.goods_hot_gv);
		LinearLayout banner = home.findViewById(R.id.banner_ll);
		waitFor(() -> banner.getChildCount() == 1 && types.getAdapter() != null);
		PullToRefreshScrollView ptr = home.findViewById(R.id.pull_refresh_scrollview);
		// Child 1 of the pull-to-refresh view is the ScrollView it wraps.
		ScrollView scroll = (ScrollView) ptr.getChildAt(1);
		// At 100 the header stays at 0, at 1000 it moves up by 250, and back at 900 it returns to
		// 0. These pixel values rely on the xxhdpi density.
		for (int y : new int[] {100, 1000, 900}) {
			scroll.scrollTo(0, y);
			// Copied to an effectively final local, so the lambda can read it.
			float shown = y == 1000 ? -250 : 0;
			waitFor(() -> head.getTranslationY() == shown);
		}

		scroll.scrollTo(0, 0);
		// The adapters and banner child are kept by reference. A reload replaces all three, which
		// is what the wait below detects.
		Object typesBefore = types.getAdapter(), hotBefore = hot.getAdapter(), bannerBefore = banner.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// From scroll position 0, a drag from y 10 down to 900 starts the pull. All events share
		// one timestamp.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		waitFor(() -> types.getAdapter() != typesBefore && hot.getAdapter() != hotBefore && banner.getChildAt(0) != bannerBefore);
	}

	@Test
	public void awardButtonOpensTheChestsAndOnceHiddenATapOnlyBringsItBack() {
		MainActivity a = main();
		View award = page(a, 0).findViewById(R.id.getaward_bt);
		assertEquals(View.VISIBLE, award.getVisibility());
		award.performClick();
		started(a, ThreeAwardActivity.class);
		// After 11 seconds of looper time the button hides. The first tap only brings it back and
		// starts nothing, and the next tap opens the chests again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		award.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		award.performClick();
		started(a, ThreeAwardActivity.class);
	}

	@Test
	public void awardButtonHidesOnceAllThreeDrawsAreSettled() throws Exception {
		String token = loginDemo();
		// Three draws are made on the server. Each draw whose name lacks the checked text is
		// recorded with the demo phone, which settles it.
		for (int i = 0; i < 3; i++) {
			JSONObject draw = new JSONObject(post("c=award&a=getAward", "token=" + token)).getJSONObject("response");
			if (!draw.getString("award_name").contains("谢谢")) {
				post("c=award&a=insertAwardRecord", "token=" + token + "&id=" + draw.getString("id") + "&username=demo&telephone=" + DEMO_PHONE + "&address=anji");
			}
		}
		View award = page(main(), 0).findViewById(R.id.getaward_bt);
		// Once all three draws are settled, the home button goes GONE.
		waitFor(() -> award.getVisibility() == View.GONE);
	}
}
