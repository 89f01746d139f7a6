/*
 * Adapts the BannerAdManager singleton to the VideoAdUnit contract by forwarding its six
 * string-keyed events, unchanged and with the same key, to this unit's video listener. The
 * listener is installed on the shared manager when the adapter is constructed. Display events also
 * call recordLoad after forwarding.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.VideoAdUnit;
import app.ads.AdEventListener;
import app.ads.BannerAdManager;

public class ClickAdapter extends VideoAdUnit {

    public ClickAdapter(Context context, String keyName) {
        super(context, keyName);
        registerListener();
    }

    private void registerListener() {
        // Each relay checks getVideoListener on every call, so a listener attached later still
        // receives subsequent events.
        BannerAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoaded(keyName);
                }
            }

            @Override
            public void onAdLoadFailed(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoadFailed(keyName);
                }
            }

            @Override
            public void onAdDisplayed(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdDisplayed(keyName);
                }
                // recordLoad runs after the relay even when no video listener is attached.
                recordLoad();
            }

            @Override
            public void onAdClicked(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClicked(keyName);
                }
            }

            @Override
            public void onAdClosed(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClosed(keyName);
                }
            }

            @Override
            public void onAdRewarded(String keyName) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdRewarded(keyName);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, int eventId) {
        BannerAdManager.getInstance().show(activity, eventId);
    }

    @Override
    public void playVideo() {
        // playVideo does not start playback here; it calls destroy on the banner manager.
        BannerAdManager.getInstance().destroy();
    }
}
