package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import ad.app.PrefsHelper;
import app.util2.ContextHolder;
import app.util2.PrefsUtils;

/**
 * The app's shared helpers: preferences, files in the app's storage, package and permission checks, and the
 * store and settings pages. Preferences hand on to PrefsUtils, which keeps them in the app's preference file.
 */
public class AppUtils {

    private static final Random random = new Random();

    public static int getInt(Context context, String key, int defValue) {
        return PrefsUtils.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsUtils.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return PrefsUtils.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        PrefsUtils.putLong(context, key, value);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return PrefsUtils.getFloat(context, key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        PrefsUtils.putFloat(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PrefsUtils.getBoolean(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsUtils.putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return PrefsUtils.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtils.putString(context, key, value);
    }

    /**
     * Reads a text file of the app's own storage: its private files when {@code internal}, else its external files.
     *
     * @return the text, or "" when the file can't be read
     */
    public static String readFile(Context context, String name, boolean internal) {
        File file = new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), name);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Replaces a text file of the app's own storage (see {@link #readFile}).
     */
    public static boolean writeFile(Context context, String name, String text, boolean internal) {
        File file = new File(internal ? context.getFilesDir() : context.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        return PrefsUtils.getMetaString(context, key);
    }

    /**
     * Whether this process is the app's main process (the one named after the package).
     */
    public static boolean isMainProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return TextUtils.equals(processName, context.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the user has granted this app the usage-access app-op, which {@link #getForegroundTime} needs.
     */
    public static boolean hasAppOpPermission() {
        Context context = ContextHolder.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Total time in minutes the given package was in the foreground, over the usage history the system keeps.
     */
    public static float getForegroundTime(String packageName) {
        UsageStatsManager usm = (UsageStatsManager) ContextHolder.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(0, System.currentTimeMillis());
        UsageStats usage = stats.get(packageName);
        return usage == null ? 0 : usage.getTotalTimeInForeground() / 60000f;
    }

    public static int dpToPx(Context context, int dp) {
        return PrefsHelper.dpToPx(context, dp);
    }

    /**
     * Trims the text and folds each run of white space into one space.
     */
    public static String normalizeSpaces(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * The members of a JSON object as strings.
     *
     * @return the map, or null when the text is not a JSON object
     */
    public static Map<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A percentage gate: passes with the given chance in percent (0 never, 100 always).
     */
    public static boolean passesCheck(float percentage) {
        return random.nextFloat() * 100 < percentage;
    }

    public static void openUrl(Activity activity, String url) {
        startView(activity, Uri.parse(url));
    }

    /**
     * Opens the store page of a package; where no store app takes it, opens the given web address instead.
     */
    public static void openStorePage(Activity activity, String packageName, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri(packageName, null)));
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(url)) {
                openUrl(activity, url);
            }
        }
    }

    /**
     * Opens the store page of a package, passing the given id on as the install referrer.
     */
    public static void openAppPage(Activity activity, String packageName, String referrer) {
        startView(activity, storeUri(packageName, referrer));
    }

    public static void openSettingsPage(Activity activity, String action) {
        try {
            activity.startActivity(new Intent(action, packageUri(activity)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a settings page for a result, delivered to the activity under the given request code.
     */
    public static void openTarget(Activity activity, String action, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(action, packageUri(activity)), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's details page in the settings for a result, under the given request code.
     */
    public static void openDefaultTarget(Activity activity, int requestCode) {
        openTarget(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, requestCode);
    }

    /**
     * Opens this app's details page in the settings, where a denied permission can be granted; in a task of
     * its own when {@code newTask}.
     */
    public static void openAppDetails(Activity activity, String permission, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static Uri packageUri(Context context) {
        return Uri.fromParts("package", context.getPackageName(), null);
    }

    private static Uri storeUri(String packageName, String referrer) {
        Uri.Builder builder = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", packageName);
        if (!TextUtils.isEmpty(referrer)) {
            builder.appendQueryParameter("referrer", referrer);
        }
        return builder.build();
    }

    private static void startView(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
