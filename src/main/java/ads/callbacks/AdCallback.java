package ads.callbacks;

import com.unity3d.sdk.core.AppStrings;
import com.unity3d.sdk.core.RecordEntry;
import com.unity3d.sdk.core.SdkConfig;

import java.util.List;

/** The events the Java side sends to the game. */
public interface AdCallback {
    boolean setDebugMode(boolean x);
    boolean setSessionId(String sessionId);
    boolean setRewards(List<RecordEntry> rewards);
    boolean verifyView(String view);
    boolean setPlacementId(String placementId);
    boolean onAdFailed(String adId);
    void onAdStarted(String adId);
    boolean setPlacement(String placementId);
    boolean setGameId(String gameId);
    void onAdLoaded(String adId);
    boolean onAdShown(String adId);
    boolean setKey(String key);
    void onAdDismissed(String adId);
    void onAdError(String adError);
    boolean setTag(String tag);
    void onInterstitialAdClicked(String adId);
    void onRewardedVideoAdClosed(String adId);
    boolean setHost(String host);
    void onAdPaused(String adId);
    boolean onAdReady(String adId);
    void onAdCompleted(String adId);
    void onAdSkipped(String adId);
    boolean onAdAvailable(String adId);
    void onAdRequested(String adUnitId);
    void onAdStopped(String adId);
    boolean checkAdUnit(String adId);
    boolean setRemovals(List<SdkConfig> removals);
    boolean checkPlacement(String placement);
    boolean setItems(List<AppStrings> items);
    void flush();
    boolean setLoads(List<SdkConfig> loads);
}
