/*
 * Base for an ad unit that limits how often it is shown, both per run and in total. The total
 * count is read from and written to PrefsHelper under a prefix plus the placement id. The session
 * count is kept only in memory and starts at zero with each object. Subclasses report through
 * hasAd whether an ad is loaded. Callers check isAvailable before a show and call onShown after
 * it, while isCapped answers whether the next show would reach a limit.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;

import ad.app.PrefsHelper;
import ad.text.XorCodec;
import app.analytics2.Analytics;
import app.util.AppUtils;
import com.unity3d.sdk.core.SdkState;

/**
 * @Description Frequency-capped ad with session and total count limiting
 */
public abstract class FrequencyCappedAd {
    private static String keyPrefix;
    public static String idPrefix;
    private static final String baseKey;

    static {
        keyPrefix = "";
        idPrefix = "";
        baseKey = XorCodec.xorToString(new byte[]{}, "");
        keyPrefix = XorCodec.xorToString(new byte[]{}, "");
        idPrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * Java runs the field initializers below before this body, so totalCount is read from storage
     * after its 0 default is set. placementId is assigned before storageKey() reads it.
     */
    public FrequencyCappedAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;

        this.totalCount = PrefsHelper.getInt(context, storageKey(), 0);
    }

    public abstract boolean isReady();

    public abstract Activity getActivity();

    private Context context;
    private int maxTotal = -1; // Max total shows (persistent)
    private int maxSession = -1; // Max session shows (this app run)

    private int totalCount = 0; // Total shows (persistent)
    private int sessionCount = 0; // Session shows (cleared on restart)

    private long lastShownTime = 0;
    private String placementId = "";
    private String adName = "";
    private boolean resetOnNextShow = false; // Reset session flag

    public abstract boolean hasAd();

    public void setResetOnNextShow(boolean resetOnNextShow) {
        this.resetOnNextShow = resetOnNextShow;
    }

    /**
     * Get storage key
     */
    private String storageKey() {
        return (keyPrefix + placementId);
    }

    /**
     * Save total count
     */
    private void saveCounts() {
        PrefsHelper.setInt(context,storageKey(), totalCount);
    }

    /**
     * Until setAdName is called adName is empty, so such instances all use the bare prefix as the
     * key for the stored timestamp.
     */
    public String getIdPrefix() {
        return (idPrefix + adName);
    }

    /**
     * Check if the next show reaches a frequency cap
     */
    public boolean isCapped() {
        // Compares against the limit minus one, so it turns true one show early. With maxSession 3
        // and two shows recorded, 2 >= 2 is capped while isExhausted still returns false. With a
        // limit of 1 it is true before any show. A limit of 0 or less disables that check.
        boolean sessionCapped = maxSession > 0 && sessionCount >= (maxSession - 1);
        boolean totalCapped = maxTotal > 0 && totalCount >= (maxTotal - 1);

        boolean capped = sessionCapped || totalCapped;
        String msg = placementId + XorCodec.xorToString(new byte[]{}, "") + capped;
        return capped;
    }

    /**
     * Check if ad is ready and not capped
     */
    public boolean isAvailable() {
        // Uses isExhausted, not isCapped, so the last allowed show is still offered.
        boolean isAvailable = this.hasAd() && !isExhausted();
        return isAvailable;
    }

    public String getAdName() {
        return adName;
    }

    public boolean isExhausted() {
        long currentTime = System.currentTimeMillis();

        // Check total limit
        boolean totalCapped = maxTotal > 0 && totalCount >= maxTotal;

        // Check session limit
        boolean sessionCapped = maxSession > 0 && sessionCount >= maxSession;

        // Example: with maxTotal 5 and five stored shows, a fresh object is exhausted at once,
        // since the total persists across runs.
        boolean capped = totalCapped || sessionCapped;
        String msg = XorCodec.xorToString(new byte[]{}, "") + placementId + XorCodec.xorToString(new byte[]{}, "") + capped + XorCodec.xorToString(new byte[]{}, "") + (currentTime - lastShownTime) + XorCodec.xorToString(new byte[]{}, "") + totalCount + XorCodec.xorToString(new byte[]{}, "") + maxTotal + XorCodec.xorToString(new byte[]{}, "") + sessionCount + XorCodec.xorToString(new byte[]{}, "") + maxSession;
        return capped;
    }

    /**
     * Save last shown timestamp
     */
    public void saveLastShownTime() {
        long currentTime = System.currentTimeMillis();
        // The time is written to app storage through AppUtils under getIdPrefix(), not to the
        // in-memory lastShownTime.
        AppUtils.putLong(SdkState.getApplication(), getIdPrefix(), currentTime);
    }

    /**
     * Record ad shown
     */
    public void onShown() {
        sessionCount++;
        totalCount++;
        lastShownTime = System.currentTimeMillis();

        // The flag is applied after the increment, so the show just made is also dropped from the
        // session count, and clearing the flag makes it act once. The total is still increased and
        // saved.
        if (resetOnNextShow) {
            resetSessionCount();
            resetOnNextShow = false;
        }

        // Persist counts
        saveCounts();

    }

    public void resetSessionCount() {
        this.sessionCount = 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Set max session shows
     */
    public void setMaxSession(int maxSession) {
        this.maxSession = maxSession;
    }

    /**
     * Set max total shows
     */
    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    /**
     * Reset all counts
     */
    public void resetCounts() {
        // Only the total is saved. lastShownTime and the reset flag are left as they are.
        this.sessionCount = 0;
        this.totalCount = 0;
        saveCounts();
    }

    /**
     * Set ad name
     */
    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * Save last shown timestamp
     */
    public void trackShow(Activity context, int x, int y, int width, int height) {
        long currentTime = System.currentTimeMillis();
        // Stores the current time under the same key that saveLastShownTime uses.
        AppUtils.putLong(SdkState.getApplication(), getIdPrefix(), currentTime);
    }

    protected void reportEvent(String orderId, String productId, String productName, String category, String currency, double price, String ad_kind, String revenueUsd, String revenue, String status) {
        // Forwards every argument unchanged to Analytics.trackOrder.
        Analytics.trackOrder(orderId, productId, productName, category, currency, price, ad_kind,revenueUsd,  revenue,status);
    }
}
