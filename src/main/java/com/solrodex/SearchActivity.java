/*
 * Runs a product search screen. A typed keyword, a tapped hot-word chip and a tapped history row
 * all end in goGoodsType, which opens ActiveActivity with the keyword as the "key" extra. Search
 * history lives in one stored setting, "keys", as a comma-terminated string. getKeyHist splits
 * that string into the keys list behind the history ListView, addKeyToHist appends to the stored
 * string, and the clear button wipes both. onCreate must bind key_et and his_lv before
 * initChildViews and the listeners use them.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.Util.DataUtil;
import com.solrodex.adpater.SearchHotAdapter;
import com.solrodex.open.ToastUtils;
import com.solrodex.open.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	EditText key_et;
	TextView s_tv;
	 ListView his_lv;
	Context context;
	/**
	 * Chip backgrounds, picked in turn by index modulo 3.
	 */
	int[] bgs = new int[] { R.drawable.text_color_bg_blue,
			R.drawable.text_color_bg_green, R.drawable.text_color_bg_red };

	XCFlowLayout xcf;
	private String[] mNames = new String[] { "口香糖", "洗发水", "瓜子", "冰红茶", "米","食用油","鸡蛋","可乐","苹果","橘子","水果","香蕉"};
	List<String> keys = new ArrayList<String>();
	int[] Colos = new int[] {new Color().rgb(37, 151, 229),new Color().rgb(214, 74, 85),
			new Color().rgb(115, 209, 162)};;

	private void initChildViews() {

		xcf = (XCFlowLayout) findViewById(R.id.xcf);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		for (int i = 0; i < mNames.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(mNames[i]);
			// The word is kept as the tag so the shared click code reads it from the tapped view
			// instead of from the loop index.
			tv.setTag(mNames[i]);
			// Cycles the three backgrounds: chip 0 gets bgs[0], chip 4 gets bgs[1] and chip 5 gets
			// bgs[2].
			tv.setBackgroundResource(bgs[i % 3]);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					key_et.setText((String) v.getTag());
					goGoodsType(((String) v.getTag()));
				}
			});
			xcf.addView(tv, lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		
		findViewById(R.id.clear_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Storing null makes getKeyHist and addKeyToHist treat the history as empty from
				// then on.
				DataUtil.setSettingStringValueByKey(context, "keys", null);
				keys.clear();
				// A new adapter over the now empty list redraws the history as blank.
				his_lv.setAdapter(new SearchHotAdapter(context, keys));
			};
		});
		
		key_et = (EditText) findViewById(R.id.key_et);
		his_lv = (ListView) findViewById(R.id.his_lv);
		getKeyHist();
		his_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goGoodsType(keys.get(position));
			}
		});
		
		his_lv.setAdapter(new SearchHotAdapter(context, keys));
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		s_tv = (TextView) findViewById(R.id.s_tv);
		s_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String key = key_et.getText().toString();
				// Empty input opens nothing and leaves the history unchanged.
				if (key != null && key.length() > 0) {
					// Only the stored string changes here; the keys list shown on screen was
					// loaded once in onCreate.
					addKeyToHist(key);
					goGoodsType(key);
				}else{
					ToastUtils.showToast(context, "请输入关键词");
				}
			}

		});

		context = this;
		initChildViews();
	}

	void getKeyHist() {

		String keyss = DataUtil.getSettingStringValueByKey(context, "keys");
		if (keyss != null) {
			// Stored values end with a comma, and split drops the trailing empty piece, so "米,瓜子,"
			// yields two keys.
			String[] tkey = keyss.split(",");
			if (tkey != null) {
				for (String key : tkey) {
					keys.add(key);
				}
			}
		}
	}

	void addKeyToHist(String key) {

		String keyss = DataUtil.getSettingStringValueByKey(context, "keys");
		if (keyss != null) {
			// keep the existing history and only append keys not yet stored
			if (!("," + keyss).contains("," + key + ",")) {
				keyss += key + ",";
			}
		} else {
			// The first key starts the string, so "米" is stored as "米,".
			keyss = key + ",";
		}
		DataUtil.setSettingStringValueByKey(context, "keys", keyss);

	}

	public void goGoodsType(String key) {
		startActivityForResult(new Intent(context, ActiveActivity.class)
				.putExtra("key", key), 9390);
	}
}
