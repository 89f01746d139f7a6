/*
 * Wraps the RewardedAdManager2 singleton as a RewardedAdUnit. The constructor sets tag C and
 * installs a listener that ignores load and load-failure events. Display, click, close and reward
 * are relayed to the reward listener, with recordShown called on display before the relay. show
 * stores the event name as tag A and delegates, isLoaded asks the manager about readiness, and
 * getRewardAmount returns its revenue figure.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.ads.RewardedAdManager2;

public class OfferAdapter extends RewardedAdUnit {
    public OfferAdapter(Context context, String tag) {
        super(context, tag);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        RewardedAdManager2.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String advertName) {
            }

            @Override
            public void onAdLoadFailed(String advertName) {

            }

            @Override
            public void onAdDisplayed(String advertName) {
                // recordShown comes before the relay, so it runs whether or not a reward listener
                // is attached.
                recordShown();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShown(OfferAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String advertName) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(OfferAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String advertName) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(OfferAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String advertName) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(OfferAdapter.this);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String eventName) {
        setTagA(eventName);
        RewardedAdManager2.getInstance().showAd(activity, eventName);
    }

    @Override
    public boolean isLoaded() {
        return RewardedAdManager2.getInstance().isAdReady("");
    }

    @Override
    public double getRewardAmount() {
        // The manager's getRevenueMicros value is returned as a double with no scaling applied
        // here.
        return RewardedAdManager2.getInstance().getRevenueMicros();
    }

    public String getAdUnitId() {
        // The value is read from the manager's getNetworkName on each call rather than cached.
        return RewardedAdManager2.getInstance().getNetworkName();
    }
}
