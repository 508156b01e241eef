/*
 * Walks the confirm-order screen and the pay screen against the server. checkout() signs in once
 * per test, seeds the cart, presses pay on the cart tab, builds ConfirmOrderActivity from the
 * started intent and waits for shipping text and coupons, leaving the screen in c for text().
 * Results of the coupon, address and pay screens are fed back with receiveResult, and outcomes are
 * read from dialog titles through dialog() and from the server's order list and order details.
 * payTheRest() leaves 13.00 over the balance; PayAgent.setPaying(true) makes the pay screen end in
 * success, otherwise it ends in failure.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paysdk.PayAgent;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The confirm-order screen as the cart opens it, and the pay screen it opens. */
public class CheckoutTest extends ShopTestBase {

	String token;
	ConfirmOrderActivity c;

	/** Puts goods (id, num, ...) in the cart, checks out all of it from the cart tab. */
	ConfirmOrderActivity checkout(String... idNum) throws Exception {
		// A token set earlier in the test is kept, so address changes posted before checkout share
		// its session.
		if (token == null) token = loginDemo();
		for (int i = 0; i < idNum.length; i += 2) post("c=cart&a=joincart", "token=" + token + "&id=" + idNum[i] + "&num=" + idNum[i + 1]);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cart_ll).performClick();
		ListView lv = (ListView) main.findViewById(R.id.cart_lv);
		// app().userInfo is waited for too, so the confirm screen opens with it loaded.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == idNum.length / 2 && app().userInfo != null);
		main.findViewById(R.id.pay_bt).performClick();
		// Pay starts the screen for a result; that record is dropped and the plain started intent
		// builds the screen.
		shadowOf(main).getNextStartedActivityForResult();
		c = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Shipping text and coupons both come from the server, so assertions wait for both.
		waitFor(() -> text(R.id.ship_tv).contains("配送费") && app().getCoupons() != null);
		return c;
	}

	String text(int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	/** Waits for the dialog the order's answer opens. */
	AlertDialog dialog(String title) {
		// The latest dialog may be an earlier one, so its title is polled; String.valueOf turns a
		// missing title into "null".
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	JSONObject lastOrder() throws Exception {
		// Element 0 of the user's order list is read as the order just placed.
		return new JSONObject(post("c=order&a=getUserOrderList", "token=" + token)).getJSONArray("response").getJSONObject(0);
	}

	@Test
	public void confirmShowsAddressGoodsFirstUsableCouponShippingTotalsAndBalance() throws Exception {
		// seckill 88 -> 68, coupon 10 off from 50, 58 is under the free-shipping 59
		checkout("3", "1");
		assertEquals("演示用户", text(R.id.name_tv));
		assertEquals("浙江省湖州市安吉县递铺街道胜利西路1号", text(R.id.addr_tv));
		assertEquals("13800138000", text(R.id.mob_tv));
		assertEquals(1, ((ListView) c.findViewById(R.id.cart_goods_lv)).getAdapter().getCount());
		assertEquals("￥ 88 元", text(R.id.total_tv));
		assertEquals("￥ 20 元", text(R.id.minustotal_tv));
		assertEquals("满50减10", text(R.id.coupon_tv));
		assertEquals("-￥10", text(R.id.coupon_tv2));
		assertEquals("亲您未满59元； 需配送费 5.0元", text(R.id.ship_tv));
		assertEquals("￥5", text(R.id.shipping_tv));
		// 68 - 10 = 58 is under 59, so 5 shipping is added: 63; the balance of 50 leaves 13 to
		// pay.
		assertEquals("￥63", text(R.id.pay_total_tv));
		assertEquals("￥50", text(R.id.money_tv));
		assertEquals("￥13", text(R.id.need_pay_tv));
	}

	@Test
	public void shippingIsFreeFromItsMaxAfterDiscountsAndCoupon() throws Exception {
		// 7 x 9.90 = 69.30, less the 10 coupon = 59.30
		checkout("1", "7");
		assertEquals("免配送费 ￥5", text(R.id.ship_tv));
		assertEquals("￥0", text(R.id.shipping_tv));
		// 59.30 is at least the 59, so shipping is 0; the balance then leaves 9.3.
		assertEquals("￥59.3", text(R.id.pay_total_tv));
		assertEquals("￥9.3", text(R.id.need_pay_tv));
	}

	@Test
	public void shipRowOpensTheShipDialogAndOkTakesThatShip() throws Exception {
		checkout("4", "1");
		c.findViewById(R.id.ship_rl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(0, ((WheelView) d.findViewById(R.id.ship_wv)).getCurrentItem());
		((TextView) c.findViewById(R.id.ship_tv)).setText("");
		d.findViewById(R.id.ok_bt).performClick();
		assertFalse(d.isShowing());
		assertEquals("亲您未满59元； 需配送费 5.0元", text(R.id.ship_tv));
		assertEquals("￥9.5", text(R.id.pay_total_tv));
	}

	@Test
	public void anotherCouponChosenInTheCouponsScreenIsApplied() throws Exception {
		// 2 x 68 = 136 meets both coupons; the rate coupon takes 10 %
		checkout("3", "2");
		assertEquals("满50减10", text(R.id.coupon_tv));
		c.findViewById(R.id.coupon_rl).performClick();
		Intent coupons = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(MyCouponsActivity.class.getName(), coupons.getComponent().getClassName());
		assertTrue(coupons.getBooleanExtra("isFromOrder", false));
		// The coupons screen returns only an id; index 1 of the app's coupons is the rate coupon
		// here.
		shadowOf(c).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("id", app().getCoupons().get(1).getId()));
		assertEquals("满100 打9折", text(R.id.coupon_tv));
		assertEquals("-￥13.6", text(R.id.coupon_tv2));
		// 136 x 10 % = 13.6 off gives 122.4, with no shipping since it is over 59.
		assertEquals("￥122.4", text(R.id.pay_total_tv));
	}

	@Test
	public void withoutAUsableCouponTheRowSaysSo() throws Exception {
		checkout("4", "1");
		// 4.5 meets no coupon, so the row starts empty and a tap only writes the notice.
		assertEquals("", text(R.id.coupon_tv));
		c.findViewById(R.id.coupon_rl).performClick();
		assertEquals("暂无可用优惠劵", text(R.id.coupon_tv));
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void addressPickedInTheListIsShownAndOrdered() throws Exception {
		token = loginDemo();
		String id = new JSONObject(post("c=address&a=createOrUpdateAddress", "token=" + token + "&name=李四&address=浙江省湖州市安吉县孝丰镇2号&telephone=13900000000"))
				.getJSONObject("response").getString("id");
		checkout("4", "2");
		c.findViewById(R.id.addr_rl).performClick();
		Intent list = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(AddrListActivity.class.getName(), list.getComponent().getClassName());
		// The result carries what AddrListActivity would return, with the id of the address just
		// created.
		shadowOf(c).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("name", "李四").putExtra("id", id)
				.putExtra("addr", "浙江省湖州市安吉县孝丰镇2号").putExtra("mob", "13900000000"));
		assertEquals("李四", text(R.id.name_tv));
		assertEquals("13900000000", text(R.id.mob_tv));
		c.findViewById(R.id.btnOK).performClick();
		dialog("已用余额支付成功！");
		String orderId = lastOrder().getString("id");
		JSONObject detail = new JSONObject(post("c=order&a=getOrderDetail", "token=" + token + "&id=" + orderId)).getJSONArray("response").getJSONObject(0);
		// The stored consignee proves the picked address, not the default, went with the order.
		assertEquals("李四", detail.getString("consignee"));
	}

	@Test
	public void submitWithoutAnAddressAsksForOne() throws Exception {
		token = loginDemo();
		String addr = new JSONObject(post("c=address&a=myAddress", "token=" + token)).getJSONArray("response").getJSONObject(0).getString("id");
		post("c=address&a=removeAddr", "token=" + token + "&id=" + addr);
		checkout("4", "1");
		c.findViewById(R.id.btnOK).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new JSONObject(post("c=order&a=getUserOrderList", "token=" + token + "&type=2")).getJSONArray("response").length());
	}

	@Test
	public void orderPaidFromTheBalanceSendsTimeAndNoteAndOffersTheOrders() throws Exception {
		checkout("4", "2");
		c.findViewById(R.id.time_rl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.pm_am_wv)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.time_wv)).setCurrentItem(2);
		// Wheel index 1 picks tomorrow and index 2 moves two half-hour slots from 16 to 18, which
		// is 9:00.
		d.findViewById(R.id.ok_bt).performClick();
		// tomorrow starts at the shop's opening slot 16 (8:00)
		assertEquals("明天  9:00 - 9:30", text(R.id.time_tv));
		((EditText) c.findViewById(R.id.mark_et)).setText("放门口");
		c.findViewById(R.id.btnOK).performClick();
		AlertDialog done = dialog("已用余额支付成功！");
		JSONObject order = lastOrder();
		// The 9 owed is under the 50 balance, so the order is paid in full, status 1.
		assertEquals(1, order.getInt("status"));
		JSONObject detail = new JSONObject(post("c=order&a=getOrderDetail", "token=" + token + "&id=" + order.getString("id"))).getJSONArray("response").getJSONObject(0);
		assertEquals("明天  9:00 - 9:30", detail.getString("timeblock"));
		assertEquals("放门口", detail.getString("note"));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek does not consume the intent, so the next line can still take it.
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		assertEquals(MyOrderActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.isFinishing());
	}

	/** Submits goods 3 (13.00 left after the balance) and pays it on the pay screen. */
	void payTheRest(boolean alipay) throws Exception {
		checkout("3", "1");
		c.findViewById(R.id.btnOK).performClick();
		waitFor(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
		Intent payIntent = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
		// The name ends with a space, and the amount keeps two decimals.
		assertEquals("智利车厘子 250g ", payIntent.getStringExtra("goodsName"));
		assertEquals("13.00", payIntent.getStringExtra("moneyTotal"));
		assertEquals(lastOrder().getString("orderno"), payIntent.getStringExtra("orderNo"));
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		assertEquals("￥13.00", ((TextView) pay.findViewById(R.id.money_tv)).getText().toString());
		// alipay keeps the screen's default choice; wx_ll switches to weixin, which the server
		// stores as paytype.
		if (!alipay) pay.findViewById(R.id.wx_ll).performClick();
		pay.findViewById(R.id.pay_tv).performClick();
		waitFor(pay::isFinishing);
		// Only the pay screen's result code goes back, with no data, and the confirm screen
		// answers with a dialog.
		shadowOf(c).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
	}

	@Test
	public void orderLeftToPayGoesToThePayScreenWhichAnswersUnpaid() throws Exception {
		payTheRest(true);
		dialog("支付失败");
		// A failed payment leaves the order at status 0.
		assertEquals(0, lastOrder().getInt("status"));
	}

	@Test
	public void paidOnThePayScreenShowsSuccessAndTheServerRecordsIt() throws Exception {
		// setPaying is called on the class, so finally resets it for later tests.
		PayAgent.setPaying(true);
		try {
			payTheRest(false);
		} finally {
			PayAgent.setPaying(false);
		}
		dialog("支付成功");
		assertEquals(1, lastOrder().getInt("status"));
		assertEquals("weixin", lastOrder().getString("paytype"));
	}
}
