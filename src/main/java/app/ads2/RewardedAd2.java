/*
 * Keeps one wrapper per ad unit id around MaxRewardedAd, forwarding each rewarded and revenue
 * callback to optional listeners and adding AdRevenueReporter calls on click, display, hide,
 * reward and paid revenue. Wrappers are created only through getInstance and cached in a static
 * map keyed by ad unit id, so later calls return the same object, with its listeners already set.
 * A caller sets listeners, calls loadAd, checks isReady, then shows the ad with or without a
 * placement.
 */
package app.ads2;

import android.app.Activity;

import ad.text.XorCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedAd2 {
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Filled by getInstance and never cleared in this class, so each wrapper stays reachable for
     * as long as the class is loaded.
     */
    private static final Map<String, RewardedAd2> instances = new HashMap<>();

    /**
     * Private so that getInstance is the only way in, which keeps the map's one-per-unit rule.
     */
    private RewardedAd2(String adUnitId, Activity activity) {
        this.rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // Each callback reads rewardedListener when it fires, so a listener set after creation
        // still receives events.
        this.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, maxError);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(maxAd, maxError);
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                
                // Click, display, hide and reward events are each reported after the caller's
                // listener has run, with two XorCodec-decoded strings and the ad.
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(maxAd);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
                
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(maxAd);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(maxAd);
                }
            }

            // The reward reaches the caller's listener first; the report follows for the same ad.
            @Override
            public void onUserRewarded(final MaxAd ad, MaxReward maxReward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, maxReward);
                }
                
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }
        });

        this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            // Order on paid revenue: trackAdRevenue, then the caller's revenue listener, then an
            // event report.
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Track revenue immediately
                AdRevenueReporter.trackAdRevenue(ad);
                
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                
                AdRevenueReporter.trackAdEvent(
                    XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""),
                    ad
                );
            }
        });
    }

    /**
     * The outcome of the load arrives through onAdLoaded or onAdLoadFailed, not as a return value.
     */
    public void loadAd() {
        rewardedAd.loadAd();
    }

    /**
     * Shows without a placement; showWithPlacement passes a placement id to the same object.
     */
    public void showAd() {
        rewardedAd.showAd();
    }

    public void show(Activity activity, String placement) {
        // Uses only the placement argument and forwards it to showWithPlacement.
        showWithPlacement(placement);
    }

    // One instance per ad unit id
    public static RewardedAd2 getInstance(String adUnitId, Activity activity) {
        // Example: the first call with unit "X" builds and stores a wrapper; a second call with
        // "X" and another Activity returns that same wrapper, and the new Activity is not used.
        RewardedAd2 instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new RewardedAd2(adUnitId, activity);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public boolean isReady() {
        // Callers should check this before showing, since it reports whether a loaded ad is
        // available.
        return rewardedAd.isReady();
    }

    public void setRewardedListener(MaxRewardedAdListener listener) {
        // Replaces any earlier listener, since only one is held; passing null stops forwarding but
        // leaves the reporting calls in place.
        this.rewardedListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void showWithPlacement(String placementId) {
        rewardedAd.showAd(placementId);
    }
}
