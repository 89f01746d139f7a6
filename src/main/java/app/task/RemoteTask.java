package app.task;

import android.app.Activity;
import android.content.Context;

import ad.config.AdManager;
import ad.config.RewardVideoListener;
import ad.model.RevenueAd;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * A task of app.ads3.TaskQueue: the Bigo interstitial of ad.config.AdManager. Its config entry's ad id and timeout
 * are kept; nothing in the code reads them.
 */
public class RemoteTask extends RevenueAd {
    private int adId = -1;
    private int timeout = -1;

    public RemoteTask(Context context, String placement) {
        super(context, placement);
        AdManager.getInstance().setListener(new RewardVideoListener() {
            @Override
            public void onAdLoaded(RewardVideoAd rewardAd) {
            }

            @Override
            public void onError(AdError adError) {
            }

            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onAdClicked() {
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClicked(RemoteTask.this);
                }
            }

            @Override
            public void onAdClose() {
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClosed(RemoteTask.this);
                }
            }

            @Override
            public void onAdImpression() {
                recordShown();
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdShown(RemoteTask.this);
                }
            }

            @Override
            public void onAdRewarded() {
            }
        });
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void show(Activity activity, String placement) {
        AdManager.getInstance().showInterstitial();
    }

    @Override
    public boolean isReady() {
        return !isCapReached() && AdManager.getInstance().isInterstitialReady();
    }
}
