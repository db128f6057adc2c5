// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * In-memory state of the stand-in: records per collection, toggles (likes, follows, collects),
 * tokens, captchas, OSS objects and VOD videos. Every method is synchronized on the store.
 *
 * Records are plain maps (as Gson would read them) with an "id" the store assigns: a Long counting
 * from 1 per collection (after the highest id in the seed). Ids are compared by value, so 3, 3L,
 * 3.0 and "3" name the same record.
 */
public final class Store {

    /** Toggle kind for "user follows user" (targetId = the followed user's id). */
    public static final String FOLLOW = "follow";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Set<String> toggles = new LinkedHashSet<>();
    private final Map<String, Object> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Set<String> safeCodes = new LinkedHashSet<>();
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();

    /** seed: {"appVersion": ..., "collections": {"users": [ {...}, ... ], ...}, ...} */
    public Store(JsonObject seed) {
        this.seed = seed == null ? new JsonObject() : seed;
        JsonObject cols = this.seed.has("collections") ? this.seed.getAsJsonObject("collections") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : cols.entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                insert(e.getKey(), Json.plainObject(r.getAsJsonObject()));
            }
        }
    }

    /** Parts of the seed beside seed.json, one per app package: /stubserver/seed-PART.json. */
    private static final String[] SEED_PARTS = {"login", "home", "homesettings", "my", "petcircle", "find", "message"};

    /**
     * Reads the class-path resource /stubserver/seed.json and merges each seed-PART.json that is
     * present into it (settings added, collection lists appended).
     */
    public static JsonObject loadSeed() {
        JsonObject seed = readSeed("/stubserver/seed.json");
        if (seed == null) {
            throw new IllegalStateException("/stubserver/seed.json is not on the class path (stubs/server-data)");
        }
        if (!seed.has("collections")) {
            seed.add("collections", new JsonObject());
        }
        JsonObject collections = seed.getAsJsonObject("collections");
        for (String part : SEED_PARTS) {
            JsonObject more = readSeed("/stubserver/seed-" + part + ".json");
            if (more == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                if (!e.getKey().equals("collections")) {
                    seed.add(e.getKey(), e.getValue());
                    continue;
                }
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) {
                    if (!collections.has(c.getKey())) {
                        collections.add(c.getKey(), new com.google.gson.JsonArray());
                    }
                    collections.getAsJsonArray(c.getKey()).addAll(c.getValue().getAsJsonArray());
                }
            }
        }
        return seed;
    }

    private static JsonObject readSeed(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            return null;
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed settings

    /** The whole seed file. */
    public JsonObject seed() {
        return seed;
    }

    /** A top-level string of the seed (e.g. "appVersion"), or def. */
    public String setting(String name, String def) {
        JsonElement e = seed.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    // ---------------------------------------------------------------- records

    /** A copy of the collection's list (the records themselves are the live ones); empty when unknown. */
    public synchronized List<Map<String, Object>> all(String collection) {
        return new ArrayList<>(list(collection));
    }

    /** Adds the record (the same map, mutable) and gives it an id unless it has a numeric one. */
    public synchronized Map<String, Object> insert(String collection, Map<String, Object> record) {
        Map<String, Object> r = record instanceof LinkedHashMap ? record : new LinkedHashMap<>(record);
        Long last = lastIds.containsKey(collection) ? lastIds.get(collection) : 0L;
        Number given = r.get("id") == null ? null : Json.number(String.valueOf(r.get("id")));
        long id;
        if (given != null && given.doubleValue() == given.longValue() && given.longValue() > 0) {
            id = given.longValue();
        } else {
            id = last + 1;
        }
        r.put("id", id);
        lastIds.put(collection, Math.max(last, id));
        list(collection).add(r);
        return r;
    }

    public synchronized Map<String, Object> find(String collection, Object id) {
        if (id == null) {
            return null;
        }
        for (Map<String, Object> r : list(collection)) {
            if (same(r.get("id"), id)) {
                return r;
            }
        }
        return null;
    }

    /** The first record whose field equals value (numbers by value, else by string). */
    public synchronized Map<String, Object> findBy(String collection, String field, Object value) {
        for (Map<String, Object> r : list(collection)) {
            if (value != null && same(r.get(field), value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> filter(String collection, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(collection)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Puts every entry of changes into the record; returns it, or null when there is none. */
    public synchronized Map<String, Object> update(String collection, Object id, Map<String, Object> changes) {
        Map<String, Object> r = find(collection, id);
        if (r != null) {
            for (Map.Entry<String, Object> e : changes.entrySet()) {
                if (!e.getKey().equals("id")) {
                    r.put(e.getKey(), e.getValue());
                }
            }
        }
        return r;
    }

    /** Removes the record; false when there was none. */
    public synchronized boolean remove(String collection, Object id) {
        Map<String, Object> r = find(collection, id);
        return r != null && list(collection).remove(r);
    }

    private List<Map<String, Object>> list(String collection) {
        List<Map<String, Object>> l = collections.get(collection);
        if (l == null) {
            l = new ArrayList<>();
            collections.put(collection, l);
        }
        return l;
    }

    /** One page: {pageIndex, pageSize, totalCount, pageCount, data:[...]}; pageIndex counts from 1. */
    public static Map<String, Object> page(List<?> items, int pageIndex, int pageSize) {
        int index = Math.max(1, pageIndex);
        int size = pageSize < 1 ? 10 : pageSize;
        int total = items.size();
        int from = Math.min(total, (index - 1) * size);
        int to = Math.min(total, from + size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pageIndex", index);
        p.put("pageSize", size);
        p.put("totalCount", total);
        p.put("pageCount", (total + size - 1) / size);
        p.put("data", new ArrayList<Object>(items.subList(from, to)));
        return p;
    }

    /** An id as a long (3, "3", 3.0 give 3); -1 when it is not a number. */
    public static long id(Object v) {
        Number n = v == null ? null : v instanceof Number ? (Number) v : Json.number(String.valueOf(v));
        return n == null ? -1 : n.longValue();
    }

    /** Equal as numbers when both read as numbers, else as strings. */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        Number x = a instanceof Number ? (Number) a : Json.number(String.valueOf(a));
        Number y = b instanceof Number ? (Number) b : Json.number(String.valueOf(b));
        if (x != null && y != null) {
            return x.doubleValue() == y.doubleValue();
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the time format the app shows. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- toggles

    private static String key(Object userId, String kind, Object targetId) {
        return id(userId) + "|" + kind + "|" + normalId(targetId);
    }

    private static String normalId(Object v) {
        long n = id(v);
        return n >= 0 ? String.valueOf(n) : String.valueOf(v);
    }

    /** Flips (userId, kind, targetId); returns the new state (true = now liked/followed/collected). */
    public synchronized boolean toggle(Object userId, String kind, Object targetId) {
        String k = key(userId, kind, targetId);
        if (toggles.remove(k)) {
            return false;
        }
        toggles.add(k);
        return true;
    }

    public synchronized void set(Object userId, String kind, Object targetId, boolean on) {
        if (on) {
            toggles.add(key(userId, kind, targetId));
        } else {
            toggles.remove(key(userId, kind, targetId));
        }
    }

    public synchronized boolean has(Object userId, String kind, Object targetId) {
        return userId != null && toggles.contains(key(userId, kind, targetId));
    }

    /** How many users have (kind, targetId) on, e.g. the likes of a video or the fans of a user. */
    public synchronized int count(String kind, Object targetId) {
        return users(kind, targetId).size();
    }

    /** How many targets the user has of this kind, e.g. how many users a user follows. */
    public synchronized int countBy(Object userId, String kind) {
        return targets(userId, kind).size();
    }

    /** The target ids (as strings of numbers where they are numbers) the user has of this kind, oldest first. */
    public synchronized List<String> targets(Object userId, String kind) {
        String prefix = id(userId) + "|" + kind + "|";
        List<String> out = new ArrayList<>();
        for (String k : toggles) {
            if (k.startsWith(prefix)) {
                out.add(k.substring(prefix.length()));
            }
        }
        return out;
    }

    /** The user ids that have (kind, targetId) on, oldest first. */
    public synchronized List<Long> users(String kind, Object targetId) {
        String suffix = "|" + kind + "|" + normalId(targetId);
        List<Long> out = new ArrayList<>();
        for (String k : toggles) {
            int bar = k.indexOf('|');
            if (k.substring(bar).equals(suffix)) {
                out.add(Long.parseLong(k.substring(0, bar)));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- tokens, captchas, safe codes

    /** A fresh random token for the user (a user may hold several). */
    public synchronized String issueToken(Map<String, Object> user) {
        String t = randomHex(16);
        tokens.put(t, user.get("id"));
        return t;
    }

    /** The user the token was issued to, or null. */
    public synchronized Map<String, Object> user(String token) {
        Object id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    public synchronized void putCaptcha(String phone, String code) {
        captchas.put(phone, code);
    }

    /** The last code sent to the phone, or null. */
    public synchronized String captcha(String phone) {
        return captchas.get(phone);
    }

    /** True (and the code is used up) when code is the one sent to phone. */
    public synchronized boolean useCaptcha(String phone, String code) {
        String c = phone == null ? null : captchas.get(phone);
        if (c == null || !c.equals(code)) {
            return false;
        }
        captchas.remove(phone);
        return true;
    }

    public synchronized String newSafeCode() {
        String c = randomHex(8);
        safeCodes.add(c);
        return c;
    }

    /** True (and the code is used up) when the store issued this safe code. */
    public synchronized boolean useSafeCode(String code) {
        return safeCodes.remove(code);
    }

    // ---------------------------------------------------------------- OSS objects and VOD videos

    /** One stored object of the OSS stand-in. */
    public static final class StoredObject {
        public final byte[] bytes;
        public final String contentType;
        public final String etag;
        public final long lastModified;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
            this.etag = "\"" + md5Hex(bytes).toUpperCase() + "\"";
            this.lastModified = System.currentTimeMillis();
        }
    }

    /** key is the object key inside the bucket, e.g. "mepet/userPhoto/1700000000000.png". */
    public synchronized StoredObject putObject(String key, byte[] bytes, String contentType) {
        StoredObject o = new StoredObject(bytes, contentType);
        objects.put(key, o);
        return o;
    }

    public synchronized StoredObject object(String key) {
        return objects.get(key);
    }

    public synchronized boolean removeObject(String key) {
        return objects.remove(key) != null;
    }

    public synchronized Set<String> objectKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(objects.keySet()));
    }

    /** Remembers an uploaded VOD video: {videoId, key (object key), title, createTime}. */
    public synchronized Map<String, Object> putVideo(String videoId, String key, String title) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("videoId", videoId);
        v.put("key", key);
        v.put("title", title);
        v.put("createTime", now());
        videos.put(videoId, v);
        return v;
    }

    /** The VOD record for the id, or null. */
    public synchronized Map<String, Object> video(String videoId) {
        return videos.get(videoId);
    }

    // ---------------------------------------------------------------- helpers

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** A random string of digits, e.g. the 6-digit SMS code. */
    public static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    public static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
