package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.VideoAdUnit;
import ad.events.AdEventListener2;
import ads5.AdManager3;

public class StringCallbackAdapter extends VideoAdUnit {

    public StringCallbackAdapter(Context context, String adKey) {
        super(context, adKey);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setVideoListener(new AdEventListener2() {
            @Override
            public void onAdLoaded(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoaded(adUnitId);
                }
            }

            @Override
            public void onAdFailedToLoad(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdFailedToLoad(adUnitId);
                }
            }

            @Override
            public void onAdShown(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdShown(adUnitId);
                }
                notifyShown();
            }

            @Override
            public void onAdClicked(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClicked(adUnitId);
                }
            }

            @Override
            public void onAdClosed(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClosed(adUnitId);
                }
            }

            @Override
            public void onAdRewarded(String adUnitId) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdRewarded(adUnitId);
                }
            }
        });
    }

    @Override
    public void show(Activity activity, int placementId) {
        AdManager3.getInstance().showAdAt(activity, placementId);
    }

    @Override
    public void playVideo() {
        AdManager3.getInstance().loadBanner();
    }
}
