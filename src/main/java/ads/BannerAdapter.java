/*
 * Presents the ExtraAdSources task ad as a RevenueAd. The constructor sets tag C, then installs a
 * static listener for shown, clicked and closed events. Each callback copies the source ad's tag C
 * into this adapter and then relays the event to this adapter's revenue listener. show records the
 * page name as tag A before delegating.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RevenueAdListener;
import ad.model.RevenueAd;
import ad.text.XorCodec;
import app.analytics.ExtraAdSources;

public class BannerAdapter extends RevenueAd {

    public BannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));

        ExtraAdSources.setTaskListener(new RevenueAdListener() {
            @Override
            public void onAdShown(RevenueAd target) {
                setTagC(target.getTagC());
                // recordShown is called only for the shown event, after tag C has been copied.
                recordShown();
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdShown(BannerAdapter.this);
                }
            }

            @Override
            public void onAdClicked(RevenueAd target) {
                setTagC(target.getTagC());
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClicked(BannerAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RevenueAd target) {
                setTagC(target.getTagC());
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClosed(BannerAdapter.this);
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
        // The cap check short-circuits, so ExtraAdSources is not queried once the cap is reached.
        return !isCapReached() && ExtraAdSources.hasReadyTask("");
    }
}
