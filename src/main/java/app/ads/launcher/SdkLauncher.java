/*
 * Wires the ad stack's events into the callback relay. initAds registers a consent listener when
 * the net-opt flag is on. attachAds attaches the controller to a view and then installs listeners
 * for mediation loads, the rewarded, interstitial and banner formats, failures, reports, offers
 * and clicks. Each listener forwards its message string unchanged to one relay method. The
 * forwarding follows a fixed mapping rather than the callback names; for example, a rewarded click
 * goes to the relay's onAdError.
 */
package app.ads.launcher;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import ad.text.XorCodec;

import ads.callbacks.AdCallbackRelay;

import app.ads.SimpleAdListener;

import app.seltera.ConsentListener;
import app.seltera.SelteRaManager;

import app.revenue.AdRevenueTracker;

import app.util2.MediationAdapter;

import ads5.AnalyticsTracker;

import com.unity3d.sdk.core.FeatureFlags;

import tracking.AnalyticsLogger;

import adevents.AdEventListener;

import offerwall.ClickListener;
import offerwall.OfferCallback;

import ads.AdController;

import app.callback.ReportCallback;

public class SdkLauncher {

    private static final SdkLauncher instance = new SdkLauncher();
    /**
     * Private constructor, so getInstance is the only way to reach the shared instance.
     */
    private SdkLauncher() {}
    public static final SdkLauncher getInstance() {
        return instance;
    }

    // 作用：初始化 Ads
    public void initAds(Application app) {
        // The flag is checked once, at call time. Calling initAds again adds another listener, and
        // each listener fires on every consent change.
        if (FeatureFlags.isNetOptEnabled()) {
            SelteRaManager.getInstance().addListener(new ConsentListener() {
                @Override
                public void onConsentChanged(boolean grantedConsent) {
                    // Each consent change picks one of two tags. It updates the relay tag and the
                    // mediation privacy settings together, so the two stay in step.
                    String tag = grantedConsent ?
                            XorCodec.xorToString(new byte[]{}, "") : XorCodec.xorToString(new byte[]{}, "");

                    AdCallbackRelay.getInstance().setTag(tag);
                    MediationAdapter.applyPrivacySettings(grantedConsent);
                }
            });
        }
    }

    // 作用：配置 Ads 的视图和监听器
    public void attachAds(Activity act, ViewGroup containerView) {
        // Attaches the view before any listener is set, so the controller has its container before
        // events can arrive.
        AdController.getInstance().attachView(act, containerView);
        // Each mediation load sends the same data string to the relay's session id, the revenue
        // tracker and the analytics logger, in that order.
        MediationAdapter.setListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded(String adData) {
                AdCallbackRelay.getInstance().setSessionId(adData);
                AdRevenueTracker.getInstance().trackRevenueJson(adData);
                AnalyticsLogger.getInstance().log(adData);
            }
        });
        // The try covers only the three format listeners. If one of these setters throws, the
        // format listeners after it are skipped, but the failure, report, offer and click
        // registrations below still run.
        try {
            // 配置激励广告回调
            AdController.getInstance().setRewardedListener(new app.ads.AdEventListener() {
                @Override
                public void onAdDisplayed(String msg) {
                    // Records a launch event before forwarding the display to the relay's request
                    // handler.
                    AnalyticsTracker.getInstance().onLaunch();
                    AdCallbackRelay.getInstance().onAdRequested(msg);
                }

                // Rewarded load and load-failure events are dropped here; failures reach the relay
                // through the event listener registered below.
                @Override
                public void onAdLoaded(String msg) {}

                @Override
                public void onAdLoadFailed(String msg) {}

                @Override
                public void onAdRewarded(String msg) {
                    // A granted reward is forwarded to the relay's onAdLoaded.
                    AdCallbackRelay.getInstance().onAdLoaded(msg);
                }

                @Override
                public void onAdClicked(String msg) {
                    // A rewarded click is forwarded to the relay's onAdError.
                    AdCallbackRelay.getInstance().onAdError(msg);
                }

                @Override
                public void onAdClosed(String msg) {
                    AdCallbackRelay.getInstance().onRewardedVideoAdClosed(msg);
                }
            });

            // 配置插屏广告回调
            AdController.getInstance().setInterstitialListener(new app.ads.AdEventListener() {
                @Override
                public void onAdDisplayed(String msg) {
                    // An interstitial display goes to onAdCompleted, and a close goes to
                    // onAdStopped; loads and rewards are ignored.
                    AdCallbackRelay.getInstance().onAdCompleted(msg);
                }

                @Override
                public void onAdLoaded(String msg) {
                }

                @Override
                public void onAdLoadFailed(String msg) {}

                @Override
                public void onAdRewarded(String msg) {}

                @Override
                public void onAdClicked(String msg) {
                    AdCallbackRelay.getInstance().onInterstitialAdClicked(msg);
                }

                @Override
                public void onAdClosed(String msg) {
                    AdCallbackRelay.getInstance().onAdStopped(msg);
                }
            });

            // 配置横幅广告回调
            AdController.getInstance().setBannerListener(new app.ads.AdEventListener() {
                @Override
                public void onAdDisplayed(String msg) {
                    // Banner events map as display to onAdSkipped, click to onAdPaused and close
                    // to onAdStarted.
                    AdCallbackRelay.getInstance().onAdSkipped(msg);
                }

                @Override
                public void onAdLoaded(String msg) {}

                @Override
                public void onAdLoadFailed(String msg) {}

                @Override
                public void onAdRewarded(String msg) {}

                @Override
                public void onAdClicked(String msg) {
                    AdCallbackRelay.getInstance().onAdPaused(msg);
                }

                @Override
                public void onAdClosed(String msg) {
                    AdCallbackRelay.getInstance().onAdStarted(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 注册事件监听器
        AdController.getInstance().setEventListener(new AdEventListener() {
            @Override
            public void onLoadFailed(String msg) {
                AdCallbackRelay.getInstance().onAdFailed(msg);
            }

            @Override
            public void onShowFailed(String msg) {
                AdCallbackRelay.getInstance().onAdFailed(msg);
            }

            @Override
            public void onRewardFailed(String msg) {
                AdCallbackRelay.getInstance().onAdFailed(msg);
            }

            @Override
            public void onCloseFailed(String msg) {
                AdCallbackRelay.getInstance().onAdFailed(msg);
            }
        });

        // 注册报告回调
        AdController.getInstance().setReportCallback(new ReportCallback() {
            @Override
            public void onResult(String msg) {
                // A report result is passed to the relay's checkPlacement.
                AdCallbackRelay.getInstance().checkPlacement(msg);
            }
        });

        // 注册优惠回调
        AdController.getInstance().setOfferCallback(new OfferCallback() {
            // Offer success goes to verifyView, and failure goes to onAdAvailable.
            @Override
            public void onSuccess(String msg) {
                AdCallbackRelay.getInstance().verifyView(msg);
            }

            @Override
            public void onFailure(String msg) {
                AdCallbackRelay.getInstance().onAdAvailable(msg);
            }
        });

        // 注册点击监听器
        AdController.getInstance().setClickListener(new ClickListener() {
            @Override
            public void onResult(String msg) {
                // A click result is passed to the relay's checkAdUnit.
                AdCallbackRelay.getInstance().checkAdUnit(msg);
            }
        });
    }
}
