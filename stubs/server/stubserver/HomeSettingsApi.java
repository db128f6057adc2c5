// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the home package's drawer screens: decorations (avatar frames bought with points and
 * applied to the user's headDecorate), points tasks with per-user done flags and the daily sign-in,
 * and the user's blacklist.
 *
 * Collections: decorationClassifies {id, name, sort}, decorations {id, classifyId, name, url, price,
 * recommend}, pointsTasks {id, type: newcomer|daily|additional, code, name, score},
 * blacklist {userId, blackUserId}. Owned frames and done tasks are per-user toggles.
 */
public final class HomeSettingsApi implements Api {

    /** Toggle kind: user owns decoration (targetId = decoration id). */
    static final String OWNS = "ownsDecoration";
    /** Toggle kind: user finished a task (targetId = task id, or "id@date" for a daily task). */
    static final String DONE = "taskDone";

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("decoration/getAllClassify", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> all = store.all("decorationClassifies");
            all.sort(Comparator.comparingLong(c -> Store.id(c.get("sort"))));
            for (Map<String, Object> c : all) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.get("id"));
                m.put("name", c.get("name"));
                m.put("sort", c.get("sort"));
                m.put("sellable", true);
                out.add(m);
            }
            return out;
        });

        r.any("decoration/getRecommendDecoration", req -> {
            req.user();
            return views(server, store.filter("decorations", d -> Boolean.TRUE.equals(d.get("recommend"))));
        });

        r.any("decoration/getDecorationByClassify", req -> {
            req.user();
            String classifyId = req.param("classifyId");
            List<Map<String, Object>> list = store.filter("decorations", d -> Store.same(d.get("classifyId"), classifyId));
            return Store.page(views(server, list), req.pageIndex(), req.pageSize());
        });

        r.any("decoration/myDecoration", req -> {
            long userId = req.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : store.targets(userId, OWNS)) {
                Map<String, Object> d = store.find("decorations", id);
                if (d != null) {
                    list.add(d);
                }
            }
            return Store.page(views(server, list), req.pageIndex(), req.pageSize());
        });

        r.any("decoration/buyDecoration", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> d = decoration(store, req);
            synchronized (store) {
                if (store.has(user.get("id"), OWNS, d.get("id"))) {
                    throw new ApiError("1", "您已拥有该装扮");
                }
                long points = Math.max(0, Store.id(user.get("integral")));
                long price = Math.max(0, Store.id(d.get("price")));
                if (points < price) {
                    throw new ApiError("1", "积分不足，兑换需要" + price + "积分");
                }
                user.put("integral", points - price);
                store.set(user.get("id"), OWNS, d.get("id"), true);
            }
            return null;
        });

        r.any("decoration/setDecoration", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> d = decoration(store, req);
            if (!store.has(user.get("id"), OWNS, d.get("id"))) {
                throw new ApiError("1", "请先购买该装扮");
            }
            store.update("users", user.get("id"), java.util.Collections.singletonMap("headDecorate", d.get("url")));
            return null;
        });

        r.any("points_task/newcomerTask", req -> tasks(store, req.userId(), "newcomer"));
        r.any("points_task/dailyTask", req -> tasks(store, req.userId(), "daily"));
        r.any("points_task/additionalTask", req -> tasks(store, req.userId(), "additional"));

        r.post("points_task/signIn", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> task = store.findBy("pointsTasks", "code", "task_daily_sign_in");
            if (task == null) {
                throw new ApiError("1", "签到任务不存在");
            }
            synchronized (store) {
                if (store.has(user.get("id"), DONE, doneKey(task))) {
                    throw new ApiError("1", "今日已签到");
                }
                store.set(user.get("id"), DONE, doneKey(task), true);
                long score = Math.max(0, Store.id(task.get("score")));
                user.put("integral", Math.max(0, Store.id(user.get("integral"))) + score);
                return "签到成功，积分+" + score;
            }
        });

        r.any("user/myBlackList", req -> {
            long userId = req.userId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : store.filter("blacklist", b -> Store.same(b.get("userId"), userId))) {
                Map<String, Object> u = store.find("users", b.get("blackUserId"));
                if (u != null) {
                    out.add(CommonApi.userBase(server, u));
                }
            }
            return Store.page(out, req.pageIndex(), req.pageSize());
        });
    }

    private static Map<String, Object> decoration(Store store, Request req) {
        Map<String, Object> d = store.find("decorations", req.param("decorationId"));
        if (d == null) {
            throw new ApiError("1", "装扮不存在");
        }
        return d;
    }

    /** {id, name, url (absolute)} as TuijianDuihuanEntity / MyDecorationEntity read them. */
    private static List<Map<String, Object>> views(BackendServer server, List<Map<String, Object>> decorations) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : decorations) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.get("id"));
            m.put("name", d.get("name"));
            m.put("url", server.abs(String.valueOf(d.get("url"))));
            m.put("price", d.get("price"));
            out.add(m);
        }
        return out;
    }

    /** The tasks of one type as NewTaskEntity reads them, with the user's done flag. */
    private static List<Map<String, Object>> tasks(Store store, long userId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.filter("pointsTasks", t -> type.equals(t.get("type")))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", t.get("code"));
            m.put("name", t.get("name"));
            m.put("score", t.get("score"));
            m.put("done", store.has(userId, DONE, doneKey(t)));
            out.add(m);
        }
        return out;
    }

    /** A daily task is done once per day; the others once. */
    private static String doneKey(Map<String, Object> task) {
        return "daily".equals(task.get("type")) ? Store.id(task.get("id")) + "@" + LocalDate.now() : String.valueOf(Store.id(task.get("id")));
    }
}
