// Stands in for xUtils 2's HttpUtils: really sends the multipart POST with the cookie store, handing
// on to loopj's AsyncHttpClient, and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.MainThread;

public class HttpUtils {

	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		client.setCookieStore(cookieStore);
		return this;
	}

	/**
	 * The method is ignored and every request is sent as a POST, whereas xUtils sends it with the
	 * method given.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		com.loopj.android.http.RequestParams body = new com.loopj.android.http.RequestParams();
		try {
			for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
				body.put(part.getKey(), part.getValue());
			}
		} catch (final FileNotFoundException e) {
			MainThread.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
				}
			});
			return;
		}
		client.post(url, body, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				callBack.onLoading(totalSize, bytesWritten, true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				callBack.onSuccess(new ResponseInfo<String>(new String(responseBody, StandardCharsets.UTF_8)));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				String msg = responseBody != null ? new String(responseBody, StandardCharsets.UTF_8) : String.valueOf(error);
				callBack.onFailure(new HttpException(msg, error), msg);
			}
		});
	}
}
