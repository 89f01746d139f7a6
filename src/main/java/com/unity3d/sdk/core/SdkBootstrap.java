/*
 * Runs a one-time startup sequence that wires analytics, attribution, ads, session and billing
 * singletons in a fixed order. A static flag makes repeated calls return at once. The shorter
 * overload fills region and app key from RemoteConfig and delegates. An attribution-change
 * listener is installed before AttributionTracker.initialize is called. A debug log line and a
 * two-entry map event through Analytics close the sequence.
 */
package com.unity3d.sdk.core;

import android.app.Application;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import ads.AdController;
import app.analytics2.Analytics;
import app.util.DebugConfig;
import app.analytics.store.AttributionTracker;
import app.billing.ItemRepository;
import app.billing.MessageRouter;
import app.billing.PurchaseReporter;
import app.billing.ServerTimeSync;
import client.AnalyticsClient;
import ad.text.XorCodec;
import app.config.RemoteConfig;
import launcher.AnalyticsFacade;
import features.FeatureGate;
import app.ads.launcher.SdkLauncher;
import stats.RemoteReporter;
import bus.MessageBus;
import app.seltera.SelteRaManager;
import tracking.AnalyticsLogger;
import app.revenue.AdRevenueTracker;
import net.valsarex.HeartbeatManager;
import net.valsarex.SessionClient;
import net.valsarex.SessionManager;
import app.util.AppUtils;

import java.util.HashMap;

public class SdkBootstrap {

    private static String channel = XorCodec.xorToString(new byte[]{},"");

    /**
     * A single client instance is created at class load and returned by getAnalytics. setup is
     * invoked statically on the class rather than on this instance.
     */
    private static final AnalyticsClient analytics = new AnalyticsClient();

    public static AnalyticsClient getAnalytics() {
        return analytics;
    }

    /**
     * This is a plain static boolean with no locking, so it prevents a second run only when calls
     * come from a single thread.
     */
    private static boolean initialized = false;

    public static void initSdk(final Application self, final boolean debug) {
        // Region and app key are read from RemoteConfig at call time, so RemoteConfig must already
        // hold them.
        initSdk(self, debug, RemoteConfig.getInstance().getRegion(), RemoteConfig.getInstance().getAppKey());
    }

    /**
     * 主SDK初始化
     *
     * @param self 当前Application
     * @param debug 是否调试模式
     */
    public static void initSdk(final Application self, final boolean debug, final String region, final String appKey) {
        if (initialized) {
            return;
        }
        // The flag is set before any step runs. If a later step throws, subsequent calls still
        // return early and initialization is never retried.
        initialized = true;
        // The debug argument drives Analytics.setReportEnabled.
        Analytics.setReportEnabled(debug);

        String password = XorCodec.xorToString(new byte[]{},"")
                + RemoteConfig.getInstance().getSecret()
                + XorCodec.xorToString(new byte[]{},"")
                + XorCodec.xorToString(new byte[]{},"");

        AnalyticsClient.setup(RemoteConfig.getInstance().getSecret(), false);

        AttributionTracker.setAttributionListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(final AdjustAttribution attribution) {
                AnalyticsFacade.getInstance().reportConfigState();
            }
        });

        AnalyticsFacade.getInstance().init(self);
        // When FeatureGate is active, Analytics is disabled right after the facade init, but every
        // remaining step still runs.
        if (FeatureGate.getInstance().isActive()) {
            Analytics.setEnabled(false);
        }
        AttributionTracker.initialize(self, appKey);

        RemoteReporter.init(self, region);

        AdController.getInstance().init(self);

        // SelteRaManager is started only when FeatureFlags.isNetOptEnabled returns true.
        if (FeatureFlags.isNetOptEnabled()) {
            SelteRaManager.getInstance().init(self);
        }

        AdRevenueTracker.getInstance().initialize();
        AnalyticsLogger.getInstance().init();
        SdkLauncher.getInstance().initAds(self);
        MessageBus.getInstance().init();

        ServerTimeSync.getInstance().syncTime();
        // SessionClient.release is called before SessionManager.start, and the heartbeat and
        // message router registrations follow.
        SessionClient.getInstance().release();
        SessionManager.getInstance().start();
        HeartbeatManager.getInstance().register();
        MessageRouter.getInstance().register();
        PurchaseReporter.getInstance().reset();
        ItemRepository.getInstance().init();
        DebugConfig.logDebug(channel, XorCodec.xorToString(new byte[]{},"") +
                AppUtils.getMetaDataString(self, XorCodec.xorToString(new byte[]{},"")));

        // An anonymous HashMap subclass adds its two entries in an instance initializer. Inside
        // this static method it captures no enclosing object.
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{},""), XorCodec.xorToString(new byte[]{},""));
                put(XorCodec.xorToString(new byte[]{},""), XorCodec.xorToString(new byte[]{},""));
            }
        };
        Analytics.sendMap(XorCodec.xorToString(new byte[]{},""), map);
    }
}
