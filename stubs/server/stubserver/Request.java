// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** One API call: method, route path, query, JSON or form body, headers, and the caller's login. */
public final class Request {

    private final BackendServer server;
    private final String method;
    private final String path;
    private final String rawPath;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final JsonElement json;
    private final byte[] bytes;
    private final Map<String, List<String>> headers;

    Request(BackendServer server, String method, String rawPath, String rawQuery,
            Map<String, List<String>> headers, byte[] bytes) {
        this.server = server;
        this.method = method.toUpperCase();
        this.rawPath = rawPath;
        this.path = Routes.route(rawPath);
        this.bytes = bytes == null ? new byte[0] : bytes;
        Map<String, List<String>> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null) {
                    h.put(e.getKey(), e.getValue());
                }
            }
        }
        this.headers = Collections.unmodifiableMap(h);
        this.query = Collections.unmodifiableMap(decodeForm(rawQuery));
        String text = new String(this.bytes, StandardCharsets.UTF_8).trim();
        String type = header("Content-Type") == null ? "" : header("Content-Type").toLowerCase();
        JsonElement parsed = null;
        if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        }
        this.json = parsed;
        this.form = Collections.unmodifiableMap(type.contains("x-www-form-urlencoded")
                ? decodeForm(text) : new LinkedHashMap<String, String>());
    }

    public BackendServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** Upper case: GET, POST, PUT, ... */
    public String method() {
        return method;
    }

    /** Route path: "/app_v103/user/userInfo" gives "user/userInfo". */
    public String path() {
        return path;
    }

    /** The request path as sent, version prefix included. */
    public String rawPath() {
        return rawPath;
    }

    /** Decoded query parameters. */
    public Map<String, String> query() {
        return query;
    }

    /** Decoded form-encoded body parameters (empty unless the body is form-encoded). */
    public Map<String, String> form() {
        return form;
    }

    /** The JSON body when it is a JSON object, otherwise an empty object. */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as plain Java values (Map/List/String/Long/Double/Boolean). */
    public Map<String, Object> bodyMap() {
        return Json.plainObject(body());
    }

    /** The parsed JSON body of any shape (object, array, ...), or null when the body is not JSON. */
    public JsonElement json() {
        return json;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String text() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Header names are case-insensitive. */
    public Map<String, List<String>> headers() {
        return headers;
    }

    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** Looks in the query, then the JSON body, then the form body; null when absent or JSON null. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JsonElement e = body().get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return form.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** Empty or unreadable values give def; "2.0" gives 2. */
    public int intParam(String name, int def) {
        return (int) longParam(name, def);
    }

    public long longParam(String name, long def) {
        Number n = Json.number(param(name));
        return n == null ? def : n.longValue();
    }

    /** "true"/"false" (any case), 1/0; otherwise def. */
    public boolean boolParam(String name, boolean def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** A JSON array parameter as strings (["1",2] gives ["1","2"]), or a comma-separated value split up. */
    public List<String> listParam(String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = body().get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    Object p = Json.plain(x);
                    out.add(String.valueOf(p));
                }
            }
            return out;
        }
        String v = param(name);
        if (v != null) {
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** paging parameters as the app sends them; pageIndex starts at 1 (0 or absent gives 1). */
    public int pageIndex() {
        return Math.max(1, intParam("pageIndex", 1));
    }

    public int pageSize() {
        int size = intParam("pageSize", 10);
        return size < 1 ? 10 : size;
    }

    /** The Authorization header (the raw token); the header "token" when there is none. */
    public String token() {
        String t = header("Authorization");
        if (t == null || t.trim().isEmpty()) {
            t = header("token");
        }
        return t == null ? null : t.trim();
    }

    /** The logged-in user, or null when the token is missing or unknown. */
    public Map<String, Object> userOrNull() {
        String t = token();
        return t == null || t.isEmpty() ? null : store().user(t);
    }

    /** The logged-in user; throws ApiError "3" "token失效" when the token is missing or unknown. */
    public Map<String, Object> user() {
        Map<String, Object> u = userOrNull();
        if (u == null) {
            throw new ApiError("3", "token失效");
        }
        return u;
    }

    /** The logged-in user's id (ApiError "3" without a valid token). */
    public long userId() {
        return Store.id(user().get("id"));
    }

    @Override
    public String toString() {
        return method + " " + rawPath + (query.isEmpty() ? "" : " " + query) + (bytes.length == 0 ? "" : " " + text());
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
