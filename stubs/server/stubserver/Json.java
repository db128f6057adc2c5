// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gson set-up and JSON-to-plain-Java conversion (objects to LinkedHashMap, whole numbers to Long). */
public final class Json {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** JSON tree to Map/List/String/Boolean/Long/Double/null. Whole numbers become Long, so they print as 1, not 1.0. */
    public static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                m.put(en.getKey(), plain(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(plain(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return number(p.getAsString());
        }
        return p.getAsString();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> plainObject(JsonObject o) {
        return (Map<String, Object>) plain(o == null ? new JsonObject() : o);
    }

    /** "12" gives 12L, "1.5" gives 1.5, "1.0" gives 1L; anything else gives null. */
    public static Number number(String s) {
        if (s == null) {
            return null;
        }
        BigDecimal d;
        try {
            d = new BigDecimal(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
        if (d.stripTrailingZeros().scale() <= 0) {
            try {
                return d.longValueExact();
            } catch (ArithmeticException tooBig) {
                // falls through to double
            }
        }
        return d.doubleValue();
    }
}
