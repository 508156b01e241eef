/*
 * Drives the award chests screen under Robolectric against the server. chests() builds
 * ThreeAwardActivity and waits for its draw list, open() clicks a chest and waits until the list
 * has grown to the given number of draws, and the controller is kept in a field so closeChests()
 * can destroy whichever screen the test built. The claim test draws through the server first, then
 * follows ConfirmAwardActivity and AddrListActivity, carrying each started intent and result
 * across by hand.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The award chests: drawing in turn and claiming a prize to an address. The seeded pool draws 红包, 谢谢参与, 白茶. */
public class AwardTest extends ShopTestBase {

	/**
	 * Set by chests(), so every test must call it before closeChests() runs.
	 */
	ActivityController<ThreeAwardActivity> chests;

	/** The chests screen listens on EventBus until destroyed. */
	@After
	public void closeChests() {
		chests.destroy();
	}

	ThreeAwardActivity chests() {
		chests = Robolectric.buildActivity(ThreeAwardActivity.class).setup();
		ThreeAwardActivity a = chests.get();
		waitFor(() -> a.awardListGson != null);
		return a;
	}

	void open(ThreeAwardActivity a, Button chest, int draws) {
		chest.performClick();
		// The click returns before the draw is answered, so the draw count is polled: the second
		// chest waits for two entries.
		waitFor(() -> a.awardListGson.response.size() == draws);
	}

	@Test
	public void openingTheChestsInTurn() {
		loginDemo();
		ThreeAwardActivity a = chests();
		assertEquals(View.GONE, a.button2.getVisibility());
		open(a, a.button1, 1);
		assertEquals("五元无门槛红包", a.award_name_tv1.getText().toString());
		assertEquals("获取此奖品", a.button1.getText().toString());
		assertEquals(View.VISIBLE, a.button2.getVisibility());
		assertEquals(View.GONE, a.button3.getVisibility());
		open(a, a.button2, 2);
		assertEquals("谢谢参与", a.award_name_tv2.getText().toString());
		// A draw with no prize hides its button instead of offering a claim.
		assertEquals(View.GONE, a.button2.getVisibility());
		open(a, a.button3, 3);
		assertEquals("安吉白茶一盒", a.award_name_tv3.getText().toString());
		assertEquals("获取此奖品", a.button3.getText().toString());
	}

	@Test
	public void claimingAPrizeToAnAddress() throws Exception {
		// Drawing before the screen opens makes chest one show a prize already, so its click opens
		// the claim screen instead of drawing.
		post("c=award&a=getAward", "token=" + loginDemo());
		ThreeAwardActivity a = chests();
		a.button1.performClick();
		ConfirmAwardActivity c = Robolectric.buildActivity(ConfirmAwardActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("五元无门槛红包", c.award_name_tv.getText().toString());
		c.sure_bt.performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		c.addr_rl.performClick();
		Intent pick = shadowOf(c).getNextStartedActivity();
		AddrListActivity l = Robolectric.buildActivity(AddrListActivity.class, pick).setup().get();
		waitFor(() -> l.addr_lv.getAdapter() != null && l.addr_lv.getAdapter().getCount() == 1);
		l.addr_lv.performItemClick(null, 0, 0);
		// The list's result is delivered by hand with the same intent that launched it, as
		// Robolectric routes no results between built activities.
		shadowOf(c).receiveResult(pick, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		c.sure_bt.performClick();
		waitFor(c::isFinishing);
		assertEquals("领取成功，奖品将尽快寄出", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "查看详情".equals(a.button1.getText().toString()));
		a.button1.performClick();
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(details, details.contains("收货人：演示用户") && details.contains("浙江省湖州市安吉县递铺街道胜利西路1号"));
	}
}
