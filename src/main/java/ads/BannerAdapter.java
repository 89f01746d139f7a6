package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.AdLoadListener2;
import ad.model.RevenueAd;
import ad.text.XorCodec;
import app.analytics.ExtraAdSources;

public class BannerAdapter extends RevenueAd {

    public BannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));

        ExtraAdSources.setTaskListener(new AdLoadListener2() {
            @Override
            public void onLoadStarted(RevenueAd target) {
                setTagC(target.getTagC());
                recordShown();
                if (getRevenueListener() != null) {
                    getRevenueListener().onLoadStarted(BannerAdapter.this);
                }
            }

            @Override
            public void onLoadSucceeded(RevenueAd target) {
                setTagC(target.getTagC());
                if (getRevenueListener() != null) {
                    getRevenueListener().onLoadSucceeded(BannerAdapter.this);
                }
            }

            @Override
            public void onLoadFailed(RevenueAd target) {
                setTagC(target.getTagC());
                if (getRevenueListener() != null) {
                    getRevenueListener().onLoadFailed(BannerAdapter.this);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, String pageName) {
        setTagA(pageName);
        ExtraAdSources.showTask(activity, pageName);
    }

    @Override
    public boolean isReady() {
        return !shouldShowLog() && ExtraAdSources.hasReadyTask("");
    }
}
