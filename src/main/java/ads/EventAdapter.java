/*
 * Wraps the AppOpenAdManager2 singleton as a FullscreenAdUnit. The constructor sets tag C and
 * installs a listener that ignores load, load-failure and reward events. Display, click and close
 * events are relayed to the fullscreen listener, with recordShown called first on display.
 * isFullscreenOpen reports the manager's readiness and showFullscreen asks it to show.
 */
package ads;

import android.content.Context;

import ad.model.FullscreenAdUnit;
import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.ads.AppOpenAdManager2;

public class EventAdapter extends FullscreenAdUnit {
    public EventAdapter(Context context, String eventCode) {
        super(context, eventCode);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        AppOpenAdManager2.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String keyCode) {
            }

            @Override
            public void onAdLoadFailed(String keyCode) {
            }

            @Override
            public void onAdDisplayed(String keyCode) {
                // recordShown runs before the relay, so it happens even with no fullscreen
                // listener attached.
                recordShown();
                if (getFullscreenListener() != null) {
                    getFullscreenListener().onRewardShown(EventAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String keyCode) {
                if (getFullscreenListener() != null) {
                    // Clicks are relayed as onRewardClosed and closes below as onRewardLoaded;
                    // consumers of this adapter see those callback names for these events.
                    getFullscreenListener().onRewardClosed(EventAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String keyCode) {
                if (getFullscreenListener() != null) {
                    getFullscreenListener().onRewardLoaded(EventAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String keyCode) {
            }
        });
    }

    @Override
    public boolean isFullscreenOpen() {
        return AppOpenAdManager2.getInstance().isAdReady();
    }

    @Override
    public void showFullscreen() {
        AppOpenAdManager2.getInstance().showAd();
    }
}
