/*
 * Tests of the My tab and the screens it opens, each run against the server that ShopTestBase
 * resets before every test. Most tests start from myTab and act through the UI. They then check
 * the started intent, the latest toast, or the server's own state through me and post. waitFor
 * covers every step that waits on an HTTP answer.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrodex.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/** The My tab, the profile, favourites, feedback, cache, update, hotline and log-out. */
public class MyTest extends MyTabBase {

	@Test
	public void myTabShowsTheUserAndReloadsOnBroadcast() throws Exception {
		myTab();
		// Each me call asks the server afresh, so each label is compared with the current value
		// plus the suffix the tab adds.
		assertEquals(me().getString("money") + "元", text(my, R.id.money_tv));
		assertEquals(me().getString("couponlists") + "张", text(my, R.id.coupons_tv));
		assertEquals(me().getString("score"), text(my, R.id.score_tv));

		// post sends the form as given, so the nickname is URL-encoded here; the rename happens
		// only on the server, not through the tab.
		post("c=user&a=updateUserInfo", "token=" + token + "&username=" + URLEncoder.encode("小明", "UTF-8"));
		// This broadcast action makes the tab fetch the user again; the new name appears only once
		// that HTTP answer has run on the main looper.
		main.sendBroadcast(new Intent("TO_GOWUFRAMG"));
		waitFor(() -> "小明".equals(text(my, R.id.username_tv)));
	}

	@Test
	public void myTabRowsOpenTheirScreens() {
		myTab();
		// rows and screens pair by index. Each tap's intent is taken off the queue by
		// getNextStartedActivity, so the next iteration sees only its own.
		int[] rows = {R.id.mywallet_ll, R.id.my_coupons_ll, R.id.myscore_ll, R.id.wddd_rl, R.id.wdsc_rl, R.id.wdtz_rl,
				R.id.yjfk_rl, R.id.sign_bt, R.id.login_bt};
		Class<?>[] screens = {MyWalletActivity.class, MyCouponsActivity.class, MyScoreActivity.class, MyOrderActivity.class,
				MyCollectionActivity.class, MyPostActivity.class, FeedBackActivity.class, RegActivity.class, LoginActivity.class};
		for (int i = 0; i < rows.length; i++) {
			my.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void profileChangesTheNickname() {
		myTab();
		MyInfoActivity info = open(R.id.gravatar_riv, MyInfoActivity.class);
		assertEquals("演示用户", text(info.getWindow().getDecorView(), R.id.username_tv));
		((View) info.findViewById(R.id.username_tv).getParent()).performClick();
		// The intent is taken as started-for-result so that receiveResult below can route the
		// nickname screen's answer back with the same intent.
		Intent toNick = shadowOf(info).getNextStartedActivityForResult().intent;
		ChangeNickActivity nick = Robolectric.buildActivity(ChangeNickActivity.class, toNick).setup().get();
		EditText nick_et = (EditText) nick.findViewById(R.id.nick_et);
		assertEquals("演示用户", nick_et.getText().toString());

		// Input of spaces alone is refused before any request: a toast appears and the screen
		// stays open.
		nick_et.setText("  ");
		click(nick, "保存");
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());

		nick_et.setText("小明");
		click(nick, "保存");
		// Saving goes through the server, so the screen finishes only after the server answers.
		waitFor(nick::isFinishing);
		// The nickname screen's result code and intent are handed to MyInfoActivity by hand, since
		// both activities were built separately.
		shadowOf(info).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertEquals("小明", text(info.getWindow().getDecorView(), R.id.username_tv));
		// The My tab, still alive behind the profile, shows the new name as well.
		waitFor(() -> "小明".equals(text(my, R.id.username_tv)));
	}

	/**
	 * Writes a 400 by 300 JPEG at quality 90, creating the parent folders first because the target
	 * folder need not exist yet.
	 */
	static void writePhoto(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * The device's media store as far as the camera intent needs it: on Android 11 and later a
	 * file:// EXTRA_OUTPUT of an app targeting 22 is first scanned into it.
	 */
	@Test
	public void profileChangesTheAvatarFromTheCamera() throws Exception {
		// The provider must be registered under the media store authority before the screen asks
		// for a camera output.
		Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
		myTab();
		String before = me().getString("gravatar");
		MyInfoActivity info = open(R.id.gravatar_riv, MyInfoActivity.class);
		info.findViewById(R.id.my_pic_rl).performClick();
		// In this dialog cancel_bt starts the camera, while the album test below uses delete_bt.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test acts as the camera: it writes a photo at the file path the intent asked for,
		// then returns RESULT_OK with no data, since the picture is in that file.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePhoto(shot);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(shot), crop.getData());
		// The crop result carries a 200 by 200 bitmap under "data", scaled from the same photo;
		// the screen uploads it and finishes.
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(shot.getPath()), 200, 200, true);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(info::isFinishing);
		assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());

		String after = me().getString("gravatar");
		assertNotEquals(before, after);
		// The server now stores a new path under upload/, and the app's cached userInfo must
		// follow it, which again waits on a request.
		assertTrue(after.startsWith("upload/"));
		waitFor(() -> app().userInfo != null && after.equals(app().userInfo.gravatar));
	}

	@Test
	public void profileAlbumPickGoesToTheCrop() throws Exception {
		myTab();
		MyInfoActivity info = open(R.id.gravatar_riv, MyInfoActivity.class);
		info.findViewById(R.id.my_pic_rl).performClick();
		// delete_bt chooses the album; an ACTION_PICK result whose data is the picked file's Uri
		// leads to the same crop step as the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_bt).performClick();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(info.getCacheDir(), "picked.jpg");
		writePhoto(picked);
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
	}

	@Test
	public void favouritesBuyOneAndOpenTheGoods() throws Exception {
		myTab();
		// The favourite is added on the server before the screen opens, so its first load already
		// holds goods 2.
		post("c=favourite&a=create", "token=" + token + "&id=2");
		MyCollectionActivity favs = open(R.id.wdsc_rl, MyCollectionActivity.class);
		ListView list = (ListView) favs.findViewById(R.id.my_collection_lv);
		waitFor(() -> list.getAdapter() != null);
		// The row is built straight from the adapter, so it exists without a layout pass of the
		// list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("赣南脐橙 1kg", text(row, R.id.name_tv));

		row.findViewById(R.id.buy_iv).performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server's cart list is checked as well as the toast, so the add really reached the
		// server.
		assertTrue(post("c=cart&a=cartlist", "token=" + token).contains("赣南脐橙"));

		// A tap on the row opens the goods detail with the id as a String extra, and the
		// favourites screen finishes.
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(favs).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertTrue(favs.isFinishing());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		myTab();
		FeedBackActivity feedback = open(R.id.yjfk_rl, FeedBackActivity.class);
		// email_et takes the phone number, as its empty-check toast in the next test shows.
		feedback.email_et.setText("13900000000");
		feedback.content_et.setText("送货很快");
		click(feedback, "提交");
		waitFor(feedback::isFinishing);
		assertEquals("谢谢你的参与，已提交！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackRefusesAnEmptyContactOrText() {
		// The screen is built without logging in: both checks run before any request, the contact
		// first and then the text.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		click(feedback, "提交");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		feedback.email_et.setText("13900000000");
		click(feedback, "提交");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void clearCacheEmptiesItAndTheLabelFollows() throws Exception {
		// 4096 bytes go into the cache folder before the tab is built, so the size label it
		// computes at start cannot read "0B".
		File junk = new File(app().getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[4096]);
		}
		myTab();
		assertNotEquals("0B", text(my, R.id.data_tv));
		// Clearing runs on the main thread: the file is gone and the label reset right after the
		// click, with no waitFor.
		my.findViewById(R.id.qchc_rl).performClick();
		assertFalse(junk.exists());
		assertEquals("0B", text(my, R.id.data_tv));
	}

	@Test
	public void checkForUpdatesSaysThereIsNone() {
		myTab();
		my.findViewById(R.id.jcgx_rl).performClick();
		// The update check answers over the network, hence the wait for the toast.
		waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void hotlineIsDialled() {
		myTab();
		my.findViewById(R.id.call_rl).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void logOutClearsTheCredentialsAndTheNextStartShowsTheForm() {
		myTab();
		my.findViewById(R.id.exit_rl).performClick();
		// Log-out removes the saved mobile and pwd settings, finishes MainActivity and starts
		// LoginActivity.
		assertNull(DataUtil.getSettingStringValueByKey(app(), "mobile"));
		assertNull(DataUtil.getSettingStringValueByKey(app(), "pwd"));
		assertTrue(main.isFinishing());
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// With no saved credentials the login screen does not sign in by itself: the loading image
		// stays hidden and the phone field stays empty.
		assertEquals(View.GONE, login.logding_iv.getVisibility());
		assertEquals("", text(login.getWindow().getDecorView(), R.id.mobile_et));
	}
}
