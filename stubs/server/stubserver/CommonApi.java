// Part of the backend stand-in (stubs/server): the app's real server can't be had, so tests and the
// start command run the app against this small in-process HTTP server on 127.0.0.1.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints of the common and login packages: OSS/STS set-up, app version, promotion log, SMS
 * code, safe code, login (phone code, WeChat/QQ with the AES-encrypted openid, phone binding),
 * the user profile and its update, the avatar, random user tags, and the VOD upload stand-in.
 * Also the user views other groups reuse: userView (UserInfoEntity) and userBase (User/UserBaseVo).
 */
public final class CommonApi implements Api {

    /** The app's APP_AES_PRIVATE_KEY (LoginRegisterActivity, BindingTelephoneActivity) unless the seed names "aesKey". */
    static final String DEFAULT_AES_KEY = "YOUR_AES_KEY_16B";
    /** AESUtil.OFFSET, the CBC initialisation vector. */
    static final String AES_IV = "MIICdwIBADANBgkq";

    @Override
    public void register(Routes r) {
        final BackendServer server = r.server();
        final Store store = r.store();

        r.any("safe/getAliOssInfo", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bucketName", BackendServer.BUCKET);
            d.put("ossEndpoint", server.url());
            d.put("ossHostName", server.url() + "/" + BackendServer.BUCKET);
            return d;
        });

        r.any("safe/getAliSts", req -> {
            req.user();
            // Random hex stands in for the key id, secret and token here, unlike Alibaba Cloud
            // STS, which issues temporary credentials that OSS actually accepts.
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("accessKeyId", "STS." + Store.randomHex(12));
            d.put("accessKeySecret", Store.randomHex(20));
            d.put("securityToken", Store.randomHex(48));
            d.put("expiration", iso.format(new Date(new Date().getTime() + 3600_000L)));
            return d;
        });

        r.any("version/newest", req -> {
            String current = store.setting("appVersion", "1.0.3");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("client", req.param("client", "ANDROID"));
            d.put("hasNewVersion", compareVersions(current, req.param("version", "")) > 0);
            d.put("newVersion", current);
            d.put("versionInfo", store.setting("versionInfo", ""));
            d.put("appStoreLink", server.abs(store.setting("appStoreLink", "")));
            d.put("isForce", Boolean.parseBoolean(store.setting("forceUpdate", "false")));
            return d;
        });

        r.any("app_log/promotionLog", req -> {
            Map<String, Object> log = req.bodyMap();
            log.put("createTime", Store.now());
            store.insert("promotionLogs", log);
            return null;
        });

        r.any("safe/sentCaptcha", req -> {
            String phone = checkPhone(req.param("phone"));
            // No SMS is sent in this stub: the code is only printed to standard output and kept
            // for auth/login, unlike a real SMS service, which texts it to the phone.
            String code = Store.randomDigits(6);
            store.putCaptcha(phone, code);
            System.out.println("stub backend: SMS code for " + phone + " is " + code);
            return null;
        });

        r.any("safe/getSafeCode", req -> store.newSafeCode());

        r.any("auth/login", req -> login(req, store));

        r.any("user/userInfo", req -> userView(server, req.user()));

        r.any("user/updateUserInfo", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String f : new String[]{"nickName", "motto", "birthday", "region", "gender", "headImg"}) {
                String v = req.param(f);
                if (v != null && !(f.equals("nickName") && v.trim().isEmpty())) {
                    changes.put(f, v.trim());
                }
            }
            for (String f : new String[]{"stature", "weight"}) {
                Number n = Json.number(req.param(f));
                if (n != null) {
                    changes.put(f, n);
                }
            }
            if (req.param("tags") != null) {
                List<Long> tags = new ArrayList<>();
                for (String t : req.listParam("tags")) {
                    if (Store.id(t) >= 0) {
                        tags.add(Store.id(t));
                    }
                }
                changes.put("tags", tags);
            }
            changes.put("registered", true);
            store.update("users", user.get("id"), changes);
            return null;
        });

        r.any("user/addUserPhoto", req -> {
            Map<String, Object> user = req.user();
            String img = req.param("imgKey", "").trim();
            if (img.isEmpty()) {
                throw new ApiError("1", "图片不能为空");
            }
            boolean isHead = req.boolParam("isHead", req.boolParam("head", true));
            String key = photoKey(img);
            String del = req.param("delImgKey", "").trim();
            synchronized (store) {
                List<Object> photos = photos(user);
                if (!del.isEmpty() && !del.equals(img)) {
                    store.removeObject(photoKey(del));
                    photos.remove("/" + BackendServer.BUCKET + "/" + photoKey(del));
                }
                if (isHead) {
                    user.put("headImg", "/" + BackendServer.BUCKET + "/" + key);
                } else {
                    photos.add("/" + BackendServer.BUCKET + "/" + key);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("isHead", isHead);
            d.put("key", img);
            d.put("url", server.objectUrl(key));
            return d;
        });

        r.any("user_tag/randomTags", req -> {
            List<Map<String, Object>> tags = store.all("userTags");
            Collections.shuffle(tags);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : tags.subList(0, Math.min(8, tags.size()))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.get("id"));
                m.put("name", t.get("name"));
                out.add(m);
            }
            return out;
        });

        // Aliyun VOD stand-in: the client stand-in POSTs the file here (any version prefix, e.g. /vod/vod/upload?title=...).
        r.post("vod/upload", req -> {
            String videoId = Store.randomHex(16);
            String key = "vod/" + videoId + ".mp4";
            String type = req.header("Content-Type");
            store.putObject(key, req.bytes(), type == null || type.contains("json") ? "video/mp4" : type);
            store.putVideo(videoId, key, req.param("title", ""));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("videoId", videoId);
            d.put("url", server.objectUrl(key));
            return d;
        });
    }

    // ---------------------------------------------------------------- login

    private static Object login(Request req, Store store) {
        String type = req.param("type", "").trim().toUpperCase();
        String phone = req.param("phone", "").trim();
        String captcha = req.param("captcha", "").trim();
        switch (type) {
            case "CAPTCHA": {
                checkPhone(phone);
                if (!store.useCaptcha(phone, captcha)) {
                    throw new ApiError("1", "验证码错误");
                }
                Map<String, Object> user = userForPhone(store, phone, req.param("inviteCode"));
                return loginData(store, user);
            }
            case "WECHAT":
            case "QQ": {
                String openId = decryptOpenId(store, req.param("openId"));
                String field = type.equals("QQ") ? "qqOpenId" : "wechatOpenId";
                if (!phone.isEmpty()) {
                    // BindingTelephoneActivity: bind the openid to this phone's account, then log in.
                    checkPhone(phone);
                    if (!store.useCaptcha(phone, captcha)) {
                        throw new ApiError("1", "验证码错误");
                    }
                    synchronized (store) {
                        for (Map<String, Object> other : store.filter("users", u -> openId.equals(u.get(field)))) {
                            other.remove(field);
                        }
                        Map<String, Object> user = userForPhone(store, phone, req.param("inviteCode"));
                        user.put(field, openId);
                        return loginData(store, user);
                    }
                }
                Map<String, Object> user = store.findBy("users", field, openId);
                if (user == null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("token", "");
                    d.put("errorNo", "102");
                    return d;
                }
                return loginData(store, user);
            }
            default:
                throw new ApiError("1", "不支持的登录方式");
        }
    }

    /** The account of the phone; a new, not yet registered one when there is none. */
    private static Map<String, Object> userForPhone(Store store, String phone, String inviteCode) {
        synchronized (store) {
            Map<String, Object> user = store.findBy("users", "phone", phone);
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("phone", phone);
                user.put("nickName", "用户" + phone.substring(phone.length() - 4));
                user.put("gender", "");
                user.put("headImg", "");
                user.put("birthday", "");
                user.put("motto", "");
                user.put("region", "");
                user.put("stature", 0L);
                user.put("weight", 0L);
                user.put("integral", 0L);
                user.put("tags", new ArrayList<Object>());
                user.put("photos", new ArrayList<Object>());
                user.put("inviteCode", inviteCode == null ? "" : inviteCode);
                user.put("registered", false);
                user.put("createTime", Store.now());
                store.insert("users", user);
            }
            return user;
        }
    }

    /** LoginEntity.Data: token and errorNo, "100" for a registered user, "101" while the profile is unfinished. */
    private static Map<String, Object> loginData(Store store, Map<String, Object> user) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", store.issueToken(user));
        d.put("errorNo", Boolean.TRUE.equals(user.get("registered")) ? "100" : "101");
        return d;
    }

    /** The openid inside AESUtil.encrypt(openId + ":" + safeCode + ":" + millis, key); the safe code is used up. */
    private static String decryptOpenId(Store store, String cipherText) {
        String plain = null;
        try {
            byte[] data = java.util.Base64.getDecoder().decode(cipherText == null ? "" : cipherText.trim());
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = store.setting("aesKey", DEFAULT_AES_KEY).getBytes(StandardCharsets.UTF_8);
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            plain = new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            plain = null;
        }
        int last = plain == null ? -1 : plain.lastIndexOf(':');
        int middle = last <= 0 ? -1 : plain.lastIndexOf(':', last - 1);
        if (middle < 0) {
            throw new ApiError("1", "openId解密失败");
        }
        String openId = plain.substring(0, middle);
        if (!store.useSafeCode(plain.substring(middle + 1, last))) {
            throw new ApiError("1", "安全码无效");
        }
        if (openId.isEmpty() || openId.equals("null")) {
            throw new ApiError("1", "openId无效");
        }
        return openId;
    }

    private static String checkPhone(String phone) {
        String p = phone == null ? "" : phone.trim();
        if (p.isEmpty()) {
            throw new ApiError("1", "请输入手机号码");
        }
        if (!p.matches("\\d{11}")) {
            throw new ApiError("1", "请输入正确手机号");
        }
        return p;
    }

    // ---------------------------------------------------------------- views

    /** The user as UserInfoEntity reads it (user/userInfo). */
    public static Map<String, Object> userView(BackendServer server, Map<String, Object> user) {
        Store store = server.store();
        long id = Store.id(user.get("id"));
        String birthday = str(user.get("birthday"));
        String gender = str(user.get("gender"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", String.valueOf(id));
        v.put("userId", String.valueOf(id));
        v.put("nickName", str(user.get("nickName")));
        v.put("headImg", str(server.abs(str(user.get("headImg")))));
        v.put("headDecorate", user.get("headDecorate") == null ? null : server.abs(str(user.get("headDecorate"))));
        v.put("gender", gender);
        v.put("genderName", gender.equals("0") ? "男" : gender.equals("1") ? "女" : "");
        v.put("birthday", birthday);
        v.put("age", age(birthday));
        v.put("constellation", constellation(birthday));
        v.put("motto", str(user.get("motto")));
        v.put("phone", str(user.get("phone")));
        v.put("region", str(user.get("region")));
        v.put("stature", num(user.get("stature")));
        v.put("weight", num(user.get("weight")));
        v.put("integral", String.valueOf(Store.id(user.get("integral")) < 0 ? 0 : Store.id(user.get("integral"))));
        v.put("concernCount", String.valueOf(store.countBy(id, Store.FOLLOW)));
        v.put("fansCount", String.valueOf(store.count(Store.FOLLOW, id)));
        v.put("imPassword", str(user.get("imPassword")));
        v.put("virtualPetId", str(user.get("virtualPetId")));
        List<Map<String, Object>> photosList = new ArrayList<>();
        for (Object p : photos(user)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("url", server.abs(str(p)));
            photosList.add(m);
        }
        v.put("photosList", photosList);
        List<Map<String, Object>> tagList = new ArrayList<>();
        Object tags = user.get("tags");
        if (tags instanceof List) {
            for (Object t : (List<?>) tags) {
                Map<String, Object> tag = store.find("userTags", t);
                if (tag != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", tag.get("id"));
                    m.put("name", tag.get("name"));
                    tagList.add(m);
                }
            }
        }
        v.put("tagList", tagList);
        // Pet records ("pets", owned by userId) as they are stored; the pets group shapes them.
        v.put("userPetVoList", store.filter("pets", p -> Store.same(p.get("userId"), id)));
        return v;
    }

    /** The short user block of lists and details (User / UserBaseVo): userId, nickName, headImg, headDecorate, isFlower. */
    public static Map<String, Object> userBase(BackendServer server, Map<String, Object> user) {
        Map<String, Object> v = new LinkedHashMap<>();
        if (user == null) {
            return v;
        }
        v.put("userId", Store.id(user.get("id")));
        v.put("nickName", str(user.get("nickName")));
        v.put("headImg", str(server.abs(str(user.get("headImg")))));
        v.put("headDecorate", user.get("headDecorate") == null ? null : server.abs(str(user.get("headDecorate"))));
        v.put("isFlower", false);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> photos(Map<String, Object> user) {
        Object p = user.get("photos");
        if (!(p instanceof List)) {
            p = new ArrayList<Object>();
            user.put("photos", p);
        }
        return (List<Object>) p;
    }

    /** "1700000000000.png" is a file under mepet/userPhoto/; a value with a slash is already a key. */
    private static String photoKey(String img) {
        return img.contains("/") ? img.replaceFirst("^/+", "") : "mepet/userPhoto/" + img;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Number num(Object o) {
        Number n = o instanceof Number ? (Number) o : Json.number(str(o));
        return n == null ? 0L : n;
    }

    /** Whole years since a "yyyy-MM-dd" birthday, as a string; "" when there is none. */
    static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday.trim().substring(0, 10)), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The star sign of a "yyyy-MM-dd" birthday; "" when there is none. */
    static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday.trim().substring(0, 10));
            int m = d.getMonthValue();
            return d.getDayOfMonth() < SIGN_START[m - 1] ? SIGNS[m - 1] : SIGNS[m];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Dotted numeric compare: "1.0.10" is greater than "1.0.9"; missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = versionPart(x, i);
            long q = versionPart(y, i);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        return i < parts.length ? Math.max(0, Store.id(parts[i].replaceAll("\\D", ""))) : 0;
    }
}
