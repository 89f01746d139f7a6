package com.unity3d.sdk.services;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ads5.AdManager2;
import com.unity3d.sdk.core.AppEnvironment;
import app.util2.MediationAdapter;

public class AppLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (AppEnvironment.isMaxOnStartEnabled()) {
            MediationAdapter.onAppForeground();
            AdManager2.getInstance().showRewarded();
        }
    }
}
