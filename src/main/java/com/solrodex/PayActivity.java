/*
 * Shows an order's name, number and total from intent extras and lets the user pick one of two
 * payment channels. It then starts PayAgent.pay with the matching notify URL. The result is set to
 * canceled first and only replaced when the pay callback reports success, so leaving early or a
 * failed payment both return RESULT_CANCELED. The paying flag blocks a second pay call until the
 * callback arrives.
 */
package com.solrodex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.paysdk.PayAgent;
import com.solrodex.model.HGConstants;

/**
 * 支付页：显示 goodsName、orderNo、moneyTotal，选择支付宝或微信后通过支付 SDK 付款。
 * 付款成功返回 RESULT_OK，否则（未付、返回）RESULT_CANCELED；调用方都用请求码 8888。
 */
public class PayActivity extends Activity {
	String goodsName, orderNo, moneyTotal;
	CheckBox alipay_cb, wx_cb;
	TextView pay_tv;
	boolean paying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Set before anything else so every exit that never reaches the pay callback reports
		// canceled.
		setResult(RESULT_CANCELED);
		goodsName = getIntent().getStringExtra("goodsName");
		orderNo = getIntent().getStringExtra("orderNo");
		moneyTotal = getIntent().getStringExtra("moneyTotal");

		((TextView) findViewById(R.id.name_tv)).setText("" + goodsName);
		((TextView) findViewById(R.id.orderno_tv)).setText("" + orderNo);
		((TextView) findViewById(R.id.money_tv)).setText("￥" + moneyTotal);

		alipay_cb = (CheckBox) findViewById(R.id.alipay_cb);
		wx_cb = (CheckBox) findViewById(R.id.wx_cb);
		// The two rows act as radio buttons: tapping one checks its box and clears the other.
		findViewById(R.id.alipay_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipay_cb.setChecked(true);
				wx_cb.setChecked(false);
			}
		});
		findViewById(R.id.wx_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipay_cb.setChecked(false);
				wx_cb.setChecked(true);
			}
		});

		pay_tv = (TextView) findViewById(R.id.pay_tv);
		pay_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});

		findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void pay() {
		if (paying) {
			return;
		}
		paying = true;
		// Anything other than a checked alipay box, including neither box checked, pays by weixin.
		// The notify URL uses the same test, so channel and URL always match.
		String channel = alipay_cb.isChecked() ? "alipay" : "weixin";
		String notifyUrl = alipay_cb.isChecked() ? HGConstants.aliPayUrl : HGConstants.wxPayUrl;
		PayAgent.pay(this, channel, orderNo, moneyTotal, goodsName, notifyUrl, new PayAgent.PayCallback() {
			@Override
			public void onPayResult(boolean paid) {
				paying = false;
				setResult(paid ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
	}
}
