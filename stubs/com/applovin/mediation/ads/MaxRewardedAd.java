// Stand-in for AppLovin MAX: a rewarded ad, one per ad unit id (see MaxFullscreenAd); a watched ad also rewards.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    void onWatched(MaxAd ad) {
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
            rewardedListener.onRewardedVideoStarted(ad);
            rewardedListener.onRewardedVideoCompleted(ad);
            rewardedListener.onUserRewarded(ad, new MaxReward());
        }
    }
}
