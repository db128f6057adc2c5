// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON envelope. Handlers normally return only the data object and the server wraps it with
 * ok(); a handler that needs another shape returns Envelope.raw(body), which is sent as it is.
 */
public final class Envelope {

    final Object body;

    private Envelope(Object body) {
        this.body = body;
    }

    /** Sends body (a Map, List, String, ...) as the whole JSON response, without the wrapper. */
    public static Envelope raw(Object body) {
        return new Envelope(body);
    }

    /** A wrapper with every field chosen by the caller. */
    public static Envelope of(boolean success, String code, String message, Object data) {
        return new Envelope(map(success, code, message, data));
    }

    static Map<String, Object> ok(Object data) {
        return map(true, "0", "操作成功", data);
    }

    static Map<String, Object> error(String code, String message) {
        return map(false, code, message, null);
    }

    private static Map<String, Object> map(boolean success, String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }
}
