// Stand-in for Google Mobile Ads (old API): the show callback of a rewarded ad (nothing shows one); each event does
// nothing unless overridden.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }

    public void onUserEarnedReward(RewardItem item) {
    }

    public void onRewardedAdClosed() {
    }
}
