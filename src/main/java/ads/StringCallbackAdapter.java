/*
 * Adapts the AdManager3 reward callbacks to the VideoAdUnit contract, relaying each of its six
 * string events with the same ad unit id to this unit's video listener. The listener is registered
 * on the shared manager in the constructor. Display additionally calls recordLoad after relaying.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.VideoAdUnit;
import app.ads.AdEventListener;
import ads5.AdManager3;

public class StringCallbackAdapter extends VideoAdUnit {

    public StringCallbackAdapter(Context context, String adKey) {
        super(context, adKey);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setRewardListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoaded(adUnitId);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoadFailed(adUnitId);
                }
            }

            @Override
            public void onAdDisplayed(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdDisplayed(adUnitId);
                }
                // recordLoad runs after the relay even when no video listener is attached.
                recordLoad();
            }

            @Override
            public void onAdClicked(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClicked(adUnitId);
                }
            }

            @Override
            public void onAdClosed(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClosed(adUnitId);
                }
            }

            @Override
            public void onAdRewarded(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdRewarded(adUnitId);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, int placementId) {
        // The integer placement id is passed through unchanged to showAdAt.
        AdManager3.getInstance().showAdAt(activity, placementId);
    }

    @Override
    public void playVideo() {
        // playVideo does not start a video here; it asks AdManager3 to loadBanner.
        AdManager3.getInstance().loadBanner();
    }
}
