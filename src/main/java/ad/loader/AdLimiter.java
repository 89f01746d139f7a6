/*
 * Decides whether a placement may show another ad, using a minimum gap between shows and a cap on
 * the number of shows. The count is saved through PrefsHelper under a key built from a class-wide
 * prefix and the placement id, so it survives restarts. The last-show time lives only in this
 * object. Callers set the limits, ask isAvailable before a show, and call recordShown after each
 * show.
 */
package ad.loader;

import android.content.Context;

import ad.app.PrefsHelper;
import ad.text.XorCodec;

public class AdLimiter {

    private static String storagePrefix;
    private final String tag = XorCodec.xorToString(new byte[]{}, "");

    private Context context;

    private int minIntervalSeconds = -1; // -1 = unlimited interval
    private int maxCount = -1; // -1 = unlimited count
    private long lastShownTime = 0;
    private int shownCount = 0;
    private String placementId = "";

    static {
        storagePrefix = "";
        storagePrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * placementId must be assigned before storageKey() runs, or the stored count would be read
     * under the bare prefix.
     */
    public AdLimiter(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.shownCount = PrefsHelper.getInt(context, storageKey(), 0);
    }

    private String storageKey() {
        return storagePrefix + placementId;
    }

    private boolean isCapped() {
        long currentTime = System.currentTimeMillis();

        // The gap is checked only when it is positive, and lastShownTime starts at 0, so a new
        // object is never interval-capped. Example: with a 30 s gap and a show 20000 ms ago, 20000
        // <= 30000 gives capped, and at exactly 30000 ms it is still capped. The 1000L keeps the
        // product in long arithmetic.
        boolean intervalCapped = minIntervalSeconds > 0 &&
                (currentTime - lastShownTime) <= (minIntervalSeconds * 1000L);

        // A maxCount of 0 or less means no cap. With maxCount 3, the check after three recordShown
        // calls returns capped.
        boolean countCapped = maxCount > 0 && shownCount >= maxCount;

        boolean capped = intervalCapped || countCapped;
        String status = XorCodec.xorToString(new byte[]{}, "") + placementId + XorCodec.xorToString(new byte[]{}, "") + capped + XorCodec.xorToString(new byte[]{}, "") + (currentTime - lastShownTime) + XorCodec.xorToString(new byte[]{}, "") + minIntervalSeconds
                + XorCodec.xorToString(new byte[]{}, "") + shownCount
                + XorCodec.xorToString(new byte[]{}, "") + maxCount;


        return capped;
    }

    private void save() {
        PrefsHelper.setInt(context, storageKey(), shownCount);
    }
    /**
     * Clears only the count and saves it. lastShownTime is kept, so an interval cap still applies.
     */
    public void reset() {
        shownCount = 0;
        save();
    }
    public boolean isAvailable() {
        return !isCapped();
    }

    public void recordShown() {
        shownCount++;
        lastShownTime = System.currentTimeMillis();
        save();
    }

    public void setMinIntervalSeconds(int minIntervalSeconds) {
        this.minIntervalSeconds = minIntervalSeconds;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
