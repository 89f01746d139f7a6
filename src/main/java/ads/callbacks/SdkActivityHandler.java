/*
 * Singleton that relays Activity lifecycle callbacks to the analytics facade, to NetOptCtrl when
 * FeatureFlags enables it, and to PermissionManager for activity and permission results. init
 * records the activity, hands the listener to AdCallbackRelay, sets ready and attaches ads. Resume
 * and pause set SdkState.debugMode to true and then false, and the first resume also shows the
 * splash overlay over the content view.
 */
package ads.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import ad.text.XorCodec;
import com.unity3d.sdk.core.FeatureFlags;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;
import permission.PermissionManager;
import app.ads.launcher.SdkLauncher;

public class SdkActivityHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SdkActivityHandler instance = new SdkActivityHandler();

    private SdkActivityHandler() {}

    public static SdkActivityHandler getInstance() { return instance; }

    public void onActivityPaused(Activity activity) {
        com.unity3d.sdk.core.SdkState.debugMode = false;
        launcher.AnalyticsFacade.getInstance().onActivityPause(activity);
    }

    public boolean ready = false;

    public String getVersion() {
        return version;
    }

    public void onActivityResumed(Activity activity) {
        // debugMode stays true while the activity is resumed and is set back to false in
        // onActivityPaused.
        com.unity3d.sdk.core.SdkState.debugMode = true;
        String tag = XorCodec.xorToString(new byte[] {}, "");
        String name = XorCodec.xorToString(new byte[] {}, "") + activity.getClass().getSimpleName();

        // The overlay is attached only on the first resume.
        if (initialized == false) {
            // The content view is found by android.R.id.content and cast to ViewGroup. Any
            // exception is printed, and initialized is still set to true, so the overlay is not
            // tried again.
            try {
                app.util.SplashOverlay.getInstance().show(activity, (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
            } catch (Exception e) {
                e.printStackTrace();
            }

            initialized = true;
        }

        launcher.AnalyticsFacade.getInstance().onActivityResume(activity);


        if (FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }

    }

    /**
     * This is an instance field on the single instance, so the overlay shows once for the
     * singleton's lifetime, not once per activity.
     */
    private boolean initialized = false;

    public void onActivityDestroyed(Activity activity) {
        launcher.AnalyticsFacade.getInstance().disconnectBilling(activity);

        if (FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityStopped(Activity activity) {

    }

    public boolean started = false;


    public Activity activity = null;

    /**
     * SdkState gets the activity before startSdk runs, and the listener is given to
     * AdCallbackRelay and ready is set to true before attachAds is called.
     */
    public void init(Activity activity, AdCallback listener, ViewGroup viewGroup) {

        com.unity3d.sdk.core.SdkState.setCurrentActivity(activity);

        launcher.AnalyticsFacade.getInstance().startSdk(activity);
        AdCallbackRelay.getInstance().setDelegate(listener);

        this.activity = activity;

        ready = true;

        SdkLauncher.getInstance().attachAds(activity, viewGroup);
    }

    public void onActivityStarted(Activity activity) {
        if (FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }

        // PermissionManager receives every activity result, whether or not NetOpt is enabled.
        PermissionManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        launcher.AnalyticsFacade.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The field is public as well as exposed through setVersion and getVersion; it is held only in
     * memory.
     */
    public String version = "";

    public void setVersion(String version) {
        this.version = version;
    }

    public Activity getActivity() {
        return activity;
    }

    public  interface Listener {
        void onEvent(String s, String s2);

    }
}
