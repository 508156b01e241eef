package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book: list, pick, default, delete, add and edit, and the delivery-area rule. */
public class AddressTest extends ShopTestBase {
	String token;

	@Before
	public void login() throws Exception {
		token = loginDemo();
		post("c=address&a=createOrUpdateAddress", "token=" + token
				+ "&name=李四&telephone=13900001111&host=0&address=浙江省湖州市安吉县昌硕街道天目路8号");
	}

	JSONArray addresses() throws Exception {
		return new JSONObject(post("c=address&a=myAddress", "token=" + token)).getJSONArray("response");
	}

	ListView openList(Activity list, int rows) {
		ListView lv = (ListView) list.findViewById(R.id.addr_lv);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() == rows);
		return lv;
	}

	View row(ListView lv, int i, int id) {
		return lv.getChildAt(i).findViewById(id);
	}

	@Test
	public void listShowsAddressesWithDefaultMarked() {
		ListView lv = openList(Robolectric.buildActivity(AddrListActivity.class).setup().get(), 2);
		assertEquals("演示用户", ((TextView) row(lv, 0, R.id.name_tv)).getText().toString());
		assertEquals("默认地址", ((CheckBox) row(lv, 0, R.id.host_cb)).getText().toString());
		assertTrue(((CheckBox) row(lv, 0, R.id.host_cb)).isChecked());
		assertEquals("13900001111", ((TextView) row(lv, 1, R.id.u_telephone_tv)).getText().toString());
		assertEquals("设置为默认地址", ((CheckBox) row(lv, 1, R.id.host_cb)).getText().toString());
	}

	@Test
	public void pickedAddressShowsInAwardClaim() {
		Intent award = new Intent().putExtra("award_name", "电饭煲").putExtra("id", "1");
		ConfirmAwardActivity claim = Robolectric.buildActivity(ConfirmAwardActivity.class, award).setup().get();
		claim.findViewById(R.id.addr_rl).performClick();
		Intent started = shadowOf(claim).getNextStartedActivityForResult().intent;
		Activity list = Robolectric.buildActivity(AddrListActivity.class, started).setup().get();
		ListView lv = openList(list, 2);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertTrue(list.isFinishing());
		shadowOf(claim).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("李四", ((TextView) claim.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("浙江省湖州市安吉县昌硕街道天目路8号", ((TextView) claim.findViewById(R.id.addr_tv)).getText().toString());
		assertEquals("13900001111", ((TextView) claim.findViewById(R.id.mob_tv)).getText().toString());
	}

	@Test
	public void setDefaultMovesTheFlag() throws Exception {
		Activity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		ListView lv = openList(list, 2);
		row(lv, 1, R.id.host_rl).performClick();
		waitFor(() -> ((CheckBox) row(lv, 1, R.id.host_cb)).isChecked());
		assertEquals("设置为默认地址", ((CheckBox) row(lv, 0, R.id.host_cb)).getText().toString());
		assertEquals("1", addresses().getJSONObject(1).getString("host"));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void deleteShowsServerMessageAndReloads() throws Exception {
		ListView lv = openList(Robolectric.buildActivity(AddrListActivity.class).setup().get(), 2);
		row(lv, 0, R.id.del_ll).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", addresses().getJSONObject(0).getString("name"));
	}

	/** Builds the add/edit screen, waits for the delivery areas and lets the geocoder answers land. */
	AddAddrActivity openAdd(Intent intent) {
		AddAddrActivity a = Robolectric.buildActivity(AddAddrActivity.class, intent).setup().get();
		waitFor(() -> a.addrListDialog != null);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	void chooseRegion(AddAddrActivity a) {
		a.findViewById(R.id.addr_rl).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		assertTrue(wheel.isShowing());
		wheel.findViewById(R.id.ok_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void fill(AddAddrActivity a, String name, String mobile, String address) {
		((TextView) a.findViewById(R.id.name_et)).setText(name);
		((TextView) a.findViewById(R.id.mobile_et)).setText(mobile);
		a.keyWord.setText(address);
	}

	@Test
	public void addAddressInsideAreaIsSavedAndListReloads() throws Exception {
		AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		openList(list, 2);
		list.findViewById(R.id.add_addr_bt).performClick();
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		AddAddrActivity a = openAdd(started);
		chooseRegion(a);
		assertEquals("浙江省湖州市", ((TextView) a.findViewById(R.id.addr_tv)).getText().toString());
		fill(a, "王五", "13700002222", "安吉县孝丰镇文化路3号");
		a.findViewById(R.id.save_bt).performClick();
		waitFor(a::isFinishing);
		shadowOf(list).receiveResult(started, shadowOf(a).getResultCode(), null);
		openList(list, 3);
		assertEquals("浙江省湖州市安吉县孝丰镇文化路3号", addresses().getJSONObject(2).getString("address"));
	}

	@Test
	public void tipsMapTapAndLocateFillTheAddress() {
		AddAddrActivity a = openAdd(new Intent());
		a.keyWord.setText("安吉县");
		waitFor(() -> a.keyWord.getAdapter() != null && a.keyWord.getAdapter().getCount() == 6);
		a.findViewById(R.id.del_bt).performClick();
		assertEquals("", a.keyWord.getText().toString());
		a.findViewById(R.id.bmapView).performClick();
		waitFor(() -> a.keyWord.getText().toString().equals("安吉县灵峰街道"));
		System.setProperty("solrodex.location", "安吉县梅溪镇");
		try {
			a.findViewById(R.id.loc_bt).performClick();
			waitFor(() -> a.keyWord.getText().toString().equals("安吉县梅溪镇"));
		} finally {
			System.clearProperty("solrodex.location");
		}
	}

	/** The phone book as the contacts provider serves it. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "赵六", "+86 136-0000-3333" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactFromPhoneBookFillsNameAndPhone() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		AddAddrActivity a = openAdd(new Intent());
		a.findViewById(R.id.select_user_rl).performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity book = Robolectric.buildActivity(AddAllyByPhoneActivity.class, started).setup().get();
		ListView lv = (ListView) book.findViewById(R.id.phone_lv);
		waitFor(() -> lv.getChildCount() == 1);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		shadowOf(a).receiveResult(started, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertEquals("赵六", ((TextView) a.findViewById(R.id.name_et)).getText().toString());
		assertEquals("13600003333", ((TextView) a.findViewById(R.id.mobile_et)).getText().toString());
	}

	@Test
	public void checksRunInScreenOrder() {
		AddAddrActivity a = openAdd(new Intent());
		View save = a.findViewById(R.id.save_bt);
		fill(a, "", "", "");
		save.performClick();
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		fill(a, "王五", "057188887777", "");
		save.performClick();
		assertEquals("请输入11位手机", ShadowToast.getTextOfLatestToast());
		fill(a, "王五", "13700002222", "");
		save.performClick();
		assertEquals("请输选择区域", ShadowToast.getTextOfLatestToast());
		chooseRegion(a);
		a.keyWord.setText("");
		save.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deliveryAreaRule() throws Exception {
		AddAddrActivity a = openAdd(new Intent());
		chooseRegion(a);
		// outside every area: both geocoders place it, neither inside
		fill(a, "王五", "13700002222", "德清县武康街道1号");
		a.findViewById(R.id.save_bt).performClick();
		waitFor(() -> "抱歉，不在送货服务区。根据描述获取不到坐标".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((CheckBox) a.findViewById(R.id.show_ck)).isChecked());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.bmapView_mask).getVisibility());
		// unknown to both geocoders
		ShadowToast.reset();
		fill(a, "王五", "13700002222", "无名路9号");
		a.findViewById(R.id.save_bt).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(a.isFinishing());
		assertEquals(2, addresses().length());
		// inside, placed by the fallback geocoder (GCJ-02 converted to BD-09)
		fill(a, "王五", "13700002222", "安吉县天荒坪镇5号");
		assertTrue(a.isCheckInputAll());
		a.getLatLngGd(a.addr);
		waitFor(a::isFinishing);
		assertEquals("浙江省湖州市安吉县天荒坪镇5号", addresses().getJSONObject(2).getString("address"));
	}

	@Test
	public void editUpdatesThatAddress() throws Exception {
		AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		ListView lv = openList(list, 2);
		row(lv, 1, R.id.edit_ll).performClick();
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		AddAddrActivity a = openAdd(started);
		assertEquals("李四", ((TextView) a.findViewById(R.id.name_et)).getText().toString());
		assertEquals("13900001111", ((TextView) a.findViewById(R.id.mobile_et)).getText().toString());
		assertEquals("浙江省湖州市", ((TextView) a.findViewById(R.id.addr_tv)).getText().toString());
		assertEquals(started.getStringExtra("addr"), a.keyWord.getText().toString());
		((TextView) a.findViewById(R.id.name_et)).setText("李四四");
		a.findViewById(R.id.save_bt).performClick();
		waitFor(a::isFinishing);
		JSONArray all = addresses();
		assertEquals(2, all.length());
		assertEquals("李四四", all.getJSONObject(1).getString("name"));
		assertEquals(started.getStringExtra("id"), all.getJSONObject(1).getString("id"));
	}
}
