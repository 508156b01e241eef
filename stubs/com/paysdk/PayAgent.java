// Stands in for the payment SDK behind PayActivity (Alipay / WeChat Pay billing). It answers unpaid;
// only a test's own call setPaying(true) makes it pay, and then it first reports the payment to the
// order's notify URL as the payment service would (form fields out_trade_no, total_amount,
// trade_status=TRADE_SUCCESS), so the shop server records it. It answers later on the main thread.
package com.paysdk;

import android.app.Activity;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.MainThread;

public class PayAgent {

	public interface PayCallback {
		void onPayResult(boolean paid);
	}

	private static volatile boolean paying;

	/** For tests only. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void pay(Activity a, String channel, final String orderNo, final String amount, String goodsName,
			final String notifyUrl, final PayCallback cb) {
		final boolean paid = paying;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					notifyPaid(notifyUrl, orderNo, amount);
				}
				MainThread.post(new Runnable() {
					@Override
					public void run() {
						cb.onPayResult(paid);
					}
				});
			}
		}).start();
	}

	private static void notifyPaid(String notifyUrl, String orderNo, String amount) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String form = "out_trade_no=" + URLEncoder.encode(orderNo, "UTF-8") + "&total_amount="
					+ URLEncoder.encode(amount, "UTF-8") + "&trade_status=TRADE_SUCCESS";
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
			Log.i("PayAgent", "notify " + notifyUrl + " -> " + c.getResponseCode());
			c.disconnect();
		} catch (Exception e) {
			Log.w("PayAgent", "notify " + notifyUrl, e);
		}
	}
}
