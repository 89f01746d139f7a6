/*
 * Application subclass that exposes itself statically, enables multidex, and provides the private
 * bigbang preferences file that SystemUtil uses for revenue counters and the first-launch time. On
 * API 28 and later, every process other than the main one gets its own WebView data directory
 * suffix, since one WebView data directory cannot be shared between processes.
 */
package com.tortalia.scale.transition;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.unity3d.sdk.core.WebViewApp;

import startup.AppInitializer;

public class WebPlayApp extends WebViewApp {
    private static WebPlayApp sApplicationContext;
    public SharedPreferences sharedPreferences;

    public static WebPlayApp getAppContext() {
        return sApplicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Enable multidex support
        MultiDex.install(this);
    }

    public SharedPreferences getSharedPreferences() {
        return this.getSharedPreferences("bigbang", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getAppContext is not null for anything that runs
        // during base initialization.
        sApplicationContext = this;
        super.onCreate();
        AppInitializer.init(this);
        sharedPreferences = this.getSharedPreferences("bigbang", Context.MODE_PRIVATE);
        //多进程的支持
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
