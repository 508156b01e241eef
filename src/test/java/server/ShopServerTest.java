package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The shop server's own rules that the app's jobs rest on and no screen test reaches. */
public class ShopServerTest {
    static ShopServer server;
    String token;

    @BeforeClass
    public static void startServer() { server = ShopServer.start(0); }

    @AfterClass
    public static void stopServer() { server.stop(); }

    @Before
    public void login() {
        server.reset();
        token = call("user/login", "telephone", "13800138000", "password", "123456").get("token").getAsString();
    }

    static String post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.root() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) { in.transferTo(got); }
            return got.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject call(String ca, String... kv) {
        String[] c = ca.split("/");
        return JsonParser.parseString(post("index.php?c=" + c[0] + "&a=" + c[1], kv)).getAsJsonObject();
    }

    JsonObject my(String ca, String... kv) {
        String[] all = new String[kv.length + 2];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "token";
        all[kv.length + 1] = token;
        return call(ca, all);
    }

    String address() { return my("address/myAddress").getAsJsonArray("response").get(0).getAsJsonObject().get("id").getAsString(); }

    String coupon(String type) {
        for (var c : my("coupon/couponlists").getAsJsonArray("response"))
            if (c.getAsJsonObject().get("type").getAsString().equals(type)) return c.getAsJsonObject().get("couponno").getAsString();
        throw new AssertionError("no " + type + " coupon");
    }

    JsonObject order(String shops, String... more) {
        String[] kv = new String[more.length + 4];
        kv[0] = "shops"; kv[1] = shops; kv[2] = "address"; kv[3] = address();
        System.arraycopy(more, 0, kv, 4, more.length);
        return my("order/createorder", kv);
    }

    JsonArray orders(String type) { return my("order/getUserOrderList", "type", type).getAsJsonArray("response"); }

    JsonObject detail(String orderno) {
        for (var o : orders(""))
            if (o.getAsJsonObject().get("orderno").getAsString().equals(orderno))
                return my("order/getOrderDetail", "id", o.getAsJsonObject().get("id").getAsString()).getAsJsonArray("response").get(0).getAsJsonObject();
        throw new AssertionError("no order " + orderno);
    }

    static String no(JsonObject created) { return created.getAsJsonObject("response").getAsJsonObject("orderDetail").get("orderno").getAsString(); }

    static String s(JsonObject o, String key) { return o.get(key).getAsString(); }

    String money() { return s(my("user/userinfo").getAsJsonObject("response"), "money"); }

    @Test
    public void ordersArePricedWithActivitiesCouponAndShipping() {
        my("cart/joincart", "id", "1", "num", "2");
        // sale 2 x 9.90 + full-cut 2 x 25.00 - 10, less the fixed coupon 10, is under the free-shipping 59
        JsonObject first = order("[{\"id\":\"1\",\"num\":\"2\"},{\"id\":\"2\",\"num\":\"2\"}]", "coupon", coupon("fixed"));
        JsonObject d = detail(no(first));
        assertEquals("59.80 10.00 5.00 50.00", s(d, "ordertotalamount") + " " + s(d, "coupon_price") + " " + s(d, "feeamount") + " " + s(d, "money"));
        assertEquals("4.80", s(first.getAsJsonObject("response").getAsJsonObject("orderDetail"), "totalamount"));
        assertEquals(0, my("cart/cartlist").getAsJsonObject("response").getAsJsonArray("shops").size());
        assertEquals("1", s(my("user/userinfo").getAsJsonObject("response"), "couponlists"));

        assertEquals(0, order("[{\"id\":\"4\",\"num\":\"1\"}]", "coupon", coupon("rate")).get("code").getAsInt());
        // seckill 68.00 ships free
        d = detail(no(order("[{\"id\":\"3\",\"num\":\"1\"}]")));
        assertEquals("68.00 0.00", s(d, "ordertotalamount") + " " + s(d, "feeamount"));
    }

    @Test
    public void balancePaysWhenItCoversTheOrderElseThePaymentNoticeDoes() {
        JsonObject cheap = order("[{\"id\":\"4\",\"num\":\"2\"}]");
        assertEquals("balance", s(cheap.getAsJsonObject("response"), "paystyle"));
        assertEquals("1 36.00", s(detail(no(cheap)), "status") + " " + money());

        JsonObject dear = order("[{\"id\":\"3\",\"num\":\"1\"}]");
        assertEquals("thrid 32.00", s(dear.getAsJsonObject("response"), "paystyle") + " "
                + s(dear.getAsJsonObject("response").getAsJsonObject("orderDetail"), "totalamount"));
        assertEquals(1, orders("2").size());
        assertEquals("success", post("gateway/weixin/notify.php", "out_trade_no", no(dear), "total_amount", "32.00", "trade_status", "TRADE_SUCCESS"));
        JsonObject d = detail(no(dear));
        assertEquals("1 weixin", s(d, "status") + " " + s(d, "paytype"));
        assertEquals(0, orders("2").size());
    }

    @Test
    public void statusChangesFollowTheOrderState() {
        String unpaid = no(order("[{\"id\":\"3\",\"num\":\"1\"}]"));
        String id = s(detail(unpaid), "id");
        assertEquals(0, my("order/confrimOrder", "id", id).get("code").getAsInt());
        assertEquals(1, my("order/cancleOrder", "id", id).get("code").getAsInt());
        assertEquals("3 50.00", s(detail(unpaid), "status") + " " + money());
        assertEquals(0, my("order/cancleOrder", "id", id).get("code").getAsInt());

        String shipped = s(orders("3").get(0).getAsJsonObject(), "id");
        assertEquals(0, my("order/cancleOrder", "id", shipped).get("code").getAsInt());
        assertEquals(1, my("order/confrimOrder", "id", shipped).get("code").getAsInt());
        assertEquals(0, orders("3").size());
        assertEquals(0, my("order/confrimOrder", "id", shipped).get("code").getAsInt());
    }

    @Test
    public void rechargeNoticeCreditsBalanceWalletAndScoreOnce() {
        JsonObject r = my("user/recharge", "money", "30").getAsJsonObject("response");
        assertEquals("50.00", money());
        String[] notice = {"out_trade_no", s(r, "orderno"), "total_amount", s(r, "money"), "trade_status", "TRADE_SUCCESS"};
        assertEquals("success", post("gateway/alipay/notify.php", notice));
        assertEquals("success", post("gateway/alipay/notify.php", notice));
        assertEquals("80.00", money());
        JsonObject wallet = my("order/getSwift").getAsJsonArray("response").get(0).getAsJsonObject();
        assertEquals("0 30.00", s(wallet, "type") + " " + s(wallet, "money"));
        JsonObject score = my("order/getScore").getAsJsonArray("response").get(0).getAsJsonObject();
        assertEquals("3 30", s(score, "type") + " " + s(score, "score"));
        assertEquals("fail", post("gateway/alipay/notify.php", "out_trade_no", s(r, "orderno"), "trade_status", "WAIT_BUYER_PAY"));
    }

    @Test
    public void cartKeepsToStockAndSaleWindow() {
        assertEquals(1, my("cart/joincart", "id", "5", "num", "3").get("code").getAsInt());
        assertEquals(0, my("cart/joincart", "id", "5", "num", "1").get("code").getAsInt());
        String cartid = s(my("cart/cartlist").getAsJsonObject("response").getAsJsonArray("shops").get(0).getAsJsonObject(), "cartid");
        assertEquals(0, my("cart/modCart", "cartid", cartid, "option", "plus").get("code").getAsInt());
        assertEquals(0, my("cart/joincart", "id", "7", "num", "1").get("code").getAsInt());
    }

    @Test
    public void awardsAreThreeAndOnlyPrizesAreClaimed() {
        for (int i = 0; i < 3; i++) assertEquals(1, my("award/getAward").get("code").getAsInt());
        assertEquals(0, my("award/getAward").get("code").getAsInt());
        for (var e : my("award/getuserAwardList").getAsJsonArray("response")) {
            JsonObject a = e.getAsJsonObject();
            String[] claim = {"id", s(a, "id"), "username", "演示用户", "telephone", "13800138000", "address", "浙江省湖州市安吉县递铺街道"};
            boolean prize = !s(a, "award_name").contains("谢谢");
            assertEquals(prize ? 1 : 0, my("award/insertAwardRecord", claim).get("code").getAsInt());
            assertEquals(0, my("award/insertAwardRecord", claim).get("code").getAsInt());
        }
    }
}
