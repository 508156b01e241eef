/*
 * Base of every test here, run under Robolectric against one ShopServer started when the class
 * loads and shared by all tests in the process. Before each test the server's data is reset and
 * the app's root URL pointed at it, so every test starts from the same demo data. Helpers then log
 * in, post straight to the server, run the main looper until asynchronous answers have arrived,
 * and complete payments. DeviceImages is a content provider a test can register as the media
 * store.
 */
package com.solrodex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.paysdk.PayAgent;

import com.solrodex.Util.DataUtil;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GlobalParam;

import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Runs each test against the shop server replacement, started once in this process. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected static final String DEMO_PHONE = "13800138000";
	protected static final String DEMO_PWD = "123456";
	/**
	 * Port 0 is passed to start, and the address in use is read back through root().
	 */
	protected static final ShopServer server = ShopServer.start(0);

	static {
		// Set in a static block so the properties exist before any app class runs in a test.
		System.setProperty("solrodex.root", server.root());
		System.setProperty("solrodex.weixin", server.root());
	}

	@Before
	public void resetServer() {
		// Resets the data an earlier test changed, and UrlUtil.ROOT points the app's own requests
		// at this server.
		server.reset();
		UrlUtil.ROOT = server.root();
		// nineoldandroids keeps running animations per thread: drop those an earlier test left unfinished.
		ValueAnimator.clearAllAnimations();
	}

	protected GlobalParam app() {
		return (GlobalParam) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds, as the HTTP answers arrive on other threads. */
	protected void waitFor(BooleanSupplier cond) {
		// Gives up after 30 seconds of real time by failing the test.
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// Each round advances the main looper's clock by 50 ms and runs the tasks due, then
			// sleeps 5 ms so the HTTP threads can post their answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the demo user in as LoginActivity does and keeps its token and credentials. */
	protected String loginDemo() {
		try {
			// Logs in straight against the server, not through the screen. The token goes to the
			// app, and the phone and password are saved in the same settings that log-out clears.
			String token = new JSONObject(post("c=user&a=login", "telephone=" + DEMO_PHONE + "&password=" + DEMO_PWD)).getString("token");
			app().setToken(token);
			DataUtil.setSettingStringValueByKey(app(), "mobile", DEMO_PHONE);
			DataUtil.setSettingStringValueByKey(app(), "pwd", DEMO_PWD);
			return token;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A direct call to the server, for setting up state a test starts from. */
	protected String post(String query, String form) throws Exception {
		// setDoOutput makes this a POST. The query goes into the URL and the form body is sent as
		// given, so callers must URL-encode values themselves.
		HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "index.php?" + query).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// The whole reply is returned as UTF-8 text, left for the caller to parse.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Pays on the payment screen toPay starts (paying: the stand-in pays, else it answers unpaid) and hands its answer to caller. */
	protected void pay(Activity caller, Intent toPay, boolean paying) {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		// PayAgent's paying flag decides the outcome of the tap; the finally block sets it back to
		// false so a failing wait cannot leave later tests paying.
		PayAgent.setPaying(paying);
		try {
			pay.findViewById(R.id.pay_tv).performClick();
			waitFor(pay::isFinishing);
		} finally {
			PayAgent.setPaying(false);
		}
		// PayActivity's result is then handed to the caller's onActivityResult with the intent
		// that started it.
		shadowOf(caller).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	/** The phone's media store: lists one picture and answers the scan of a camera's file:// output with that file. */
	public static class DeviceImages extends ContentProvider {
		/**
		 * Static, so every instance shares it; query returns it as the picture's path.
		 */
		static String path;

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Any call returns a Bundle whose EXTRA_STREAM is the file Uri of arg, the path it was
			// asked about.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor uses the caller's projection with one row of id 7 and path, so the
			// projection needs exactly two columns or addRow throws.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[]{7, path});
			return c;
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
