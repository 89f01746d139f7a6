package callbacks;

import com.google.android.gms.ads.AdError;

import presentation.AdConfig;

/** The errors a query-based loader raises. */
public final class AdErrors {
    public static final int MISSING_QUERY_INFO = 1;
    public static final int AD_NOT_LOADED = 2;

    private AdErrors() {
    }

    public static AdError missingQueryInfo(AdConfig config) {
        return new AdError(MISSING_QUERY_INFO, "Missing query info for ad unit " + config.getAdUnitId());
    }

    public static AdError adNotLoaded(AdConfig config) {
        return new AdError(AD_NOT_LOADED, "Ad not loaded for ad unit " + config.getAdUnitId());
    }
}
