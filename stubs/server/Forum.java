// Stands in for the forum, award-chest and feedback parts of the app's PHP shop server (c=discuz,
// carousel/getDiscuzList, c=award, c=feedback): posts, uploaded files and draws in memory, reset
// with Shop from the same seed.
package server;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import static server.Shop.*;

class Forum {
    private final Shop shop;
    private Seed s;
    private int seq;
    private Random draws;
    private final List<Draw> drawn = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, String> attachments = new HashMap<>();
    /** Uploaded files by the path they are served at. */
    final Map<String, Upload> files = new ConcurrentHashMap<>();

    Forum(Shop shop) { this.shop = shop; }

    void reset(Seed seed, long now) {
        s = seed;
        seq = 100;
        draws = new Random(s.award_seed);
        drawn.clear(); feedback.clear(); attachments.clear(); files.clear();
        for (Post p : s.posts) p.create_at = now - (long) (p.ago_hours * 3600);
    }

    /** The answer to this call, or null when it is not one of the forum's. */
    Object api(User u, String call, Map<String, String> p, Map<String, Upload> up) {
        switch (call) {
            case "carousel/getDiscuzList": return m("code", 1, "result", "success", "body", forumBanners());
            case "award/getAward": return draw(me(u));
            case "award/getuserAwardList": return ok("success", myDraws(me(u)));
            case "award/insertAwardRecord": return claim(me(u), p);
            case "discuz/getCate": return ok("success", s.discuz_cates);
            case "discuz/getListByCateOrSearch": return ok("success", postList(p));
            case "discuz/getDiscuzById": return ok("success", postInfo(p));
            case "discuz/createOrUpdateArticle": return savePost(me(u), p);
            case "discuz/uploadArticleImage": return upload(up.get("attachment"));
            case "discuz/removeArticle": return removePost(me(u), p);
            case "discuz/myDiscuz": return ok("success", myPosts(me(u)));
            case "feedback/createFeedBack": return createFeedback(u, p);
            default: return null;
        }
    }

    // ---- awards ----

    private Map<String, Object> drawView(Draw d) {
        return m("id", String.valueOf(d.id), "award_name", d.award_name, "create_at", d.create_at, "username", d.username, "telephone", d.telephone,
                "address", d.address, "handle", d.handle, "handle_at", d.handle_at, "uid", String.valueOf(d.uid));
    }

    private Object draw(User u) {
        if (drawn.stream().filter(d -> d.uid == u.id).count() >= 3) throw new Refused("每位用户最多开三次宝箱");
        int total = s.awards.stream().mapToInt(a -> a.weight).sum(), pick = draws.nextInt(total);
        Prize prize = null;
        for (Prize a : s.awards) if ((pick -= a.weight) < 0) { prize = a; break; }
        Draw d = new Draw();
        d.id = ++seq; d.uid = u.id; d.award_name = prize.name; d.create_at = date(now());
        drawn.add(d);
        return ok(prize.name.contains("谢谢") ? prize.name : "恭喜获得 " + prize.name, drawView(d));
    }

    private List<Map<String, Object>> myDraws(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Draw d : drawn) if (d.uid == u.id) out.add(drawView(d));
        return out;
    }

    private Object claim(User u, Map<String, String> p) {
        String id = need(p, "id", "没有这条抽奖记录");
        Draw d = own(drawn, x -> x.uid == u.id && String.valueOf(x.id).equals(id), "没有这条抽奖记录");
        if (d.award_name.contains("谢谢")) throw new Refused("未中奖，无需领取");
        if (!d.address.isEmpty()) throw new Refused("该奖品已领取");
        d.username = need(p, "username", "请填写收货人");
        d.telephone = need(p, "telephone", "请填写联系电话");
        d.address = need(p, "address", "请填写收货地址");
        return ok("领取成功，奖品将尽快寄出", drawView(d));
    }

    // ---- forum and feedback ----

    private String cateName(String id) {
        return s.discuz_cates.stream().filter(c -> c.get("id").equals(id)).map(c -> c.get("catename")).findFirst().orElse("");
    }

    private Map<String, Object> postView(Post p) {
        User a = shop.user(p.uid);
        String img = !p.images.isEmpty() ? p.images.get(0)
                : s.discuz_cates.stream().filter(c -> c.get("id").equals(p.cate_id)).map(c -> c.get("thumb")).findFirst().orElse("");
        return m("id", String.valueOf(p.id), "cate_id", p.cate_id, "cate_name", cateName(p.cate_id), "title", p.title, "author", a == null ? "" : a.username,
                "mobile", p.mobile, "content", p.content, "province", p.province, "create_at", String.valueOf(p.create_at),
                "view", String.valueOf(p.view), "img", img);
    }

    private List<Object> forumBanners() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : s.discuz_banners) if (s.posts.stream().anyMatch(p -> String.valueOf(p.id).equals(b.get("id")))) out.add(b);
        return out;
    }

    private List<Map<String, Object>> postList(Map<String, String> p) {
        String cate = p.get("cate_id"), key = p.get("key");
        List<Map<String, Object>> out = new ArrayList<>();
        s.posts.stream().sorted((a, b) -> a.create_at != b.create_at ? Long.compare(b.create_at, a.create_at) : b.id - a.id)
                .filter(x -> cate == null || cate.isEmpty() || cate.equals(x.cate_id))
                .filter(x -> key == null || x.title.contains(key) || x.content.contains(key))
                .forEach(x -> out.add(postView(x)));
        return out;
    }

    private Post post(String id) {
        return own(s.posts, x -> String.valueOf(x.id).equals(id), "帖子不存在");
    }

    private Map<String, Object> postInfo(Map<String, String> p) {
        Post x = post(need(p, "id", "帖子不存在"));
        x.view++;
        List<Map<String, Object>> images = new ArrayList<>();
        for (String i : x.images) images.add(m("thum_path", i, "base_path", i));
        Map<String, Object> v = postView(x);
        v.put("images", images);
        return v;
    }

    private Object savePost(User u, Map<String, String> p) {
        String id = p.get("id");
        Post x = id != null && !id.isEmpty() ? own(s.posts, y -> y.uid == u.id && String.valueOf(y.id).equals(id), "只能修改自己的帖子") : new Post();
        x.cate_id = need(p, "cate_id", "请选择分类");
        if (cateName(x.cate_id).isEmpty()) throw new Refused("请选择分类");
        x.title = need(p, "title", "请填写标题");
        x.content = p.getOrDefault("content", "");
        x.mobile = p.getOrDefault("mobile", "");
        x.province = p.getOrDefault("province", "");
        x.images = new ArrayList<>();
        for (String a : p.getOrDefault("images", "").split(",")) if (attachments.containsKey(a.trim())) x.images.add(attachments.get(a.trim()));
        if (x.id == 0) { x.id = ++seq; x.uid = u.id; x.create_at = now(); s.posts.add(x); }
        return ok("发布成功", m("id", String.valueOf(x.id)));
    }

    private Object upload(Upload f) {
        if (f == null || f.data == null || f.data.length == 0) return new ShopServer.Reply(400, no("没有上传文件"));
        String name = f.filename == null ? "" : f.filename.toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.(png|gif|jpeg|webp)") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        String id = String.valueOf(++seq), path = "upload/attach/" + id + "." + ext;
        files.put(path, f);
        attachments.put(id, path);
        return ok("上传成功", m("attch_id", id, "thum_image", path, "base_image", path));
    }

    private Object removePost(User u, Map<String, String> p) {
        Post x = post(need(p, "id", "帖子不存在"));
        if (x.uid != u.id) throw new Refused("只能删除自己的帖子");
        s.posts.remove(x);
        return ok("删除成功", null);
    }

    private List<Map<String, Object>> myPosts(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = s.posts.size() - 1; i >= 0; i--) if (s.posts.get(i).uid == u.id) out.add(postView(s.posts.get(i)));
        return out;
    }

    private Object createFeedback(User u, Map<String, String> p) {
        String content = need(p, "content", "请填写反馈内容");
        feedback.add(new HashMap<>(Map.of("uid", u == null ? "" : String.valueOf(u.id), "contact", p.getOrDefault("email", ""), "content", content)));
        return ok("感谢您的反馈", null);
    }
}
