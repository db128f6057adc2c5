/*
 * Stores and reads single values in one private preferences file. The typed put or get is chosen
 * from the runtime type of the value or of the default. Writers and readers must agree on the
 * type: a key stored as an Integer must be read with an Integer default, or the typed getter
 * throws ClassCastException.
 */
package com.dalbevex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好存取：取值时按默认值的类型读取；double 以文本保存，按文本读回
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Every other type, Double included, is stored as its toString text, and null is
            // stored as the empty string.
            editor.putString(key, object == null ? "" : object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a getParam right
        // after this already sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // String and any other default end up here. A null default returns null for a missing key,
        // and callers cast the Object result themselves.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 清除一项保存的数据
     */
    public static void clearAll(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
