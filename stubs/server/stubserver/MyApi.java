// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Endpoints of the my package: pets with a photo per month, pet memos and their categories,
 * reminders, another user's profile, follows and fans, the user's own posts, videos, articles and
 * answers (list, delete), followed topics, collections per kind and the viewing history
 * (video/videoDetail records what the user opened).
 */
public final class MyApi implements Api {

    /** Toggle kind for "user collected a pet-circle content" (set by the H5 article page). */
    static final String CONTENT_COLLECT = "contentCollect";

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        // ---------------------------------------------------------------- pets

        r.any("pet/getPetList", req -> {
            long me = req.userId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : store.filter("pets", p -> Store.same(p.get("userId"), me))) {
                out.add(pet(server, p));
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("pet/addPet", req -> {
            long me = req.userId();
            String name = req.param("nickName", "").trim();
            if (name.isEmpty()) {
                throw new ApiError("1", "请输入宠物昵称");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userId", me);
            p.put("nickName", name);
            p.put("breed", req.param("breed", ""));
            p.put("birthday", req.param("birthday", ""));
            p.put("gender", String.valueOf(req.intParam("gender", 0)));
            p.put("headImg", PetCircleApi.key("mepet/petPhoto/", req.param("headImg", "")));
            p.put("isSterilization", req.boolParam("isSterilization", false));
            p.put("photos", new ArrayList<Object>());
            store.insert("pets", p);
            return Envelope.of(true, "0", "添加成功", null);
        });

        r.any("pet/updatePetPhotos", req -> {
            Map<String, Object> p = mine(store, "pets", req.param("petId"), req.userId(), "宠物不存在");
            int key = req.intParam("key", -1);
            if (key < 0 || key >= 12) {
                throw new ApiError("1", "月份不正确");
            }
            synchronized (store) {
                List<Object> photos = months(p);
                photos.set(key, PetCircleApi.key("mepet/petPhoto/", req.param("photo", "")));
            }
            return null;
        });

        r.any("petLog/getPetLogTypeList", req -> store.all("petLogTypes"));

        r.any("petLog/addPetLog", req -> {
            long me = req.userId();
            Map<String, Object> pet = mine(store, "pets", req.param("petId"), me, "宠物不存在");
            Map<String, Object> type = store.find("petLogTypes", req.param("logType"));
            if (type == null) {
                throw new ApiError("1", "请选择分类");
            }
            if (req.param("title", "").trim().isEmpty()) {
                throw new ApiError("1", "请输入标题");
            }
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("petId", pet.get("id"));
            l.put("userId", me);
            l.put("type", req.intParam("type", 1));
            l.put("logType", type.get("id"));
            l.put("logTypeName", type.get("name"));
            l.put("title", req.param("title"));
            l.put("log", req.param("log", ""));
            l.put("createTime", req.param("createTime", Store.now()));
            store.insert("petLogs", l);
            return Envelope.of(true, "0", "添加成功", null);
        });

        r.any("petLog/getPetLogList", req -> {
            Map<String, Object> pet = mine(store, "pets", req.param("petId"), req.userId(), "宠物不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : newestFirst(store.filter("petLogs", l -> Store.same(l.get("petId"), pet.get("id"))))) {
                Map<String, Object> v = new LinkedHashMap<>(l);
                v.put("itemType", Store.id(l.get("type")) == 2 ? 2 : 1);
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("petRemind/addPetRemind", req -> {
            long me = req.userId();
            Map<String, Object> pet = mine(store, "pets", req.param("petId"), me, "宠物不存在");
            String time = req.param("time", "").trim();
            if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
                throw new ApiError("1", "请选择提醒时间");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("petId", pet.get("id"));
            m.put("userId", me);
            m.put("description", req.param("description", ""));
            m.put("time", time);
            m.put("isRemind", req.boolParam("isRemind", false));
            m.put("repetitionWeekList", req.listParam("repetitionWeekList"));
            store.insert("petReminds", m);
            return Envelope.of(true, "0", "添加成功", null);
        });

        // ---------------------------------------------------------------- users, follows

        r.any("user/getUserVoById", req -> {
            Map<String, Object> u = store.find("users", req.param("uid"));
            if (u == null) {
                throw new ApiError("1", "用户不存在");
            }
            Map<String, Object> v = CommonApi.userView(server, u);
            List<Object> pets = new ArrayList<>();
            for (Map<String, Object> p : store.filter("pets", p -> Store.same(p.get("userId"), u.get("id")))) {
                pets.add(pet(server, p));
            }
            v.put("userPetVoList", pets);
            Map<String, Object> me = req.userOrNull();
            v.put("isFlower", me != null && store.has(me.get("id"), Store.FOLLOW, u.get("id")));
            return v;
        });

        r.any("user/myConcern", req -> {
            long me = req.userId();
            return Store.page(people(server, store, store.targets(me, Store.FOLLOW)), req.pageIndex(), req.pageSize());
        });

        r.any("user/myFans", req -> {
            long me = req.userId();
            return Store.page(people(server, store, new ArrayList<Object>(store.users(Store.FOLLOW, me))), req.pageIndex(), req.pageSize());
        });

        r.any("user/unConcern", req -> {
            long me = req.userId();
            if (!store.has(me, Store.FOLLOW, req.param("userId"))) {
                throw new ApiError("1", "未关注该用户");
            }
            store.set(me, Store.FOLLOW, req.param("userId"), false);
            return Envelope.of(true, "0", "已取消关注", null);
        });

        // ---------------------------------------------------------------- a user's posts and videos

        r.any("circles/getUserPetCirclesContent", req -> {
            Map<String, Object> me = req.userOrNull();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(byUser(store, "contents", req.param("userId")))) {
                Map<String, Object> v = PetCircleApi.contentView(server, store, c, me);
                boolean video = Store.id(c.get("type")) == 1;
                v.put("itemType", video ? 1 : ((List<?>) v.get("covers")).isEmpty() ? 2 : 0);
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("finder/userFinderContentList", req -> Store.page(FindApi.views(server, store,
                byUser(store, "finders", req.param("userId")), req.userOrNull()), req.pageIndex(), req.pageSize()));

        r.any("video/getUserVideosList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : newestFirst(byUser(store, "videos", req.param("userId")))) {
                out.add(HomeApi.video(server, req, v));
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("video/videoDetail", req -> {
            Map<String, Object> v = store.find("videos", req.param("videoId"));
            if (v == null) {
                throw new ApiError("1", "视频不存在");
            }
            Map<String, Object> me = req.userOrNull();
            if (me != null) {
                seen(store, me.get("id"), 0, v.get("id"));
            }
            return HomeApi.video(server, req, v);
        });

        // ---------------------------------------------------------------- publish management

        r.any("video/myVideoList", req -> {
            long me = req.userId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : newestFirst(byUser(store, "videos", me))) {
                Map<String, Object> view = HomeApi.video(server, req, v);
                view.put("tags", v.get("tags") == null ? view.get("classifyName") : v.get("tags"));
                view.put("createTime", v.get("createTime"));
                view.put("status", v.get("status") == null ? "1" : v.get("status"));
                view.put("classifyId", v.get("classifyId"));
                out.add(view);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("video/deleteVideo", req -> delete(store, "videos", req.param("videoId"), req.userId()));

        r.any("circles/myPetCirclesContent", req -> {
            Map<String, Object> me = req.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(byUser(store, "contents", me.get("id")))) {
                Map<String, Object> v = PetCircleApi.contentView(server, store, c, me);
                v.put("type", Store.id(c.get("type")) == 1 ? "视频" : "图文");
                v.put("collectCount", store.count(CONTENT_COLLECT, c.get("id")));
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("circles/deleteContent", req -> delete(store, "contents", req.param("id"), req.userId()));

        r.any("circles/myAnswers", req -> {
            long me = req.userId();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(byUser(store, "answers", me))) {
                Map<String, Object> v = new LinkedHashMap<>();
                for (String f : new String[]{"id", "parentId", "title", "detail", "createTime"}) {
                    v.put(f, a.get(f));
                }
                v.put("commentCount", 0);
                v.put("likeCount", 0);
                v.put("userBaseVo", CommonApi.userBase(server, store.find("users", me)));
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("circles/deleteAnswer", req -> delete(store, "answers", req.param("id"), req.userId()));

        r.any("finder/myFinderContentList", req -> {
            Map<String, Object> me = req.user();
            List<Object> out = FindApi.views(server, store, byUser(store, "finders", me.get("id")), me);
            for (Object o : out) {
                @SuppressWarnings("unchecked")
                Map<String, Object> v = (Map<String, Object>) o;
                v.put("likeCount", store.count(FindApi.FINDER_LIKE, v.get("id")));
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("finder/deleteFinder", req -> delete(store, "finders", req.param("id"), req.userId()));

        // ---------------------------------------------------------------- topics, collections, history

        r.any("circles/myCollectTheme", req -> {
            Map<String, Object> me = req.user();
            List<Object> out = new ArrayList<>();
            for (String id : store.targets(me.get("id"), PetCircleApi.THEME_FOLLOW)) {
                Map<String, Object> t = store.find("themes", id);
                if (t != null) {
                    out.add(PetCircleApi.themeView(server, store, t, me));
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("circles/myCollectContent", req -> {
            Map<String, Object> me = req.user();
            int type = req.intParam("type", 3);
            List<Object> out = new ArrayList<>();
            if (type != 1) {
                for (Map<String, Object> v : collected(store, me, HomeApi.VIDEO_COLLECT, "videos")) {
                    out.add(item(req, 0, v));
                }
            }
            if (type != 0) {
                for (Map<String, Object> c : collected(store, me, CONTENT_COLLECT, "contents")) {
                    out.add(item(req, 1, c));
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("married/selectMyCollectionMarrieds", req -> {
            Map<String, Object> me = req.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : collected(store, me, HomeApi.MARRIED_COLLECT, "marrieds")) {
                Map<String, Object> v = new LinkedHashMap<>(m);
                v.remove("photos");
                v.put("cover", server.abs(first(m.get("photos"))));
                v.put("userBaseVo", CommonApi.userBase(server, store.find("users", m.get("userId"))));
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("salvation/selectMyCollectionSalvations", req -> {
            Map<String, Object> me = req.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : collected(store, me, HomeApi.SALVATION_COLLECT, "salvations")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", s.get("id"));
                v.put("cover", server.abs(first(s.get("photos"))));
                v.put("story", s.get("story"));
                v.put("createTime", s.get("createTime"));
                v.put("user", CommonApi.userBase(server, store.find("users", s.get("userId"))));
                out.add(v);
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });

        r.any("searchHistory/selectHistoryDataByCurrentUserId", req -> {
            Map<String, Object> me = req.user();
            int type = req.intParam("type", 3);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : newestFirst(byUser(store, "histories", me.get("id")))) {
                int kind = (int) Store.id(h.get("type"));
                Map<String, Object> target = store.find(kind == 0 ? "videos" : "contents", h.get("targetId"));
                if (target != null && (type == 3 || type == kind)) {
                    Map<String, Object> v = item(req, kind, target);
                    v.put("user", v.remove("userBaseVo"));
                    v.put("tags", kind == 0 ? v.get("classifyName") : "");
                    v.put("content", target.get("detail"));
                    v.put("createTime", h.get("createTime"));
                    out.add(v);
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });
    }

    /** Records that the user opened a video (kind 0) or an article (kind 1); a repeat moves it to the top. */
    static void seen(Store store, Object userId, int kind, Object targetId) {
        synchronized (store) {
            for (Map<String, Object> h : store.filter("histories", h -> Store.same(h.get("userId"), userId)
                    && Store.same(h.get("type"), kind) && Store.same(h.get("targetId"), targetId))) {
                store.remove("histories", h.get("id"));
            }
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("userId", Store.id(userId));
            h.put("type", kind);
            h.put("targetId", targetId);
            h.put("createTime", Store.now());
            store.insert("histories", h);
        }
    }

    /** A pet as PetEntity / PetInfoEntity read it; photosList has one slot per month (url "" when empty). */
    private static Map<String, Object> pet(BackendServer server, Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String f : new String[]{"id", "nickName", "breed", "gender", "isSterilization"}) {
            v.put(f, p.get(f));
        }
        v.put("ageStr", HomeApi.ageStr(str(p.get("birthday"))));
        v.put("headImg", PetCircleApi.url(server, p.get("headImg")));
        List<Object> photos = new ArrayList<>();
        List<Object> months = months(p);
        for (int i = 0; i < months.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(i));
            m.put("url", PetCircleApi.url(server, months.get(i)));
            photos.add(m);
        }
        v.put("photosList", photos);
        return v;
    }

    /** The pet's twelve month slots (created on first use). */
    @SuppressWarnings("unchecked")
    private static List<Object> months(Map<String, Object> p) {
        Object o = p.get("photos");
        List<Object> l = o instanceof List ? (List<Object>) o : new ArrayList<>();
        while (l.size() < 12) {
            l.add("");
        }
        p.put("photos", l);
        return l;
    }

    /** A collected or viewed video (kind 0) or content (kind 1) as VideoArticleEntity / HistoryEntity read it. */
    private static Map<String, Object> item(Request req, int kind, Map<String, Object> r) {
        BackendServer server = req.server();
        Map<String, Object> v;
        if (kind == 0) {
            v = HomeApi.video(server, req, r);
            v.put("covers", Collections.singletonList(Collections.singletonMap("url", v.get("cover"))));
            v.put("userBaseVo", v.remove("user"));
            v.put("tagList", Collections.singletonList(v.get("classifyName")));
            v.put("createTime", r.get("createTime"));
        } else {
            v = PetCircleApi.contentView(server, req.store(), r, req.userOrNull());
        }
        v.put("type", kind);
        v.put("itemType", kind == 0 || !((List<?>) v.get("covers")).isEmpty() ? 1 : 2);
        return v;
    }

    private static List<Map<String, Object>> collected(Store store, Map<String, Object> me, String kind, String collection) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : store.targets(me.get("id"), kind)) {
            Map<String, Object> r = store.find(collection, id);
            if (r != null) {
                out.add(r);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** {id, nickName, headImg} of each user id, as AttentionEntity reads them. */
    private static List<Object> people(BackendServer server, Store store, List<?> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> u = store.find("users", id);
            if (u != null) {
                Map<String, Object> v = CommonApi.userBase(server, u);
                v.put("id", String.valueOf(u.get("id")));
                out.add(v);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> byUser(Store store, String collection, Object userId) {
        Predicate<Map<String, Object>> p = x -> userId != null && Store.same(x.get("userId"), userId);
        return store.filter(collection, p);
    }

    private static Map<String, Object> mine(Store store, String collection, String id, long me, String missing) {
        Map<String, Object> r = id == null ? null : store.find(collection, id);
        if (r == null || !Store.same(r.get("userId"), me)) {
            throw new ApiError("1", missing);
        }
        return r;
    }

    private static Envelope delete(Store store, String collection, String id, long me) {
        Map<String, Object> r = mine(store, collection, id, me, "内容不存在");
        store.remove(collection, r.get("id"));
        return Envelope.of(true, "0", "删除成功", null);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(Store.id(b.get("id")), Store.id(a.get("id"))));
        return out;
    }

    private static String first(Object photos) {
        return photos instanceof List && !((List<?>) photos).isEmpty() ? str(((List<?>) photos).get(0)) : null;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
