// Stand-in for Google Mobile Ads (old API): the load callback of a rewarded ad (nothing loads one).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }
}
