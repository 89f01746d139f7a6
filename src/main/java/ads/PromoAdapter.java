/*
 * Wraps the static ExtraAdSources rewarded source as a RewardedAdUnit. The constructor sets tags B
 * and C, then installs a rewarded listener whose callbacks copy the source unit's tag C into this
 * adapter before relaying to the reward listener. recordShown is called on the shown event only.
 * isLoaded combines the cap check with the source's availability, and show stores the page name as
 * tag A before delegating.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import app.analytics.ExtraAdSources;

public class PromoAdapter extends RewardedAdUnit {

    public PromoAdapter(Context context, String reserved) {
        super(context, reserved);
        setTagB(XorCodec.xorToString(new byte[]{}, ""));
        setTagC(XorCodec.xorToString(new byte[]{}, ""));

        ExtraAdSources.setRewardedListener(new RewardedAdListener() {

            @Override
            public void onAdShown(RewardedAdUnit target) {
                // Tag C is copied before recordShown and the relay, so both see the source's
                // value.
                setTagC(target.getTagC());
                recordShown();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShown(PromoAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit target) {
                setTagC(target.getTagC());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(PromoAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit target) {
                setTagC(target.getTagC());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(PromoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit target) {
                setTagC(target.getTagC());
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(PromoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // isCapReached is checked first and short-circuits, so the source is not queried once the
        // cap is reached.
        return !isCapReached() && ExtraAdSources.canShowRewarded("");
    }

    @Override
    public void show(Activity activity, String pageName) {
        setTagA(pageName);
        ExtraAdSources.showRewarded(activity, pageName);
    }
}
