/*
 * Base for a rewarded ad unit that subclasses load for an ad unit id fixed at construction. It
 * holds two listeners of different types, an ad.loader.RewardedAdListener for load results and an
 * ad.model.RewardedAdListener set through setAdCallback, each null until set.
 */
package ad.loader;

import android.content.Context;

import ad.model.RewardedAdUnit;

/**
 * @Description Abstract rewarded ad base class
 */
public abstract class RewardedAd2 extends RewardedAdUnit {
    public RewardedAd2(Context context, String tagA, String adUnitId) {
        super(context, tagA);
        this.adUnitId = adUnitId;
    }

    public abstract void load();

    private String adUnitId=null;
    private RewardedAdListener listener;
    private ad.model.RewardedAdListener callback;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void setAdCallback(ad.model.RewardedAdListener callback){
        this.callback=callback;
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public ad.model.RewardedAdListener getAdCallback() {
        return callback;
    }

}
