package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.InterstitialAd2;
import ad.model.RevenueAd;
import ads5.AdManager3;
import ad.events.AdEventListener;

public class CompletionAdapter extends InterstitialAd2 {

    public CompletionAdapter(Context context, String point) {
        super(context, point);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setInterstitialListener(new AdEventListener() {
            @Override
            public void onCompleted(boolean isReady) {
                completed = isReady;
            }

            @Override
            public void onAdShown(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onAdShown(CompletionAdapter.this);
                }
                notifyShown();
            }

            @Override
            public void onAdClicked(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onAdClicked(CompletionAdapter.this);
                }
            }

            @Override
            public void onAdClosed(RevenueAd target) {
                handleResult(target);
                if (getListener() != null) {
                    getListener().onAdClosed(CompletionAdapter.this);
                }
            }
        });
    }

    private void handleResult(RevenueAd result) {
        setUnitId(result.getUnitId());
        setNetworkName(result.getNetworkName());
    }

    @Override
    public boolean show(Activity activity, String pointId) {
        setPlacement(pointId);
        AdManager3.getInstance().openAd(activity, pointId);
        return true;
    }

    @Override
    public boolean isReady(String pointId) {
        return AdManager3.getInstance().isAdShowable(pointId);
    }
}
