package com.unity3d.sdk.core;

/**
 * Switches of the build's ad-revenue and app-open parts (the network-optimisation switch is FeatureFlags.isNetOptEnabled()).
 */
public class AppEnvironment {

    /** The MAX app-open and rewarded ads shown when the app comes to the foreground. */
    private static final boolean MAX_ON_START = true;
    /** The ad-revenue thresholds and their events. */
    private static final boolean REVENUE_EVENTS = true;

    public static boolean isMaxOnStartEnabled() {
        return MAX_ON_START;
    }

    public static boolean isRevenueEventsEnabled() {
        return REVENUE_EVENTS;
    }
}
