package ads3;

import android.app.Activity;
import android.content.Context;

import ad.config.RewardVideoListener;
import ad.config.RewardVideoLoader;
import ad.loader.RewardedAd2;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * A Bigo rewarded video of app.ads3.AdManager, loaded through ad.config.RewardVideoLoader for its app id and unit.
 */
public class RewardVideoAdapter extends RewardedAd2 {
    private final RewardVideoLoader adLoader;

    public RewardVideoAdapter(Context context, String tag, String appId, String unitId) {
        super(context, tag, unitId);
        adLoader = new RewardVideoLoader(appId, unitId);
        adLoader.setListener(new RewardVideoListener() {
            @Override
            public void onAdLoaded(RewardVideoAd rewardAd) {
                if (getListener() != null) {
                    getListener().onAdLoaded(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (getListener() != null) {
                    getListener().onAdFailed(RewardVideoAdapter.this, adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdError(AdError adError) {
            }

            @Override
            public void onAdClicked() {
                if (getAdCallback() != null) {
                    getAdCallback().onAdClicked(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdClose() {
                if (getAdCallback() != null) {
                    getAdCallback().onAdClosed(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdImpression() {
                recordShown();
                if (getAdCallback() != null) {
                    getAdCallback().onAdShown(RewardVideoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded() {
                if (getAdCallback() != null) {
                    getAdCallback().onAdRewarded(RewardVideoAdapter.this);
                }
            }
        });
    }

    @Override
    public void load() {
        adLoader.loadAd();
    }

    @Override
    public void show(Activity activity, String placement) {
        adLoader.show();
    }

    @Override
    public boolean isLoaded() {
        return adLoader.isReady();
    }

    /**
     * The bid notices (the price and network this ad won or lost against) have nowhere to go: the Bigo calls
     * that would take them are not in the project's code.
     */
    public void reportWin(double price, String network) {
    }

    public void reportLoss(double price, String network, int reason) {
    }
}
