package ad.model;

/**
 * Events of a rewarded unit (RewardedAdUnit and the units built on it).
 */
public interface RewardedAdListener {
    void onAdShown(RewardedAdUnit unit);

    void onAdClosed(RewardedAdUnit unit);

    void onAdClicked(RewardedAdUnit unit);

    void onAdRewarded(RewardedAdUnit unit);
}
