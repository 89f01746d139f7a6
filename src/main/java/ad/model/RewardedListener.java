/*
 * Callbacks for a FullscreenAdUnit being loaded, shown, closed or failing.
 */
package ad.model;

public interface RewardedListener {
    void onRewardLoaded(FullscreenAdUnit ad);
    void onRewardShown(FullscreenAdUnit ad);
    void onRewardClosed(FullscreenAdUnit ad);
    void onRewardFailed(FullscreenAdUnit ad);
}
