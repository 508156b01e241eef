/*
 * Tests of the order list and the order detail against the server. pendingOrder and orders talk to
 * the server directly to set up or check state. myOrders builds MyOrderActivity and waits until
 * counts shows the expected tab sizes, and detail opens a row's OrderInfoNomalActivity. The demo
 * data reads "2 0 1 1" before any new order, and each pendingOrder adds one to the first two tabs,
 * giving "3 1 1 1" or "4 2 1 1". myOrders keeps its controller in a field so the @After method can
 * destroy it.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.adpater.OrderItem;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** My orders (tabs 全部, 待支付, 待收货, 已完成) and the order detail: list, open, pay, cancel, confirm receipt. */
public class OrderTest extends ShopTestBase {

	/** A pending order through the server: goods 3 costs more than the demo balance, so a part stays to pay. */
	String pendingOrder(String token) throws Exception {
		// Takes the id of the user's first saved address; the order is placed against it.
		String addr = new JSONObject(post("c=address&a=myAddress", "token=" + token)).getJSONArray("response").getJSONObject(0).getString("id");
		// The shops parameter is a JSON array of goods id and quantity, URL-encoded because post
		// sends the form as given.
		String shops = URLEncoder.encode("[{\"id\":\"3\",\"num\":1}]", "UTF-8");
		// Only the order number is kept from the reply's orderDetail.
		return new JSONObject(post("c=order&a=createorder", "token=" + token + "&address=" + addr + "&shops=" + shops))
				.getJSONObject("response").getJSONObject("orderDetail").getString("orderno");
	}

	/** The server's orders of one type ("2" to pay, "3" to receive). */
	String orders(String token, String type) throws Exception {
		// Returns the JSON array as text, so a type with no orders compares equal to "[]".
		return new JSONObject(post("c=order&a=getUserOrderList", "token=" + token + "&type=" + type)).getJSONArray("response").toString();
	}

	ListView list(MyOrderActivity a, int tab) {
		return ((MyOrderFragment) a.fragments.get(tab)).my_order_lv;
	}

	/** The rows of the four tabs, e.g. "3 1 1 1". */
	String counts(MyOrderActivity a) {
		String s = "";
		// A tab whose ListView does not exist yet counts as -1, so a wait keeps going until every
		// tab is built and loaded. For example, a loaded first tab of three rows with the other
		// tabs unbuilt reads "3 -1 -1 -1".
		for (int tab = 0; tab < 4; tab++) s += (tab > 0 ? " " : "") + (list(a, tab) == null ? -1 : list(a, tab).getCount());
		return s;
	}

	View row(MyOrderActivity a, int tab, int pos) {
		ListView lv = list(a, tab);
		// A fresh row view from the adapter, so its texts reflect the adapter's current data
		// without a layout pass.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	ActivityController<MyOrderActivity> myOrders;

	/** Its fragments listen on EventBus until destroyed. */
	@After
	public void closeMyOrders() {
		// Destroying the activity tears down its fragments, which would otherwise stay registered
		// on the default EventBus into later tests.
		myOrders.destroy();
	}

	/** My orders as MyFragment starts it, once its tabs hold these counts. */
	MyOrderActivity myOrders(String counts) {
		myOrders = Robolectric.buildActivity(MyOrderActivity.class).setup();
		MyOrderActivity a = myOrders.get();
		// The counts wait out the lists' HTTP loads as well as the build.
		waitFor(() -> counts(a).equals(counts));
		return a;
	}

	/** Taps the first row of a tab and builds the detail it starts, once loaded. */
	OrderInfoNomalActivity detail(MyOrderActivity a, int tab) {
		// The detail's intent is read from MyOrderActivity's shadow; d.status turning non-null
		// marks that the order has loaded.
		list(a, tab).performItemClick(row(a, tab, 0), 0, 0);
		OrderInfoNomalActivity d = Robolectric.buildActivity(OrderInfoNomalActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> d.status != null);
		return d;
	}

	@Test
	public void myOrdersListsEachStatusTab() throws Exception {
		pendingOrder(loginDemo());
		MyOrderActivity a = myOrders("3 1 1 1");
		// The tab strip's first child holds one TextView per tab, so child 3 is the fourth,
		// completed tab.
		LinearLayout tabs = (LinearLayout) a.tabs.getChildAt(0);
		assertEquals("已完成", ((TextView) tabs.getChildAt(3)).getText().toString());
		View pending = row(a, 1, 0);
		assertEquals("等待付款", text(pending, R.id.orderState_tv));
		assertEquals("智利车厘子 250g", text(pending, R.id.productname_tv));
		View shipped = row(a, 2, 0);
		assertEquals("已经发货", text(shipped, R.id.orderState_tv));
		assertEquals("共3件商品", text(shipped, R.id.counts_tv));
		assertEquals("合计：￥12.20", text(shipped, R.id.ordertotalamount_tv));
		assertEquals("(含运费：￥5.00)", text(shipped, R.id.feeamount_tv));
		// Child 1 of goods_ll is the second goods line of the shipped order.
		assertEquals("黄心土豆 1kg x1", text(((LinearLayout) shipped.findViewById(R.id.goods_ll)).getChildAt(1), R.id.goods_name_tv));
		assertEquals("已经收货", text(row(a, 3, 0), R.id.orderState_tv));
	}

	@Test
	public void tappingARowOpensTheOrderDetail() throws Exception {
		loginDemo();
		MyOrderActivity a = myOrders("2 0 1 1");
		OrderInfoNomalActivity d = detail(a, 2);
		// The detail must show the same order number as the tapped row's item.
		assertEquals(((OrderItem) list(a, 2).getAdapter().getItem(0)).orderno, d.orderno_tv.getText().toString());
		assertEquals("演示用户", d.consignee_tv.getText().toString());
		assertEquals("13800138000", d.consigneetel_tv.getText().toString());
		assertEquals("浙江省湖州市安吉县递铺街道胜利西路1号", d.consigneeaddress_tv.getText().toString());
		assertEquals(2, d.order_lv.getAdapter().getCount());
		assertEquals("12.20", d.ordertotalamount_tv.getText().toString());
		assertEquals("已发货", d.p2_tv.getText().toString());
		assertEquals("确认收货", d.pay_bt.getText().toString());
	}

	/** Pays (or not) on the payment screen and hands its answer back to the caller: the dialog's title. */
	String payResult(Activity caller, Intent it, boolean paying) {
		pay(caller, it, paying);
		// PayActivity's result reaches the caller, which answers with an alert dialog whose title
		// carries the outcome.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void payingAPendingOrderFromTheDetailAndFromItsRow() throws Exception {
		String token = loginDemo();
		String no = pendingOrder(token);
		MyOrderActivity a = myOrders("3 1 1 1");
		// the detail pays what the balance left (68 - 50); the stand-in answers unpaid
		OrderInfoNomalActivity d = detail(a, 1);
		d.pay_bt.performClick();
		Intent it = shadowOf(d).getNextStartedActivity();
		// The amount travels as a String extra; paying with false leaves the order pending for the
		// row's attempt below.
		assertEquals("18", it.getStringExtra("moneyTotal"));
		assertEquals("支付失败", payResult(d, it, false));
		// The row's own pay button starts the payment for the order number pendingOrder made.
		row(a, 1, 0).findViewById(R.id.GoPayment_btn).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(no, it.getStringExtra("orderNo"));
		assertEquals("支付成功", payResult(a, it, true));
		// After the row's payment the server has no order left to pay.
		assertEquals("[]", orders(token, "2"));
	}

	@Test
	public void cancellingAPendingOrderFromItsRowAndFromTheDetail() throws Exception {
		String token = loginDemo();
		pendingOrder(token);
		pendingOrder(token);
		MyOrderActivity a = myOrders("4 2 1 1");
		row(a, 1, 0).findViewById(R.id.CancelOrder_btn).performClick();
		// The cancel from the row removes that order from the pending tab once the server answers.
		waitFor(() -> list(a, 1).getCount() == 1);
		OrderInfoNomalActivity d = detail(a, 1);
		d.cancelOrder_bt.performClick();
		waitFor(d::isFinishing);
		assertEquals("订单已取消！", ShadowToast.getTextOfLatestToast());
		// Cancelled orders stay on the first tab, so it still counts 4 while the pending tab
		// empties, and row 1 there shows the cancelled state.
		waitFor(() -> counts(a).equals("4 0 1 1") && text(row(a, 0, 1), R.id.orderState_tv).equals("客户取消"));
		assertEquals("[]", orders(token, "2"));
	}

	@Test
	public void confirmingReceiptFromTheDetail() throws Exception {
		String token = loginDemo();
		MyOrderActivity a = myOrders("2 0 1 1");
		OrderInfoNomalActivity d = detail(a, 2);
		// For a shipped order the detail's pay button confirms receipt instead of paying.
		d.pay_bt.performClick();
		waitFor(() -> "已确认收货！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, d.pay_ll.getVisibility());
		// Receipt moves the order from the third tab to the fourth, so "2 0 1 1" becomes "2 0 0
		// 2".
		waitFor(() -> counts(a).equals("2 0 0 2"));
		assertEquals("[]", orders(token, "3"));
	}

	@Test
	public void confirmingReceiptFromTheRow() throws Exception {
		String token = loginDemo();
		MyOrderActivity a = myOrders("2 0 1 1");
		row(a, 2, 0).findViewById(R.id.ConfirmReceipt_btn).performClick();
		waitFor(() -> list(a, 2).getCount() == 0);
		assertEquals("已确认收货！", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", orders(token, "3"));
	}

	@Test
	public void reopenedMyOrdersRefreshAfterADetailChange() throws Exception {
		loginDemo();
		myOrders("2 0 1 1");
		// destroy returns the same controller, kept as old so its fragments can be checked after
		// another screen has run.
		ActivityController<MyOrderActivity> old = myOrders.destroy();
		// Runs a whole other test, which builds a new MyOrderActivity into the field; the @After
		// method destroys that one.
		confirmingReceiptFromTheDetail();
		// None of the destroyed screen's fragments may still be registered on EventBus.
		for (Fragment f : old.get().fragments) assertFalse(EventBus.getDefault().isRegistered(f));
	}

	@Test
	public void aRowTheServerWillNotCancelStaysWithItsReason() throws Exception {
		String token = loginDemo();
		pendingOrder(token);
		MyOrderActivity a = myOrders("3 1 1 1");
		// The order is cancelled on the server first, so the UI's own cancel is refused and the
		// row must stay while the server's reason shows as a toast.
		post("c=order&a=cancleOrder", "token=" + token + "&id=" + ((OrderItem) list(a, 1).getAdapter().getItem(0)).id);
		row(a, 1, 0).findViewById(R.id.CancelOrder_btn).performClick();
		waitFor(() -> "订单当前状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list(a, 1).getCount());
	}

	@Test
	public void theDetailShowsTheStepsOfItsStatus() throws Exception {
		pendingOrder(loginDemo());
		MyOrderActivity a = myOrders("3 1 1 1");
		OrderInfoNomalActivity pending = detail(a, 1);
		assertEquals("等待付款", pending.p1_tv.getText().toString());
		assertEquals(View.VISIBLE, pending.pay_ll.getVisibility());
		assertEquals(View.VISIBLE, pending.cancelOrder_bt.getVisibility());
		assertEquals("去支付", pending.pay_bt.getText().toString());
		// The fourth tab's completed order shows its last step and hides the pay bar.
		OrderInfoNomalActivity done = detail(a, 3);
		assertEquals("已收货", done.p3_tv.getText().toString());
		assertEquals(View.GONE, done.pay_ll.getVisibility());
	}
}
