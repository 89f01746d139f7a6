/*
 * Fullscreen AdBase subclass whose total count is stored under a decoded prefix plus the
 * placement; subclasses supply showing and the open state, and this class holds an optional
 * RewardedListener.
 */
package ad.model;

import android.content.Context;

import ad.text.XorCodec;

public abstract class FullscreenAdUnit extends AdBase {
    // Prefix of the key under which the total count is stored
    private static String keyPrefix = "";

    private RewardedListener fullscreenListener;

    static {
        keyPrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    public FullscreenAdUnit(Context context, String placement) {
        super(context, placement);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
    }

    public abstract void showFullscreen();

    public abstract boolean isFullscreenOpen();

    public void setFullscreenListener(RewardedListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    String cacheKey() {
        return keyPrefix + placement;
    }

    public RewardedListener getFullscreenListener() {
        return fullscreenListener;
    }

    public boolean isFullscreenReady() {
        // Ready only while isFullscreenOpen() is true and neither the interval nor the total limit
        // is reached.
        return isFullscreenOpen() && !isCapReached();
    }
}
