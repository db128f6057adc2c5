// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the petcircle package: topics (themes) with followers, contents per topic with
 * likes, tags, answers, keyword search over contents and topics, 宠情局 videos (publish, update,
 * categories) and rescue posts (salvation/addSalvation).
 */
public final class PetCircleApi implements Api {

    static final String THEME_FOLLOW = "themeFollow";
    static final String CONTENT_LIKE = "contentLike";
    private final Map<String, Integer> served = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("circles/themes", req -> {
            List<Map<String, Object>> themes = new ArrayList<>(store.all("themes"));
            // order desc: newest first; asc: most followed first (最热)
            if ("asc".equals(req.param("order"))) {
                themes.sort(Comparator.comparingInt((Map<String, Object> t) -> store.count(THEME_FOLLOW, t.get("id"))
                        + store.filter("contents", c -> Store.same(c.get("themeId"), t.get("id"))).size()).reversed());
            } else {
                themes.sort(Comparator.comparingLong((Map<String, Object> t) -> Store.id(t.get("id"))).reversed());
            }
            List<Object> views = new ArrayList<>();
            for (Map<String, Object> t : themes) {
                views.add(themeView(server, store, t, null));
            }
            return Store.page(views, req.pageIndex(), req.pageSize());
        });

        r.any("circles/themeDetail", req -> {
            Map<String, Object> t = store.find("themes", req.param("themeId"));
            if (t == null) {
                throw new ApiError("1", "话题不存在");
            }
            return themeView(server, store, t, req.userOrNull());
        });

        r.any("circles/followOrUnFollowTheme", req -> {
            long me = req.userId();
            if (store.find("themes", req.param("themeId")) == null) {
                throw new ApiError("1", "话题不存在");
            }
            boolean on = store.toggle(me, THEME_FOLLOW, req.param("themeId"));
            return Envelope.of(true, "0", on ? "关注成功" : "已取消关注", null);
        });

        r.any("circles/getContentsByTheme", req -> {
            Map<String, Object> me = req.userOrNull();
            List<Map<String, Object>> list = new ArrayList<>(store.filter("contents", c -> Store.same(c.get("themeId"), req.param("themeId"))));
            if ("hot".equals(req.param("sort"))) {
                list.sort(Comparator.comparingInt((Map<String, Object> c) -> store.count(CONTENT_LIKE, c.get("id"))).reversed());
            } else {
                list.sort(Comparator.comparingLong((Map<String, Object> c) -> Store.id(c.get("id"))).reversed());
            }
            return Store.page(contentViews(server, store, list, me), req.pageIndex(), req.pageSize());
        });

        r.any("circles/recommendContents", req -> {
            List<Map<String, Object>> list = new ArrayList<>(store.all("contents"));
            list.sort(Comparator.comparingLong((Map<String, Object> c) -> Store.id(c.get("id"))).reversed());
            // one session reads the feed in batches of ten: load-more (same session) gets the next
            int from = served.getOrDefault(req.param("session", ""), 0);
            List<Map<String, Object>> batch = list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
            served.put(req.param("session", ""), from + batch.size());
            return contentViews(server, store, batch, req.userOrNull());
        });

        r.any("circles/likeOrUnLike", req -> {
            long me = req.userId();
            if (store.find("contents", req.param("contentId")) == null) {
                throw new ApiError("1", "内容不存在");
            }
            boolean on = store.toggle(me, CONTENT_LIKE, req.param("contentId"));
            return Envelope.of(true, "0", on ? "点赞成功" : "取消点赞", null);
        });

        r.any("circles/allTags", req -> Store.page(store.all("circleTags"), req.pageIndex(), req.pageSize()));

        r.any("circles/addTheme", req -> {
            long me = req.userId();
            String title = req.param("title", "").trim();
            String cover = req.param("cover", "").trim();
            if (title.isEmpty()) {
                throw new ApiError("1", "话题名称不能为空");
            }
            if (cover.isEmpty()) {
                throw new ApiError("1", "请上传封面");
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("title", title);
            t.put("detail", req.param("detail", ""));
            t.put("cover", key("mepet/communication/theme/cover/", cover));
            t.put("userId", me);
            t.put("createTime", Store.now());
            store.insert("themes", t);
            return null;
        });

        r.any("circles/addContent", req -> {
            Map<String, Object> c = post(req, store);
            if (store.find("themes", c.get("themeId")) == null) {
                throw new ApiError("1", "请选择话题");
            }
            store.insert("contents", c);
            return null;
        });

        r.any("circles/addAnswer", req -> {
            Map<String, Object> c = post(req, store);
            c.put("parentId", req.param("parentId"));
            store.insert("answers", c);
            return null;
        });

        r.any("searchMain/selectMainDataByKeyWord", req -> {
            String kw = req.param("keyWord", "").trim();
            Map<String, Object> me = req.userOrNull();
            List<Object> out = new ArrayList<>();
            if ("2".equals(req.param("type"))) {
                for (Map<String, Object> t : store.all("themes")) {
                    if (matches(kw, t.get("title"), t.get("detail"))) {
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("id", t.get("id"));
                        v.put("itemType", 3);
                        v.put("title", t.get("title"));
                        v.put("covers", covers(server, List.of(t.get("cover"))));
                        out.add(v);
                    }
                }
            } else {
                for (Map<String, Object> c : store.all("contents")) {
                    if (matches(kw, c.get("title"), c.get("detail"))) {
                        Map<String, Object> cv = contentView(server, store, c, me);
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("id", c.get("id"));
                        v.put("itemType", itemType(cv));
                        v.put("title", c.get("title"));
                        v.put("createTime", c.get("createTime"));
                        v.put("covers", cv.get("covers"));
                        v.put("user", cv.get("userBaseVo"));
                        out.add(v);
                    }
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        addOnce(r, "video/allClassify", req -> store.all("videoClassifies"));

        r.any("video/publishVideo", req -> {
            Map<String, Object> v = video(server, req, store);
            v.put("userId", req.userId());
            v.put("status", "1");
            v.put("createTime", Store.now());
            store.insert("videos", v);
            return null;
        });

        // 我的视频 (publish management of the my package): this user's videos, newest first
        addOnce(r, "video/myVideoList", req -> {
            long me = req.userId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : store.filter("videos", v -> Store.same(v.get("userId"), me))) {
                Map<String, Object> m = new LinkedHashMap<>(v);
                m.put("classifyId", String.valueOf(Store.id(v.get("classifyId"))));
                m.put("cover", url(server, v.get("cover")));
                m.put("url", url(server, v.get("url")));
                out.add(0, m);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("video/updateVideo", req -> {
            long me = req.userId();
            Map<String, Object> old = store.find("videos", req.param("id"));
            if (old == null || !Store.same(old.get("userId"), me)) {
                throw new ApiError("1", "视频不存在");
            }
            store.update("videos", old.get("id"), video(server, req, store));
            return null;
        });

        r.any("salvation/addSalvation", req -> {
            long me = req.userId();
            Map<String, Object> s = req.bodyMap();
            if (str(s.get("nickName")).trim().isEmpty()) {
                throw new ApiError("1", "请填写宠物昵称");
            }
            List<Object> photos = new ArrayList<>();
            Object ps = s.get("photosList");
            if (ps instanceof List) {
                for (Object p : (List<?>) ps) {
                    photos.add(key("mepet/petPhoto/", str(p)));
                }
            }
            s.put("photosList", photos);
            if (!str(s.get("cover")).isEmpty()) {
                s.put("cover", key("mepet/petPhoto/", str(s.get("cover"))));
            }
            s.put("userId", me);
            s.put("createTime", Store.now());
            store.insert("salvations", s);
            return null;
        });
    }

    /** Registers the route unless another group (registered earlier) already answers it. */
    static void addOnce(Routes r, String path, Routes.Handler h) {
        if (!r.paths().contains(path)) {
            r.any(path, h);
        }
    }

    private static Map<String, Object> post(Request req, Store store) {
        long me = req.userId();
        Map<String, Object> b = req.bodyMap();
        if (str(b.get("title")).trim().isEmpty()) {
            throw new ApiError("1", "标题不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me);
        c.put("themeId", b.get("themeId"));
        c.put("type", Store.id(b.get("type")) == 1 ? 1 : 0);
        c.put("title", b.get("title"));
        c.put("detail", b.get("finderText") == null ? "" : b.get("finderText"));
        List<Object> covers = new ArrayList<>();
        if (b.get("covers") instanceof List) {
            for (Object o : (List<?>) b.get("covers")) {
                covers.add(key("mepet/communication/content/cover/", str(o)));
            }
        }
        c.put("covers", covers);
        c.put("tagList", b.get("tagList"));
        c.put("richTextItemBos", b.get("richTextItemBos"));
        c.put("isOriginal", b.get("isOriginal"));
        c.put("reprintable", b.get("reprintable"));
        c.put("videoType", b.get("videoType"));
        c.put("createTime", Store.now());
        return c;
    }

    private static Map<String, Object> video(BackendServer server, Request req, Store store) {
        Map<String, Object> b = req.bodyMap();
        if (str(b.get("title")).trim().isEmpty()) {
            throw new ApiError("1", "主题不能为空");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        for (String f : new String[]{"classifyId", "title", "detail", "tags", "isOriginal", "reprintable", "isSyncFinder"}) {
            v.put(f, b.get(f));
        }
        Map<String, Object> c = store.find("videoClassifies", b.get("classifyId"));
        v.put("classifyName", c == null ? "" : c.get("name"));
        String url = str(b.get("url"));
        String played = server.videoUrl(url);
        v.put("url", played != null ? played : url);
        v.put("cover", key("mepet/content/cover/", str(b.get("cover"))));
        return v;
    }

    static Map<String, Object> themeView(BackendServer server, Store store, Map<String, Object> t, Map<String, Object> me) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", t.get("id"));
        v.put("title", t.get("title"));
        v.put("detail", t.get("detail"));
        v.put("cover", url(server, t.get("cover")));
        v.put("collect", me != null && store.has(me.get("id"), THEME_FOLLOW, t.get("id")));
        return v;
    }

    private static List<Object> contentViews(BackendServer server, Store store, List<Map<String, Object>> list, Map<String, Object> me) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            out.add(contentView(server, store, c, me));
        }
        return out;
    }

    /** A content as HotEntity / HuatiInfoListEntity read it. */
    static Map<String, Object> contentView(BackendServer server, Store store, Map<String, Object> c, Map<String, Object> me) {
        Object myId = me == null ? null : me.get("id");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", c.get("id"));
        v.put("title", c.get("title"));
        v.put("themeId", c.get("themeId"));
        v.put("type", c.get("type"));
        v.put("createTime", c.get("createTime"));
        Map<String, Object> author = CommonApi.userBase(server, store.find("users", c.get("userId")));
        author.put("isFlower", myId != null && store.has(myId, Store.FOLLOW, c.get("userId")));
        v.put("userBaseVo", author);
        v.put("detail", c.get("detail"));
        v.put("commentCount", 0);
        v.put("likeCount", store.count(CONTENT_LIKE, c.get("id")));
        v.put("videoType", c.get("videoType"));
        v.put("isLike", myId != null && store.has(myId, CONTENT_LIKE, c.get("id")));
        v.put("isCollect", false);
        v.put("covers", covers(server, c.get("covers") instanceof List ? (List<?>) c.get("covers") : List.of()));
        v.put("tagList", c.get("tagList"));
        return v;
    }

    private static int itemType(Map<String, Object> contentView) {
        if (Store.id(contentView.get("type")) == 1) {
            return 1;
        }
        return ((List<?>) contentView.get("covers")).isEmpty() ? 2 : 0;
    }

    private static List<Object> covers(BackendServer server, List<?> keys) {
        List<Object> out = new ArrayList<>();
        for (Object k : keys) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("url", url(server, k));
            out.add(m);
        }
        return out;
    }

    /** An uploaded file name under its OSS prefix; a value with a slash is already a key or path. */
    static String key(String prefix, String name) {
        return name == null || name.isEmpty() || name.contains("/") ? name : prefix + name;
    }

    /** A stored key as the public URL; seed paths ("/mechong-oss/...") and full URLs as they are. */
    static String url(BackendServer server, Object key) {
        String k = str(key);
        if (k.isEmpty() || k.startsWith("http")) {
            return k;
        }
        return k.startsWith("/") ? server.abs(k) : server.objectUrl(k);
    }

    private static boolean matches(String kw, Object... fields) {
        for (Object f : fields) {
            if (f != null && String.valueOf(f).contains(kw)) {
                return true;
            }
        }
        return false;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
