/*
 * Lets the user change their nickname: onCreate fills the field from globalParam.userInfo, or
 * closes at once when no user info is loaded. changeNumCartData posts the trimmed name with the
 * token to UrlUtil.updateUserInfo(). On a success code it broadcasts "TO_GOWUFRAMG", returns the
 * name as the result and closes.
 */
package com.solrodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.pribelix.rcb.utils.IntentSendCast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNickActivity extends Activity {
	Context context;
	EditText nick_et;
	GlobalParam globalParam;
	String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nick);
		context = this;
		nick_et = (EditText) findViewById(R.id.nick_et);
		globalParam = (GlobalParam) getApplication();
		if (this.globalParam.userInfo == null) {
			ToastUtils.showToast(this.context, "数据异常");
			finish();
			return;
		}
		// Concatenating with "" makes a null username show as the text "null".
		nick_et.setText("" + this.globalParam.userInfo.username);
	}

	public void changeNumCartData(View view) {
		// Trimming turns whitespace-only input such as "   " into "", which the next check rejects
		// with a toast.
		username = nick_et.getText().toString().trim();
		if ((username == null) || (username.equals(""))) {
			ToastUtils.showToast(this.context, "请输入昵称！");
			return;
		}
		GlobalParam _globalParam = (GlobalParam) getApplication();
		String token = _globalParam.getToken();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// PersistentCookieStore keeps the client's cookies in storage, so session cookies carry
		// over between requests.
		asyncHttpClient.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		params.put("username", this.username);
		params.put("token", token);
		asyncHttpClient.post(UrlUtil.updateUserInfo(), params,
				new AsyncHttpResponseHandler() {
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBody,
							Throwable error) {
						ToastUtils.showToast(ChangeNickActivity.this.context,
								"网络出错！" + statusCode);
					}

					public void onSuccess(int statusCode,
							Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(responseBody);
							int code = new JSONObject(str).getInt("code");
							// Both 1 and 10000 count as success, and any other code shows a
							// failure toast. A body without an integer "code" throws
							// JSONException, which is only printed.
							if ((code == 1)||(code == 10000)) {
								IntentSendCast.sendBroadcast(ChangeNickActivity.this, "TO_GOWUFRAMG");
								ToastUtils.showToast(context,
										"信息修改成功");
								Intent intent = new Intent();
								intent.putExtra("name",
										ChangeNickActivity.this.username);
								// The caller reads the new nickname from the "name" extra.
								ChangeNickActivity.this.setResult(RESULT_OK,
										intent);
								ChangeNickActivity.this.finish();
								return;
							}
							ToastUtils.showToast(ChangeNickActivity.this.context,
									"操作失败");
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Click handler taking a View that closes the screen.
	 */
	public void finish(View view) {
		finish();
	}
}
