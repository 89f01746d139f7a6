/*
 * Rewarded unit with an extra per-placement show cap on top of AdBase's interval and total limits.
 * The constructor restores the placement count from storage. recordShown() updates the inherited
 * counters, then increments and persists the placement count. willReachCap(), isCapReached() and
 * hasReachedLimit() compare that count with placementLimit. displayCount, dialogInterval and label
 * are only stored and returned here.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;
import app.util.AppUtils;

public abstract class FrequencyCappedAd extends RewardedAdUnit {
    // Prefix of the key under which the total count is stored
    private static String keyPrefix = "";

    private int displayCount = 0;
    private int dialogInterval = 1;
    private String label = null;
    private int placementShownCount = 0;
    /**
     * -1 disables the placement cap; 0 caps at once, since the count is compared with >=.
     */
    private int placementLimit = -1;

    static {
        keyPrefix = XorCodec.xorToString(new byte[]{}, "");
    }

    public FrequencyCappedAd(Context context, String placement) {
        super(context, placement);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        // placement is already assigned by AdBase's constructor, so buildKey() yields the full key
        // here.
        placementShownCount = AppUtils.getInt(context, buildKey(), 0);
    }

    @Override
    public abstract void show(Activity activity, String placement);

    @Override
    public abstract boolean isLoaded();

    @Override
    public boolean willReachCap() {
        // The interval and total checks look one show ahead, but the placement check has no minus
        // one and is true only once placementLimit is already reached.
        boolean shouldShow = (interval > 0 && shownCount >= interval - 1)
                || (limit > 0 && totalCount >= limit - 1)
                || (placementShownCount >= placementLimit && placementLimit != -1);
        XorCodec.xorToString(new byte[]{}, "");
        String logMessage = placement + XorCodec.xorToString(new byte[]{}, "")
                + shouldShow;
        return shouldShow;
    }

    public void setDialogInterval(int dialogInterval) {
        this.dialogInterval = dialogInterval;
    }

    public void setPlacementLimit(int placementLimit) {
        this.placementLimit = placementLimit;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    String cacheKey() {
        return keyPrefix + placement;
    }


    @Override
    public boolean isCapReached() {
        boolean shouldShow = (interval > 0 && shownCount >= interval)
                || (limit > 0 && totalCount >= limit)
                || (placementShownCount >= placementLimit && placementLimit != -1);
        XorCodec.xorToString(new byte[]{}, "");
        String logMessage = XorCodec.xorToString(new byte[]{}, "") + getTagC() +
                XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "")
                + shouldShow + XorCodec.xorToString(new byte[]{}, "") + shownCount +
                XorCodec.xorToString(new byte[]{}, "") + interval +
                XorCodec.xorToString(new byte[]{}, "") + totalCount +
                XorCodec.xorToString(new byte[]{}, "") + limit +
                XorCodec.xorToString(new byte[]{}, "") + placementLimit +
                XorCodec.xorToString(new byte[]{}, "") + placementShownCount;
        return shouldShow;
    }

    @Override
    protected void recordShown() {
        super.recordShown();
        placementShownCount++;
        // AdBase keeps its context private, so the placement count is saved through a statically
        // obtained application context instead.
        AppUtils.putInt(com.unity3d.sdk.core.SdkState.getApplication(), buildKey(), placementShownCount);
    }

    @Override
    public boolean isRewardReady() {
        // Same rule as RewardedAdUnit, but isCapReached() here also includes the placement cap.
        return isLoaded() && !isCapReached();
    }

    public boolean hasReachedLimit() {
        return placementShownCount >= placementLimit && placementLimit != -1;
    }

    public int getPlacementLimit() {
        return placementLimit;
    }

    public int getDialogInterval() {
        return dialogInterval;
    }

    public String getLabel() {
        return label;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public String buildKey() {
        return XorCodec.xorToString(new byte[]{}, "") + placement;
    }
}
