package ad.model;

import android.app.Activity;
import android.content.Context;

import ad.text.XorCodec;
import app.util.AppUtils;

public abstract class FrequencyCappedAd extends RewardedAdUnit {
    // Prefix of the key under which the total count is stored
    private static String cacheKey2 = "";

    private int displayCount = 0;
    private int interval2 = 1;
    private String label = null;
    private int shownCount2 = 0;
    private int limit2 = -1;

    static {
        cacheKey2 = XorCodec.xorToString(new byte[]{}, "");
    }

    public FrequencyCappedAd(Context context, String placement) {
        super(context, placement);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        shownCount2 = AppUtils.getInt(context, buildKey(), 0);
    }

    @Override
    public abstract void show(Activity activity, String placement);

    @Override
    public abstract boolean isLoaded();

    @Override
    public boolean shouldShowAd() {
        boolean shouldShow = (interval > 0 && shownCount >= interval - 1)
                || (limit > 0 && totalCount >= limit - 1)
                || (shownCount2 >= limit2 && limit2 != -1);
        XorCodec.xorToString(new byte[]{}, "");
        String logMessage = placement + XorCodec.xorToString(new byte[]{}, "")
                + shouldShow;
        return shouldShow;
    }

    public void setInterval2(int interval2) {
        this.interval2 = interval2;
    }

    public void setLimit2(int limit2) {
        this.limit2 = limit2;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    String cacheKey() {
        return cacheKey2 + placement;
    }


    @Override
    public boolean shouldShowLog() {
        boolean shouldShow = (interval > 0 && shownCount >= interval)
                || (limit > 0 && totalCount >= limit)
                || (shownCount2 >= limit2 && limit2 != -1);
        XorCodec.xorToString(new byte[]{}, "");
        String logMessage = XorCodec.xorToString(new byte[]{}, "") + getTagC() +
                XorCodec.xorToString(new byte[]{}, "") + placement + XorCodec.xorToString(new byte[]{}, "")
                + shouldShow + XorCodec.xorToString(new byte[]{}, "") + shownCount +
                XorCodec.xorToString(new byte[]{}, "") + interval +
                XorCodec.xorToString(new byte[]{}, "") + totalCount +
                XorCodec.xorToString(new byte[]{}, "") + limit +
                XorCodec.xorToString(new byte[]{}, "") + limit2 +
                XorCodec.xorToString(new byte[]{}, "") + shownCount2;
        return shouldShow;
    }

    @Override
    protected void recordShown() {
        super.recordShown();
        shownCount2++;
        AppUtils.putInt(com.unity3d.sdk.core.SdkState.getApplication(), buildKey(), shownCount2);
    }

    @Override
    public boolean isRewardReady() {
        return isLoaded() && !shouldShowLog();
    }

    public boolean hasReachedLimit() {
        return shownCount2 >= limit2 && limit2 != -1;
    }

    public int getLimit() {
        return limit2;
    }

    public int getInterval() {
        return interval2;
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
