/*
 * Typed getters on an org.json JSONObject that return the caller's default when the key is absent
 * or its value cannot be read as the type asked. Every exception is caught, including the
 * NullPointerException raised by a null json.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON工具类 - 安全的JSON操作，避免抛出异常
 */
public class JsonUtils {
    
    /**
     * 安全获取字符串值
     */
    public static String optString(JSONObject json, String key, String defaultValue) {
        try {
            // The has check returns the default for a missing key without throwing; a present key
            // with an unusable value throws JSONException, which is swallowed below.
            if (json.has(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }
    
    /**
     * 安全获取整数值
     */
    public static int optInt(JSONObject json, String key, int defaultValue) {
        try {
            if (json.has(key)) {
                // A value getInt cannot turn into an int throws JSONException and yields
                // defaultValue.
                return json.getInt(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }
    
    /**
     * 安全获取布尔值
     */
    public static boolean optBoolean(JSONObject json, String key, boolean defaultValue) {
        try {
            if (json.has(key)) {
                // A value that getBoolean rejects falls back to defaultValue rather than false.
                return json.getBoolean(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }
    
    /**
     * 安全获取JSONArray
     */
    public static JSONArray optJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        try {
            if (json.has(key)) {
                // A present key whose value is not an array also yields defaultValue, which may be
                // null.
                return json.getJSONArray(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }
    
    /**
     * 安全获取JSONObject
     */
    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        try {
            if (json.has(key)) {
                // Same fallback for objects: a present key holding a non-object value returns
                // defaultValue.
                return json.getJSONObject(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }

    /**
     * 安全获取long值
     */
    public static long optLong(JSONObject json, String key, long defaultValue) {
        try {
            if (json.has(key)) {
                // A value getLong cannot turn into a long yields defaultValue.
                return json.getLong(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }

    /**
     * 安全获取double值
     */
    public static double optDouble(JSONObject json, String key, double defaultValue) {
        try {
            if (json.has(key)) {
                // A value getDouble cannot turn into a double yields defaultValue.
                return json.getDouble(key);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return defaultValue;
    }
}
