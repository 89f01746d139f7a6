// Stand-in for the network-optimisation SDK's controller (com.unity3d.sdk.core.netopt.netopt.NetOptCtrl): it keeps its
// switch state and config, tells both listeners when the switch changes and answers whether the switch is in use. It
// optimises nothing; the activity calls are accepted.
package com.unity3d.sdk.core.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.unity3d.sdk.core.netopt.netopt.listener.NetOptListener;

public class NetOptCtrl {

    private static final String TAG = "NetOptCtrl";
    private static final NetOptCtrl instance = new NetOptCtrl();

    private Application application = null;
    private boolean enabled = false;
    private String config = "";
    private NetOptListener listener = null;
    private NetOptListener realListener = null;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public synchronized void init(Application application, boolean debug) {
        this.application = application;
        if (debug) {
            Log.d(TAG, "init");
        }
    }

    public synchronized void setSelteRaListener(NetOptListener listener) {
        this.listener = listener;
    }

    public synchronized void setRealSelteRaListener(NetOptListener listener) {
        this.realListener = listener;
    }

    public synchronized void setSelteRaConfig(String config, String time) {
        this.config = config;
    }

    /** Turns the switch on for a non-zero mode and off for 0; the listeners hear of each change. */
    public void selteRaCtrl(int mode) {
        NetOptListener switchListener;
        NetOptListener stateListener;
        boolean on = mode != 0;
        synchronized (this) {
            if (on == enabled) {
                return;
            }
            enabled = on;
            switchListener = listener;
            stateListener = realListener;
        }
        if (switchListener != null) {
            switchListener.a(on);
        }
        if (stateListener != null) {
            stateListener.a(on);
        }
    }

    public synchronized boolean isSuccessUsed() {
        return application != null && enabled;
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
