// Stand-in for AppLovin MAX: what the interstitial, rewarded and app-open ads share. With no ad service behind it,
// a load fills at once unless the ad unit id is empty or a test turned the fill off (MaxAd.setFillAvailable); a show
// of a loaded ad displays it (paying its revenue) and hides it again. Listeners are called on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** Why a load of this ad unit fails (an empty id, or the fill a test turned off), or null when it fills. */
    static MaxError loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new MaxError(MaxError.INVALID_AD_UNIT_ID, "empty ad unit id");
        }
        if (!MaxAd.isFillAvailable()) {
            return new MaxError(MaxError.NO_FILL, "no fill");
        }
        return null;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxError error = loadError(adUnitId);
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            loadedAd = new MaxAd(adUnitId, format);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                MaxAd notLoaded = new MaxAd(adUnitId, format);
                notLoaded.setPlacement(placement);
                listener.onAdDisplayFailed(notLoaded, new MaxError(MaxError.AD_NOT_READY, "no ad loaded"));
                return;
            }
            ad.setPlacement(placement);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onWatched(ad);
            listener.onAdHidden(ad);
        });
    }

    // Between display and hide: what a watched ad of this kind does besides.
    void onWatched(MaxAd ad) {
    }
}
