/*
 * Keeps one shared AppLovin MAX app-open ad for the process: callers supply the Application, an ad
 * unit id and the current Activity, then call showAd or onForeground. Loading goes ahead only once
 * the Application is set, the id passes its checks and the AppLovin SDK reports it is initialized,
 * so earlier calls simply return and must be repeated later. The listener attached in loadAd
 * tracks display state in isShowing, reports displays and clicks to AdRevenueReporter, forwards
 * events to an AdEventListener, and starts a new load after the ad is hidden or fails to display.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import ad.text.XorCodec;
import app.ads2.AdRevenueReporter;

public class AppOpenAdManager2 {

    private static final String tag = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Static, set true on display and false on hide; while true it stops preloadIfReady from
     * loading and makes showAd load instead of showing again.
     */
    private static boolean isShowing = false;
    private Application application;
    /**
     * Eager singleton; with the private constructor getInstance is the only access, so the fields
     * below are effectively process-wide.
     */
    private static AppOpenAdManager2 instance = new AppOpenAdManager2();

    private String adUnitId = ""; // mặc định

    /**
     * Created lazily in loadAd and reset to null by setAdUnitId when the id changes, so the next
     * load builds an ad for the new id.
     */
    private MaxAppOpenAd appOpenAd;

    private Activity currentActivity = null;
    private AdEventListener listener = null;

    private AppOpenAdManager2() {
        // No-op: lazy init appOpenAd after AppLovin init
    }

    public static AppOpenAdManager2 getInstance() {
        return instance;
    }

    /**
     * Called from onForeground; returns silently when the SDK is not yet initialized or an ad is
     * on screen, and otherwise loads only if no ready ad is held.
     */
    private void preloadIfReady() {
        if (application == null) return;
        if (!AppLovinSdk.getInstance(application).isInitialized()) return;
        if (isShowing) return;
        if (appOpenAd == null || !appOpenAd.isReady()) {
            loadAd();
        }
    }

    public void showAd() {
        if (application == null || !AppLovinSdk.getInstance(application).isInitialized()) return;
        // With no attached activity isAdReady is false even for a loaded ad, so this falls through
        // to loadAd instead of showing.
        if (!isShowing && isAdReady()) {
            appOpenAd.showAd();
        } else {
            loadAd();
        }
    }

    public void loadAd() {
        if (application == null) return;
        // An empty id, or one equal to the string XorCodec.xorToString returns, stops the load
        // before any SDK object is created.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[]{}, ""))) {
            return;
        }
        // Because isAdReady also needs currentActivity, a loaded ad with no activity passes this
        // check and has loadAd called on it again below.
        if (isAdReady()) return;
        if (!AppLovinSdk.getInstance(application).isInitialized()) return;

        // Only create a new ad when there is none ready; loadAd() is called either way
        if (appOpenAd == null || !appOpenAd.isReady()) {
            appOpenAd = new MaxAppOpenAd(adUnitId, application);
            // The listener reads the manager's fields when each event fires, so a later
            // setListener still takes effect for this ad.
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(@NonNull MaxAd maxAd) {
                    XorCodec.xorToString(new byte[]{}, "");
                    XorCodec.xorToString(new byte[]{}, "");
                }

                @Override
                public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                    XorCodec.xorToString(new byte[]{}, "");
                    String message = XorCodec.xorToString(new byte[]{}, "")
                            + maxError.getCode() + XorCodec.xorToString(new byte[]{}, "") + maxError.getMessage();
                }

                @Override
                public void onAdDisplayed(@NonNull MaxAd maxAd) {
                    // Marked before reporting so a foreground event during the ad does not start
                    // preloading.
                    isShowing = true;
                    // Ad event tracking
                    AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), 
                        XorCodec.xorToString(new byte[]{}, ""), maxAd);
                    if (listener != null) {
                        listener.onAdDisplayed("");
                    }
                }

                @Override
                public void onAdHidden(@NonNull MaxAd maxAd) {
                    // Cleared before reloading so the next showAd or onForeground is not blocked;
                    // the close is forwarded only after the reload request.
                    isShowing = false;
                    loadAd();
                    if (listener != null) {
                        listener.onAdClosed("");
                    }
                }

                @Override
                public void onAdClicked(@NonNull MaxAd maxAd) {
                    // Ad event tracking
                    AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[]{}, ""), 
                        XorCodec.xorToString(new byte[]{}, ""), maxAd);
                    if (listener != null) {
                        listener.onAdClicked("");
                    }
                }

                @Override
                public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                    XorCodec.xorToString(new byte[]{}, "");
                    String message = XorCodec.xorToString(new byte[]{}, "")
                            + maxError.getCode() + XorCodec.xorToString(new byte[]{}, "") + maxError.getMessage();
                    // isShowing is left alone here since onAdDisplayed never ran for this attempt.
                    loadAd();
                }
            });
        }

        appOpenAd.loadAd();
    }

    public boolean isAdReady() {
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }
    public void onForeground() {
        XorCodec.xorToString(new byte[]{}, "");
        preloadIfReady();
    }

    // Set current activity
    public void setCurrentActivity(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    public AppOpenAdManager2 setApplication(Application app) {
        this.application = app;
        return this;
    }

    /** Set the ad unit ID. Drops the current ad if it changes. */
    public AppOpenAdManager2 setAdUnitId(String id) {
        // Empty ids are ignored rather than clearing the current id, and an unchanged id keeps the
        // loaded ad.
        if (TextUtils.isEmpty(id)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(id, adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        adUnitId = id;
        XorCodec.xorToString(new byte[]{}, "");
        appOpenAd = null;
        return this;
    }

    public void attachActivity(@NonNull android.app.Activity activity) {
        setCurrentActivity(activity);
    }

    /**
     * Unlike setAdUnitId, this assigns any value, even empty or null, and keeps the existing
     * appOpenAd built for the old id.
     */
    public AppOpenAdManager2 useAdUnitId(String id) {
        adUnitId = id;
        return this;
    }

    public void detachActivity(@NonNull android.app.Activity activity) {
        // Clears only when the same activity object detaches, so a late detach of an old activity
        // leaves a newer one attached.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
