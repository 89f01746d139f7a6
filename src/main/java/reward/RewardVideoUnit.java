package reward;

import android.app.Activity;
import android.content.Context;

import ad.config.AdManager;
import ad.config.RewardVideoListener;
import ad.model.RewardedAdUnit;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * A unit of app.ads3.AdManager2's rewarded list: the Bigo rewarded video of ad.config.AdManager, the same source
 * that list falls back on when it is empty.
 */
public class RewardVideoUnit extends RewardedAdUnit {

    public RewardVideoUnit(Context context, String placement) {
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
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(RewardVideoUnit.this);
                }
            }

            @Override
            public void onAdClose() {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(RewardVideoUnit.this);
                }
            }

            @Override
            public void onAdImpression() {
                recordShown();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShown(RewardVideoUnit.this);
                }
            }

            @Override
            public void onAdRewarded() {
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(RewardVideoUnit.this);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String placement) {
        AdManager.getInstance().showRewardVideo();
    }

    @Override
    public boolean isLoaded() {
        return AdManager.getInstance().isRewardReady();
    }
}
