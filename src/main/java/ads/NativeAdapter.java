package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.AdCallback;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.analytics.AnalyticsFacade;
import app.ads3.AdQueueManager;

public class NativeAdapter extends RewardedAdUnit {

    public NativeAdapter(Context context, String adPlacementId) {
        super(context, adPlacementId);
        setNetworkName(XorCodec.xorToString(new byte[]{}, ""));
        AnalyticsFacade.registerTracker(listener);
        AdQueueManager.getInstance().setListener(listener);
    }

    AdCallback listener = new AdCallback() {
        @Override
        public void onAdShown(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            recordImpression();
            if (getRewardedListener() != null) {
                getRewardedListener().onAdShown(NativeAdapter.this);
            }
        }

        @Override
        public void onAdClosed(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdClosed(NativeAdapter.this);
            }
        }

        @Override
        public void onAdClicked(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdClicked(NativeAdapter.this);
            }
        }

        @Override
        public void onAdRewarded(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdRewarded(NativeAdapter.this);
            }
        }
    };

    @Override
    public void show(Activity activity, String eventName) {
        setPlacement(eventName);
        if (AdQueueManager.getInstance().hasAds()) {
            AdQueueManager.getInstance().showFirstReady(activity, eventName);
        } else {
            AnalyticsFacade.startTracking(activity, eventName);
        }
    }

    @Override
    public boolean isReady() {
        if (AdQueueManager.getInstance().hasAds()) {
            return AdQueueManager.getInstance().hasReadyAds();
        } else {
            return AnalyticsFacade.isConfigured("");
        }
    }

    @Override
    public double getRewardAmount() {
        if (AdQueueManager.getInstance().hasAds()) {
            return AdQueueManager.getInstance().getFirstPrice();
        } else {
            return 0.0;
        }
    }
}
