/*
 * Decides whether one placement's ad may show, combining a minimum gap since the last show with a
 * cap on total shows. The count is stored through AppUtils under a shared prefix plus the
 * placement key. The last show time lives only in memory and starts at zero, so the window never
 * blocks the first show after start-up. A non-positive window or maximum disables that limit.
 */
package ads4;

import android.content.Context;

import ad.text.XorCodec;
import app.util.AppUtils;

/**
 * 广告展示控制策略
 *
 */
public class FrequencyCap 
{

    private final String tag = XorCodec.xorToString((new byte[]{}), "");

    private static String keyPrefix = XorCodec.xorToString((new byte[]{}), "");

    private long timeWindowSeconds = -1;

    private int maxShows = -1;

    private long lastShowTime = 0;

    private int showCount = 0;

    private String placementKey = "";

    private Context context;

    public FrequencyCap(Context context, String placementKey) 
    {
        this.context = context;
        this.placementKey = placementKey;
        // The count is restored from storage on construction, with 0 as the fallback, so caps
        // survive restarts.
        showCount = AppUtils.getInt(context, storageKey(), 0);
    }

    private String storageKey() 
    {
        return keyPrefix + placementKey;
    }

    private boolean isCapped() 
    {
        long now = System.currentTimeMillis();
        long timeSinceLastShow = now - lastShowTime;
        // Seconds are multiplied by 1000 to compare with milliseconds; for example, a 30-second
        // window with the last show at 10000 and now at 25000 gives 15000 ≤ 30000, so the ad is
        // capped.
        boolean isTimeLimitExceeded = timeWindowSeconds > 0 && timeSinceLastShow <= (timeWindowSeconds * 1000);
        // With maxShows 3, a showCount of 3 caps; -1, the default and what loadAds passes when the
        // value is missing, never caps.
        boolean isMaxCountReached = maxShows > 0 && showCount >= maxShows;
        boolean isCapped = isTimeLimitExceeded || isMaxCountReached;
        String info = XorCodec.xorToString((new byte[]{}), "") +
                placementKey +
                XorCodec.xorToString((new byte[]{}), "") +
                isCapped +
                XorCodec.xorToString((new byte[]{}), "") +
                timeSinceLastShow +
                XorCodec.xorToString((new byte[]{}), "") +
                timeWindowSeconds +
                XorCodec.xorToString((new byte[]{}), "") +
                showCount +
                XorCodec.xorToString((new byte[]{}), "") +
                maxShows;
        return isCapped;
    }

    private void save() 
    {
        AppUtils.putInt(context, storageKey(), showCount);
    }

    public void reset() 
    {
        showCount = 0;
        save();
    }

    /**
     * 是否可以展示广告
     */
    public boolean canShow() 
    {
        return !isCapped();
    }

    public void recordShow() 
    {
        showCount += 1;
        lastShowTime = System.currentTimeMillis();
        save();
    }

    public void setTimeWindow(int timeWindowSeconds) 
    {
        this.timeWindowSeconds = timeWindowSeconds;
    }

    public void setMaxShows(int maxShows) 
    {
        this.maxShows = maxShows;
    }

}
