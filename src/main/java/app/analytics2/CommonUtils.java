package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Analytics' stored values (the app's default preferences; a value of another type reads as the default) and
 * small device helpers.
 */
public class CommonUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        Object value = prefs(context).getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static void setPrefString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        Object value = prefs(context).getAll().get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public static void setPrefLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * @return true when a point-to-point interface (a VPN tunnel) is up
     */
    public static boolean hasSuspiciousNetworkInterface() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && ni.isPointToPoint()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
