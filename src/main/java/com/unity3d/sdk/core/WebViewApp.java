/*
 * An application entry point on MultiDexApplication that, after the base onCreate, passes itself
 * to AppInitializer for startup work.
 */
package com.unity3d.sdk.core;

import androidx.multidex.MultiDexApplication;

import startup.AppInitializer;

public class WebViewApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(this);
    }
}
