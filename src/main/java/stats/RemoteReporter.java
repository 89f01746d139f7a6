package stats;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import reporting.ErrorReporter;

/**
 * The remote event reporter: named events, with a value, a parameter map or a count, go to Firebase Analytics;
 * error texts go through ErrorReporter. SdkBootstrap starts it with the app and its region (init).
 */
public class RemoteReporter {

    static final String PARAM_VALUE = "value";
    static final String PARAM_COUNT = "count";
    static final String PARAM_REGION = "region";

    private static Context appContext;
    private static String region;

    public static void init(Context context, String region) {
        appContext = context.getApplicationContext();
        RemoteReporter.region = region;
    }

    public static void onActivityResume(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public static void onActivityPause(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public static void logEvent(Context context, String eventName) {
        send(context, eventName, new Bundle());
    }

    public static void logEventNow(Context context, String eventName) {
        logEvent(context, eventName);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
        Bundle params = new Bundle();
        params.putString(PARAM_VALUE, value);
        send(context, eventName, params);
    }

    public static void logEventWithMap(Context context, String eventName, Map<String, ?> map) {
        send(context, eventName, toBundle(map));
    }

    public static void logEventWithMapAndCount(Context context, String eventName, Map<String, ?> map, int count) {
        Bundle params = toBundle(map);
        params.putInt(PARAM_COUNT, count);
        send(context, eventName, params);
    }

    public static void logException(Context context, Throwable throwable) {
        ErrorReporter.report(context, Log.getStackTraceString(throwable));
    }

    public static void report(String message) {
        ErrorReporter.report(appContext, message);
    }

    private static Bundle toBundle(Map<String, ?> map) {
        Bundle params = new Bundle();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    private static void send(Context context, String eventName, Bundle params) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(region)) {
            params.putString(PARAM_REGION, region);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
