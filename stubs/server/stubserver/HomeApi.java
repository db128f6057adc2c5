// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the home package: video categories, the recommended feed (a cursor per session),
 * videos by category, banner adverts, video counts with like/collect toggles, following a user,
 * video comments and replies, pet-health categories and articles, rescue pets (list, detail,
 * collect), pairing posts (list, detail, collect, publish) and donation orders (left unpaid).
 */
public final class HomeApi implements Api {

    static final String VIDEO_LIKE = "videoLike";
    static final String VIDEO_COLLECT = "videoCollect";
    static final String SALVATION_COLLECT = "salvationCollect";
    static final String MARRIED_COLLECT = "marriedCollect";

    /** recommend: how many videos each session has been given so far */
    private final Map<String, Integer> sessions = new HashMap<>();

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("video/allClassify", req -> store.all("videoClassifies"));

        r.any("video/recommend", req -> {
            List<Map<String, Object>> all = new ArrayList<>(store.all("videos"));
            Collections.reverse(all);
            String session = req.param("session", "");
            int from = 0;
            if (!session.isEmpty()) {
                synchronized (sessions) {
                    from = sessions.getOrDefault(session, 0);
                    sessions.put(session, Math.min(all.size(), from + 10));
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + 10))) {
                out.add(video(server, req, v));
            }
            return out;
        });

        r.any("video/videoList", req -> {
            String classifyId = req.param("classifyId", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : reversed(store.all("videos"))) {
                if (classifyId.isEmpty() || Store.same(v.get("classifyId"), classifyId)) {
                    out.add(video(server, req, v));
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("advert/advertList", req -> {
            String location = req.param("location", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : store.all("adverts")) {
                if (location.isEmpty() || location.equals(a.get("location"))) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", a.get("id"));
                    v.put("url", server.abs(str(a.get("url"))));
                    v.put("link", a.get("link"));
                    out.add(v);
                }
            }
            return out;
        });

        r.any("video/videoCount", req -> {
            Map<String, Object> v = existing(store, "videos", req.param("videoId"), "视频不存在");
            Map<String, Object> me = req.userOrNull();
            Object uid = me == null ? null : me.get("id");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("likeCount", store.count(VIDEO_LIKE, v.get("id")));
            d.put("collectCount", store.count(VIDEO_COLLECT, v.get("id")));
            d.put("commentCount", comments(store, v.get("id")).size());
            d.put("isLike", store.has(uid, VIDEO_LIKE, v.get("id")));
            d.put("isCollect", store.has(uid, VIDEO_COLLECT, v.get("id")));
            return d;
        });

        toggleRoute(r, "video/likeOrUnLike", "videos", "videoId", "视频不存在", VIDEO_LIKE, "点赞成功", "已取消点赞");

        toggleRoute(r, "video/clickVideoCollect", "videos", "id", "视频不存在", VIDEO_COLLECT, "收藏成功", "已取消收藏");

        r.any("user/addConcern", req -> {
            long me = req.userId();
            Map<String, Object> other = existing(store, "users", req.param("userId"), "用户不存在");
            if (Store.id(other.get("id")) == me) {
                throw new ApiError("1", "不能关注自己");
            }
            store.set(me, Store.FOLLOW, other.get("id"), true);
            return Envelope.of(true, "0", "关注成功", null);
        });

        r.any("video/commentList", req -> {
            Map<String, Object> v = existing(store, "videos", req.param("id"), "视频不存在");
            List<Map<String, Object>> list = comments(store, v.get("id"));
            if (!"asc".equals(req.param("order"))) {
                list = reversed(list);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : list) {
                out.add(comment(server, c));
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("video/addComment", req -> comment(server, addComment(req, store, null)));

        r.any("video/replyComment", req -> {
            Map<String, Object> parent = existing(store, "videoComments", req.param("parentCommentId"), "评论不存在");
            return comment(server, addComment(req, store, parent.get("id")));
        });

        r.any("health/selectHealthClassify", req -> store.all("healthClassifies"));

        r.any("health/getHealthList", req -> {
            String classifyId = req.param("classifyId", "0");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : store.all("healthArticles")) {
                if (classifyId.equals("0") || Store.same(a.get("classifyId"), classifyId)) {
                    Map<String, Object> v = new LinkedHashMap<>(a);
                    v.put("cover", server.abs(str(a.get("cover"))));
                    out.add(v);
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("salvation/getPublicSalvations", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : reversed(store.all("salvations"))) {
                if (matches(req, s, "address")) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    for (String f : new String[]{"id", "nickName", "breed", "address", "gender"}) {
                        v.put(f, s.get(f));
                    }
                    v.put("ageStr", ageStr(str(s.get("birthday"))));
                    v.put("cover", image(server, first(s)));
                    out.add(v);
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("salvation/getSalvationInfoById", req -> {
            Map<String, Object> s = existing(store, "salvations", req.param("id"), "宠物不存在");
            Map<String, Object> me = req.userOrNull();
            Map<String, Object> v = new LinkedHashMap<>(s);
            v.remove("photos");
            v.remove("organization");
            v.put("photosList", photos(server, s));
            v.put("organizationVo", s.get("organization"));
            v.put("ageStr", ageStr(str(s.get("birthday"))));
            v.put("gender", (int) Store.id(s.get("gender")));
            v.put("isCollect", store.has(me == null ? null : me.get("id"), SALVATION_COLLECT, s.get("id")));
            v.put("user", CommonApi.userBase(server, store.find("users", s.get("userId"))));
            return v;
        });

        toggleRoute(r, "salvation/clickSalvationCollect", "salvations", "id", "宠物不存在", SALVATION_COLLECT, "收藏成功", "已取消收藏");

        r.any("married/getPublicMarrieds", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : reversed(store.all("marrieds"))) {
                if (matches(req, m, "area")) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    for (String f : new String[]{"id", "nickName", "breed", "type", "gender", "area"}) {
                        v.put(f, m.get(f));
                    }
                    v.put("age", ageStr(str(m.get("birthday"))));
                    v.put("cover", image(server, first(m)));
                    out.add(v);
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("married/getMarriedDetailById", req -> {
            Map<String, Object> m = existing(store, "marrieds", req.param("id"), "信息不存在");
            Map<String, Object> me = req.userOrNull();
            Map<String, Object> v = new LinkedHashMap<>(m);
            v.remove("photos");
            v.put("photosList", photos(server, m));
            v.put("ageStr", ageStr(str(m.get("birthday"))));
            v.put("isCollect", store.has(me == null ? null : me.get("id"), MARRIED_COLLECT, m.get("id")));
            v.put("userBaseVo", CommonApi.userBase(server, store.find("users", m.get("userId"))));
            return v;
        });

        toggleRoute(r, "married/followAndCollect", "marrieds", "id", "信息不存在", MARRIED_COLLECT, "收藏成功", "已取消收藏");

        r.any("married/addMarried", req -> {
            long me = req.userId();
            List<String> photos = req.listParam("photosList");
            if (photos.isEmpty()) {
                throw new ApiError("1", "请选择图片");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String f : new String[]{"nickName", "breed", "type", "gender", "birthday", "area", "detail"}) {
                m.put(f, req.param(f, ""));
            }
            m.put("classify", String.valueOf(req.intParam("classify", 4)));
            for (String f : new String[]{"vaccine", "deworming", "noSick"}) {
                m.put(f, req.boolParam(f, false));
            }
            m.put("latitude", req.param("latitude", "0"));
            m.put("longitude", req.param("longitude", "0"));
            List<Object> keys = new ArrayList<>();
            for (String p : photos) {
                keys.add(p.contains("/") ? p : "/" + BackendServer.BUCKET + "/mepet/content/" + p);
            }
            m.put("photos", keys);
            m.put("userId", me);
            m.put("createTime", Store.now());
            store.insert("marrieds", m);
            return Envelope.of(true, "0", "发布成功", null);
        });

        r.any("donate/ali/trade", req -> {
            Map<String, Object> order = donation(req, store, "alipay");
            return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + order.get("id")
                    + "&total_amount=" + order.get("price") + "&sign=stub";
        });

        r.any("donate/we_chat/trade", req -> {
            Map<String, Object> order = donation(req, store, "wechat");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appid", "YOUR_WECHAT_APP_ID");
            d.put("partnerid", "stub-partner");
            d.put("prepayid", "wx" + order.get("id"));
            d.put("noncestr", Store.randomHex(16));
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("sign", Store.randomHex(32));
            return d;
        });
    }

    /** What HomeEntity reads; isFlower says whether the caller follows the author. */
    static Map<String, Object> video(BackendServer server, Request req, Map<String, Object> v) {
        Store store = server.store();
        Map<String, Object> me = req.userOrNull();
        Object uid = me == null ? null : me.get("id");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", v.get("id"));
        out.put("title", v.get("title"));
        out.put("detail", v.get("detail"));
        out.put("cover", server.abs(str(v.get("cover"))));
        out.put("url", server.abs(str(v.get("url"))));
        Map<String, Object> classify = store.find("videoClassifies", v.get("classifyId"));
        out.put("classifyName", classify == null ? "" : classify.get("name"));
        Map<String, Object> author = store.find("users", v.get("userId"));
        Map<String, Object> user = CommonApi.userBase(server, author);
        user.put("isFlower", author != null && store.has(uid, Store.FOLLOW, author.get("id")));
        out.put("user", user);
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("likeCount", store.count(VIDEO_LIKE, v.get("id")));
        counts.put("collectCount", store.count(VIDEO_COLLECT, v.get("id")));
        counts.put("commentCount", comments(store, v.get("id")).size());
        counts.put("collect", store.has(uid, VIDEO_COLLECT, v.get("id")));
        counts.put("islike", store.has(uid, VIDEO_LIKE, v.get("id")));
        out.put("videoCountVo", counts);
        return out;
    }

    private static List<Map<String, Object>> comments(Store store, Object videoId) {
        return store.filter("videoComments", c -> Store.same(c.get("videoId"), videoId));
    }

    private static Map<String, Object> addComment(Request req, Store store, Object parentId) {
        long me = req.userId();
        Map<String, Object> v = existing(store, "videos", req.param("id"), "视频不存在");
        String text = req.param("comment", "").trim();
        if (text.isEmpty()) {
            throw new ApiError("1", "评论内容不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("videoId", v.get("id"));
        c.put("userId", me);
        c.put("comment", text);
        c.put("parentCommentId", parentId);
        c.put("createTime", Store.now());
        return store.insert("videoComments", c);
    }

    /** What CommentListEntity reads. */
    private static Map<String, Object> comment(BackendServer server, Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", c.get("id"));
        out.put("comment", c.get("comment"));
        out.put("createTime", c.get("createTime"));
        out.put("userBaseVo", CommonApi.userBase(server, server.store().find("users", c.get("userId"))));
        return out;
    }

    /** A donation order, stored unpaid; code 7 (login) without a valid token. */
    private static Map<String, Object> donation(Request req, Store store, String channel) {
        Map<String, Object> me = req.userOrNull();
        if (me == null) {
            throw new ApiError("7", "请先登录");
        }
        Number price = Json.number(req.param("price"));
        if (price == null || price.doubleValue() <= 0) {
            throw new ApiError("1", "金额不正确");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("petId", req.param("petId", ""));
        o.put("price", req.param("price"));
        o.put("remark", req.param("remark", ""));
        o.put("channel", channel);
        o.put("status", "unpaid");
        o.put("userId", me.get("id"));
        o.put("createTime", Store.now());
        return store.insert("donations", o);
    }

    /** The list filters both pet lists send: classify, keyWord and the region (address or area). */
    private static boolean matches(Request req, Map<String, Object> r, String regionField) {
        String classify = req.param("classify", "");
        if (!classify.isEmpty() && !Store.same(r.get("classify"), classify)) {
            return false;
        }
        String region = req.param("address", "");
        if (!region.isEmpty() && !str(r.get(regionField)).contains(region)) {
            return false;
        }
        String key = req.param("keyWord", "").trim();
        return key.isEmpty() || str(r.get("nickName")).contains(key) || str(r.get("breed")).contains(key)
                || str(r.get("story")).contains(key) || str(r.get("detail")).contains(key);
    }

    /** A route that toggles the caller's kind-mark on an existing record and says which way it went. */
    private static void toggleRoute(Routes r, String path, String collection, String param, String missing,
                                    String kind, String onMessage, String offMessage) {
        r.any(path, req -> {
            long me = req.userId();
            Map<String, Object> target = existing(r.store(), collection, req.param(param), missing);
            return Envelope.of(true, "0", r.store().toggle(me, kind, target.get("id")) ? onMessage : offMessage, null);
        });
    }

    private static Map<String, Object> existing(Store store, String collection, String id, String missing) {
        Map<String, Object> r = id == null ? null : store.find(collection, id);
        if (r == null) {
            throw new ApiError("1", missing);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> photoKeys(Map<String, Object> r) {
        Object p = r.get("photos");
        return p instanceof List ? (List<Object>) p : new ArrayList<>();
    }

    private static String first(Map<String, Object> r) {
        List<Object> p = photoKeys(r);
        return p.isEmpty() ? null : str(p.get(0));
    }

    private static List<Object> photos(BackendServer server, Map<String, Object> r) {
        List<Object> out = new ArrayList<>();
        for (Object p : photoKeys(r)) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("url", image(server, str(p)));
            out.add(v);
        }
        return out;
    }

    private static String image(BackendServer server, String pathOrUrl) {
        return pathOrUrl == null ? null : server.abs(pathOrUrl);
    }

    /** "2岁3个月" / "5个月" from a yyyy-MM-dd birthday; "" when there is none. */
    static String ageStr(String birthday) {
        try {
            Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
            if (p.isNegative()) {
                return "";
            }
            return p.getYears() > 0 ? p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "")
                    : Math.max(p.getMonths(), 1) + "个月";
        } catch (RuntimeException noDate) {
            return "";
        }
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
