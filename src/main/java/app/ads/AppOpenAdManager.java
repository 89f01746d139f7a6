/*
 * A singleton that creates, loads and shows one AppLovin MAX app open ad for the application.
 * Callers first set the Application and a unit id, and register the foreground activity. Every
 * public entry point returns early until the AppLovin SDK reports that it is initialized. show()
 * displays the ad only when it is loaded and an activity is set; otherwise it requests a load. The
 * listener attached to each new ad sets the shared isShowing flag while the ad is on screen,
 * reloads after a close or a display failure, and forwards events to an AdEventListener with an
 * empty placement.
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

/**
 * APP Open 广告管理类（单例模式）
 */
public class AppOpenAdManager {
    private static final String TAG = XorCodec.xorToString(new byte[] {},"");
    /**
     * Static, so it is shared by every ad instance this manager creates. It is set in
     * onAdDisplayed and cleared in onAdHidden, and show() and loadIfNeeded() read it to avoid
     * acting while an ad is on screen.
     */
    private static boolean isShowing = false;

    private static AppOpenAdManager INSTANCE = new AppOpenAdManager();

    /**
     * Stays null until load() passes all of its checks. setAdUnitId sets it back to null so that
     * the next load() builds an ad for the new id.
     */
    private MaxAppOpenAd appOpenAd;
    private String adUnitId = "";
    private Application application;
    /**
     * Used only as a gate in isReady(). showAd() is called without it.
     */
    private Activity activity = null;
    private AdEventListener listener = null;

    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    public AppOpenAdManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Empty or unchanged ids are ignored. A new id drops the current ad but does not start a load,
     * so show() or preload() must follow before an ad exists for it.
     */
    public AppOpenAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return INSTANCE;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return INSTANCE;
        }

        this.adUnitId = adUnitId;
        XorCodec.xorToString(new byte[] {},"");
        this.appOpenAd = null;
        return INSTANCE;
    }

    /**
     * Stores any value, including an empty one, and keeps the existing ad object. An ad loaded for
     * the previous id therefore stays in use until it is no longer ready.
     */
    public AppOpenAdManager setAdUnitIdRaw(String adUnitId) {
        this.adUnitId = adUnitId;
        return INSTANCE;
    }

    public void setAdActivity(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the activity only when it is the same instance that is registered, so a late call
     * from an older activity does not drop a newer one.
     */
    public void clearActivity(@NonNull Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * Unlike show(), this never displays an ad. It loads only when there is no ad or the current
     * one is not ready, and it also skips loading while an ad is showing.
     */
    private void loadIfNeeded() {
        if (application == null) {
            return;
        }
        AppLovinSdk appLovinInstance = AppLovinSdk.getInstance(application);
        if (!appLovinInstance.isInitialized()) {
            return;
        }
        if (isShowing) {
            return;
        }
        if (appOpenAd == null || !appOpenAd.isReady()) {
            load();
        }
    }

    public void show() {
        if (application == null) {
            return;
        }
        AppLovinSdk appLovinInstance = AppLovinSdk.getInstance(application);
        if (!appLovinInstance.isInitialized()) {
            return;
        }
        // When an ad is showing, or isReady() is false, the call becomes a load request. load()
        // itself returns at once if isReady() is already true.
        if (isShowing || !isReady()) {
            load();
            return;
        }
        appOpenAd.showAd();
    }

    public void load() {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[] {},""))) {
            return;
        }

        // isReady() also requires an activity. With no activity set, a loaded ad fails this check,
        // the block below is skipped because the ad reports ready, and loadAd() is called again on
        // the same instance.
        if (isReady()) {
            return;
        }
        AppLovinSdk appLovinInstance = AppLovinSdk.getInstance(application);
        if (!appLovinInstance.isInitialized()) {
            return;
        }
        // A fresh MaxAppOpenAd with its own listener is created only when there is none or the
        // current one is not ready.
        if (appOpenAd == null || !appOpenAd.isReady()) {
            appOpenAd = new MaxAppOpenAd(adUnitId, application);
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    XorCodec.xorToString(new byte[] {},"");
                    XorCodec.xorToString(new byte[] {},"");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    XorCodec.xorToString(new byte[] {},"");
                    String error2 = XorCodec.xorToString(new byte[] {},"");
                    error2 +=  error.getCode();
                    error2 +=  XorCodec.xorToString(new byte[] {},"");
                    error2 +=  error.getMessage();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    isShowing = true;
                    AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},""), ad);
                    if (listener != null) listener.onAdDisplayed("");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // The flag is cleared before load() runs, so the next show() or preload() is
                    // not blocked. The reload here prepares the next ad right after a close.
                    isShowing = false;
                    load();
                    if (listener != null) listener.onAdClosed("");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdRevenueReporter.trackAdEvent(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},""), ad);
                    if (listener != null) listener.onAdClicked("");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    XorCodec.xorToString(new byte[] {},"");
                    String error2 = XorCodec.xorToString(new byte[] {},"");
                    error2 +=  error.getCode();
                    error2 +=  XorCodec.xorToString(new byte[] {},"");
                    error2 +=  error.getMessage();
                    // After a failed display a new load is requested, so a later show() can
                    // succeed.
                    load();
                }
            });
        }
        String unitId = XorCodec.xorToString(new byte[] {},"");
        unitId+= adUnitId;
        appOpenAd.loadAd();
    }

    /**
     * True only when the ad exists, the SDK reports it ready, and a foreground activity has been
     * registered.
     */
    public boolean isReady() {
        return appOpenAd != null && appOpenAd.isReady() && activity != null;
    }

    public void preload() {
        XorCodec.xorToString(new byte[] {},"");
        // The SDK initialization check and the isShowing check are applied inside loadIfNeeded().
        loadIfNeeded();
    }

    public void setForegroundActivity(@NonNull Activity activity) {
        // This has the same effect as setAdActivity.
        this.activity = activity;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
