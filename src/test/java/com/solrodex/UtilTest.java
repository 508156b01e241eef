/*
 * Runs under Robolectric with no shop server. The time checks compare HeigTools against values
 * computed here from the system clock. The HTTP check starts a JDK HttpServer on a free local port
 * and points UrlUtil.ROOT at it. It then collects each callback's value in order, polling the main
 * looper until that value arrives.
 */
package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrodex.Util.DataUtil;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the jobs rest on: time slots, sale windows, settings and the HTTP failure path. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    static int slot() {
        Calendar c = Calendar.getInstance();
        // Counts two slots per hour, the second starting at minute 30: 14:45 gives 29, 00:10 gives
        // 0, and 23:59 gives 47.
        return c.get(Calendar.HOUR_OF_DAY) * 2 + (c.get(Calendar.MINUTE) >= 30 ? 1 : 0);
    }

    @Test
    public void nowIsCountedInHalfHourSlots() {
        int before = slot();
        int now = (int) HeigTools.getnow();
        // Reading the slot both before and after the call allows for the clock crossing a
        // half-hour boundary in between.
        assertTrue(now == before || now == slot());
    }

    @Test
    public void saleWindowTakesEndFirstAndExcludesOutside() {
        long now = System.currentTimeMillis() / 1000;
        // Times are seconds written as decimal strings, end first. A window of an hour on either
        // side is inside. The swapped window, one that ended a minute ago and one that starts in
        // an hour are all outside.
        assertTrue(HeigTools.isInActivTime("" + (now + 3600), "" + (now - 3600)));
        assertFalse(HeigTools.isInActivTime("" + (now - 3600), "" + (now + 3600)));
        assertFalse(HeigTools.isInActivTime("" + (now - 60), "" + (now - 3600)));
        assertFalse(HeigTools.isInActivTime("" + (now + 7200), "" + (now + 3600)));
    }

    @Test
    public void settingIsNullWhenMissingOrSetToNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DataUtil.getSettingStringValueByKey(context, "mobile"));
        DataUtil.setSettingStringValueByKey(context, "mobile", "13800138000");
        assertEquals("13800138000", DataUtil.getSettingStringValueByKey(context, "mobile"));
        // Storing null reads back as null, the same as a key that was never set.
        DataUtil.setSettingStringValueByKey(context, "mobile", null);
        assertNull(DataUtil.getSettingStringValueByKey(context, "mobile"));
    }

    @Test
    public void refusedCallAndFailingCodeReachOnFail() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the removeAddr request gets HTTP 500. Every other request gets 200 with code 0
            // in the body, so the two calls test the two failure paths.
            boolean refuse = exchange.getRequestURI().getQuery().contains("removeAddr");
            byte[] body = "{\"code\":0,\"result\":\"no\"}".getBytes();
            exchange.sendResponseHeaders(refuse ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        UrlUtil.ROOT = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final List<Object> got = new ArrayList<>();
        HeigHttpTools.OnGetHeiGObject<String> cb = new HeigHttpTools.OnGetHeiGObject<String>() {
            public void onGetObject(String s) { got.add(s); }
            public void onFail(int code) { got.add(code); }
        };
        Context context = RuntimeEnvironment.getApplication();
        try {
            // Each call waits for its callback before the next starts, so got[0] belongs to
            // postDelAddr and got[1] to postGoods.
            HeigHttpTools.postDelAddr(context, "t", "1", cb);
            waitFor(got, 1);
            HeigHttpTools.postGoods(context, "t", "1", cb);
            waitFor(got, 2);
        } finally {
            server.stop(0);
        }
        // A refused call reports its HTTP status, and a body with code 0 reports that code.
        assertEquals(500, got.get(0));
        assertEquals(0, got.get(1));
    }

    static void waitFor(List<Object> got, int n) throws InterruptedException {
        // Runs at most 200 rounds of running the main looper's due tasks and sleeping 50 ms, about
        // 10 s in all. The final check also fails if more than n callbacks arrived.
        for (int i = 0; i < 200 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(n, got.size());
    }
}
