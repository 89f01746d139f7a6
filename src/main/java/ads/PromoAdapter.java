package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.AdCallback;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import promo.PromoHelper;

public class PromoAdapter extends RewardedAdUnit {

    public PromoAdapter(Context context, String reserved) {
        super(context, reserved);
        setUnitId(XorCodec.xorToString(new byte[]{}, ""));
        setNetworkName(XorCodec.xorToString(new byte[]{}, ""));

        PromoHelper.setCallback(new AdCallback() {

            @Override
            public void onAdShown(RewardedAdUnit target) {
                setNetworkName(target.getNetworkName());
                recordImpression();
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdShown(PromoAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit target) {
                setNetworkName(target.getNetworkName());
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdClosed(PromoAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit target) {
                setNetworkName(target.getNetworkName());
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdClicked(PromoAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit target) {
                setNetworkName(target.getNetworkName());
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdRewarded(PromoAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return !isDisabled() && PromoHelper.isReady("");
    }

    @Override
    public void show(Activity activity, String pageName) {
        setPlacement(pageName);
        PromoHelper.show(activity, pageName);
    }
}
