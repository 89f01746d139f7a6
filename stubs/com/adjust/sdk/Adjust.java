// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): keeps the config it is started with, the events and ad
// revenues tracked (in order, readable by a test) and the attribution; nothing is sent anywhere.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
        if (config != null && config.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                    + " order " + event.orderId);
        }
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    /** The device id Adjust knows, which comes with the attribution; null before there is one. */
    public static synchronized String getAdid() {
        return attribution != null ? attribution.adid : null;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** Test hook: the attribution the backend would send; the started config's listener hears of the change. */
    public static void setAttribution(AdjustAttribution newAttribution) {
        OnAttributionChangedListener listener;
        synchronized (Adjust.class) {
            attribution = newAttribution;
            listener = config != null ? config.listener : null;
        }
        if (listener != null) {
            listener.onAttributionChanged(newAttribution);
        }
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static synchronized List<AdjustAdRevenue> getTrackedAdRevenues() {
        return Collections.unmodifiableList(new ArrayList<>(adRevenues));
    }
}
