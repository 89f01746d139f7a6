package ad.loader;

/**
 * @Description Ad event callback interface
 */
public interface AdEventListener {

    /**
     * Fired when ad is displayed
     */
    void onAdShow();

    /**
     * Fired when ad is clicked
     */
    void onAdClicked();
}
