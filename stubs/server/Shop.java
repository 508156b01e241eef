// Stands in for the state and rules of the app's PHP shop server (index.php?c=..&a=..): users and
// tokens, goods, cart, addresses, orders with coupons, shipping and balance, wallet and score
// records, in memory, seeded from stubs/server/seed.json. Forum holds the forum and award chests;
// ShopServer carries the HTTP.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Shop {
    static final long DAY = 86400;

    static class User { int id; String telephone = "", password = "", username = "", gravatar = "", plat = "", openid = ""; double money; int score; }
    static class Record { int uid; String kind, type, note = ""; double amount, ago_days; long time; }
    static class Address { int id, uid; String name, address, telephone, host = "0"; }
    static class Category { String id, name, description, img; List<Son> sons = new ArrayList<>(); }
    static class Son { String name; List<Leaf> gsons = new ArrayList<>(); }
    static class Leaf { String id, name, img; }
    static class Activity { String price, max, minus; double start_days, end_days; long start, end; }
    static class Goods { String id, cid, name, short_description = "", price, oldprice = "0", seller_id = "0", third_start = "0", third_end = "0", activity;
        int stock; double start_days, end_days; long start, end; List<String> imgs = new ArrayList<>(); Activity activity_description; }
    static class Post { int id, uid, view; String cate_id, title, mobile = "", content = "", province = ""; double ago_hours; long create_at; List<String> images = new ArrayList<>(); }
    static class CouponTpl { String type, value, max, times; double start_days, end_days; }
    static class Coupon { int id, uid; String couponno, type, value, max, times; long start, end; boolean used; }
    static class Item { String id; int num; }
    static class SeedOrder { int uid, status; double ago_days; String timeblock; List<Item> items; }
    static class Line { String gid, name, img, desc; double unit; int num; }
    static class Order { int id, uid, status; String orderno, paytype = "", paynumber = "", coupon_code = "", timeblock = "", note = "", postmode = "", consignee = "", tel = "", address = "";
        double goods, coupon, fee, money; long createtime, tradetime; List<Line> lines = new ArrayList<>(); }
    static class Prize { String name; int weight; }
    static class Draw { int id, uid; String award_name, create_at, username = "", telephone = "", address = "", handle = "0", handle_at = "0000-00-00 00:00:00"; }
    static class Recharge { int uid; String orderno; double money; boolean paid; }
    static class CartLine { int cartid, uid, num; String gid; }
    static class Fav { int id, uid; String gid; long time; }
    static class Upload { String filename; byte[] data; }
    static class Seed { List<User> users; List<Record> records; List<Address> addresses; List<Category> categories; List<Goods> goods; List<String> hot;
        List<Map<String, String>> banners, discuz_banners, discuz_cates, weixin; Map<String, String> activity_images; List<Post> posts;
        JsonElement areas, baseconfig; List<CouponTpl> coupons; List<Prize> awards; long award_seed; List<SeedOrder> orders; }

    /** A refusal: answered as code 0 with this text in result and msg. */
    static class Refused extends RuntimeException { Refused(String msg) { super(msg); } }

    private final Gson gson = new Gson();
    private final String seedJson;
    private Seed s;
    private int seq;
    final Forum forum = new Forum(this);
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<CartLine> cart = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Fav> favs = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();

    Shop(String seedJson) { this.seedJson = seedJson; reset(); }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** Everything back to the seed; windows and times are placed relative to now. */
    synchronized void reset() {
        s = gson.fromJson(seedJson, Seed.class);
        long now = now();
        seq = 100;
        for (Collection<?> c : Arrays.asList(tokens.keySet(), codes.keySet(), cart, orders, coupons, favs, recharges)) c.clear();
        for (Record r : s.records) r.time = now - (long) (r.ago_days * DAY);
        for (Address a : s.addresses) a.id = ++seq;
        for (Goods g : s.goods) {
            g.start = now + (long) (g.start_days * DAY);
            g.end = now + (long) (g.end_days * DAY);
            Activity ac = g.activity_description;
            if (ac != null) { ac.start = now + (long) (ac.start_days * DAY); ac.end = now + (long) (ac.end_days * DAY); }
        }
        for (User u : s.users) giveCoupons(u.id);
        for (SeedOrder so : s.orders) {
            Order o = newOrder(so.uid, so.items);
            Address a = s.addresses.stream().filter(x -> x.uid == so.uid).findFirst().orElseThrow();
            deliverTo(o, a);
            o.createtime = now - (long) (so.ago_days * DAY);
            o.status = so.status;
            o.paytype = "balance";
            o.money = o.goods + o.fee;
            o.paynumber = fmt(o.money);
            o.tradetime = o.createtime + 60;
            o.timeblock = so.timeblock;
            orders.add(o);
            s.records.add(seedRecord(o.uid, "wallet", "1", o.money, o.tradetime, "订单支付 " + o.orderno));
            s.records.add(seedRecord(o.uid, "score", "0", (int) o.money, o.tradetime, "购物赠送积分 " + o.orderno));
        }
        // balance and score are what the records add up to
        for (Record r : s.records) {
            User u = user(r.uid);
            double sign = r.type.equals("0") || r.type.equals("3") ? 1 : -1;
            if (r.kind.equals("wallet")) u.money = round(u.money + sign * r.amount); else u.score += (int) (sign * r.amount);
        }
        forum.reset(s, now);
    }

    private static Record seedRecord(int uid, String kind, String type, double amount, long time, String note) {
        Record r = new Record();
        r.uid = uid; r.kind = kind; r.type = type; r.amount = amount; r.time = time; r.note = note;
        return r;
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object response) { return m("code", 1, "msg", msg, "result", msg, "response", response); }

    static Map<String, Object> no(String msg) { return m("code", 0, "msg", msg, "result", msg); }

    static String fmt(double v) { return String.format(Locale.US, "%.2f", v); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static double num(String v, String what) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { throw new Refused(what + "不正确"); }
    }

    static boolean open(long start, long end) { long now = now(); return now > start && now < end; }

    static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000)); }

    static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(msg);
        return v.trim();
    }

    private String stamp() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq); }

    static User me(User u) { if (u == null) throw new Refused("请先登录"); return u; }

    User user(int id) { return s.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    private Goods goods(String id) {
        return s.goods.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> new Refused("商品不存在"));
    }

    static <T> T own(List<T> list, java.util.function.Predicate<T> p, String msg) {
        return list.stream().filter(p).findFirst().orElseThrow(() -> new Refused(msg));
    }

    /** The goods' activity while its window is open, else null. */
    private static Activity active(Goods g) {
        Activity ac = g.activity_description;
        return g.activity != null && ac != null && open(ac.start, ac.end) ? ac : null;
    }

    private String issue(User u) { String t = UUID.randomUUID().toString().replace("-", ""); tokens.put(t, u.id); return t; }

    private void record(User u, String kind, String type, double amount, String note) { s.records.add(seedRecord(u.id, kind, type, amount, now(), note)); }

    private void giveCoupons(int uid) {
        long now = now();
        for (CouponTpl t : s.coupons) {
            Coupon c = new Coupon();
            c.id = ++seq; c.uid = uid; c.couponno = String.valueOf(16000000 + c.id * 7919L % 1000000);
            c.type = t.type; c.value = t.value; c.max = t.max; c.times = t.times;
            c.start = now + (long) (t.start_days * DAY); c.end = now + (long) (t.end_days * DAY);
            coupons.add(c);
        }
    }

    private User newUser(String telephone, String password, String username, String gravatar) {
        User u = new User();
        u.id = ++seq; u.telephone = telephone; u.password = password; u.username = username; u.gravatar = gravatar;
        s.users.add(u);
        giveCoupons(u.id);
        return u;
    }

    // ---- the API: one call per request ----

    synchronized Object api(String c, String a, Map<String, String> p, Map<String, Upload> up, String root) {
        Integer uid = p.get("token") == null ? null : tokens.get(p.get("token"));
        User u = uid == null ? null : user(uid);
        try {
            Object answer = forum.api(u, c + "/" + a, p, up);
            if (answer != null) return answer;
            switch (c + "/" + a) {
                case "user/login": return login(p);
                case "user/register": return register(p);
                case "user/userRegister": return thirdLogin(p);
                case "user/userinfo": return ok("success", userinfo(me(u)));
                case "user/updateUserInfo": return updateUser(u, p);
                case "user/recharge": return recharge(me(u), p);
                case "index/code": return smsCode(p);
                case "index/getActivityImage": return ok("success", s.activity_images);
                case "carousel/getlist": return m("code", 1, "result", "success", "body", s.banners);
                case "category/getRoot": return ok("success", roots());
                case "category/childs": return ok("success", s.categories);
                case "product/hotList": return ok("success", hotList());
                case "product/getCate": return ok("success", cateGoods(p));
                case "product/getInformation": return ok("success", information(u, p));
                case "cart/joincart": return joinCart(me(u), p);
                case "cart/cartlist": return ok("success", m("shops", cartList(me(u))));
                case "cart/modCart": return modCart(me(u), p);
                case "cart/rmCart": return rmCart(me(u), p);
                case "favourite/create": return toggleFav(me(u), p);
                case "favourite/favoritelist": return ok("success", favList(me(u)));
                case "address/myAddress": return ok("success", myAddress(me(u)));
                case "address/createOrUpdateAddress": return saveAddress(me(u), p);
                case "address/setHost": return setHost(me(u), p);
                case "address/removeAddr": return removeAddress(me(u), p);
                case "address/getBuild": return ok("success", s.areas);
                case "coupon/couponlists": return ok("success", couponList(me(u)));
                case "order/baseconfig": return ok("success", s.baseconfig);
                case "order/createorder": return createOrder(me(u), p);
                case "order/getUserOrderList": return ok("success", orderList(me(u), p));
                case "order/getOrderDetail": return ok("success", Collections.singletonList(orderDetail(me(u), p)));
                case "order/cancleOrder": return cancelOrder(me(u), p);
                case "order/confrimOrder": return confirmOrder(me(u), p);
                case "order/getScore": return ok("success", records(me(u), "score"));
                case "order/getSwift": return ok("success", records(me(u), "wallet"));
                default: return no("没有这个接口：" + c + "/" + a);
            }
        } catch (Refused e) {
            return no(e.getMessage());
        }
    }

    // ---- users ----

    private Object login(Map<String, String> p) {
        String tel = need(p, "telephone", "请输入手机号码");
        User u = s.users.stream().filter(x -> x.telephone.equals(tel)).findFirst().orElseThrow(() -> new Refused("用户不存在"));
        if (!u.password.equals(p.get("password"))) throw new Refused("密码错误");
        return m("code", 1, "msg", "登录成功", "result", "登录成功", "token", issue(u), "userinfo", userinfo(u));
    }

    private Object register(Map<String, String> p) {
        String tel = need(p, "telephone", "请输入手机号码");
        String pwd = need(p, "password", "请输入密码");
        if (s.users.stream().anyMatch(x -> x.telephone.equals(tel))) throw new Refused("该手机号已注册");
        newUser(tel, pwd, "用户" + tel.substring(Math.max(0, tel.length() - 4)), "storage/avatar/default.png");
        return ok("注册成功", null);
    }

    private Object thirdLogin(Map<String, String> p) {
        String plat = need(p, "plat", "缺少登录平台");
        String openid = need(p, "openid", "缺少openid");
        User u = s.users.stream().filter(x -> x.plat.equals(plat) && x.openid.equals(openid)).findFirst().orElse(null);
        if (u == null) {
            u = newUser("", "", p.getOrDefault("username", ""), p.getOrDefault("gravatar", "storage/avatar/default.png"));
            u.plat = plat; u.openid = openid;
        }
        return ok("登录成功", m("token", issue(u), "id", String.valueOf(u.id)));
    }

    private Map<String, Object> userinfo(User u) {
        long usable = coupons.stream().filter(c -> c.uid == u.id && !c.used && c.end > now()).count();
        return m("id", String.valueOf(u.id), "username", u.username, "telephone", u.telephone, "gravatar", u.gravatar, "oid", String.valueOf(u.id),
                "score", String.valueOf(u.score), "money", fmt(u.money), "couponlists", String.valueOf(usable));
    }

    private Object updateUser(User u, Map<String, String> p) {
        if (u == null) {
            // no token: a password reset with the code last sent to that telephone
            String tel = need(p, "telephone", "请输入手机号码");
            User x = s.users.stream().filter(y -> y.telephone.equals(tel)).findFirst().orElseThrow(() -> new Refused("用户不存在"));
            String code = codes.get(tel);
            if (code == null || !code.equals(p.get("code"))) throw new Refused("验证码错误");
            x.password = need(p, "password", "请输入新密码");
            codes.remove(tel);
            return ok("密码已重置", null);
        }
        String name = p.get("username"), gravatar = p.get("gravatar");
        if ((name == null || name.trim().isEmpty()) && (gravatar == null || gravatar.trim().isEmpty())) throw new Refused("没有要修改的内容");
        if (name != null && !name.trim().isEmpty()) u.username = name.trim();
        if (gravatar != null && !gravatar.trim().isEmpty()) u.gravatar = gravatar.trim();
        return ok("修改成功", userinfo(u));
    }

    private Object smsCode(Map<String, String> p) {
        String tel = need(p, "telephone", "请输入手机号码");
        if (!tel.matches("\\d{11}")) throw new Refused("手机号码不正确");
        String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
        codes.put(tel, code);
        return m("code", 1, "result", "验证码已发送", "msg", "验证码已发送", "body", code);
    }

    private Object recharge(User u, Map<String, String> p) {
        double money = round(num(need(p, "money", "请输入充值金额"), "充值金额"));
        if (money <= 0) throw new Refused("充值金额不正确");
        Recharge r = new Recharge();
        r.uid = u.id; r.money = money; r.orderno = "R" + stamp();
        recharges.add(r);
        return ok("success", m("money", fmt(money), "orderno", r.orderno));
    }

    private List<Map<String, Object>> records(User u, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        s.records.stream().filter(r -> r.uid == u.id && r.kind.equals(kind)).sorted((a, b) -> Long.compare(b.time, a.time)).forEach(r ->
                out.add(kind.equals("score")
                        ? m("type", r.type, "score", String.valueOf((int) r.amount), "create_at", String.valueOf(r.time), "note", r.note)
                        : m("type", r.type, "money", fmt(r.amount), "time", String.valueOf(r.time), "note", r.note)));
        return out;
    }

    /** The payment service's notice: marks that order paid, or credits that recharge. */
    synchronized String notify(String channel, Map<String, String> p) {
        if (!"TRADE_SUCCESS".equals(p.get("trade_status"))) return "fail";
        String no = p.getOrDefault("out_trade_no", "");
        for (Recharge r : recharges) {
            if (!r.orderno.equals(no)) continue;
            if (!r.paid) {
                User u = user(r.uid);
                r.paid = true;
                u.money = round(u.money + r.money);
                record(u, "wallet", "0", r.money, "余额充值");
                u.score += (int) r.money;
                record(u, "score", "3", (int) r.money, "充值赠送积分");
            }
            return "success";
        }
        for (Order o : orders) {
            if (!o.orderno.equals(no)) continue;
            if (o.status == 0) paid(o, channel, p.getOrDefault("total_amount", fmt(o.goods - o.coupon + o.fee - o.money)));
            return "success";
        }
        return "fail";
    }

    /** WeChat's sns/userinfo for the sign-in stand-in. */
    synchronized Map<String, Object> weixinUser(Map<String, String> p, String root) {
        // Needs no access_token and gives any openid a profile, made up when it is not in the
        // seed, with fixed sex, province, city and country; WeChat's sns/userinfo refuses a call
        // without a valid access_token or openid.
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) return m("errcode", 41009, "errmsg", "missing openid");
        Map<String, String> w = s.weixin.stream().filter(x -> x.get("openid").equals(openid)).findFirst().orElse(null);
        String nick = w != null ? w.get("nickname") : "微信用户" + openid.substring(Math.max(0, openid.length() - 4));
        String img = w != null ? w.get("headimgurl") : "storage/avatar/wx.png";
        return m("openid", openid, "nickname", nick, "sex", 1, "province", "浙江", "city", "湖州", "country", "中国", "headimgurl", root + img);
    }

    // ---- catalogue ----

    private List<Map<String, Object>> roots() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : s.categories) out.add(m("id", c.id, "name", c.name, "description", c.description, "img", c.img));
        return out;
    }

    private String topOf(String cid) {
        for (Category c : s.categories) for (Son son : c.sons) for (Leaf l : son.gsons) if (l.id.equals(cid)) return c.id;
        return null;
    }

    private Map<String, Object> summary(Goods g) {
        return m("id", g.id, "name", g.name, "img", g.imgs.isEmpty() ? "" : g.imgs.get(0), "price", g.price, "oldprice", g.oldprice,
                "short_description", g.short_description);
    }

    private String shopHour(String name) {
        for (JsonElement e : s.baseconfig.getAsJsonObject().getAsJsonArray("timeblock"))
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject().get("value").getAsString();
        return "0";
    }

    private List<Map<String, Object>> hotList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : s.hot) out.add(summary(goods(id)));
        return out;
    }

    private List<Map<String, Object>> cateGoods(Map<String, String> p) {
        String cid = p.get("cid"), key = p.get("key"), activity = p.get("activity");
        int limit = p.containsKey("limit") ? (int) num(p.get("limit"), "limit") : 100;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Goods g : s.goods) {
            if (cid != null && !cid.equals(g.cid) && !cid.equals(topOf(g.cid))) continue;
            if (key != null && !g.name.contains(key) && !g.short_description.contains(key)) continue;
            Activity ac = active(g);
            if (activity != null && (ac == null || !activity.equals(g.activity))) continue;
            if (out.size() >= limit) break;
            Map<String, Object> v = summary(g);
            v.putAll(m("srcprice", ac != null && ac.price != null ? ac.price : "", "stock", String.valueOf(g.stock), "activity", g.activity,
                    "third_start", g.third_start, "third_end", g.third_end, "shop_start", shopHour("shop_start"), "shop_end", shopHour("shop_end")));
            out.add(v);
        }
        return out;
    }

    private Map<String, Object> information(User u, Map<String, String> p) {
        Goods g = goods(need(p, "id", "商品不存在"));
        List<Map<String, Object>> imgs = new ArrayList<>(), recs = new ArrayList<>();
        for (String i : g.imgs) imgs.add(m("title", g.name, "oldimage", i));
        String top = topOf(g.cid);
        for (Goods o : s.goods) if (o != g && Objects.equals(topOf(o.cid), top) && recs.size() < 4) recs.add(summary(o));
        Activity ac = g.activity_description;
        Object desc = ac != null && ac.price != null ? m("starttime", String.valueOf(ac.start), "endtime", String.valueOf(ac.end), "price", ac.price) : null;
        boolean fav = u != null && favs.stream().anyMatch(f -> f.uid == u.id && f.gid.equals(g.id));
        return m("id", g.id, "name", g.name, "img", imgs, "short_description", g.short_description, "starttime", String.valueOf(g.start),
                "endtime", String.valueOf(g.end), "stock", String.valueOf(g.stock), "status", "0", "price", g.price, "oldprice", g.oldprice,
                "recomments", recs, "shop_start", shopHour("shop_start"), "shop_end", shopHour("shop_end"), "third_start_apply", g.third_start,
                "third_end_apply", g.third_end, "seller_id", g.seller_id, "activity", g.activity, "activity_description", desc, "isFavourite", fav ? 1 : 0);
    }

    // ---- cart and favourites ----

    private void onSale(Goods g) { if (!open(g.start, g.end)) throw new Refused(g.name + " 不在售卖时间段内"); }

    private Object joinCart(User u, Map<String, String> p) {
        Goods g = goods(need(p, "id", "商品不存在"));
        int n = (int) num(p.getOrDefault("num", "1"), "数量");
        if (n < 1) throw new Refused("数量不正确");
        onSale(g);
        CartLine line = cart.stream().filter(l -> l.uid == u.id && l.gid.equals(g.id)).findFirst().orElse(null);
        if ((line == null ? 0 : line.num) + n > g.stock) throw new Refused("库存不足，仅剩" + g.stock + "件");
        if (line == null) {
            line = new CartLine();
            line.cartid = ++seq; line.uid = u.id; line.gid = g.id;
            cart.add(line);
        }
        line.num += n;
        return ok("加入购物车成功", null);
    }

    private List<Map<String, Object>> cartList(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (CartLine l : cart) {
            if (l.uid != u.id) continue;
            Goods g = goods(l.gid);
            Activity ac = g.activity_description;
            Object desc = ac == null ? null : m("max", ac.max, "minus", ac.minus, "price", ac.price, "oldprice", g.price, "activity", g.activity,
                    "starttime", String.valueOf(ac.start), "endtime", String.valueOf(ac.end));
            Map<String, Object> v = summary(g);
            v.putAll(m("cartid", String.valueOf(l.cartid), "uid", String.valueOf(u.id), "num", String.valueOf(l.num), "stock", String.valueOf(g.stock),
                    "starttime", String.valueOf(g.start), "endtime", String.valueOf(g.end), "activity", g.activity, "activity_description", desc));
            out.add(v);
        }
        return out;
    }

    private CartLine cartLine(User u, Map<String, String> p) {
        String id = need(p, "cartid", "购物车中没有该商品");
        return own(cart, l -> l.uid == u.id && String.valueOf(l.cartid).equals(id), "购物车中没有该商品");
    }

    private Object modCart(User u, Map<String, String> p) {
        CartLine l = cartLine(u, p);
        String option = p.getOrDefault("option", "");
        if (option.equals("plus")) {
            if (l.num + 1 > goods(l.gid).stock) throw new Refused("库存不足");
            l.num++;
        } else if (option.equals("minus")) {
            if (l.num <= 1) throw new Refused("数量不能少于1");
            l.num--;
        } else throw new Refused("操作不正确");
        return ok("修改成功", m("num", String.valueOf(l.num)));
    }

    private Object rmCart(User u, Map<String, String> p) {
        cart.remove(cartLine(u, p));
        return ok("删除成功", null);
    }

    private Object toggleFav(User u, Map<String, String> p) {
        Goods g = goods(need(p, "id", "商品不存在"));
        Fav f = favs.stream().filter(x -> x.uid == u.id && x.gid.equals(g.id)).findFirst().orElse(null);
        if (f != null) { favs.remove(f); return m("code", 1, "msg", "已取消收藏", "result", "已取消收藏", "response", 0); }
        f = new Fav();
        f.id = ++seq; f.uid = u.id; f.gid = g.id; f.time = now();
        favs.add(f);
        return m("code", 1, "msg", "收藏成功", "result", "收藏成功", "response", 1);
    }

    private List<Map<String, Object>> favList(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = favs.size() - 1; i >= 0; i--) {
            Fav f = favs.get(i);
            if (f.uid != u.id) continue;
            Map<String, Object> v = summary(goods(f.gid));
            v.putAll(m("id", String.valueOf(f.id), "pid", f.gid, "favorite_time", date(f.time)));
            out.add(v);
        }
        return out;
    }

    // ---- addresses ----

    private List<Map<String, Object>> myAddress(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : s.addresses) if (a.uid == u.id)
            out.add(m("id", String.valueOf(a.id), "name", a.name, "address", a.address, "telephone", a.telephone, "u_telephone", a.telephone, "host", a.host));
        return out;
    }

    private Address address(User u, String id) {
        return own(s.addresses, a -> a.uid == u.id && String.valueOf(a.id).equals(id), "地址不存在");
    }

    private void makeHost(User u, Address a) {
        for (Address x : s.addresses) if (x.uid == u.id) x.host = "0";
        a.host = "1";
    }

    private Object saveAddress(User u, Map<String, String> p) {
        Address a = p.get("id") != null && !p.get("id").isEmpty() ? address(u, p.get("id")) : new Address();
        a.name = need(p, "name", "请填写收货人");
        a.address = need(p, "address", "请填写收货地址");
        a.telephone = need(p, "telephone", "请填写联系电话");
        if (a.id == 0) { a.id = ++seq; a.uid = u.id; s.addresses.add(a); }
        if ("1".equals(p.get("host"))) makeHost(u, a); else a.host = "0";
        return ok("保存成功", m("id", String.valueOf(a.id)));
    }

    private Object setHost(User u, Map<String, String> p) {
        makeHost(u, address(u, p.get("id")));
        return ok("设置成功", null);
    }

    private Object removeAddress(User u, Map<String, String> p) {
        s.addresses.remove(address(u, p.get("id")));
        return ok("删除成功", null);
    }

    // ---- coupons and orders ----

    private List<Map<String, Object>> couponList(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Coupon c : coupons) if (c.uid == u.id && !c.used && c.end > now())
            out.add(m("id", String.valueOf(c.id), "uid", String.valueOf(u.id), "couponno", c.couponno, "starttime", String.valueOf(c.start),
                    "endtime", String.valueOf(c.end), "type", c.type, "value", c.value, "times", c.times, "max", c.max, "display", "open"));
        return out;
    }

    /**
     * Prices the goods as the cart and checkout screens do: inside its window a sale or seckill
     * price replaces the unit price, and a full-cut takes minus off a line of at least max.
     */
    private Order newOrder(int uid, List<Item> items) {
        if (items == null || items.isEmpty()) throw new Refused("请选择商品");
        Order o = new Order();
        o.id = ++seq; o.uid = uid; o.orderno = stamp(); o.createtime = now();
        for (Item it : items) {
            Goods g = goods(it.id);
            if (it.num < 1) throw new Refused("数量不正确");
            onSale(g);
            if (it.num > g.stock) throw new Refused(g.name + " 库存不足");
            Line l = new Line();
            l.gid = g.id; l.name = g.name; l.img = g.imgs.isEmpty() ? "" : g.imgs.get(0); l.desc = g.short_description; l.num = it.num;
            l.unit = num(g.price, "价格");
            Activity ac = active(g);
            if (ac != null && (g.activity.equals("sale") || g.activity.equals("seckill"))) l.unit = num(ac.price, "价格");
            double sub = l.unit * l.num;
            if (ac != null && g.activity.equals("fullcut") && sub >= num(ac.max, "满减")) sub -= num(ac.minus, "满减");
            o.goods = round(o.goods + sub);
            o.lines.add(l);
        }
        o.postmode = ship("name");
        o.fee = fee(o.goods);
        return o;
    }

    private String ship(String key) { return s.baseconfig.getAsJsonObject().getAsJsonArray("ship").get(0).getAsJsonObject().get(key).getAsString(); }

    /** Shipping of the first ship entry: free from its max on. */
    private double fee(double goods) { return goods >= num(ship("max"), "运费") ? 0 : num(ship("price"), "运费"); }

    private void deliverTo(Order o, Address a) { o.consignee = a.name; o.tel = a.telephone; o.address = a.address; }

    private Object createOrder(User u, Map<String, String> p) {
        List<Item> items;
        try {
            items = gson.fromJson(p.getOrDefault("shops", "[]"), new TypeToken<List<Item>>() { }.getType());
        } catch (RuntimeException e) {
            throw new Refused("商品信息不正确");
        }
        Address a = address(u, p.get("address"));
        Order o = newOrder(u.id, items);
        deliverTo(o, a);
        o.timeblock = p.getOrDefault("timeblock", "");
        o.note = p.getOrDefault("note", "");
        Coupon c = null;
        String no = p.get("coupon");
        if (no != null && !no.isEmpty()) {
            c = own(coupons, x -> x.uid == u.id && x.couponno.equals(no) && !x.used, "优惠券不可用");
            if (!open(c.start, c.end) || num(c.max, "优惠券") > o.goods) throw new Refused("优惠券不可用");
            o.coupon = round(c.type.equals("fixed") ? num(c.value, "优惠券") : (1 - num(c.value, "优惠券")) * o.goods);
            o.coupon_code = no;
        }
        // free shipping is judged on the goods after the coupon, as the checkout screen shows it
        double rest = Math.max(0, round(o.goods - o.coupon));
        o.fee = fee(rest);
        double due = round(rest + o.fee);
        if (c != null) c.used = true;
        for (Line l : o.lines) {
            goods(l.gid).stock -= l.num;
            cart.removeIf(x -> x.uid == u.id && x.gid.equals(l.gid));
        }
        // the balance pays first; what it does not cover goes to the third-party payment
        o.money = round(Math.min(u.money, due));
        if (o.money > 0) {
            u.money = round(u.money - o.money);
            record(u, "wallet", "1", o.money, "订单支付 " + o.orderno);
        }
        orders.add(o);
        if (o.money >= due) {
            paid(o, "balance", fmt(due));
            return ok("已用余额支付成功", m("paystyle", "balance", "orderDetail", m("orderno", o.orderno, "totalamount", "0.00")));
        }
        return ok("下单成功", m("paystyle", "thrid", "orderDetail", m("orderno", o.orderno, "totalamount", fmt(due - o.money))));
    }

    private void paid(Order o, String paytype, String amount) {
        User u = user(o.uid);
        o.status = 1; o.paytype = paytype; o.paynumber = amount; o.tradetime = now();
        int score = (int) (o.goods - o.coupon + o.fee);
        if (score > 0) {
            u.score += score;
            record(u, "score", "0", score, "购物赠送积分 " + o.orderno);
        }
    }

    private Order order(User u, Map<String, String> p) {
        String id = need(p, "id", "订单不存在");
        return own(orders, o -> o.uid == u.id && String.valueOf(o.id).equals(id), "订单不存在");
    }

    private List<Map<String, Object>> orderList(User u, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        int limit = p.containsKey("limit") ? (int) num(p.get("limit"), "limit") : 100;
        List<Map<String, Object>> out = new ArrayList<>();
        orders.stream().filter(o -> o.uid == u.id).sorted((a, b) -> a.createtime != b.createtime ? Long.compare(b.createtime, a.createtime) : b.id - a.id).forEach(o -> {
            boolean in = type.equals("2") ? o.status == 0 : type.equals("3") ? o.status == 1 || o.status == 4 : type.equals("1") ? o.status == 5 || o.status == 6 : true;
            if (!in || out.size() >= limit) return;
            List<Map<String, Object>> shop = new ArrayList<>();
            int counts = 0;
            for (Line l : o.lines) {
                shop.add(m("pid", l.gid, "name", l.name, "num", String.valueOf(l.num), "oldimage", l.img, "short_description", l.desc, "unitprice", fmt(l.unit)));
                counts += l.num;
            }
            Line f = o.lines.get(0);
            out.add(m("id", String.valueOf(o.id), "counts", String.valueOf(counts), "paytype", o.paytype, "paynumber", o.paynumber,
                    "ordertotalamount", fmt(o.goods), "money", fmt(o.money), "orderno", o.orderno, "coupon_code", o.coupon_code,
                    "coupon_price", fmt(o.coupon), "createtime", String.valueOf(o.createtime), "tradetime", String.valueOf(o.tradetime),
                    "postmode", o.postmode, "status", o.status, "feeamount", fmt(o.fee), "productname", f.name, "short_descripition", f.desc,
                    "oldimage", f.img, "unitprice", fmt(f.unit), "num", String.valueOf(f.num), "shop", shop));
        });
        return out;
    }

    private static final Pattern AREA = Pattern.compile("^\\s*(\\S+?省)?\\s*(\\S+?市)?\\s*(\\S+?[县区])?");

    private Map<String, Object> orderDetail(User u, Map<String, String> p) {
        Order o = order(u, p);
        List<Map<String, Object>> products = new ArrayList<>();
        for (Line l : o.lines)
            products.add(m("id", String.valueOf(o.id) + l.gid, "pid", l.gid, "brand", "", "productname", l.name, "unitprice", fmt(l.unit),
                    "num", String.valueOf(l.num), "orderno", o.orderno));
        Matcher area = AREA.matcher(o.address);
        area.find();
        return m("id", String.valueOf(o.id), "orderno", o.orderno, "consignee", o.consignee, "consigneetel", o.tel, "consigneeaddress", o.address,
                "consigneeprovince", Objects.toString(area.group(1), ""), "consigneecity", Objects.toString(area.group(2), ""),
                "consigneecounty", Objects.toString(area.group(3), ""), "postmode", o.postmode, "zipcode", "313300", "note", o.note,
                "timeblock", o.timeblock, "status", String.valueOf(o.status), "coupon_price", fmt(o.coupon), "feeamount", fmt(o.fee),
                "ordertotalamount", fmt(o.goods), "money", fmt(o.money), "paytype", o.paytype, "createtime", String.valueOf(o.createtime),
                "products", products);
    }

    private Object cancelOrder(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.status != 0) throw new Refused("订单当前状态不能取消");
        o.status = 3;
        if (o.money > 0) {
            u.money = round(u.money + o.money);
            record(u, "wallet", "0", o.money, "订单取消退款 " + o.orderno);
        }
        coupons.stream().filter(c -> c.uid == u.id && c.couponno.equals(o.coupon_code)).forEach(c -> c.used = false);
        for (Line l : o.lines) goods(l.gid).stock += l.num;
        return ok("订单已取消", null);
    }

    private Object confirmOrder(User u, Map<String, String> p) {
        Order o = order(u, p);
        if (o.status != 1 && o.status != 4) throw new Refused("订单当前状态不能确认收货");
        o.status = 5;
        return ok("已确认收货", null);
    }
}
