/*
 * Tracks how often an ad unit has been shown and loaded, and decides whether it is blocked.
 * recordLoad() bumps the shown count and starts a timer on its first call; for one decoded
 * placement name it also counts and persists loads. isBlocked() and willReachCap() compare those
 * counters with limit, interval and loadLimit, and resetCounters() or clearCounters() restart the
 * count and the timer.
 */
package ad.model;

import android.content.Context;

import ad.text.XorCodec;
import app.util.AppUtils;

public abstract class BaseAdUnit {
    protected final String cacheKey = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Only values above 0 take effect; -1 or 0 leaves the show count uncapped.
     */
    protected int limit = -1;
    /**
     * Seconds after the first recorded load beyond which isBlocked() reports true; only values
     * above 0 take effect.
     */
    protected int interval = -1;
    protected int shownCount = 0;
    protected long lastShownTime = 0;
    protected String placement = "";
    protected String tag = "";
    private String extraA = "";
    private String extraB = "";
    protected String extraC = "";
    private int loadedCount = 0;
    /**
     * -1 disables the load cap; 0 blocks the matching placement at once, because loadedCount
     * starts at 0 and 0 >= 0.
     */
    private int loadLimit = -1;
    private boolean loaded = false;
    private Context context;

    public BaseAdUnit(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public boolean isLoadLimitReached() {
        boolean res;
        // Only the one decoded placement name is subject to the load cap; every other placement
        // returns false.
        if (XorCodec.xorToString(new byte[]{}, "").equals(placement)) {
            res = loadedCount >= loadLimit && loadLimit != -1;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Clears the in-memory show count and timer; loadedCount and its stored value are left as they
     * are.
     */
    public void resetCounters() {
        shownCount = 0;
        lastShownTime = 0;
    }

    public String getExtraC() {
        return extraC;
    }

    public void clearCounters() {
        shownCount = 0;
        lastShownTime = 0;
    }

    public String getPlacement() {
        return placement;
    }

    public boolean willReachCap() {
        // Looks one step ahead: with limit 5 and shownCount 4, the next show makes 5, so this
        // returns true; a reached load limit also returns true.
        boolean shouldShow = (limit > 0 && shownCount >= limit - 1)
                || (isLoadLimitReached());
        if (XorCodec.xorToString(new byte[]{}, "").equals(placement)) {
            String logMessage = placement + XorCodec.xorToString(new byte[]{}, "") +
                    shouldShow + XorCodec.xorToString(new byte[]{}, "") +
                    shownCount + XorCodec.xorToString(new byte[]{}, "") +
                    limit + XorCodec.xorToString(new byte[]{}, "") +
                    loadedCount + XorCodec.xorToString(new byte[]{}, "") +
                    loadLimit;
        } else {
            String logMessage = placement + XorCodec.xorToString(new byte[]{}, "") +
                    shouldShow + XorCodec.xorToString(new byte[]{}, "") +
                    shownCount + XorCodec.xorToString(new byte[]{}, "") +
                    limit;
        }
        return shouldShow;
    }

    public int getLoadLimit() {
        return loadLimit;
    }

    public String getExtraB() {
        return extraB;
    }

    /**
     * True when the limit, the elapsed interval or the load limit blocks the unit
     */
    public boolean isBlocked() {
        // The elapsed-time check blocks rather than allows: with interval 30, the unit becomes
        // blocked once more than 30 whole seconds have passed since the first recorded load.
        boolean intervalPassed = interval > 0 && isIntervalPassed();
        boolean blocked = (limit > 0 && shownCount >= limit)
                || intervalPassed
                || (isLoadLimitReached());
        if (XorCodec.xorToString(new byte[]{}, "").equals(placement)) {
            String logMessage = XorCodec.xorToString(new byte[]{}, "") + tag +
                    XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") +
                    blocked + XorCodec.xorToString(new byte[]{}, "") +
                    intervalPassed + XorCodec.xorToString(new byte[]{}, "") +
                    shownCount + XorCodec.xorToString(new byte[]{}, "") +
                    limit + XorCodec.xorToString(new byte[]{}, "") +
                    loadedCount + XorCodec.xorToString(new byte[]{}, "") +
                    loadLimit;
        } else {
            String logMessage = XorCodec.xorToString(new byte[]{}, "") + tag +
                    XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "") +
                    blocked + XorCodec.xorToString(new byte[]{}, "") +
                    intervalPassed + XorCodec.xorToString(new byte[]{}, "") +
                    shownCount + XorCodec.xorToString(new byte[]{}, "") +
                    limit;
        }
        return blocked;
    }

    /**
     * Increments the shown count and starts the timer on the first one
     */
    public void recordLoad() {
        shownCount++;
        // Keeping the first timestamp means later loads do not extend the interval window; only a
        // reset restarts it.
        if (lastShownTime == 0) {
            lastShownTime = System.currentTimeMillis();
        }

        if (XorCodec.xorToString(new byte[]{}, "").equals(placement)) {
            loadedCount++;
            // The count is written on each increment so it survives in storage; setLoadedCount()
            // lets a caller restore it into a new object.
            AppUtils.putInt(context, getTagKey(), loadedCount);
        }
    }

    public String getExtraA() {
        return extraA;
    }

    public String getTagKey() {
        return XorCodec.xorToString(new byte[]{}, "") + tag;
    }

    protected boolean isIntervalPassed() {
        if (lastShownTime == 0) return false;
        // Integer division truncates: 30,999 ms counts as 30 s, which is not greater than an
        // interval of 30.
        long elapsed = (System.currentTimeMillis() - lastShownTime) / 1000;
        return elapsed > interval;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setLoadLimit(int loadLimit) {
        this.loadLimit = loadLimit;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public void setExtraC(String extraC) {
        this.extraC = extraC;
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }
}
