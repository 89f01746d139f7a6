package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.BannerAdUnit;
import ad.model.RewardedAdUnit;
import ads5.AdManager3;
import ad.events.PricedAdEventListener;

public class RewardAdapter extends BannerAdUnit {

    public RewardAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setRewardListener(new PricedAdEventListener() {
            @Override
            public void onAdShown(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onAdShown(RewardAdapter.this);
                }
                notifyShown();
            }

            @Override
            public void onAdClosed(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onAdClosed(RewardAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onAdClicked(RewardAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onAdRewarded(RewardAdapter.this);
                }
            }
        });
    }

    private void handleResult(RewardedAdUnit result) {
        setUnitId(result.getUnitId());
        setNetworkName(result.getNetworkName());
    }

    @Override
    public boolean isReady(String unitId) {
        return AdManager3.getInstance().isAdAvailable(unitId);
    }

    @Override
    public boolean show(Activity activity, String unitId) {
        setPlacement(unitId);
        AdManager3.getInstance().tryOpenAd(activity, unitId);
        return true;
    }
}
