// Stand-in for AppLovin MAX: called with each ad that is displayed and so paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
