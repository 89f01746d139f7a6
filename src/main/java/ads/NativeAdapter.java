/*
 * Exposes two rewarded sources, the AdQueueManager queue and ExtraAdSources, as one
 * RewardedAdUnit. The constructor registers the same listener with both, so events from either
 * update tag C from the source and reach this unit's reward listener. show, isLoaded and
 * getRewardAmount each check AdQueueManager.hasAds first. When the queue holds ads they use it,
 * otherwise they fall back to ExtraAdSources.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.analytics.ExtraAdSources;
import app.ads3.AdQueueManager;

public class NativeAdapter extends RewardedAdUnit {

    public NativeAdapter(Context context, String adPlacementId) {
        super(context, adPlacementId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        // The field initialiser has already run when the constructor body executes, so listener is
        // non-null at both registrations.
        ExtraAdSources.setRewardedListener(listener);
        AdQueueManager.getInstance().setListener(listener);
    }

    RewardedAdListener listener = new RewardedAdListener() {
        @Override
        public void onAdShown(RewardedAdUnit target) {
            setTagC(target.getTagC());
            recordShown();
            if (getRewardListener() != null) {
                getRewardListener().onAdShown(NativeAdapter.this);
            }
        }

        @Override
        public void onAdClosed(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdClosed(NativeAdapter.this);
            }
        }

        @Override
        public void onAdClicked(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdClicked(NativeAdapter.this);
            }
        }

        @Override
        public void onAdRewarded(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdRewarded(NativeAdapter.this);
            }
        }
    };

    @Override
    public void show(Activity activity, String eventName) {
        setTagA(eventName);
        if (AdQueueManager.getInstance().hasAds()) {
            AdQueueManager.getInstance().showFirstReady(activity, eventName);
        } else {
            ExtraAdSources.showRewarded(activity, eventName);
        }
    }

    @Override
    public boolean isLoaded() {
        if (AdQueueManager.getInstance().hasAds()) {
            // When the queue has ads but none are ready, isLoaded returns false without consulting
            // ExtraAdSources.
            return AdQueueManager.getInstance().hasReadyAds();
        } else {
            return ExtraAdSources.canShowRewarded("");
        }
    }

    @Override
    public double getRewardAmount() {
        if (AdQueueManager.getInstance().hasAds()) {
            return AdQueueManager.getInstance().getFirstPrice();
        } else {
            // The fallback source supplies no price here, so the amount is 0.0 whenever the queue
            // is empty.
            return 0.0;
        }
    }
}
