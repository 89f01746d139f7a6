// Stand-in for AppLovin MAX: a banner view. It renders nothing. A load fills at once unless the ad unit id is empty or
// the fill is off (MaxAd.setFillAvailable); a loaded banner is displayed (paying its revenue) while the view is in a
// window, and hidden when it leaves it. Listeners are called on the main looper; a destroyed view calls none.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean displayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxError error = MaxFullscreenAd.loadError(adUnitId);
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            hide();
            ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (isAttachedToWindow()) {
                display();
            }
        });
    }

    // A destroyed view drops its pending load, its ad and its listeners.
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ad = null;
        listener = null;
        revenueListener = null;
    }

    // No refresh timer: with no ad service behind it a refresh would bring the same ad; a new one comes with loadAd.
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            display();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    private void display() {
        if (displayed) {
            return;
        }
        displayed = true;
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    private void hide() {
        if (!displayed) {
            return;
        }
        displayed = false;
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }
}
