package com.unity3d.sdk.services;

import static app.util2.MediationAdapterTest.idle;
import static app.util2.MediationAdapterTest.recorder;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ads.AppOpenAdManager;
import app.util2.MediationAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleListenerTest {

    // On the return to the foreground the app-open ad shows while an activity is attached, not without one.
    @Test
    public void appOpenAdShowsOnReturnToTheForegroundOnlyWithAnActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        List<String> events = new ArrayList<>();
        MediationAdapter.initializeAdNetworks(app, "", "", "", "open-a21");
        AppOpenAdManager.getInstance().setListener(recorder("open", events));
        AppLovinSdk.initializeSdk(app, null);
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        idle();

        MediationAdapter.onAppForeground();
        idle();
        AppOpenAdManager.getInstance().show();
        idle();
        assertEquals(List.of(), events);

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup().pause().stop();
        game.start().resume();
        MediationAdapter.onAppForeground();
        AppOpenAdManager.getInstance().show();
        idle();
        assertEquals(List.of("open displayed", "open closed"), events);
    }
}
