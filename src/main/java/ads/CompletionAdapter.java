/*
 * Exposes the AdManager3 open ad as an InterstitialAd2. The constructor installs an open listener
 * on the shared manager. Fallback changes update the inherited closeable flag, and each revenue
 * callback first copies the source ad's tags into this unit through handleResult before relaying
 * to the unit listener. show and load both consult isAdShowable for the given point id.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.InterstitialAd2;
import ad.model.RevenueAd;
import ads5.AdManager3;
import listener.AdEventListener;

public class CompletionAdapter extends InterstitialAd2 {

    public CompletionAdapter(Context context, String point) {
        super(context, point);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setOpenListener(new AdEventListener() {
            @Override
            public void onFallbackChanged(boolean isReady) {
                closeable = isReady;
            }

            @Override
            public void onRevenueStarted(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onUnitClosed(CompletionAdapter.this);
                }
                recordLoad();
            }

            @Override
            public void onRevenueSucceeded(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onUnitShown(CompletionAdapter.this);
                }
            }

            @Override
            public void onRevenueFailed(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onUnitReady(CompletionAdapter.this);
                }
            }
        });
    }

    /**
     * The source's tag B becomes extra A here and its tag C becomes the tag, so listeners read the
     * latest source values when relayed.
     */
    private void handleResult(RevenueAd result) {
        setExtraA(result.getTagB());
        setTag(result.getTagC());
    }

    @Override
    public boolean show(Activity activity, String pointId) {
        setPlacement(pointId);
        // Readiness is sampled before openAd is called, so the returned value reflects the state
        // before the open attempt. openAd itself is called whatever the result.
        boolean isOpened = AdManager3.getInstance().isAdShowable(pointId);
        AdManager3.getInstance().openAd(activity, pointId);
        return isOpened;
    }

    @Override
    public boolean load(String pointId) {
        return AdManager3.getInstance().isAdShowable(pointId);
    }
}
