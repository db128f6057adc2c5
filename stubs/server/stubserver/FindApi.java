// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the find package: Discover posts (newest, from followed users, add, like),
 * the finder ad banner and reports (Url.addAccusation, whose path is empty).
 */
public final class FindApi implements Api {

    static final String FINDER_LIKE = "finderLike";

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("finder/getNewFinderContentList", req -> {
            Map<String, Object> me = req.userOrNull();
            return Store.page(views(server, store, store.all("finders"), me), req.pageIndex(), req.pageSize());
        });

        r.any("finder/iConcernFinderContentList", req -> {
            Map<String, Object> me = req.user();
            List<Map<String, Object>> mine = store.filter("finders", f -> store.has(me.get("id"), Store.FOLLOW, f.get("userId")));
            return Store.page(views(server, store, mine, me), req.pageIndex(), req.pageSize());
        });

        r.any("finder/addFinder", req -> {
            long me = req.userId();
            Map<String, Object> b = req.bodyMap();
            List<?> photos = b.get("photoList") instanceof List ? (List<?>) b.get("photoList") : new ArrayList<>();
            if (PetCircleApi.str(b.get("content")).trim().isEmpty() && photos.isEmpty()) {
                throw new ApiError("1", "内容不能为空");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", me);
            f.put("content", PetCircleApi.str(b.get("content")));
            f.put("photoList", photos);
            f.put("address", b.get("address"));
            f.put("type", Store.id(b.get("type")) < 0 ? 0 : Store.id(b.get("type")));
            f.put("itemType", 0);
            f.put("createTime", Store.now());
            store.insert("finders", f);
            return null;
        });

        r.any("finder/likeOrUnLike", req -> {
            long me = req.userId();
            if (store.find("finders", req.param("id")) == null) {
                throw new ApiError("1", "动态不存在");
            }
            boolean on = store.toggle(me, FINDER_LIKE, req.param("id"));
            return Envelope.of(true, "0", on ? "点赞成功" : "取消点赞", null);
        });

        PetCircleApi.addOnce(r, "advert/advertList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : store.filter("adverts", a -> Store.same(a.get("location"), req.param("location")))) {
                Map<String, Object> v = new LinkedHashMap<>(a);
                v.put("url", PetCircleApi.url(server, a.get("url")));
                out.add(v);
            }
            return out;
        });

        // Url.addAccusation is urlHead + "": the report goes to the bare version prefix
        PetCircleApi.addOnce(r, "", req -> {
            long me = req.userId();
            String id = req.param("id", "").trim();
            if (id.isEmpty()) {
                throw new ApiError("1", "举报内容不能为空");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", me);
            a.put("targetId", id);
            a.put("createTime", Store.now());
            store.insert("accusations", a);
            return Envelope.of(true, "0", "举报成功", null);
        });
    }

    static List<Object> views(BackendServer server, Store store, List<Map<String, Object>> list, Map<String, Object> me) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Map<String, Object> f) -> Store.id(f.get("id"))).reversed());
        Object myId = me == null ? null : me.get("id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : sorted) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", f.get("id"));
            v.put("type", f.get("type"));
            v.put("itemType", f.get("itemType"));
            v.put("content", f.get("content"));
            v.put("createTime", f.get("createTime"));
            v.put("commentCount", 0);
            v.put("isLike", myId != null && store.has(myId, FINDER_LIKE, f.get("id")));
            Map<String, Object> author = CommonApi.userBase(server, store.find("users", f.get("userId")));
            author.put("isFlower", myId != null && (store.has(myId, Store.FOLLOW, f.get("userId")) || Store.same(myId, f.get("userId"))));
            v.put("userBaseVo", author);
            List<Object> photos = new ArrayList<>();
            if (f.get("photoList") instanceof List) {
                for (Object p : (List<?>) f.get("photoList")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("url", PetCircleApi.url(server, p));
                    photos.add(m);
                }
            }
            v.put("photoVoList", photos);
            // the app reads the link card of every post: a post without a link gets an empty one
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("title", "");
            link.put("detail", "");
            link.put("img", "");
            link.put("tags", new ArrayList<>());
            if (f.get("finderLinkVo") instanceof Map) {
                link.putAll((Map<String, Object>) f.get("finderLinkVo"));
                link.put("img", PetCircleApi.url(server, link.get("img")));
            }
            v.put("finderLinkVo", link);
            out.add(v);
        }
        return out;
    }
}
