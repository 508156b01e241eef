/*
 * Resets a password through phone verification. The code button checks for an 11-digit number,
 * starts a 120-second countdown on a worker thread and asks the server to send an SMS. A
 * successful reply stores the expected code in body. The submit button requires that body,
 * validates the form and compares the typed code with body before changeUserPWD posts the number,
 * code and new password. The countdown thread and the main-thread handler share sec and isgong,
 * and the handler restores the button when the count reaches zero.
 */
package com.solrodex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.SwipeBackActivity;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class  SetPWDActivity extends SwipeBackActivity {
	Context context;
	Button reg_bt, get_msm_code_bt;
	EditText mobile_et, pwd_et1, msm_code_et, pwd_et2;
	GlobalParam globalParam;
	String userName;
	/**
	 * Seconds left before another code may be requested.
	 */
	int sec = 0;
	/**
	 * True while a countdown runs; it blocks a second request and keeps the worker loop going.
	 */
	boolean isgong = false;
	/**
	 * Code from the last successful SMS reply; it stays empty until then, which the submit button
	 * checks.
	 */
	String body = "";
	String ttoken = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		// The result stays cancelled unless something sets another one before finishing.
		setResult(RESULT_CANCELED);
		globalParam = (GlobalParam) getApplication();
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		reg_bt = (Button) findViewById(R.id.reg_bt);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		pwd_et1 = (EditText) findViewById(R.id.pwd_et1);
		msm_code_et = (EditText) findViewById(R.id.msm_code_et);
		pwd_et2 = (EditText) findViewById(R.id.pwd_et2);
		get_msm_code_bt = (Button) findViewById(R.id.get_msm_code_bt);
		get_msm_code_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telephone = mobile_et.getText().toString().trim();
				if (telephone.length() != 11) {
					ToastUtils.showToast(context, "请输入11位手机号码");
				} else {
					if (!isgong) {
						isgong = true;
						// 120 seconds pass before the button comes back.
						sec = 120;
						startSecs();
						getSms(telephone);
						get_msm_code_bt.setEnabled(false);
					}
				}
			}

		});

		reg_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A length over 1 means an SMS reply has filled body; before that, only the prompt
				// is shown.
				if (body.length() > 1) {
					userName = mobile_et.getText().toString().trim();
					String pwd1 = pwd_et1.getText().toString().trim();
					String pwd2 = pwd_et2.getText().toString().trim();
					String msm_code = msm_code_et.getText().toString().trim();
					// Checks run in order, and only the first failing one is reported.
					if (userName.length() != 11) {
						ToastUtils.showToast(context, "请输入11位手机号码");
					} else if (pwd1.length() < 6) {
						ToastUtils.showToast(context, "密码至少为六位!");
					} else if (!pwd1.equals(pwd2)) {
						ToastUtils.showToast(context, "两次密码不一致！");
					} else if (!msm_code.equals(body)) {
						ToastUtils.showToast(context, "验证码错误！");
					} else {
						changeUserPWD(userName, msm_code, pwd1);
					}
				} else {
					ToastUtils.showToast(context, "请先获取验证码！");
				}
			}
		});

	}

	// counts the resend delay down once per second and reports it to the handler
	void startSecs() {
		new Thread(new Runnable() {
			public void run() {
				try {
					while (isgong) {

						// Starting from 120, the first message after one second says 119 and the
						// 120th says 0.
						sec--;
						if (sec == 0) {
							// Clearing the flag ends the loop after this pass, but the sleep and
							// the final message 0 still follow.
							isgong = false;
						}
						Thread.sleep(1000);
						// The remaining seconds travel as the message's what field, because the UI
						// may only be touched on the main thread.
						handler.sendEmptyMessage(sec);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * update the button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			get_msm_code_bt.setText(msg.what + "秒");
			// Zero ends the countdown: the flag is cleared again and the button is re-enabled with
			// its original label.
			if (msg.what == 0) {
				isgong = false;
				get_msm_code_bt.setEnabled(true);
				get_msm_code_bt.setText("获取验证码");
			}
		};
	};

	void changeUserPWD(final String telephone, final String code, final String password) {
		GlobalParam globalParam = (GlobalParam) getApplication();
		String token = globalParam.getToken();
		AsyncHttpClient client = new AsyncHttpClient();
		// A persistent cookie store sends cookies saved by earlier requests along with this post.
		client.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		params.put("telephone", telephone);
		params.put("code", code);
		params.put("password", password);
		client.post(UrlUtil.updateUserInfo(), params, (new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.showToast(context, "网络出错！" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String response = new String(responseBody);
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");

					// Either 1 or 10000 counts as success, and only then does the screen close.
					if (code == 1 || code == 10000) {
						ToastUtils.showToast(context, "修改密码成功");
						finish();
					} else {
						ToastUtils.showToast(context, "操作失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}));
	}

	void getSms(final String telephone) {

		HeigHttpTools.getSMS(String.class, context, globalParam.getToken(), telephone, new HeigHttpTools.OnGetHeiGObject<String>() {
			@Override
			public void onGetObject(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 1 || code == 10000) {
						ToastUtils.showToast(context, "已发送");
						body = jsonObject.getString("body");
					} else {
						// On failure, the server's "result" text is shown instead.
						ToastUtils.showToast(context, " " + jsonObject.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(UrlUtil.TAG, "===getSMS---" + response);

			}

			@Override
			public void onFail(int code) {
				ToastUtils.showToast(context, "数据异常！" + code);

			}
		});
	}

	void getYZM(String mobile) {

	}

}
