package app.analytics.store;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.CommonUtils;
import app.util.AppInfo;

/**
 * AttributionTracker's stored values (kept with Analytics' values) and JSON puts that never throw.
 */
public class SharedPrefsHelper {

    public static boolean isDebuggable(Context context) {
        return AppInfo.isDebuggable(context);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return CommonUtils.getPrefString(context, key, defaultValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        CommonUtils.setPrefString(context, key, value);
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return CommonUtils.getPrefLong(context, key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        CommonUtils.setPrefLong(context, key, value);
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        putJsonSafe(json, key, value);
    }

    public static void putJsonDouble(JSONObject json, String key, Double value) {
        putJsonSafe(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJsonSafe(json, key, value);
    }

    public static void putJsonSafe(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
