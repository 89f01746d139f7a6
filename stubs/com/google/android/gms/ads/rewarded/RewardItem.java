// Stand-in for Google Mobile Ads (old API): the reward of a rewarded ad (the code reads none of it).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
