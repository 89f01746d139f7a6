/*
 * Wraps the AdManager3 banner callbacks as a BannerAdUnit. The constructor installs a rewarded
 * listener on the shared manager. Each callback first copies the source unit's tag B into extra A
 * and its tag C into the tag via handleResult, then relays to the banner listener. The mapping is:
 * shown becomes onUnitLoaded plus recordLoad, closed becomes onUnitFailed, clicked becomes
 * onUnitClosed and rewarded becomes onUnitClicked.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.BannerAdUnit;
import ad.model.RewardedAdUnit;
import ads5.AdManager3;
import ad.model.RewardedAdListener;

public class RewardAdapter extends BannerAdUnit {

    public RewardAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setBannerListener(new RewardedAdListener() {
            @Override
            public void onAdShown(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onUnitLoaded(RewardAdapter.this);
                }
                // recordLoad follows the relay and runs whether or not a banner listener is set.
                recordLoad();
            }

            @Override
            public void onAdClosed(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onUnitFailed(RewardAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onUnitClosed(RewardAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit target) {
                handleResult(target);
                if (getBannerListener() != null) {
                    getBannerListener().onUnitClicked(RewardAdapter.this);
                }
            }
        });
    }

    private void handleResult(RewardedAdUnit result) {
        setExtraA(result.getTagB());
        setTag(result.getTagC());
    }

    @Override
    public boolean load(String unitId) {
        return AdManager3.getInstance().isAdAvailable(unitId);
    }

    @Override
    public boolean show(Activity activity, String unitId) {
        setPlacement(unitId);
        AdManager3.getInstance().tryOpenAd(activity, unitId);
        // show returns true regardless of readiness, after calling tryOpenAd. Callers that need to
        // know availability call load, which checks isAdAvailable for the same unit id.
        return true;
    }
}
