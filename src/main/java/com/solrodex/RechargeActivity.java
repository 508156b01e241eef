/*
 * Recharge screen. The typed amount is sent to the server, and on a success code the returned
 * money and order number are passed to PayActivity. PayActivity's result comes back through
 * onActivityResult, which shows a success or failure dialog. On success it also posts an EventBus
 * Message with what set to MSG_REFRESH_MYINFO.
 */
package com.solrodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpToolNew;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.HGConstants;
import com.solrodex.open.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/* 充值 */
public class RechargeActivity extends Activity {

	Context context;
	GlobalParam globalParam;
	
	@Bind(R.id.money_et) EditText money_et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ButterKnife.bind(this);
		context = this;
		globalParam = (GlobalParam) getApplication();
		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
	}

	/* 充值 */
	public void recharge(View v){
		// Only emptiness is checked after trimming. The text is sent as typed, without a numeric
		// check.
		String money = money_et.getText().toString().trim();
		if(money.equals("")){
			ToastUtils.showToast(context, "请输入金额");
		}else {
			// Calls the String overload below, which performs the request.
			recharge(money);
		}
	}
	
	public void goMian() {
		Intent intent = new Intent(context,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	void recharge(String money){
		Log.i(UrlUtil.TAG, "--recharge----");
		HeigHttpToolNew.postRecharge(String.class, context, globalParam.getToken(), money, new HeigHttpTools.OnGetHeiGObject<String>() {
			@Override
			public void onGetObject(String string) {
				Log.i(UrlUtil.TAG, "---recharge--"+string);
				JSONObject json;
				try {
					json = new JSONObject(string);
					// The numeric code is turned into text before comparing. For example, code
					// 10000 gives "10000", which passes, while code 0 leads to the error toast.
					String resultCode = json.getInt("code")+"";
					if(resultCode.equalsIgnoreCase("1") || resultCode.equalsIgnoreCase("10000")){
						// Both money and orderno are read from the nested "response" object. A
						// missing key throws JSONException, which is caught below.
						goPay(json.getJSONObject("response").getString("money"), json.getJSONObject("response").getString("orderno"), "嘿购余额充值");
					}else {
						ToastUtils.showToast(context, "支付异常！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int arg0) {
				// The failure code from HeigHttpTools is appended to the toast.
				ToastUtils.showToast(context, "数据异常！"+arg0);
			}
		});
	}
	
	/**
	 * 跳转到支付页面
	 */
	public void goPay(String moneyTotal,String orderNo,String productName) {
		Intent intent = new Intent(context,PayActivity.class);
		intent.putExtra("goodsName", productName);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("moneyTotal", moneyTotal);
		// Request code 8888 is the value that onActivityResult matches.
		startActivityForResult(intent, 8888);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8888) {// 来自于 PayActivity 的订单结果
			String result = "";
			if (resultCode == RESULT_OK) {
				result = "支付成功";
				
				// Any EventBus subscriber for Message receives this, with what set to
				// HGConstants.MSG_REFRESH_MYINFO.
				Message message = new Message();
				message.what=HGConstants.MSG_REFRESH_MYINFO;
				EventBus.getDefault().post(message );
				
			} else {
				// Every result other than RESULT_OK is reported as failure, including
				// RESULT_CANCELED when the user backs out.
				result = "支付失败";
			}
			AlertDialog.Builder dialogTmp = new AlertDialog.Builder(this).setTitle(result).setPositiveButton("知道了", null);
			dialogTmp.show();
		}
	}
}
