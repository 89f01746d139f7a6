package startup;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import ad.app.AppState;
import app.config.RemoteConfig;
import com.tortalia.scale.transition.BuildConfig;
import com.unity3d.sdk.core.SdkBootstrap;
import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.services.ActivityLifecycleListener;
import com.unity3d.sdk.services.AppLifecycleObserver;
import com.unity3d.sdk.services.UnityAdsReceiver;
import launcher.AnalyticsFacade;

/**
 * Starts the app's subsystems once for the Application (once per process): the state holders, the stored remote
 * config, the SDKs, and the listeners and receivers that run for the life of the app. WebViewApp and WebPlayApp both
 * call it.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private static Application initialized = null;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public static synchronized void init(Application application) {
        if (initialized == application) {
            return;
        }
        initialized = application;
        SdkState.init(application);
        AppState.init(application, BuildConfig.DEBUG);
        RemoteConfig.getInstance().refresh();
        SdkBootstrap.initSdk(application, BuildConfig.DEBUG);

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        new UnityAdsReceiver(application);
        AnalyticsFacade.getInstance().registerApplication(application);
    }
}
