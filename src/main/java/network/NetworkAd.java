package network;

import android.content.Context;
import android.view.ViewGroup;

import ad.config.SplashAdManager;
import ad.loader.BannerAd;
import com.unity3d.sdk.core.SdkState;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;

/**
 * A Bigo splash ad in the price queue of app.ads3.AdCache: loaded through ad.config.SplashAdManager for the
 * app id and slot of its config entry, and shown in the queue's container.
 */
public class NetworkAd extends BannerAd {
    private final SplashAdManager splash;

    public NetworkAd(Context context, String source, String appId, String slotId, double price, ViewGroup container) {
        super(context, slotId, price, container);
        splash = new SplashAdManager(appId, slotId);
        splash.setLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                SdkState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) {
                    getListener().onAdLoaded(NetworkAd.this);
                }
            }

            @Override
            public void onError(AdError error) {
                SdkState.getMainHandler().removeCallbacks(timeoutTask);
                if (getListener() != null) {
                    getListener().onAdFailed(error.getCode(), error.getMessage());
                }
            }
        });
        splash.setInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (getAdListener() != null) {
                    getAdListener().onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (getAdListener() != null) {
                    getAdListener().onAdClosed();
                }
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdImpression() {
                recordShown();
                if (getAdListener() != null) {
                    getAdListener().onAdImpression();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFinished() {
                if (getAdListener() != null) {
                    getAdListener().onAdFinished();
                }
            }

            @Override
            public void onAdSkipped() {
                if (getAdListener() != null) {
                    getAdListener().onAdSkipped();
                }
            }
        });
    }

    @Override
    public void load() {
        splash.loadAd();
        SdkState.getMainHandler().postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void destroy() {
        splash.destroy();
    }

    @Override
    public boolean isFullscreenOpen() {
        return splash.isReady();
    }

    @Override
    public void showFullscreen() {
        splash.showInContainer(container);
    }
}
