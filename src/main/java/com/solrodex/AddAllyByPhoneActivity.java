/*
 * Reads every phone row from the contacts provider into a list of name/phone maps and shows it
 * through a SimpleAdapter. A tap returns that row's name and phone in the result intent. The same
 * phones list feeds the adapter and the click handler, so one position indexes both. A contact
 * with several numbers appears once per number, since the query runs over phone rows.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从通讯录选择联系人（请求码 1010）。点一行返回 RESULT_OK，带 "phone"（只留数字）和 "name"。
 */
public class AddAllyByPhoneActivity extends Activity {
	Context context;
	ListView phone_lv;
	List<Map<String, String>> phones = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ally_by_phone);
		context = this;

		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getPhones();
		phone_lv = (ListView) findViewById(R.id.phone_lv);
		// The keys name and phone bind to name_tv and mobile_tv in the same order.
		phone_lv.setAdapter(new SimpleAdapter(context, phones, R.layout.ally_phone_item,
				new String[] { "name", "phone" }, new int[] { R.id.name_tv, R.id.mobile_tv }));
		phone_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				it.putExtra("phone", phones.get(position).get("phone"));
				it.putExtra("name", phones.get(position).get("name"));
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	// 读取通讯录里的姓名和号码
	void getPhones() {
		// Sorted by display name; columns 0 and 1 follow the projection order.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			// Rows without a number are skipped, so every map carries a phone value.
			if (number == null) {
				continue;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", cursor.getString(0));
			// 去掉空格、横线等，只留数字；手机号前的 +86 也去掉
			map.put("phone", number.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", ""));
			phones.add(map);
		}
		cursor.close();
	}
}
