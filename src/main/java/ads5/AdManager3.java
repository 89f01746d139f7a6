/*
 * A process-wide singleton that takes several JSON configuration payloads, routes arrays from them
 * to other ad managers, forwards show requests to AdManager and relays ad callbacks back to the
 * app. Each apply or load method parses its payload at most once, guarded by its own flag. Show
 * methods prefer an interstitial when AdManager reports one ready and otherwise fall back to a
 * video, telling the open listener whether that fallback happened. initAds registers the internal
 * listeners that forward events to whatever listeners the app set; those fields are read when each
 * callback fires, so the setters may be called before or after initAds.
 */
package ads5;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.DebugConfig;
import app.util2.MediationAdapter;
import ad.model.RevenueAdListener;
import ad.model.FullscreenAdUnit;
import ad.model.RevenueAd;
import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.model.RewardedListener;
import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;
import listener.AdEventListener;

/**
 * 广告系统的总入口
 */
public class AdManager3 {
    /**
     * Tag passed to every DebugConfig.logDebug call here; assigned once by the static block below.
     */
    private static String logTag = "";
    /**
     * One-shot flags, one per payload method; most are set only when the payload's main array was
     * handed on, so a payload missing that array can be applied again later.
     */
    private boolean adConfigLoaded = false;
    private boolean placementConfigLoaded = false;
    private boolean frequencyConfigLoaded = false;
    private boolean blockConfigLoaded = false;
    private boolean rewardConfigLoaded = false;
    private boolean initConfigLoaded = false;
    /**
     * Receives the fallback flag from the show methods and the revenue callbacks registered in
     * initOpenAdListener.
     */
    private AdEventListener openListener = null;
    /**
     * Receives the callbacks AdManager delivers through setListener in initRewardedListener.
     */
    private RewardedAdListener bannerListener = null;
    /**
     * Receives the callbacks AdManager delivers through setBannerListener in
     * initFullscreenListener.
     */
    private RewardedListener interstitialListener = null;
    /**
     * Receives the banner callbacks forwarded from BannerAdManager2 in initBannerAd.
     */
    private app.ads.AdEventListener rewardListener = null;
    /**
     * Milliseconds since the epoch of the last video shown or closed; stays 0 until the first such
     * callback.
     */
    private long lastShowTime = 0L;

    static {
        logTag = XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * Created eagerly when the class loads, after logTag is assigned, and shared by all callers
     * through getInstance.
     */
    private static final AdManager3 instance = new AdManager3();

    private AdManager3() {
    }

    /**
     * The flag is checked before any parsing. Malformed JSON, a disabled extra-sources flag or a
     * missing key returns with the flag unset, so a later call parses again. Only a non-empty
     * video array sets initConfigLoaded; the batch array is forwarded without affecting it.
     */
    public void applyInitConfig(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data) || this.initConfigLoaded) return;
        try {
            org.json.JSONObject root = new org.json.JSONObject(data);
            if (!com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled()) return;
            // Both keys must be present. has is also true for a non-array value, in which case
            // optJSONArray yields null and the null checks below skip that array.
            if (!root.has(XorCodec.xorToString(new byte[]{}, "")) || !root.has(XorCodec.xorToString(new byte[]{}, ""))) {
                return;
            }
            org.json.JSONArray videoArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray batchArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            if (videoArray != null && videoArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                AdManager.getInstance().loadVideoItems(videoArray);
                this.initConfigLoaded = true;
            }
            if (batchArray != null && batchArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                app.analytics.ExtraAdSources.loadTasks(batchArray);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each ad category gets its own array when present and non-empty, otherwise the shared default
     * array, which may itself be null and is passed on as is. For example, a payload holding only
     * a non-empty open array gives open its own list, while banner and interstitial both receive
     * the default array. Unlike the other payload methods, the flag is set after the calls
     * whatever the arrays held; only an exception, printed and dropped, leaves it unset.
     */
    public void applyPlacementConfig(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data) || this.placementConfigLoaded) return;
        try {
            org.json.JSONObject root = new org.json.JSONObject(data);
            org.json.JSONArray defaultArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray openArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray bannerArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray interstitialArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray rewardArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            if (openArray != null && openArray.length() > 0) {
                AdManager2.getInstance().loadAdConfig(openArray, XorCodec.xorToString(new byte[]{}, ""));
            } else {
                AdManager2.getInstance().loadAdConfig(defaultArray, XorCodec.xorToString(new byte[]{}, ""));
            }
            if (bannerArray != null && bannerArray.length() > 0) {
                AdManager2.getInstance().loadAdConfig(bannerArray, XorCodec.xorToString(new byte[]{}, ""));
            } else {
                AdManager2.getInstance().loadAdConfig(defaultArray, XorCodec.xorToString(new byte[]{}, ""));
            }
            if (interstitialArray != null && interstitialArray.length() > 0) {
                AdManager2.getInstance().loadAdConfig(interstitialArray, XorCodec.xorToString(new byte[]{}, ""));
            } else {
                AdManager2.getInstance().loadAdConfig(defaultArray, XorCodec.xorToString(new byte[]{}, ""));
            }
            // The reward category is configured only while the extra-pool feature is on; when it
            // is off, the flag is still set below, so a later call will not add it.
            if (com.unity3d.sdk.core.FeatureFlags.isExtraPoolEnabled()) {
                if (rewardArray != null && rewardArray.length() > 0) {
                    AdManager2.getInstance().loadAdConfig(rewardArray, XorCodec.xorToString(new byte[]{}, ""));
                } else {
                    AdManager2.getInstance().loadAdConfig(defaultArray, XorCodec.xorToString(new byte[]{}, ""));
                }
            }
            this.placementConfigLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event for the given placement through sendAdEvent; nothing is shown.
     */
    public void logOpenEvent(String adId) {
        sendAdEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, adId);
    }

    public void applyRewardConfig(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data) || this.rewardConfigLoaded) return;
        try {
            org.json.JSONObject root = new org.json.JSONObject(data);
            if (!com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled()) return;
            if (!root.has(XorCodec.xorToString(new byte[]{}, ""))) return;
            org.json.JSONArray eventsArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            if (eventsArray != null && eventsArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                app.analytics.ExtraAdSources.onSlotConfigLoaded(eventsArray);
                this.rewardConfigLoaded = true;
            }
        } catch (Exception e) {
        }
    }

    public void logCloseEvent(String adId) {
        sendAdEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, adId);
    }

    /**
     * True when AdManager has either an interstitial or a video ready for this type.
     */
    public boolean isAdAvailable(String type) {
        return AdManager.getInstance().canShowInterstitial(type) || isAdShowable(type);
    }

    /**
     * The feature flag is checked before the loaded flag, so while extra pool is off every call
     * logs and returns. A non-empty config array goes to loadBannerItems and sets adConfigLoaded.
     * The analytics array is parsed only when extra sources are on, and only in a call that passed
     * the loaded check.
     */
    public void loadAdConfig(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data)) return;
        if (!com.unity3d.sdk.core.FeatureFlags.isExtraPoolEnabled()) {
            DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        if (this.adConfigLoaded) return;
        try {
            org.json.JSONObject root = new org.json.JSONObject(data);
            if (!root.has(XorCodec.xorToString(new byte[]{}, ""))) return;
            org.json.JSONArray configArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray analyticsArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            if (configArray != null && configArray.length() > 0) {
                AdManager.getInstance().loadBannerItems(configArray);
                this.adConfigLoaded = true;
            }
            if (!com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled()) return;
            if (analyticsArray != null && analyticsArray.length() > 0) {
                app.ads3.AdCache.getInstance().parseAds(analyticsArray);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Always goes straight to video in the current activity, and tells the open listener that this
     * was not a fallback.
     */
    public void showFullscreenAd(String type) {
        if (this.openListener != null) {
            this.openListener.onFallbackChanged(false);
        }
        AdManager.getInstance().showVideo(SdkState.getCurrentActivity(), type);
    }

    /**
     * Logs the request, then applies the same interstitial-or-video choice as showAd.
     */
    public void requestAd(String adId) {
        sendAdEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, adId);
        if (AdManager.getInstance().canShowInterstitial(adId)) {
            AdManager.getInstance().showInterstitial(SdkState.getCurrentActivity(), adId);
        } else {
            if (this.openListener != null) {
                this.openListener.onFallbackChanged(true);
            }
            AdManager.getInstance().showVideo(SdkState.getCurrentActivity(), adId);
        }
    }

    public boolean isAdShowable(String type) {
        return AdManager.getInstance().canShowVideo(type);
    }

    /**
     * Unlike the other payloads, this one is a bare JSON array, not an object. The feature flag is
     * checked before parsing, and an exception or an empty array leaves blockConfigLoaded false so
     * the payload can be sent again.
     */
    public void applyBlockConfig(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data) || this.blockConfigLoaded) return;
        try {
            if (!com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled()) return;
            org.json.JSONArray blockArray = new org.json.JSONArray(data);
            if (blockArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                app.analytics.ExtraAdSources.onSlotResponse(blockArray);
                this.blockConfigLoaded = true;
            }
        } catch (Exception e) {
            String s2 = XorCodec.xorToString(new byte[]{}, "") + e.getMessage();
        }
    }

    public static AdManager3 getInstance() {
        return instance;
    }

    /**
     * Returns only when both keys are absent, so one key is enough to proceed. A non-empty banner
     * array goes to loadInterstitialItems and sets the flag; the other two arrays are used only
     * while extra sources are on.
     */
    public void applyPlacements(String data) {
        String s = XorCodec.xorToString(new byte[]{}, "");
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + data);
        if (TextUtils.isEmpty(data) || this.frequencyConfigLoaded) return;
        try {
            org.json.JSONObject root = new org.json.JSONObject(data);
            if (!root.has(XorCodec.xorToString(new byte[]{}, "")) && !root.has(XorCodec.xorToString(new byte[]{}, ""))) return;
            org.json.JSONArray bannerArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray batchArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            org.json.JSONArray queueArray = root.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
            if (bannerArray != null && bannerArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                AdManager.getInstance().loadInterstitialItems(bannerArray);
                this.frequencyConfigLoaded = true;
            }
            if (!com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled()) return;
            // The queue array takes precedence: the batch array is used only when the queue array
            // is missing or empty, so a payload with both non-empty sends only the queue.
            if (queueArray != null && queueArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                app.ads3.AdQueueManager.getInstance().parseAds(queueArray);
            } else if (batchArray != null && batchArray.length() > 0) {
                XorCodec.xorToString(new byte[]{}, "");
                app.analytics.ExtraAdSources.loadRewardedAds(batchArray);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows an interstitial in the current activity if AdManager has one ready for adId; otherwise
     * marks a fallback on the open listener and shows a video.
     */
    public void showAd(String adId) {
        if (AdManager.getInstance().canShowInterstitial(adId)) {
            AdManager.getInstance().showInterstitial(SdkState.getCurrentActivity(), adId);
        } else {
            if (this.openListener != null) {
                this.openListener.onFallbackChanged(true);
            }
            AdManager.getInstance().showVideo(SdkState.getCurrentActivity(), adId);
        }
    }

    /**
     * Only calls destroy on the BannerAdManager2 singleton.
     */
    public void loadBanner() {
        app.ads.BannerAdManager2.getInstance().destroy();
    }

    /**
     * Same as showFullscreenAd, but shows in the given activity.
     */
    public void openAd(Activity activity, String adId) {
        if (this.openListener != null) {
            this.openListener.onFallbackChanged(false);
        }
        AdManager.getInstance().showVideo(activity, adId);
    }

    /**
     * Registers a forwarding listener on BannerAdManager2, then initializes it with the container.
     * Every callback passes its adId to rewardListener if one is set when the event arrives and is
     * dropped otherwise.
     */
    private void initBannerAd(Activity activity, ViewGroup container) {
        app.ads.BannerAdManager2.getInstance().setListener(new app.ads.AdEventListener() {
            @Override
            public void onAdLoadFailed(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdLoadFailed(adId);
                }
            }

            @Override
            public void onAdLoaded(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdLoaded(adId);
                }
            }

            @Override
            public void onAdDisplayed(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdDisplayed(adId);
                }
            }

            @Override
            public void onAdClicked(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdClicked(adId);
                }
            }

            @Override
            public void onAdClosed(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdClosed(adId);
                }
            }

            @Override
            public void onAdRewarded(String adId) {
                if (rewardListener != null) {
                    rewardListener.onAdRewarded(adId);
                }
            }
        }).init(activity, container);
    }

    /**
     * Stores wall-clock milliseconds since the epoch.
     */
    private void updateLastShowTime() {
        this.lastShowTime = new java.util.Date().getTime();
    }

    /**
     * Shows the banner only when AdManager reports it ready; otherwise does nothing.
     */
    public void showQueuedAd() {
        if (hasQueuedAd()) {
            AdManager.getInstance().showBanner();
        }
    }

    public boolean hasQueuedAd() {
        return AdManager.getInstance().isBannerReady();
    }

    /**
     * The position is passed to BannerAdManager2 unchanged.
     */
    public void showAdAt(Activity activity, int position) {
        app.ads.BannerAdManager2.getInstance().show(activity, position);
    }

    public void setOpenListener(AdEventListener listener) {
        this.openListener = listener;
    }

    public void setBannerListener(RewardedAdListener listener) {
        this.bannerListener = listener;
    }

    public void setInterstitialListener(RewardedListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardListener(app.ads.AdEventListener listener) {
        this.rewardListener = listener;
    }

    /**
     * The mediation adapter is initialized before the managers preload or get their listeners, and
     * the three AdManager callbacks are registered before the banner is set up.
     */
    public void initAds(Activity activity, ViewGroup container) {
        MediationAdapter.initialize(activity);
        initFullscreenListener(activity);
        initRewardedListener(activity);
        initOpenAdListener(activity);
        initBannerAd(activity, container);
    }

    /**
     * Same as showAdAt(Activity, int), using the activity SdkState reports as current.
     */
    public void showAdAt(int position) {
        app.ads.BannerAdManager2.getInstance().show(SdkState.getCurrentActivity(), position);
    }

    /**
     * Same choice as showAd, but in the given activity and without logging.
     */
    public void tryOpenAd(Activity activity, String adId) {
        if (AdManager.getInstance().canShowInterstitial(adId)) {
            AdManager.getInstance().showInterstitial(activity, adId);
        } else {
            if (this.openListener != null) {
                this.openListener.onFallbackChanged(true);
            }
            AdManager.getInstance().showVideo(activity, adId);
        }
    }

    /**
     * Logs an event, then applies the same choice as tryOpenAd.
     */
    public void logAndOpenAd(Activity activity, String adId) {
        sendAdEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, adId);
        if (AdManager.getInstance().canShowInterstitial(adId)) {
            AdManager.getInstance().showInterstitial(activity, adId);
        } else {
            if (this.openListener != null) {
                this.openListener.onFallbackChanged(true);
            }
            AdManager.getInstance().showVideo(activity, adId);
        }
    }

    /**
     * Preloads the backup interstitial, then installs the video callback. Show maps to
     * onRevenueStarted, click to onRevenueSucceeded and close to onRevenueFailed; both show and
     * close refresh lastShowTime, so it reflects whichever came last.
     */
    private void initOpenAdListener(Activity activity) {
        app.ads.BackupInterstitialAdManager.getInstance().preload(activity);
        AdManager.getInstance().setVideoCallback(new RevenueAdListener() {
            @Override
            public void onAdShown(RevenueAd ad) {
                if (openListener != null) {
                    openListener.onRevenueStarted(ad);
                }
                updateLastShowTime();
            }

            @Override
            public void onAdClicked(RevenueAd ad) {
                if (openListener != null) {
                    openListener.onRevenueSucceeded(ad);
                }
            }

            @Override
            public void onAdClosed(RevenueAd ad) {
                if (openListener != null) {
                    openListener.onRevenueFailed(ad);
                }
                updateLastShowTime();
            }
        });
    }

    /**
     * Builds a params object with the action and, when non-empty, the name, id and placement;
     * callers here pass only action and placement. The params are nested in an outer event next to
     * a fixed pair and sent through Analytics.sendJsonEvent. Any JSON error is printed and the
     * event is dropped.
     */
    private void sendAdEvent(String action, String adName, String adId, String placement) {
        try {
            org.json.JSONObject event = new org.json.JSONObject();
            org.json.JSONObject params = new org.json.JSONObject();
            params.put(XorCodec.xorToString(new byte[]{}, ""), action);
            if (!TextUtils.isEmpty(adName)) {
                params.put(XorCodec.xorToString(new byte[]{}, ""), adName);
            }
            if (!TextUtils.isEmpty(adId)) {
                params.put(XorCodec.xorToString(new byte[]{}, ""), adId);
            }
            if (!TextUtils.isEmpty(placement)) {
                params.put(XorCodec.xorToString(new byte[]{}, ""), placement);
            }
            event.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            event.put(XorCodec.xorToString(new byte[]{}, ""), params);
            app.analytics2.Analytics.sendJsonEvent(XorCodec.xorToString(new byte[]{}, ""), event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 until a video has been shown or closed after initAds.
     */
    public long getLastShowTime() {
        return this.lastShowTime;
    }

    /**
     * Starts loading for the activity, then installs the AdManager listener that forwards each
     * callback to bannerListener; a shown ad also records a show time on
     * BackupInterstitialAdManager.
     */
    private void initRewardedListener(Activity activity) {
        app.ads.RewardedAdManager2.getInstance().loadForActivity(activity);
        AdManager.getInstance().setListener(new RewardedAdListener() {
            @Override
            public void onAdRewarded(RewardedAdUnit ad) {
                if (bannerListener != null) {
                    bannerListener.onAdRewarded(ad);
                }
            }

            @Override
            public void onAdShown(RewardedAdUnit ad) {
                if (bannerListener != null) {
                    bannerListener.onAdShown(ad);
                }
                app.ads.BackupInterstitialAdManager.getInstance().recordShowTime();
            }

            @Override
            public void onAdClosed(RewardedAdUnit ad) {
                if (bannerListener != null) {
                    bannerListener.onAdClosed(ad);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit ad) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(ad);
                }
            }
        });
    }

    /**
     * Installs the AdManager listener that forwards each load, show, close and failure callback to
     * interstitialListener when it is set.
     */
    private void initFullscreenListener(Activity activity) {
        AdManager.getInstance().setBannerListener(new RewardedListener() {
            @Override
            public void onRewardLoaded(FullscreenAdUnit ad) {
                if (interstitialListener != null) {
                    interstitialListener.onRewardLoaded(ad);
                }
            }

            @Override
            public void onRewardShown(FullscreenAdUnit ad) {
                if (interstitialListener != null) {
                    interstitialListener.onRewardShown(ad);
                }
            }

            @Override
            public void onRewardClosed(FullscreenAdUnit ad) {
                if (interstitialListener != null) {
                    interstitialListener.onRewardClosed(ad);
                }
            }

            @Override
            public void onRewardFailed(FullscreenAdUnit ad) {
                if (interstitialListener != null) {
                    interstitialListener.onRewardFailed(ad);
                }
            }
        });
    }
}
