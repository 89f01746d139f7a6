package com.unity3d.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import app.config.RemoteConfig;
import com.tortalia.scale.transition.BuildConfig;

/**
 * The build's feature switches. The switches are fixed for a build; the rest read what RemoteConfig and
 * BuildConfig keep.
 */
public class FeatureFlags {

    /** Interstitials shown by best price rather than by waterfall order (ads5.AdManager). */
    private static final boolean BEST_PRICE = true;
    /** The extra ad sources and their configs (ads5). */
    private static final boolean EXTRA_SOURCES = true;
    /** The extra ad pool and its config (ads5). */
    private static final boolean EXTRA_POOL = true;
    /** The network-optimisation (SelteRa) module: its start, consent and lifecycle calls. */
    private static final boolean NET_OPT = true;
    /** RemoteConfig applies its stored config over the built-in one. */
    private static final boolean STORED_CONFIG = true;
    /** Purchases are left out of the analytics log. */
    private static final boolean SKIP_PURCHASE_LOG = false;

    public static boolean isBestPriceMode() {
        return BEST_PRICE;
    }

    /**
     * Whether the store package configured in RemoteConfig stands in for this app's own package.
     */
    public static boolean isPackageOverridden(Context context) {
        String endpoint = RemoteConfig.getInstance().getEndpoint();
        return !TextUtils.isEmpty(endpoint) && !endpoint.equals(context.getPackageName());
    }

    /**
     * The channel that ends each session endpoint.
     */
    public static String getChannel() {
        return RemoteConfig.getInstance().getChannel();
    }

    public static boolean isStoredConfigEnabled() {
        return STORED_CONFIG;
    }

    public static boolean isPurchaseLogSkipped() {
        return SKIP_PURCHASE_LOG;
    }

    public static boolean isNetOptEnabled() {
        return NET_OPT;
    }

    public static boolean isExtraSourcesEnabled() {
        return EXTRA_SOURCES;
    }

    public static boolean isExtraPoolEnabled() {
        return EXTRA_POOL;
    }

    /**
     * The debug mode the network-optimisation module starts in.
     */
    public static boolean isNetOptDebug() {
        return BuildConfig.DEBUG;
    }
}
