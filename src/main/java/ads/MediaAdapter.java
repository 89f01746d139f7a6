/*
 * Wraps the AdWaterfallManager singleton as a RewardedAdUnit. A single listener field relays
 * shown, closed, clicked and rewarded events, each first copying the source unit's tag C into this
 * adapter; the shown event also calls recordShown. show records the id as tag A and delegates,
 * isLoaded asks whether the waterfall has a ready ad, and getRewardAmount returns the manager's
 * best price.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.ads3.AdWaterfallManager;

public class MediaAdapter extends RewardedAdUnit {
    public MediaAdapter(Context context, String adId) {
        super(context, adId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        // Instance field initialisers run before the rest of the constructor body, so the listener
        // passed here is already built.
        AdWaterfallManager.getInstance().setListener(listener);
    }

    RewardedAdListener listener = new RewardedAdListener() {
        @Override
        public void onAdShown(RewardedAdUnit target) {
            // Tag C is copied before relaying so the listener sees the source's value through this
            // adapter.
            setTagC(target.getTagC());
            recordShown();
            if (getRewardListener() != null) {
                getRewardListener().onAdShown(MediaAdapter.this);
            }
        }

        @Override
        public void onAdClosed(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdClosed(MediaAdapter.this);
            }
        }

        @Override
        public void onAdClicked(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdClicked(MediaAdapter.this);
            }
        }

        @Override
        public void onAdRewarded(RewardedAdUnit target) {
            setTagC(target.getTagC());
            if (getRewardListener() != null) {
                getRewardListener().onAdRewarded(MediaAdapter.this);
            }
        }
    };

    @Override
    public void show(Activity activity, String adId) {
        setTagA(adId);
        AdWaterfallManager.getInstance().show(activity, adId);
    }

    @Override
    public boolean isLoaded() {
        return AdWaterfallManager.getInstance().hasReadyAd();
    }

    @Override
    public double getRewardAmount() {
        return AdWaterfallManager.getInstance().getBestPrice();
    }
}
