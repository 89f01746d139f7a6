package ad.loader;

/**
 * @Description Interstitial ad load listener interface
 */
public interface InterstitialListener {
    /**
     * Fired when interstitial ad is ready
     */
    void onAdLoaded(InterstitialAd2 interstitialAd);

    /**
     * Fired when ad fails to load
     */
    void onAdFailed(int errorCode, String message);
}
