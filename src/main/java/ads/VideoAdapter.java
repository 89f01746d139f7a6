/*
 * Presents a rewarded ad with an interstitial fallback as a BannerAdUnit. Construction sets the
 * tag and extra A, registers a listener on RewardedAdManager only, and then restores the loaded
 * count stored under getTagKey, defaulting to 0. Rewarded events map to banner callbacks: display
 * to onUnitLoaded plus recordLoad, click to onUnitClosed, close to onUnitFailed and reward to
 * onUnitClicked. Load events are ignored.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.BannerAdUnit;
import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.util.AppUtils;

public class VideoAdapter extends BannerAdUnit {

    public VideoAdapter(Context context, String adMob) {
        super(context, adMob);
        setTag(XorCodec.xorToString(new byte[]{}, ""));
        setExtraA(XorCodec.xorToString(new byte[]{}, ""));
        registerListener();
        setLoadedCount(AppUtils.getInt(context, getTagKey(), 0));
    }

    private void registerListener() {
        // Only the rewarded manager gets this listener, so events from an interstitial shown by
        // the fallback path in show do not pass through here.
        RewardedAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String tag) {
            }

            @Override
            public void onAdLoadFailed(String tag) {
            }

            @Override
            public void onAdDisplayed(String tag) {
                if (getBannerListener() != null) {
                    getBannerListener().onUnitLoaded(VideoAdapter.this);
                }
                recordLoad();
            }

            @Override
            public void onAdClicked(String tag) {
                if (getBannerListener() != null) {
                    getBannerListener().onUnitClosed(VideoAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String tag) {
                if (getBannerListener() != null) {
                    getBannerListener().onUnitFailed(VideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String tag) {
                if (getBannerListener() != null) {
                    getBannerListener().onUnitClicked(VideoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean show(Activity activity, String tag) {
        setPlacement(tag);
        boolean isOpened = false;
        if (RewardedAdManager.getInstance().isReady(tag)) {
            RewardedAdManager.getInstance().showAd(activity, tag);
            isOpened = true;
        } else {
            // Fall back to the interstitial when no rewarded ad is ready.
            if (getBannerListener() != null) {
                // The visibility callback fires whenever the rewarded ad is not ready, before it
                // is known whether the interstitial can be shown, so listeners get it even when
                // show returns false.
                getBannerListener().onUnitVisibilityChanged(this, true);
            }
            if (InterstitialAdManager.getInstance().isReady(tag)) {
                InterstitialAdManager.getInstance().show(activity, tag);
                isOpened = true;
            }
        }
        return isOpened;
    }

    @Override
    public boolean load(String tag) {
        // load is true when either manager is ready for the tag, matching the two paths show can
        // take.
        return RewardedAdManager.getInstance().isReady(tag) || InterstitialAdManager.getInstance().isReady(tag);
    }
}
