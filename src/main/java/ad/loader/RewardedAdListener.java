package ad.loader;

/**
 * @Description Rewarded ad load listener interface
 */
public interface RewardedAdListener {
    /**
     * Fired when rewarded ad is ready
     */
    void onAdLoaded(RewardedAd2 rewardedAd);

    /**
     * Fired when ad fails to load
     */
    void onAdFailed(RewardedAd2 rewardedAd, int errorCode, String message);
}
