package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.AdLoadListener2;
import ad.model.RevenueAd;
import ad.text.XorCodec;
import app.analytics.AnalyticsFacade;

public class BannerAdapter extends RevenueAd {

    public BannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        setNetworkName(XorCodec.xorToString(new byte[]{}, ""));

        AnalyticsFacade.registerHandler(new AdLoadListener2() {
            @Override
            public void onAdShown(RevenueAd target) {
                setNetworkName(target.getNetworkName());
                recordImpression();
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdShown(BannerAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RevenueAd target) {
                setNetworkName(target.getNetworkName());
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClicked(BannerAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RevenueAd target) {
                setNetworkName(target.getNetworkName());
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClosed(BannerAdapter.this);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String pageName) {
        setPlacement(pageName);
        AnalyticsFacade.trackPage(activity, pageName);
    }

    @Override
    public boolean isReady() {
        return !isDisabled() && AnalyticsFacade.isKnownKey("");
    }
}
