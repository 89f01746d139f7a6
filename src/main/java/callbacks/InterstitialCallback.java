package callbacks;

/** Receives the events of a query-based interstitial ad. */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdClosed();
}
