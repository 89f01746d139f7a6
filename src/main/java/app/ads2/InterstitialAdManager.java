/*
 * Wraps one MaxInterstitialAd and routes its callbacks through internal listeners set up in the
 * constructor. Each callback first forwards to an optional outside listener. For display, hide,
 * click and paid revenue it then reports through AdRevenueReporter, while load and display
 * failures are only forwarded. The outside listeners are read at callback time, so they may be set
 * before or after loading. The expected order is load, then isReady, then show.
 */
package app.ads2;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import ad.text.XorCodec;

public class InterstitialAdManager {
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public void load() {
        interstitialAd.loadAd();
    }

    public void show() {
        interstitialAd.showAd();
    }

    /**
     * The activity argument is unused here; only the placement id reaches the ad.
     */
    public void showAd(Activity activity, String placementId) {
        showAdAtPlacement(placementId);
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    /**
     * Creates the ad for the given unit and installs both internal listeners at once, so reporting
     * happens even if no outside listener is ever set.
     */
    public InterstitialAdManager(String adUnitId, Activity activity) {
        this.interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        this.interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }


                // Reporting runs after the outside listener, so an exception thrown by that
                // listener skips this report.
                AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }


                AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }


                AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });
        this.interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Adjust revenue tracking runs before the outside listener, and the order event
                // after it.
                AdRevenueReporter.trackAdRevenue(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }


                AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Passing null stops forwarding but leaves the internal reporting in place.
     */
    public void setAdListener(MaxAdListener adListener) {
        this.adListener = adListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void showAdAtPlacement(String placementId) {
        interstitialAd.showAd(placementId);
    }

}
