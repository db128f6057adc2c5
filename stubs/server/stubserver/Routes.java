// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Route table. A route path is the request path without its first segment (the version prefix
 * app_v103, api_v103, mepet_v103, v103, petapp_v103, ...) and without empty segments:
 * "/app_v103//salvation/getSalvationInfoById" is matched as "salvation/getSalvationInfoById".
 * any() answers every method; get()/post() only that one (others get HTTP 405).
 */
public final class Routes {

    /** Returns the envelope's data (or an Envelope); throws ApiError for an error envelope. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private final BackendServer server;
    private final Map<String, Map<String, Handler>> table = new LinkedHashMap<>();

    Routes(BackendServer server) {
        this.server = server;
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public Routes any(String path, Handler h) {
        return add("*", path, h);
    }

    public Routes get(String path, Handler h) {
        return add("GET", path, h);
    }

    public Routes post(String path, Handler h) {
        return add("POST", path, h);
    }

    /** Registered route paths, in order. */
    public Set<String> paths() {
        return table.keySet();
    }

    private synchronized Routes add(String method, String path, Handler h) {
        String p = normalise(path);
        Map<String, Handler> byMethod = table.get(p);
        if (byMethod == null) {
            byMethod = new LinkedHashMap<>();
            table.put(p, byMethod);
        }
        if (byMethod.containsKey(method) || (method.equals("*") && !byMethod.isEmpty()) || byMethod.containsKey("*")) {
            throw new IllegalStateException("route registered twice: " + method + " " + p);
        }
        byMethod.put(method, h);
        return this;
    }

    /** null when the path is unknown; NOT_ALLOWED when the path exists for other methods only. */
    synchronized Handler find(String method, String route) {
        Map<String, Handler> byMethod = table.get(route);
        if (byMethod == null) {
            return null;
        }
        Handler h = byMethod.get(method.toUpperCase());
        if (h == null && method.equalsIgnoreCase("HEAD")) {
            h = byMethod.get("GET");
        }
        if (h == null) {
            h = byMethod.get("*");
        }
        return h == null ? NOT_ALLOWED : h;
    }

    static final Handler NOT_ALLOWED = new Handler() {
        @Override
        public Object handle(Request req) {
            throw new ApiError("405", "method not allowed: " + req.method() + " " + req.path());
        }
    };

    /** "a//b/" gives "a/b". */
    static String normalise(String path) {
        StringBuilder b = new StringBuilder();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                if (b.length() > 0) {
                    b.append('/');
                }
                b.append(s);
            }
        }
        return b.toString();
    }

    /** Request path to route path: drops empty segments and the first (version prefix) segment. */
    static String route(String requestPath) {
        String p = normalise(requestPath);
        int slash = p.indexOf('/');
        return slash < 0 ? "" : p.substring(slash + 1);
    }
}
