package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.InterstitialAd2;
import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.ads.InterstitialAdManager;
import app.util.AppUtils;

public class ListenerAdapter extends InterstitialAd2 {

    public ListenerAdapter(Context context, String adId) {
        super(context, adId);
        setNetworkName(XorCodec.xorToString(new byte[]{}, ""));
        setUnitId(XorCodec.xorToString(new byte[]{}, ""));
        registerListener();
        setSavedCount(AppUtils.getInt3(context, getPrefsKey(), 0));
    }

    private void registerListener() {
        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String adId) {
            }

            @Override
            public void onAdLoadFailed(String adId) {
            }

            @Override
            public void onAdDisplayed(String adId) {
                if (getListener() != null) {
                    getListener().onAdShown(ListenerAdapter.this);
                }
                notifyShown();
            }

            @Override
            public void onAdClicked(String adId) {
                if (getListener() != null) {
                    getListener().onAdClicked(ListenerAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String adId) {
                if (getListener() != null) {
                    getListener().onAdClosed(ListenerAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String adId) {
            }
        });
    }

    @Override
    public boolean show(Activity activity, String id) {
        setPlacement(id);
        boolean isOpened = false;
        completed = false;
        if (InterstitialAdManager.getInstance().isReady(id)) {
            InterstitialAdManager.getInstance().show(activity, id);
            isOpened = true;
        }
        return isOpened;
    }

    @Override
    public boolean isReady(String id) {
        return InterstitialAdManager.getInstance().isReady(id);
    }
}
