/*
 * Keeps process-wide static state: the Application, the current Activity, a main-thread Handler,
 * launch timing and flags, and an optional Facebook AppEventsLogger. init must run before values
 * are read, because isNewDay and isFirstLaunch store and fetch through AppUtils using
 * getApplication(). init records whether this is the first launch of the day and caches the
 * first-launch flag. It then resets the start time and may create the logger.
 */
package com.unity3d.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import ad.text.XorCodec;

import app.util.AppUtils;
import app.util2.ContextHolder;

public class SdkState {

    public static boolean debugMode;
    private static Application application;
    /**
     * This strong static reference holds whatever activity was last passed to setCurrentActivity,
     * including null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity currentActivity;
    /**
     * The Handler is bound to the main looper at class load, so anything posted to it runs on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean firstLaunchToday = false;
    /**
     * A null value means the stored flag has not been read yet in this process.
     */
    private static Boolean firstLaunch = null;
    /**
     * The field is set at class load and set again in init, so getElapsedMillis before init
     * measures from class load.
     */
    private static long startTimeMillis = System.currentTimeMillis();
    private static com.facebook.appevents.AppEventsLogger appEventsLogger = null;

    /**
     * 满足条件时创建Facebook AppEvents记录器
     *
     * @param context 当前Application
     */
    private static void updateAttribution(final Context context) {
        // The logger is created only when this value is non-empty and differs from a second
        // string. Otherwise appEventsLogger stays null, and callers of getAppEventsLogger must
        // handle null.
        String campaignName = AppUtils.getMetaDataString(context,
                XorCodec.xorToString(new byte[]{},""));
        XorCodec.xorToString(new byte[]{},"");
        String message = XorCodec.xorToString(new byte[]{},"")
                + campaignName;
        if (!TextUtils.isEmpty(campaignName) && !TextUtils.equals(campaignName,
                XorCodec.xorToString(new byte[]{},""))) {
            SdkState.setAppEventsLogger(com.facebook.appevents.AppEventsLogger.newLogger(context));
        }
    }

    private static boolean isNewDay() {
        // Days are counted as whole DAY_IN_MILLIS periods since the epoch, in UTC rather than
        // local time. For example, a stored 1,641,600,001,000 is day 19000 and now
        // 1,641,686,400,000 is day 19001. Those differ, so now is stored and true is returned. A
        // missing key defaults to 0, so the first-ever call returns true, and a second call on the
        // same day returns false.
        final long lastDay = AppUtils.getLong(getApplication(),
                XorCodec.xorToString(new byte[]{},""), 0L);
        final long nowDay = System.currentTimeMillis();
        if ((int) (nowDay / DateUtils.DAY_IN_MILLIS) != (int) (lastDay / DateUtils.DAY_IN_MILLIS)) {
            AppUtils.putLong(getApplication(),
                    XorCodec.xorToString(new byte[]{},""), nowDay);
            return true;
        }
        return false;
    }

    public static com.facebook.appevents.AppEventsLogger getAppEventsLogger() {
        return appEventsLogger;
    }

    /**
     * 距离startTime已过多少毫秒
     *
     * @return long
     */
    public static long getElapsedMillis() {
        return System.currentTimeMillis() - getStartTime();
    }

    /**
     * 获得本次启动时间
     *
     * @return long
     */
    public static long getStartTime() {
        return startTimeMillis;
    }

    public static Application getApplication() {
        return application;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获得本次初始化时是否为新的一天
     *
     * @return boolean
     */
    public static boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 获得是否为安装后首次启动
     *
     * @return boolean
     */
    public static boolean isFirstLaunch() {
        // 安装后首次打开
        if (firstLaunch == null) {
            // A missing key defaults to true. false is then written so later processes read false,
            // while the cached true keeps answering for this process.
            firstLaunch = AppUtils.getBoolean(getApplication(),
                    XorCodec.xorToString(new byte[]{},""), true);
            if (firstLaunch) {
                AppUtils.putBoolean(getApplication(),
                        XorCodec.xorToString(new byte[]{},""), false);
            }
        }
        return firstLaunch;
    }

    public static void setApplication(final Application application) {
        // The same Application is also handed to ContextHolder.
        SdkState.application = application;
        ContextHolder.setContext(application);
    }

    public static void init(final Application application) {
        setApplication(application);
        // The application must be set first, because isNewDay and isFirstLaunch both read storage
        // through getApplication().
        firstLaunchToday = isNewDay();
        // This is called for its side effect of reading and persisting the first-launch flag
        // early; the result is not used here.
        isFirstLaunch();
        // 记录本次启动时间
        startTimeMillis = System.currentTimeMillis();
        updateAttribution(application);
    }

    public static void setCurrentActivity(final Activity activity) {
        currentActivity = activity;
    }

    private static void setAppEventsLogger(final com.facebook.appevents.AppEventsLogger appEventsLogger) {
        SdkState.appEventsLogger = appEventsLogger;
    }
}
