/*
 * Exercises the goods detail screen. Each test opens GoodsInfoActivity for a goods id and waits
 * for its name to load. It then drives the quantity buttons, cart, favourite, image pager,
 * recommended goods and share button. The demo login's token is kept in a field and reused for
 * direct post(...) checks of the cart and favourites. Cart badges, background resource ids and
 * toasts are read through Robolectric shadows.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The goods detail screen as the home list opens it. */
public class GoodsInfoTest extends ShopTestBase {

	/**
	 * Token of the demo login, used for the server queries. It is set on the first open() or by
	 * tests that log in themselves.
	 */
	String token;

	GoodsInfoActivity open(String id) {
		// JUnit 4 makes a new instance for each test, so this logs in at most once per test.
		if (token == null) token = loginDemo();
		Intent intent = new Intent(app(), GoodsInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("id", id);
		GoodsInfoActivity a = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
		// The name label is filled only after the goods load, so a non-empty name means the screen
		// is ready.
		waitFor(() -> text(a, R.id.name_tv).length() > 0);
		return a;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int background(View v) {
		// Returns the resource id the background drawable was created from, so icons can be
		// compared by resource.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	String cart() throws Exception {
		// Returns the demo user's cart as raw JSON, which callers check with substring matches.
		return post("c=cart&a=cartlist", "token=" + token);
	}

	@Test
	public void showsGoodsWithActivityPriceImagesFavouriteRecommendsAndCartBadge() throws Exception {
		token = loginDemo();
		// Goods 1 becomes a favourite and three of goods 4 go into the cart, both on the server,
		// before any screen loads them.
		post("c=favourite&a=create", "token=" + token + "&id=1");
		post("c=cart&a=joincart", "token=" + token + "&id=4&num=3");
		// the cart tab loads the cart the badge counts
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen is started so its cart tab loads the cart, which the detail badge
		// counts.
		waitFor(() -> app().getCartShops() != null);

		GoodsInfoActivity a = open("1");
		assertEquals("红富士苹果 500g", text(a, R.id.name_tv));
		// The activity price is shown, with the higher regular price in the visible old-price row.
		assertEquals("￥9.90", text(a, R.id.price_tv));
		assertEquals("￥15.00", text(a, R.id.oldprice_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.oldprice_rl).getVisibility());
		assertEquals(R.drawable.d_collection, background(a.findViewById(R.id.love_bt)));
		// The two image URLs are put on the application object, prefixed with server.root().
		assertEquals(2, app().getPicUrls().size());
		assertTrue(app().getPicUrls().get(0).startsWith(server.root() + "storage/goods/1a"));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.banner_ll)).getChildCount());
		assertEquals(2, ((GridView) a.findViewById(R.id.goods_xg_gv)).getAdapter().getCount());
		// The badge shows 3, the quantity of goods 4 in the cart, even though goods 1 is open.
		assertEquals("3", text(a, R.id.to_cart_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.to_cart_tv).getVisibility());
		main.finish();
	}

	@Test
	public void plainGoodsShowsItsPriceAndHidesAZeroOldPrice() {
		GoodsInfoActivity a = open("4");
		assertEquals("￥4.50", text(a, R.id.price_tv));
		// A zero old price hides its row as INVISIBLE, which keeps the row's space.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.oldprice_rl).getVisibility());
		assertEquals(R.drawable.collection_n, background(a.findViewById(R.id.love_bt)));
		// No badge is shown here.
		assertEquals(View.GONE, a.findViewById(R.id.to_cart_tv).getVisibility());
	}

	@Test
	public void quantityStopsAtOneAndAtTheStock() {
		GoodsInfoActivity a = open("5");
		// Minus at quantity 1 leaves it at 1.
		a.findViewById(R.id.jian_btn).performClick();
		assertEquals("1", text(a, R.id.num_tv));
		// Goods 5 has a stock of 3: from 1, the first two presses reach 3 and the third is refused
		// with the stock toast.
		for (int i = 0; i < 3; i++) a.findViewById(R.id.jia_btn).performClick();
		assertEquals("3", text(a, R.id.num_tv));
		assertEquals("土豪！库存数量只有3 这么多了！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.jian_btn).performClick();
		assertEquals("2", text(a, R.id.num_tv));
	}

	@Test
	public void buttonsWaitForTheGoodsToLoad() {
		loginDemo();
		// Id 999 is opened without waiting for any load.
		Intent intent = new Intent(app(), GoodsInfoActivity.class).putExtra("id", "999");
		GoodsInfoActivity a = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
		a.findViewById(R.id.jia_btn).performClick();
		a.findViewById(R.id.joincart_btn).performClick();
		// Both clicks leave the quantity at 1, so the buttons do nothing until goods are loaded.
		assertEquals("1", text(a, R.id.num_tv));
	}

	@Test
	public void addToCartSendsTheQuantityAndRaisesTheBadge() throws Exception {
		GoodsInfoActivity a = open("1");
		// Quantity 2 is sent with the add-to-cart request. The badge then shows 2 and the cart is
		// flagged for reloading.
		a.findViewById(R.id.jia_btn).performClick();
		a.findViewById(R.id.joincart_btn).performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", text(a, R.id.to_cart_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.to_cart_tv).getVisibility());
		assertTrue(app().isNeedReLoadCart);
		assertTrue(cart().contains("\"id\":\"1\"") && cart().contains("\"num\":\"2\""));
	}

	@Test
	public void addToCartOutsideTheSaleWindowOnlyTellsTheWindow() throws Exception {
		// Goods 7 is outside its sale window. The cart button only shows a toast giving the
		// window's start, sends nothing, and leaves the badge hidden.
		GoodsInfoActivity a = open("7");
		a.findViewById(R.id.joincart_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("不在售卖时间段内！\n开始时间:"));
		assertFalse(cart().contains("\"id\":\"7\""));
		assertEquals(View.GONE, a.findViewById(R.id.to_cart_tv).getVisibility());
	}

	@Test
	public void favouriteTogglesOnTheServerAndTheIconFollows() throws Exception {
		GoodsInfoActivity a = open("3");
		View love = a.findViewById(R.id.love_bt);
		// Each click toggles the favourite on the server. The icon switches between d_collection
		// and collection_n once the toast confirms.
		love.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.d_collection, background(love));
		assertTrue(post("c=favourite&a=favoritelist", "token=" + token).contains("\"pid\":\"3\""));
		love.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collection_n, background(love));
		assertFalse(post("c=favourite&a=favoritelist", "token=" + token).contains("\"pid\":\"3\""));
	}

	@Test
	public void tappingAnImageOpensThePagerAtThatImage() {
		GoodsInfoActivity a = open("1");
		ViewGroup cycle = (ViewGroup) ((LinearLayout) a.findViewById(R.id.banner_ll)).getChildAt(0);
		ViewPager pager = (ViewPager) cycle.getChildAt(0);
		// pages are added in order; the user swipes to the second image and taps it
		pager.setCurrentItem(1);
		// After setCurrentItem(1), the second page is the current one, and its click opens the
		// pager at index 1.
		pager.getChildAt(1).performClick();
		// The pager screen is started for a result, so it is read from the for-result queue.
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("pos", 0));

		ViewPagerActivity v = Robolectric.buildActivity(ViewPagerActivity.class, next).setup().get();
		assertEquals(1, ((ViewPager) v.findViewById(R.id.view_pager)).getCurrentItem());
		// tv_count is one-based: item 1 shows 2 out of 2.
		assertEquals("2", text(v, R.id.tv_count));
		assertEquals("2", text(v, R.id.tv_all));
		((ViewPager) v.findViewById(R.id.view_pager)).setCurrentItem(0);
		// Moving to item 0 updates the count to 1.
		assertEquals("1", text(v, R.id.tv_count));
		v.findViewById(R.id.btn_back).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void recommendedGoodsOpenTheirDetailAndBuyOneWithTheFlight() throws Exception {
		GoodsInfoActivity a = open("1");
		GridView grid = (GridView) a.findViewById(R.id.goods_xg_gv);
		// Buy on the second recommended goods adds goods 3 directly, without opening it, and
		// starts the flight.
		grid.getChildAt(1).findViewById(R.id.buy_bt).performClick();
		// the image flies in the layer over the screen
		assertEquals(1, ((ViewGroup) a.getWindow().getDecorView().findViewById(Integer.MAX_VALUE)).getChildCount());
		// After the toast, the server cart holds goods 3 and the badge shows 1.
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cart().contains("\"id\":\"3\""));
		assertEquals("1", text(a, R.id.to_cart_tv));

		// Tapping the first recommended goods opens goods 2 and finishes this screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void goToCartOpensTheCartTabOfTheMainScreen() {
		token = loginDemo();
		// The main screen is running before the detail opens, so its pager can be watched
		// switching.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoodsInfoActivity a = open("1");
		a.findViewById(R.id.to_cart_ll).performClick();
		// Go-to-cart starts MainActivity and finishes the detail screen. The running main moves to
		// page 3.
		waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 3);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareReportsTheStandInsResult() {
		GoodsInfoActivity a = open("1");
		View share = null;
		// The share button has no id, so it is found among the touchable views by its label.
		for (View v : a.findViewById(R.id.back_rl).getRootView().getTouchables()) {
			if (v instanceof TextView && "分享".contentEquals(((TextView) v).getText())) share = v;
		}
		share.performClick();
		waitFor(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
	}
}
