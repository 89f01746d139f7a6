/*
 * Wraps the InterstitialAdManager singleton as an InterstitialAd2. Construction sets the tag and
 * extra A, installs the relay listener, then restores the loaded count from stored app data keyed
 * by getTagKey, defaulting to 0. Display events are reported as onUnitClosed and followed by
 * recordLoad, clicks as onUnitShown and closes as onUnitReady. Load and reward events are ignored.
 */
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
        setTag(XorCodec.xorToString(new byte[]{}, ""));
        setExtraA(XorCodec.xorToString(new byte[]{}, ""));
        registerListener();
        setLoadedCount(AppUtils.getInt(context, getTagKey(), 0));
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
                    getListener().onUnitClosed(ListenerAdapter.this);
                }
                recordLoad();
            }

            @Override
            public void onAdClicked(String adId) {
                if (getListener() != null) {
                    getListener().onUnitShown(ListenerAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String adId) {
                if (getListener() != null) {
                    getListener().onUnitReady(ListenerAdapter.this);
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
        // closeable is reset on every call, before the readiness check, so it is false afterwards
        // even when nothing is shown.
        closeable = false;
        // The manager is asked to display only when it reports ready for this id, and show returns
        // true in that case alone; load uses the same check without showing.
        if (InterstitialAdManager.getInstance().isReady(id)) {
            InterstitialAdManager.getInstance().show(activity, id);
            isOpened = true;
        }
        return isOpened;
    }

    @Override
    public boolean load(String id) {
        return InterstitialAdManager.getInstance().isReady(id);
    }
}
