/*
 * Shows the user's saved addresses in a list and lets them pick one, add one, edit one, delete one
 * or mark one as the default. getAddrListData fetches the list with the session token, stores the
 * parsed reply in addrListGson, and then calls initAddrLv. initAddrLv builds a fresh adapter whose
 * button callbacks start the set-default POST, the delete request or the edit screen. A successful
 * set-default or delete reloads the list, and so does a RESULT_OK return under request codes 1122
 * or 1029. Tapping a row finishes the activity and hands the chosen address back to the caller.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.AddrAdapter;
import com.solrodex.model.AddrListGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddrListActivity extends Activity {
	String TAG = "HeiG";
	Context context;
	ListView addr_lv;
	AddrAdapter adapter;
	AddrListGson addrListGson;
	GlobalParam globalParam;
	Button add_addr_bt;

	public void goAddrLv() {
		Intent intent = new Intent(this, AddAddrActivity.class);
		startActivityForResult(intent, 1026);
	}

	/**
	 * Sends the address's id, address, name and phone as extras. Request code 1029 is the one
	 * onActivityResult checks before it reloads the list.
	 */
	public void goEditAddr(String id, String addr, String name, String phone) {
		Intent intent = new Intent(this, AddAddrActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("addr", addr);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);

		startActivityForResult(intent, 1029);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_list);

		context = this;
		// The cast works only if the application class is GlobalParam, which supplies the token
		// sent with every request here.
		globalParam = (GlobalParam) getApplication();

		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		add_addr_bt = (Button) findViewById(R.id.add_addr_bt);
		add_addr_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddrListActivity.this,AddAddrActivity.class);
				// onActivityResult matches this 1122 code to reload the list after an address is
				// added.
				startActivityForResult(intent,1122);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		addr_lv = (ListView) findViewById(R.id.addr_lv);
		addr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddrListGson.Response response = adapter.addrs.get(position);

				Intent it = new Intent();
				it.putExtra("name", response.getName());
				it.putExtra("id", response.getId());
				it.putExtra("addr", response.getAddress());
				// Uses u_telephone when it is neither null nor empty and falls back to telephone
				// otherwise. The fallback is turned into a String by concatenation, so a null
				// telephone comes back as the text "null".
				if (response.getU_telephone() != null && !response.getU_telephone().equals("")) {
					it.putExtra("mob", response.getU_telephone());
				} else {
					it.putExtra("mob", "" + response.getTelephone());
				}

				// The caller reads the chosen address from the extras name, id, addr and mob.
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		});

		getAddrListData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads the list, so a cancelled add or edit leaves the list as
		// it is.
		if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
			getAddrListData();
		}

		if (requestCode == 1029 && resultCode == Activity.RESULT_OK) {
			getAddrListData();
		}
	}

	void getAddrListData() {
		// Each call makes a new client but gives it a PersistentCookieStore on this context, so
		// cookies saved by earlier requests are sent again.
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();

		params.put("terminal", "client");
		params.put("token", globalParam.getToken());

		if (BuildConfig.DEBUG)
			Log.i(TAG, "--getAddrListUrl url=" + UrlUtil.getAddrListUrl());

		client.get(UrlUtil.getAddrListUrl(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The byte-to-String step uses the platform's default charset.
					String json = new String(responseBody);
					JSONObject jsonObject = new JSONObject(json);
					if (BuildConfig.DEBUG)
						Log.i(TAG, "-getAddrData-arg2--" + json);
					int code = jsonObject.getInt("code");
					// Codes 1 and 10000 both count as success. Any other code leaves the shown
					// list unchanged, and JSON that fails to parse is only printed.
					if (code == 1 || code == 10000) {
						Gson gson = new Gson();
						// Gson parses the whole reply again into the model that initAddrLv reads.
						addrListGson = gson.fromJson(json, AddrListGson.class);
						initAddrLv();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Shows a toast with the HTTP status code appended.
				ToastUtils.showToast(context, "网络出错！" + statusCode);
			}

		});
	}

	void setAddrHost(String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();

		params.put("terminal", "client");
		// The id is sent as a form parameter, and the token is sent just as in the list request.
		params.put("id", "" + id);
		params.put("token", globalParam.getToken());

		if (BuildConfig.DEBUG)
			Log.i(TAG, "--setAddrHost url=" + UrlUtil.getSetAddrHostUrl());

		client.post(UrlUtil.getSetAddrHostUrl(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String json = new String(responseBody);
					JSONObject jsonObject = new JSONObject(json);
					if (BuildConfig.DEBUG)
						Log.i(TAG, "-getAddrData-arg2--" + json);
					int code = jsonObject.getInt("code");
					if (code == 1 || code == 10000) {
						// On success the list is reloaded and RESULT_OK is set without finishing.
						// The result is kept until the activity later finishes, for example
						// through the back button.
						getAddrListData();
						AddrListActivity.this.setResult(Activity.RESULT_OK);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.showToast(context, "网络出错！" + statusCode);
			}

		});
	}

	void initAddrLv() {
		if (addrListGson != null && addrListGson.getResponse() != null)
			if (addrListGson != null && addrListGson.getResponse() != null) {
		// The adapter is rebuilt on every load, so the callbacks below always work on the newest
		// list.
		adapter = new AddrAdapter(context,
				addrListGson.getResponse());
			adapter.setOnbtClick(new AddrAdapter.OnBt() {
				@Override
				public void onCheck(int position, boolean isCurrent) {
					// Only a row that is not already current sends the set-default POST. Tapping
					// the current default does nothing.
					if (!isCurrent) {
						AddrListGson.Response response = adapter.addrs.get(position);
						setAddrHost(response.getId());
					}
				}

				@Override
				public void onDel(int position, AddrListGson.Response model) {
					postDelAddrData(model.getId());
				}

				@Override
				public void onEdit(int position, AddrListGson.Response model) {
					// The edit screen gets getTelephone, not u_telephone, which differs from the
					// row-tap path above.
					goEditAddr(model.getId(), model.getAddress(), model.getName(),model.getTelephone());
				}
			});

			adapter.notifyDataSetChanged();
			addr_lv.setAdapter(adapter);
		}
	}

	void postDelAddrData(String id) {
		// Deletion goes through HeigHttpTools. On success the returned text is shown as a toast
		// and the list is reloaded. On failure a toast shows the error code.
		HeigHttpTools.postDelAddr(context, globalParam.getToken(), id, new HeigHttpTools.OnGetHeiGObject<String>() {

			@Override
			public void onGetObject(String object) {
				ToastUtils.showToast(context, object + "");
				getAddrListData();
			}

			@Override
			public void onFail(int code) {
				ToastUtils.showToast(context, "网络异常！稍后再试" + code);
			}
		});
	}

}
