// Stand-in for Google Mobile Ads (old API): the show callback of a rewarded ad (nothing shows one).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
}
