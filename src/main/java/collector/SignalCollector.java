package collector;

import android.content.Context;

/** Collects the ad query signals of interstitial and rewarded ad units into one JSON string. */
public interface SignalCollector {
    void collectSignals(Context context, String[] interstitialAdUnits, String[] rewardedAdUnits, SignalCallback callback);
}
