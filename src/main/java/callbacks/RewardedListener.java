package callbacks;

/** Receives the events of a query-based rewarded ad. */
public interface RewardedListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdFailedToShow(int code, String message);

    void onUserEarnedReward();

    void onAdClosed();
}
