package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.AdCallback;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.ads3.AdWaterfallManager;

public class MediaAdapter extends RewardedAdUnit {
    public MediaAdapter(Context context, String adId) {
        super(context, adId);
        setNetworkName(XorCodec.xorToString(new byte[]{}, ""));
        AdWaterfallManager.getInstance().setListener(listener);
    }

    AdCallback listener = new AdCallback() {
        @Override
        public void onAdShown(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            recordImpression();
            if (getRewardedListener() != null) {
                getRewardedListener().onAdShown(MediaAdapter.this);
            }
        }

        @Override
        public void onAdClosed(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdClosed(MediaAdapter.this);
            }
        }

        @Override
        public void onAdClicked(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdClicked(MediaAdapter.this);
            }
        }

        @Override
        public void onAdRewarded(RewardedAdUnit target) {
            setNetworkName(target.getNetworkName());
            if (getRewardedListener() != null) {
                getRewardedListener().onAdRewarded(MediaAdapter.this);
            }
        }
    };

    @Override
    public void show(Activity activity, String adId) {
        setPlacement(adId);
        AdWaterfallManager.getInstance().show(activity, adId);
    }

    @Override
    public boolean isReady() {
        return AdWaterfallManager.getInstance().hasReadyAd();
    }

    @Override
    public double getRewardAmount() {
        return AdWaterfallManager.getInstance().getBestPrice();
    }
}
