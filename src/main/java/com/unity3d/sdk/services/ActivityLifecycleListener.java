package com.unity3d.sdk.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.MediationAdapter;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        MediationAdapter.onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        MediationAdapter.attachActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        MediationAdapter.onActivityIdle(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        MediationAdapter.detachActivity(activity);
    }
}
