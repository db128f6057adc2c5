// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message centre (com.example.message): likes received (message/myLikeMessage), comments and
 * replies to the user (message/myAtMessage) and system notices (message/mySysMessage), newest
 * first, paged. Likes and comments are read from the store as the other groups write them:
 * the user's content in CONTENT's collections (owner "userId"), likes as toggles of the row's
 * kind, comments in the row's comments collection ({userId, text, createTime, parentCommentId}
 * plus the field naming the content). isFinder "true" asks for Discover posts only.
 */
public final class MessageApi implements Api {

    /**
     * content collection, like toggle kind, comments collection, its content field, its text field,
     * message type, Discover. Video comments come from CommentWindow (HomeApi), answers to a pet
     * circle post (circles/addAnswer, parentId) count as its comments; no screen comments on
     * Discover posts, so they have likes only.
     */
    static final String[][] CONTENT = {
            {"videos", HomeApi.VIDEO_LIKE, "videoComments", "videoId", "comment", "0", "false"},
            {"contents", PetCircleApi.CONTENT_LIKE, "answers", "parentId", "title", "3", "false"},
            {"finders", FindApi.FINDER_LIKE, null, null, null, "5", "true"},
    };

    /** When a like was first seen (toggles keep no time). */
    private final Map<String, String> likeTimes = new HashMap<>();

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("message/myLikeMessage", req -> {
            Object me = req.user().get("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] c : rows(req)) {
                for (Map<String, Object> content : store.filter(c[0], x -> Store.same(x.get("userId"), me))) {
                    for (Long liker : store.users(c[1], content.get("id"))) {
                        if (Store.same(liker, me)) {
                            continue;
                        }
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("from", CommonApi.userBase(server, store.find("users", liker)));
                        m.put("type", Integer.parseInt(c[5]));
                        m.put("time", likeTime(liker + "|" + c[1] + "|" + content.get("id")));
                        m.put("image", cover(server, content));
                        out.add(m);
                    }
                }
            }
            return newestFirst(out, req);
        });

        r.any("message/myAtMessage", req -> {
            Object me = req.user().get("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] c : rows(req)) {
                if (c[2] == null) {
                    continue;
                }
                for (Map<String, Object> cm : store.filter(c[2], x -> !Store.same(x.get("userId"), me))) {
                    Map<String, Object> content = store.find(c[0], cm.get(c[3]));
                    Map<String, Object> parent = cm.get("parentCommentId") == null ? null : store.find(c[2], cm.get("parentCommentId"));
                    int type = Integer.parseInt(c[5]);
                    if (parent != null ? !Store.same(parent.get("userId"), me)
                            : content == null || !Store.same(content.get("userId"), me)) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("from", CommonApi.userBase(server, store.find("users", cm.get("userId"))));
                    m.put("type", parent != null ? type + 2 : type);
                    m.put("message", String.valueOf(cm.get(c[4])));
                    m.put("time", String.valueOf(cm.get("createTime")));
                    m.put("image", content == null ? "" : cover(server, content));
                    m.put("id", cm.get(c[3]));
                    m.put("commentId", cm.get("id"));
                    out.add(m);
                }
            }
            return newestFirst(out, req);
        });

        r.any("message/mySysMessage", req -> {
            Object me = req.user().get("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : store.filter("sysMessages", x -> x.get("userId") == null || Store.same(x.get("userId"), me))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("message", s.get("message"));
                m.put("text", s.get("text"));
                m.put("time", s.get("time"));
                out.add(m);
            }
            return newestFirst(out, req);
        });
    }

    private static List<String[]> rows(Request req) {
        String finder = String.valueOf(req.boolParam("isFinder", false));
        List<String[]> rows = new ArrayList<>();
        for (String[] c : CONTENT) {
            if (c[6].equals(finder)) {
                rows.add(c);
            }
        }
        return rows;
    }

    private synchronized String likeTime(String key) {
        return likeTimes.computeIfAbsent(key, k -> Store.now());
    }

    /** The content's cover ("cover", or the first of "covers"), absolute; "" when it has none. */
    private static String cover(BackendServer server, Map<String, Object> content) {
        Object c = content.get("cover");
        if (c == null && content.get("covers") instanceof List && !((List<?>) content.get("covers")).isEmpty()) {
            c = ((List<?>) content.get("covers")).get(0);
            c = c instanceof Map ? ((Map<?, ?>) c).get("url") : c;
        }
        return c == null ? "" : PetCircleApi.url(server, c);
    }

    private static Map<String, Object> newestFirst(List<Map<String, Object>> list, Request req) {
        list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("time"))).reversed());
        return Store.page(list, req.pageIndex(), req.pageSize());
    }
}
