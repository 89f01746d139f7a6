/*
 * Wraps the BackupInterstitialAdManager singleton as a RevenueAd. The constructor sets tag C and
 * installs a listener on the shared manager. That listener ignores load, load-failure and reward
 * callbacks and relays display, click and close to this unit's revenue listener, calling
 * recordShown on display before the relay. show stores the given tag as tag A before asking the
 * manager to show.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ad.model.RevenueAd;
import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.ads.BackupInterstitialAdManager;

public class ImpressionAdapter extends RevenueAd {
    public ImpressionAdapter(Context context, String tag) {
        super(context, tag);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        BackupInterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String unique) {
            }

            @Override
            public void onAdLoadFailed(String unique) {

            }

            @Override
            public void onAdDisplayed(String unique) {
                recordShown();
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdShown(ImpressionAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String unique) {
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClicked(ImpressionAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String unique) {
                if (getRevenueListener() != null) {
                    getRevenueListener().onAdClosed(ImpressionAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String unique) {
            }
        });
    }

    @Override
    public void show(Activity activity, String disabledTag) {
        setTagA(disabledTag);
        BackupInterstitialAdManager.getInstance().show(activity, disabledTag);
    }

    @Override
    public boolean isReady() {
        // Readiness requires the cap not to be reached and the manager to report ready; the cap
        // check comes first and short-circuits the manager call.
        return !isCapReached() && BackupInterstitialAdManager.getInstance().isReady("");
    }
}
