// Stand-in for Google Mobile Ads (old API): a rewarded ad. The code only holds one (nothing loads or shows it).
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
