package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ad.text.XorCodec;

@SuppressLint("ApplySharedPref")
public class PrefsUtils {
    private static SharedPreferences prefs;

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static synchronized SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (PrefsUtils.class) {
            if (prefs == null) {
                prefs = context.getSharedPreferences(context.getPackageName() + XorCodec.xorToString(new byte[]{}, ""), Context.MODE_PRIVATE);
            }
            sharedPreferences = prefs;
        }
        return sharedPreferences;
    }

    public static int getVersionCode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode())) : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getInt(Context context, String str, int i) {
        if (context == null) {
            return i;
        }
        return getPrefs(context).getInt(str, i);
    }

    public static String getMetaString(Context context, String str) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void putInt(Context context, String str, int i) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(str, i).commit();
    }

    public static long getLong(Context context, String str, long j) {
        if (context == null) {
            return j;
        }
        return getPrefs(context).getLong(str, j);
    }

    public static void putString(Context context, String str, String str2) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(str, str2).commit();
    }

    public static float getFloat(Context context, String str, float f) {
        if (context == null) {
            return f;
        }
        return getPrefs(context).getFloat(str, f);
    }

    public static void putLong(Context context, String str, long j) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(str, j).commit();
    }

    public static void putFloat(Context context, String str, float f) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(str, f).commit();
    }

    public static String getString(Context context, String str, String str2) {
        if (context == null) {
            return str2;
        }
        return getPrefs(context).getString(str, str2);
    }

    public static Boolean getBoolean(Context context, String str, Boolean bool) {
        if (context == null) {
            return bool;
        }
        return Boolean.valueOf(getPrefs(context).getBoolean(str, bool.booleanValue()));
    }

    public static void putBoolean(Context context, String str, boolean z) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(str, z).commit();
    }
}
