/*
 * Registration by phone number, password and SMS code. The get-code button requests an SMS and
 * starts a 120-second countdown on a background thread. That thread posts each remaining second to
 * handler, which updates the button on the main thread. The code text in the server's reply is
 * kept in body, and the register button compares the typed code against it. A successful
 * registration returns the mobile and password to the caller with RESULT_OK.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.SwipeBackActivity;
import com.solrodex.open.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* 保存在注册结果绑定手机号码 */
public class RegActivity extends SwipeBackActivity {

	Context context;
	GlobalParam globalParam;
	
	TextView must_tv;
	Button reg_bt;
	EditText mobile_et,pwd_et1,pwd_et2,msm_code_et;
	Button get_msm_code_bt;
	
	String userName;
	
	/**
	 * sec is the remaining countdown and isgong marks a running countdown. Both are shared between
	 * the main thread and the countdown thread.
	 */
	int sec = 0;
	boolean isgong = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		// The result defaults to cancelled, so leaving the screen without registering reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		globalParam = (GlobalParam) getApplication();
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		must_tv = (TextView) findViewById(R.id.must_tv);
		reg_bt = (Button) findViewById(R.id.reg_bt);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		pwd_et1 = (EditText) findViewById(R.id.pwd_et1);
		msm_code_et = (EditText) findViewById(R.id.msm_code_et);
		pwd_et2 = (EditText) findViewById(R.id.pwd_et2);
		get_msm_code_bt = (Button) findViewById(R.id.get_msm_code_bt);
		
		must_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goUserRead();
			}
		});
		get_msm_code_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telephone = mobile_et.getText().toString().trim();
				// Only the length is checked. Any eleven characters pass.
				if(telephone.length()!=11){
					ToastUtils.showToast(context, "请输入11位手机号码");
				}else {
					// isgong blocks a second countdown and SMS request while one is already
					// running.
					if(!isgong){
						isgong = true;
						sec = 120;
						startSecs();
						getSms(telephone);
						// The button stays disabled until handler receives 0.
						get_msm_code_bt.setEnabled(false);
					}
				}
			}
		});
		reg_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// body starts as "" and is set only by a successful SMS reply. A length above 1 is
				// therefore taken to mean a code has arrived, and a one-character body would also
				// be refused.
				if(body.length() > 1){
					userName = mobile_et.getText().toString().trim();
					String pwd1 = pwd_et1.getText().toString().trim();
					String pwd2 = pwd_et2.getText().toString().trim();
					String msm_code = msm_code_et.getText().toString().trim();
					if(userName.length()!=11){
						ToastUtils.showToast(context, "请输入11位手机号码");
					}else if(pwd1.length()<6){
						ToastUtils.showToast(context, "密码至少为六位!");
					}else if(!pwd1.equals(pwd2)){
						ToastUtils.showToast(context, "两次密码不一致！");
					}else if(!msm_code.equals(body)){
						ToastUtils.showToast(context, "验证码错误！");
					}else {
						register(userName, pwd1);
					}
				}else {
					ToastUtils.showToast(context, "请先获取验证码！");
				}
			}
		});
	}
	
	public void goUserRead(){
		Intent mIntent = new Intent(this, MustReadActivity.class);
		mIntent.putExtra("isReg", true);
		startActivity(mIntent);
	}
	
	
	/**
	 * Starting at 120, each pass decrements sec, sleeps one second and then sends sec. The
	 * messages therefore run 119, 118 and on down to 0, about one per second. isgong is cleared
	 * when sec reaches 0, so the loop ends right after sending that 0.
	 */
	void startSecs(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while(isgong){
						sec--;
						if(sec == 0){
							isgong = false;
						}
						Thread.sleep(1000);
						// Only the number travels, as msg.what, so the button text is changed on
						// the handler's thread rather than this one.
						handler.sendEmptyMessage(sec);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates it. This field
	 * is created with the activity on the main thread, so handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			get_msm_code_bt.setText(msg.what+"秒");
			if(msg.what == 0){
				// At 0 the flag and button are reset, so a new code can be requested.
				isgong = false;
				get_msm_code_bt.setEnabled(true);
				get_msm_code_bt.setText("获取验证码");
			}
		}
	};
	
	/**
	 * body holds the verification code text from the last successful SMS reply.
	 */
	String body = "",ttoken = null;
	
	void register(final String telephone,final String password){
		HeigHttpTools.register(String.class, context, globalParam.getToken(), telephone, password, new HeigHttpTools.OnGetHeiGObject<String>() {
			@Override
			public void onGetObject(String string) {
				// The caller receives the mobile and password in the result intent's "mobile" and
				// "pwd" extras.
				Intent intent = new Intent();
				intent.putExtra("mobile", telephone);
				intent.putExtra("pwd", password);
				setResult(RESULT_OK, intent);
				finish();
			}
			@Override
			public void onFail(int arg0) {
				ToastUtils.showToast(context, "数据异常！"+arg0);
			}
		});
	}
	
	void getSms(final String telephone){
		HeigHttpTools.getSMS(String.class, context, globalParam.getToken(), telephone, new HeigHttpTools.OnGetHeiGObject<String>() {
			@Override
			public void onGetObject(String string) {
				JSONObject json;
				try {
					json = new JSONObject(string);
					String resultCode = json.getInt("code")+"";
					if(resultCode.equalsIgnoreCase("1") || resultCode.equalsIgnoreCase("10000")){
						ToastUtils.showToast(context, "已发送");
						// The code to compare is taken from the reply's "body" field.
						body =json.getString("body");
					}else {
						// For any other code, the server's "result" text is shown.
						ToastUtils.showToast(context, " "+json.getString("result"));
					}
				} catch (JSONException e) {
					// If parsing fails, body is left unchanged and no toast appears, while the
					// countdown keeps running.
					e.printStackTrace();
				}
				Log.i(UrlUtil.TAG, "===getSMS---"+string);
			}
			@Override
			public void onFail(int arg0) {
				ToastUtils.showToast(context, "数据异常！"+arg0);
			}
		});
	}
	
	
	void getYZM(final String phone){
		
	}
	
}
