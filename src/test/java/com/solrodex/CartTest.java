/*
 * Checks the cart tab of the main screen against the server. openCart() signs in, adds goods with
 * joincart posts, opens the cart tab and waits for one row per id and quantity pair, leaving
 * token, main and lv in fields for the row, total and cart() helpers. Tests click rows,
 * checkboxes, plus, minus and delete controls, then compare the total label verbatim and search
 * the raw cartlist JSON the server returns for the same token.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab of the main screen. */
public class CartTest extends ShopTestBase {

	String token;
	MainActivity main;
	ListView lv;

	/** Puts goods (id, num, id, num...) in the demo user's cart and opens the cart tab. */
	void openCart(String... idNum) throws Exception {
		token = loginDemo();
		// Arguments are read in pairs, so their count must be even.
		for (int i = 0; i < idNum.length; i += 2) post("c=cart&a=joincart", "token=" + token + "&id=" + idNum[i] + "&num=" + idNum[i + 1]);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cart_ll).performClick();
		lv = (ListView) main.findViewById(R.id.cart_lv);
		// Waiting on child count means every line must be laid out at once, so every line must fit
		// on screen.
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == idNum.length / 2);
	}

	View row(int i) {
		return lv.getChildAt(i);
	}

	String rowText(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	String total() {
		return ((TextView) main.findViewById(R.id.total_tv)).getText().toString();
	}

	String cart() throws Exception {
		return post("c=cart&a=cartlist", "token=" + token);
	}

	void waitTotal(String total) {
		waitFor(() -> total.equals(total()));
	}

	@Test
	public void cartListsLinesWithActivityLabelsAndTotalsTheSelection() throws Exception {
		// sale 2 x 9.90, full-cut 2 x 25 = 50 - 10, seckill 68, plain 4.50, full-cut below its max
		openCart("1", "2", "2", "2", "3", "1", "4", "1");
		assertEquals("红富士苹果 500g", rowText(0, R.id.name_tv));
		assertEquals("2", rowText(0, R.id.num_tv));
		assertEquals("折扣价 9.90", rowText(0, R.id.activity_description_tv));
		assertEquals("满 50 减 10", rowText(1, R.id.activity_description_tv));
		assertEquals("秒杀价 68.00", rowText(2, R.id.activity_description_tv));
		assertEquals(View.GONE, row(3).findViewById(R.id.activity_description_ll).getVisibility());
		assertTrue(((CheckBox) row(3).findViewById(R.id.cart_cb)).isChecked());
		// 9.90 x 2 + (50 - 10) + 68 + 4.50 = 132.30, which the label writes as 132.3.
		assertEquals("￥ 132.3元", total());
		assertEquals(View.VISIBLE, main.findViewById(R.id.del_bt).getVisibility());
		assertEquals(4, app().getCartShops().size());
	}

	@Test
	public void fullCutBelowItsMaxTakesNothingOff() throws Exception {
		openCart("2", "1");
		// One unit of goods 2 is 25, under the cut's 50, so the total stays 25.
		assertEquals("￥ 25元", total());
	}

	@Test
	public void tappingLinesAndSelectAllChangeTheTotal() throws Exception {
		openCart("4", "1", "5", "1");
		// Goods 4 costs 4.5 and goods 5 costs 3.2; tapping row 0 unselects goods 4, leaving 3.2.
		assertEquals("￥ 7.7元", total());
		row(0).performClick();
		assertEquals("￥ 3.2元", total());
		waitFor(() -> !((CheckBox) row(0).findViewById(R.id.cart_cb)).isChecked());
		CheckBox all = (CheckBox) main.findViewById(R.id.all_cb);
		// With one line unselected, select all selects both again; a second click clears every
		// line, giving 0 and hiding the delete button.
		all.performClick();
		assertEquals("￥ 7.7元", total());
		all.performClick();
		assertEquals("￥ 0元", total());
		assertEquals(View.GONE, main.findViewById(R.id.del_bt).getVisibility());
	}

	@Test
	public void plusAndMinusChangeTheQuantityOnTheServerAndMinusAtOneAsksToDelete() throws Exception {
		openCart("4", "1");
		row(0).findViewById(R.id.jia_bt).performClick();
		// Plus goes to the server, so the total is waited for: 2 x 4.5 = 9.
		waitTotal("￥ 9元");
		assertEquals("2", rowText(0, R.id.num_tv));
		assertTrue(cart().contains("\"num\":\"2\""));
		row(0).findViewById(R.id.jian_bt).performClick();
		waitTotal("￥ 4.5元");
		assertTrue(cart().contains("\"num\":\"1\""));
		// At quantity 1 minus opens a dialog instead of reaching 0; cancelling leaves the server's
		// quantity at 1.
		row(0).findViewById(R.id.jian_bt).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.cancel_bt).performClick();
		assertFalse(d.isShowing());
		assertTrue(cart().contains("\"num\":\"1\""));
	}

	@Test
	public void plusBeyondTheStockShowsTheServersMessage() throws Exception {
		openCart("5", "3");
		row(0).findViewById(R.id.jia_bt).performClick();
		waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused plus leaves the shown quantity unchanged.
		assertEquals("3", rowText(0, R.id.num_tv));
	}

	@Test
	public void deleteOneLineInItsDialogThenTheSelectedLinesAfterConfirming() throws Exception {
		openCart("4", "1", "5", "1", "1", "1");
		// Row 1 is goods 5; its own dialog deletes it at once, with no selection involved.
		row(1).findViewById(R.id.del_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_bt).performClick();
		waitFor(() -> lv.getChildCount() == 2);
		assertFalse(cart().contains("\"id\":\"5\""));
		assertEquals("有机青菜 500g", rowText(0, R.id.name_tv));

		// Unselecting goods 4 leaves only goods 1 selected, which the confirmed bulk delete
		// removes.
		row(0).performClick();
		main.findViewById(R.id.del_bt).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除选定商品？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("有机青菜 500g", rowText(0, R.id.name_tv));
		assertFalse(cart().contains("\"id\":\"1\""));
	}

	@Test
	public void checkoutNeedsASelectionThenOpensTheConfirmScreen() throws Exception {
		openCart("4", "1");
		// The only line is unselected first, so pay meets an empty selection and starts nothing.
		row(0).performClick();
		main.findViewById(R.id.pay_bt).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		row(0).performClick();
		main.findViewById(R.id.pay_bt).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app().getCartShops().get(0).isSelected());
	}
}
