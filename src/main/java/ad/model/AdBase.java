package ad.model;

import android.content.Context;

import ad.text.XorCodec;
import app.util.AppUtils;

public abstract class AdBase {
    protected final String cacheKey = XorCodec.xorToString(new byte[]{}, "");
    protected int limit = -1;
    protected int interval = -1;
    protected int shownCount = 0;
    protected int totalCount = 0;
    protected String placement = "";
    private String tagA = "";
    private String tagB = "";
    private String tagC = "";
    // When set, the next recorded show also resets the shown count
    private boolean resetOnNextShow = false;
    private Context context;

    public AdBase(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        totalCount = AppUtils.getInt(context, cacheKey(), 0);
    }

    /**
     * Stores the total count to persistence
     */
    private void saveCounters() {
        AppUtils.putInt(context, cacheKey(), totalCount);
    }

    public void setResetOnNextShow(boolean resetOnNextShow) {
        this.resetOnNextShow = resetOnNextShow;
    }

    /**
     * True when the next show reaches the interval or the limit
     */
    public boolean willReachCap() {
        boolean shouldShow =
                (interval > 0 && shownCount >= interval - 1) ||
                        (limit > 0 && totalCount >= limit - 1);
        String logMessage = placement + XorCodec.xorToString(new byte[]{}, "") + shouldShow;
        return shouldShow;

    }
    public String getTagC() {
        return tagC;
    }

    public String getTagA() {
        return tagA;
    }

    public String getPlacementName() {
        return placement;
    }

    abstract String cacheKey();

    /**
     * True when the interval or the limit has been reached
     */
    public boolean isCapReached() {
        boolean shouldShow =
                (interval > 0 && shownCount >= interval) ||
                        (limit > 0 && totalCount >= limit);
        String logMessage =
                XorCodec.xorToString(new byte[]{}, "") + tagC +
                        XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") +
                        shouldShow +
                        XorCodec.xorToString(new byte[]{}, "") + shownCount +
                        XorCodec.xorToString(new byte[]{}, "") + interval +
                        XorCodec.xorToString(new byte[]{}, "") + totalCount +
                        XorCodec.xorToString(new byte[]{}, "") + limit;
        return shouldShow;
    }

    /**
     * Indicates whether the maximum number of ads has been reached
     */
    public boolean isLimitReached() {
        return limit > 0 && totalCount >= limit;
    }

    /**
     * Called when the ad is shown and updates counters
     */
    protected void recordShown() {
        shownCount++;
        totalCount++;
        if (resetOnNextShow) {
            resetShownCount();
            resetOnNextShow = false;
        }
        saveCounters();
    }

    /**
     * Resets only the shown count used for interval based gating
     */
    public void resetShownCount() {
        shownCount = 0;
    }
    public String getTagB() {
        return tagB;
    }


    public void resetCounters() {
        shownCount = 0;
        totalCount = 0;
        saveCounters();
    }

    public void setTagA(String tagA) {
        this.tagA = tagA;
    }


    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTagB(String tagB) {
        this.tagB = tagB;
    }

    protected void setTagC(String tagC){
        this.tagC = tagC;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
