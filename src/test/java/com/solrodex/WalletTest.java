/*
 * Opens the wallet, recharge, score and coupon screens through the My tab helpers of MyTabBase. It
 * compares what their lists and labels show with the same data fetched straight from the server
 * with post. Lists fill only after a screen's own request returns, so each check first waits for
 * the adapter, then reads rows through column. Recharge tests go on to the pay screen, whose
 * outcome pay decides, and then read the balance back with me(). The last test feeds the coupon
 * picker from the application object, with one coupon's window altered.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solrodex.model.CouponlistGson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Wallet, recharge, score and coupons, opened from the My tab. */
public class WalletTest extends MyTabBase {

	JSONArray list(String query) throws Exception {
		// Posts the query with the saved token and returns its response array; a reply without
		// that array throws JSONException.
		return new JSONObject(post(query, "token=" + token)).getJSONArray("response");
	}

	static List<String> column(ListView lv, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with no view to reuse builds a fresh row each time, and text reads it by the
			// view id.
			out.add(text(a.getView(i, null, lv), id));
		}
		return out;
	}

	@Test
	public void walletShowsTheBalanceAndRecords() throws Exception {
		myTab();
		MyWalletActivity wallet = open(R.id.mywallet_ll, MyWalletActivity.class);
		// The money string is shown as the server gives it, after a ￥ sign, with no reformatting.
		assertEquals("￥" + me().getString("money"), wallet.money_tv.getText().toString());
		JSONArray records = list("c=order&a=getSwift");
		waitFor(() -> wallet.mywallet_lv.getAdapter() != null);
		assertEquals(records.length(), wallet.mywallet_lv.getAdapter().getCount());
		JSONObject first = records.getJSONObject(0);
		assertEquals("￥" + first.getString("money"), column(wallet.mywallet_lv, R.id.money_tv).get(0));
		// Record type 0 is shown as income (收入); any other type is shown as spending (支出).
		assertEquals(first.getString("type").equals("0") ? "收入" : "支出", column(wallet.mywallet_lv, R.id.type_tv).get(0));

		wallet.findViewById(R.id.recharge_bt).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		// a closed wallet no longer takes balance events
		assertFalse(EventBus.getDefault().isRegistered(Robolectric.buildActivity(MyWalletActivity.class).setup().destroy().get()));
	}

	/** Recharges from the wallet; the pay screen pays only when the test says so. */
	void recharge(MyWalletActivity wallet, boolean paying) {
		wallet.findViewById(R.id.recharge_bt).performClick();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		// An amount of 50 reaches the pay screen as moneyTotal 50.00, with two decimals.
		recharge.money_et.setText("50");
		click(recharge, "立即充值");
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		// The pay screen is started for result, and this call also removes it from the queue that
		// peek looked at.
		Intent toPay = shadowOf(recharge).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("50.00", toPay.getStringExtra("moneyTotal"));
		pay(recharge, toPay, paying);
	}

	static String dialogTitle() {
		// Returns the title of the newest alert dialog, which is where the pay outcome is shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void rechargePaidShowsSuccessAndTheBalanceGrows() throws Exception {
		myTab();
		double before = me().getDouble("money");
		MyWalletActivity wallet = open(R.id.mywallet_ll, MyWalletActivity.class);
		recharge(wallet, true);
		assertEquals("支付成功", dialogTitle());
		String after = me().getString("money");
		// The balance grows by exactly the 50 paid, within 0.001 to allow for floating point.
		assertEquals(before + 50, Double.parseDouble(after), 0.001);
		// The wallet label updates later, so it is awaited; the My tab then shows the same amount
		// followed by 元.
		waitFor(() -> ("￥" + after).equals(wallet.money_tv.getText().toString()));
		assertEquals(after + "元", text(my, R.id.money_tv));
	}

	@Test
	public void rechargeUnpaidShowsFailure() throws Exception {
		myTab();
		String before = me().getString("money");
		recharge(open(R.id.mywallet_ll, MyWalletActivity.class), false);
		assertEquals("支付失败", dialogTitle());
		assertEquals(before, me().getString("money"));
	}

	@Test
	public void rechargeRefusesAnEmptyAmount() {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		click(recharge, "立即充值");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// An empty amount toasts and starts no pay screen.
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void scoreTabsFilterAllEarnedAndSpent() throws Exception {
		myTab();
		MyScoreActivity score = open(R.id.myscore_ll, MyScoreActivity.class);
		assertEquals(me().getString("score"), text(score.getWindow().getDecorView(), R.id.score_tv));
		JSONArray records = list("c=order&a=getScore");
		// These are the types each tab shows: all of 0, 1 and 3; earned, 0 and 3; spent, 1. A type
		// 3 record of 20 shows as +20 on the first two tabs, and a type 1 record of 5 shows as -5
		// on the first and last.
		String[] kinds = {"013", "03", "1"};
		for (int tab = 0; tab < kinds.length; tab++) {
			((ViewGroup) score.tabs.getChildAt(0)).getChildAt(tab).performClick();
			View page = score.fragments.get(tab).getView();
			waitFor(() -> page != null && ((ListView) page.findViewById(R.id.my_score_lv)).getAdapter() != null);
			List<String> shown = column((ListView) page.findViewById(R.id.my_score_lv), R.id.score_tv);
			List<String> expected = new ArrayList<>();
			for (int i = 0; i < records.length(); i++) {
				JSONObject r = records.getJSONObject(i);
				if (kinds[tab].contains(r.getString("type"))) {
					expected.add((r.getString("type").equals("1") ? "-" : "+") + r.getString("score"));
				}
			}
			// Each tab must list at least one record, so the comparison cannot pass on two empty
			// lists.
			assertFalse(expected.isEmpty());
			assertEquals(expected, shown);
		}
	}

	@Test
	public void couponsShowTheirRuleAndWindowAndOpenTheRules() throws Exception {
		myTab();
		MyCouponsActivity coupons = open(R.id.my_coupons_ll, MyCouponsActivity.class);
		JSONArray mine = list("c=coupon&a=couponlists");
		waitFor(() -> coupons.my_coupons_lv.getAdapter() != null);
		List<String> rules = column(coupons.my_coupons_lv, R.id.info_tv);
		assertEquals(mine.length(), rules.size());
		// A discount coupon reads like 满100 打9.0折 and a fixed one like 满50减10; the fixed coupon's
		// row is the one used for the window check.
		assertTrue(rules.contains("满100 打9.0折"));
		int fixed = rules.indexOf("满50减10");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		JSONObject c = mine.getJSONObject(fixed);
		// starttime and endtime are in seconds and are multiplied by 1000 for Date. Each is
		// formatted yyyy-MM-dd in the default zone, and the two are joined by 至.
		assertEquals(day.format(new Date(c.getLong("starttime") * 1000)) + " 至 " + day.format(new Date(c.getLong("endtime") * 1000)),
				column(coupons.my_coupons_lv, R.id.time_tv).get(fixed));

		coupons.role_tv.performClick();
		Intent rulesPage = shadowOf(coupons).getNextStartedActivity();
		assertEquals(MustReadActivity.class.getName(), rulesPage.getComponent().getClassName());
		// The default is true here, so the check passes only if isReg is sent and is false.
		assertFalse(rulesPage.getBooleanExtra("isReg", true));
	}

	@Test
	public void checkoutPicksACouponOnlyInsideItsWindow() throws Exception {
		token = loginDemo();
		// the coupons the checkout found usable; the second one's window has closed since
		List<CouponlistGson.Coupon> usable = new Gson().fromJson(post("c=coupon&a=couponlists", "token=" + token), CouponlistGson.class).getResponse();
		// Needs at least two coupons; the second is made to have ended a minute ago.
		usable.get(1).setEndtime("" + (System.currentTimeMillis() / 1000 - 60));
		// The picker's rows are clicked with no wait, so its list must come from the application
		// object set here.
		app().setCoupons(usable);
		Intent fromCheckout = new Intent(app(), MyCouponsActivity.class).putExtra("isFromOrder", true);
		MyCouponsActivity pick = Robolectric.buildActivity(MyCouponsActivity.class, fromCheckout).setup().get();
		ListView lv = pick.my_coupons_lv;

		// A coupon outside its window toasts and keeps the picker open.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		assertEquals("此优惠劵不在使用时间范围内！", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// Picking a valid coupon returns its id under the key id, with RESULT_OK.
		assertEquals(usable.get(0).getId(), shadowOf(pick).getResultIntent().getStringExtra("id"));
	}
}
