package listener;

import ad.model.RevenueAd;

/**
 * What ads5.AdManager3 passes on of its revenue units' events (shown, clicked, closed), and whether a request fell
 * back from the interstitial list to the revenue list.
 */
public interface AdEventListener {
    void onRevenueStarted(RevenueAd ad);

    void onRevenueSucceeded(RevenueAd ad);

    void onRevenueFailed(RevenueAd ad);

    void onFallbackChanged(boolean fallback);
}
