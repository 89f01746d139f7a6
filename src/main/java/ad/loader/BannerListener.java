package ad.loader;

/**
 * @Description Banner ad load listener interface
 */
public interface BannerListener {

    /**
     * Fired when banner is ready to display
     */
    void onAdLoaded(BannerAd bannerAd);
    /**
     * Fired when banner fails to load
     */
    void onAdFailed(int errorCode, String message);
}
