/*
 * Adapts a RewardVideoLoader to the InterstitialAd2 base class: the constructor builds the loader
 * and binds one listener, load() starts a request and arms a timeout, and show() plays the video.
 * Loader callbacks are routed two ways. Load outcomes go to getListener(). Click, close,
 * impression and reward events go to getRewardListener(). The timeoutTask posted in load() is
 * cancelled by the success and error callbacks, so whichever comes first decides the outcome.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import ad.config.RewardVideoListener;
import ad.config.RewardVideoLoader;

import ad.loader.InterstitialAd2;

import ad.text.XorCodec;

import com.unity3d.sdk.core.SdkState;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public class RewardVideoAdapter extends InterstitialAd2 {
    /**
     * Assigned once in the constructor and never reassigned here, so the null checks below only
     * matter if construction did not create it.
     */
    private RewardVideoLoader adLoader;

    public RewardVideoAdapter(Context context, String channelName, String appId, String slotId, double price) {
        super(context, channelName, price);
        setTagC(XorCodec.decode(new byte[]{}, ""));
        adLoader = new RewardVideoLoader(appId, slotId);
        // Must run after the loader is created, because bindListener returns early when adLoader
        // is null.
        bindListener();
    }

    private void bindListener() {
        if (adLoader == null) return;

        adLoader.setListener(new RewardVideoListener() {

            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                // Cancels the delayed timeoutTask from load() so it does not also run after a
                // successful load; Handler.removeCallbacks drops every pending post of that
                // Runnable.
                SdkState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) {
                    getListener().onAdLoaded(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdError(AdError e) {

            }

            @Override
            public void onAdClicked() {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdClose() {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdImpression() {
                // The shown state is recorded even when no reward listener is attached.
                recordShown();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShown(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded() {
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onError(AdError e) {
                SdkState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) {
                    // Passes the SDK's numeric code through unchanged and builds a message from
                    // decoded text, the placement name, tag A, two spaces and the SDK message.
                    getListener().onAdFailed(e.getCode(), XorCodec.decode(new byte[]{}, "") + getPlacementName()
                            + XorCodec.decode(new byte[]{}, "") + getTagA() + "  " + e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Reports ready only when the loader exists and says it is ready.
        return adLoader != null && adLoader.isReady();
    }


    @Override
    public void load() {
        if (adLoader == null) {
            return;
        }
        XorCodec.decode(new byte[]{}, "");
        String message = XorCodec.decode(new byte[]{}, "") + getTagA();
        adLoader.loadAd();
        // Arms the timeout 25000 ms (25 s) after the request starts; onAdLoaded or onError removes
        // it.
        SdkState.getMainHandler().postDelayed(timeoutTask, 25000);
    }

    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void show(Activity activity, String pageId) {
        if (adLoader == null) {
            return;
        }
        // Playback events then arrive through the listener bound in the constructor.
        adLoader.show();
    }

}
