// Stand-in for Google Mobile Ads (old API): the ad formats a query is generated for.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
