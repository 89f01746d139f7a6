/*
 * Callbacks for a RevenueAd being shown, clicked or closed.
 */
package ad.model;

public interface RevenueAdListener {
    void onAdShown(RevenueAd adapter);
    void onAdClicked(RevenueAd adapter);
    void onAdClosed(RevenueAd adapter);
}
