/*
 * Exercises the launcher's login flows under Robolectric against the shop server that ShopTestBase
 * provides. Each test builds LoginActivity through login(), acts on its views, and checks the
 * outcome in three places: the latest toast, the activity the screen starts (read with started or
 * waitForMain), and the saved settings under keys such as mobile, pwd and plat. Server replies
 * arrive off the main thread, so every check that depends on one goes through waitFor. Input
 * checks that toast at once are asserted right after the click. Some tests also query the server
 * directly with post to confirm what changed there.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodex.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher: the login form, automatic, phone and third-party login, registration and password reset. */
public class StartTest extends ShopTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the activity
	 * started after it. The result is null when nothing was started.
	 */
	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	void waitForMain(Activity a) {
		// peek leaves the intent in place, so started can then take it and check that it is the
		// main screen.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void startShowsFormOrLogsInWithSavedCredentials() {
		LoginActivity form = login();
		assertEquals(View.VISIBLE, form.findViewById(R.id.mobile_et).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.pwd_et).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.login_btn).getVisibility());
		// Runs anything posted at start; with no saved credentials, no screen may have been
		// started.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(form).getNextStartedActivity());

		// Saving a phone and password makes the next LoginActivity fill in the phone and sign in
		// by itself.
		DataUtil.setSettingStringValueByKey(app(), "mobile", DEMO_PHONE);
		DataUtil.setSettingStringValueByKey(app(), "pwd", DEMO_PWD);
		LoginActivity auto = login();
		assertEquals(DEMO_PHONE, ((EditText) auto.findViewById(R.id.mobile_et)).getText().toString());
		waitForMain(auto);
		assertTrue(app().getToken().length() > 0);
	}

	@Test
	public void loginWithPhoneAndPassword() {
		LoginActivity a = login();
		// The empty checks run in order, phone before password, and each toasts at once without
		// waiting for a reply.
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mobile_et, DEMO_PHONE);
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(a, R.id.pwd_et, "654321");
		a.findViewById(R.id.login_btn).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves the password unsaved; only the successful login below stores both
		// mobile and pwd.
		assertNull(DataUtil.getSettingStringValueByKey(a, "pwd"));

		type(a, R.id.pwd_et, DEMO_PWD);
		a.findViewById(R.id.login_btn).performClick();
		waitForMain(a);
		assertEquals(DEMO_PHONE, DataUtil.getSettingStringValueByKey(a, "mobile"));
		assertEquals(DEMO_PWD, DataUtil.getSettingStringValueByKey(a, "pwd"));
	}

	/** Taps a third-party button with that account configured in the sign-in stand-in (name, value pairs) and waits for the main tabs. */
	void signIn(LoginActivity a, int button, String... account) {
		try {
			// account holds name, value pairs, so an odd count fails on account[i + 1]. The
			// finally clears the properties even when the wait fails, so later tests do not see
			// this account.
			for (int i = 0; i < account.length; i += 2) System.setProperty(account[i], account[i + 1]);
			a.findViewById(button).performClick();
			waitForMain(a);
		} finally {
			for (int i = 0; i < account.length; i += 2) System.clearProperty(account[i]);
		}
	}

	@Test
	public void weixinAndQqLogin() throws Exception {
		LoginActivity a = login();
		// With no account configured, neither button starts a screen.
		a.findViewById(R.id.wx_btn).performClick();
		a.findViewById(R.id.qq_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(a).getNextStartedActivity());

		signIn(a, R.id.wx_btn, "umeng.weixin.openid", "oWxDemoOpenid0001", "umeng.weixin.access_token", "wx-token");
		assertTrue(post("c=user&a=userinfo", "token=" + app().getToken()).contains("微信演示用户"));
		// the saved third-party login signs in by itself at the next start
		waitForMain(login());

		// Without clearing these keys, the next LoginActivity would sign straight in with the
		// WeChat account, as the login just above shows.
		for (String key : new String[] {"openid", "username", "gravatar", "plat"}) {
			DataUtil.setSettingStringValueByKey(a, key, null); // as the My tab's logout does
		}
		LoginActivity q = login();
		signIn(q, R.id.qq_btn, "umeng.qq.openid", "QQ0001", "umeng.qq.screen_name", "企鹅用户",
				"umeng.qq.profile_image_url", server.root() + "storage/avatar/qq.png");
		assertTrue(post("c=user&a=userinfo", "token=" + app().getToken()).contains("企鹅用户"));
		assertEquals("qq", DataUtil.getSettingStringValueByKey(q, "plat"));
	}

	/** Asks for the SMS code on a register or reset screen and returns it as the server sent it. */
	String smsCode(Activity a, String phone) {
		// A 10-digit number is refused at once with a toast.
		type(a, R.id.mobile_et, "1380013800");
		a.findViewById(R.id.get_msm_code_bt).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mobile_et, phone);
		a.findViewById(R.id.get_msm_code_bt).performClick();
		// The button disables at once and the server's reply toasts 已发送. The countdown label then
		// reaching a value from 110 to 119 seconds shows that the timer is running.
		assertFalse(a.findViewById(R.id.get_msm_code_bt).isEnabled());
		waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		android.widget.Button bt = a.findViewById(R.id.get_msm_code_bt);
		waitFor(() -> bt.getText().toString().matches("11[0-9]秒"));
		// Any screen other than RegActivity is taken to be SetPWDActivity.
		return a instanceof RegActivity ? ((RegActivity) a).body : ((SetPWDActivity) a).body;
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity a = login();
		a.findViewById(R.id.reg_tv).performClick();
		Intent toReg = shadowOf(a).getNextStartedActivity();
		// The screen is built from the intent the login started, so receiveResult below can match
		// it.
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, toReg).setup().get();

		reg.findViewById(R.id.must_tv).performClick();
		Intent must = shadowOf(reg).getNextStartedActivity();
		assertEquals(MustReadActivity.class.getName(), must.getComponent().getClassName());
		// Coming from registration, the agreement screen is given isReg true.
		assertTrue(must.getBooleanExtra("isReg", false));

		String code = smsCode(reg, "13900001111");
		type(reg, R.id.msm_code_et, code);
		// Length is checked before the match. The two fields both hold 12345, which matches but
		// has only five characters; then abcdef against 12345 fails the match.
		type(reg, R.id.pwd_et1, "12345");
		type(reg, R.id.pwd_et2, "12345");
		reg.findViewById(R.id.reg_bt).performClick();
		assertEquals("密码至少为六位!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.pwd_et1, "abcdef");
		reg.findViewById(R.id.reg_bt).performClick();
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.pwd_et2, "abcdef");
		reg.findViewById(R.id.reg_bt).performClick();
		waitFor(reg::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// Robolectric does not pass a result between separately built activities, so the result is
		// handed to the login here. The login then opens the main screen with the new phone saved.
		shadowOf(a).receiveResult(toReg, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		waitForMain(a);
		assertEquals("13900001111", DataUtil.getSettingStringValueByKey(a, "mobile"));

		// the same phone again is refused and the screen stays
		RegActivity again = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(again, R.id.msm_code_et, smsCode(again, "13900001111"));
		type(again, R.id.pwd_et1, "abcdef");
		type(again, R.id.pwd_et2, "abcdef");
		again.findViewById(R.id.reg_bt).performClick();
		// The refusal comes from the server, so its toast is awaited, and only its prefix is
		// fixed.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("数据异常！"));
		assertFalse(again.isFinishing());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		LoginActivity a = login();
		a.findViewById(R.id.forget_tv).performClick();
		Intent toSet = shadowOf(a).getNextStartedActivity();
		SetPWDActivity set = Robolectric.buildActivity(SetPWDActivity.class, toSet).setup().get();
		String code = smsCode(set, DEMO_PHONE);
		type(set, R.id.pwd_et1, "newpwd8");
		type(set, R.id.pwd_et2, "newpwd8");
		// Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
		// otherwise 000000.
		type(set, R.id.msm_code_et, "000000".equals(code) ? "111111" : "000000");
		set.findViewById(R.id.reg_bt).performClick();
		// This is asserted without waiting, so a wrong code is caught before any server reply is
		// needed.
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.msm_code_et, code);
		set.findViewById(R.id.reg_bt).performClick();
		waitFor(set::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		// The server now refuses the old demo password, and the login screen still open underneath
		// signs in with the new one.
		assertTrue(post("c=user&a=login", "telephone=" + DEMO_PHONE + "&password=" + DEMO_PWD).contains("密码错误"));
		type(a, R.id.mobile_et, DEMO_PHONE);
		type(a, R.id.pwd_et, "newpwd8");
		a.findViewById(R.id.login_btn).performClick();
		waitForMain(a);
	}

	/** The text MustReadActivity shows when started with that intent, after its title. */
	static String mustRead(Intent intent) {
		MustReadActivity r = Robolectric.buildActivity(MustReadActivity.class, intent).setup().get();
		WebView web = r.findViewById(R.id.webView);
		// Joins the title and the HTML passed to loadDataWithBaseURL with a colon.
		return ((TextView) r.findViewById(R.id.title_tv)).getText() + ":" + shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void readUserAgreementAndCouponRules() {
		LoginActivity a = login();
		a.findViewById(R.id.user_tv).performClick();
		assertTrue(mustRead(shadowOf(a).getNextStartedActivity()).startsWith("用户协议:嘿购生活用户协议"));

		// The coupon screen needs a logged-in demo user.
		loginDemo();
		MyCouponsActivity c = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
		c.findViewById(R.id.role_tv).performClick();
		assertTrue(mustRead(shadowOf(c).getNextStartedActivity()).startsWith("优惠劵使用规则:优惠券使用规则"));
	}
}
