/*
 * Routes the app's ad setup and activity lifecycle through one static facade. A configuration map
 * supplies ad unit IDs, which go to two groups of ad managers: a primary group (the "2" managers
 * and BackupInterstitialAdManager) and a secondary group. Lifecycle calls are forwarded to both
 * app-open managers and to MaticooAds. initializeWithConfig or initializeFromMap must run before
 * applyPrivacySettings, because they store the map that it later re-reads. initialize(Activity)
 * starts the AppLovin SDK on its own and sets its user identifier, retrying on the main handler
 * until a version tag exists.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import app.ads.BackupInterstitialAdManager;
import app.ads.BannerAdManager;
import app.ads.BannerAdManager2;
import app.ads.AppOpenAdManager;
import app.ads.AppOpenAdManager2;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager2;
import app.ads.SimpleAdListener;
import app.ads2.AdRevenueReporter;
import app.analytics2.Analytics;
import app.analytics2.SessionInfo;
import ad.text.XorCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告中介适配器
 * <p>
 * 统一管理各广告网络 SDK 的初始化、广告 ID 配置和 SDK 版本上报。
 */
public class MediationAdapter {

    private static final String EMPTY_KEY = XorCodec.xorToString(
            new byte[]{}, "");

    /**
     * Compared against currentId by isIdMatching; it is assigned only here, at class load.
     */
    private static String expectedId = XorCodec.xorToString(
            new byte[]{}, "");
    /**
     * Holds the caller's map reference, not a copy. It stays null until initializeWithConfig or
     * initializeFromMap runs, and applyPrivacySettings does nothing while it is null.
     */
    private static Map<String, String> config = null;
    /**
     * Replaced by setUserId; the value only feeds isIdMatching.
     */
    private static String currentId = XorCodec.xorToString(
            new byte[]{}, "");

    /**
     * Incremented by each run of userIdRetryTask and never reset, so all initialize calls in the
     * process share one retry budget.
     */
    private static int retryCount = 0;
    // 用户标识未就绪时每 2 秒重试一次，最多 7 次
    private static final Runnable userIdRetryTask = new Runnable() {
        @Override
        public void run() {
            // The increment comes before the check, so runs one to seven proceed and the eighth
            // returns. With the first post at 2000 ms, checks happen at 2 s through 14 s and the
            // run at 16 s stops.
            retryCount++;
            if (retryCount >= 8) return;

            String versionTag = SessionInfo.getVersionTag();
            if (!TextUtils.isEmpty(versionTag)) {
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                // Uses the stored context rather than an activity, because this runs later on the
                // main handler.
                AppLovinSdk.getInstance(ContextHolder.getContext()).setUserIdentifier(versionTag);
            } else {
                // Re-posts this same task; the static field lets the anonymous Runnable refer to
                // itself.
                ContextHolder.getMainHandler().postDelayed(userIdRetryTask, 2000);
            }
        }
    };

    /**
     * Set by setListener; notifyListener skips the call while this is null.
     */
    private static SimpleAdListener listener = null;

    /**
     * 读取配置键值（不做其他处理）
     */
    public static void readConfigKeys(Application context, Map<String, String> params, boolean consented) {
        String key1 = params.get(XorCodec.xorToString(new byte[]{}, ""));
        String key2 = params.get(XorCodec.xorToString(new byte[]{}, ""));
        String key3 = params.get(XorCodec.xorToString(new byte[]{}, ""));
        String key4 = params.get(XorCodec.xorToString(new byte[]{}, ""));
        String key5 = params.get(XorCodec.xorToString(new byte[]{}, ""));
        String key6 = params.get(XorCodec.xorToString(new byte[]{}, ""));
    }

    /**
     * Hands the started activity to both app-open managers, so either of them has a current
     * activity.
     */
    public static void onActivityStart(@NonNull Activity activity) {
        AppOpenAdManager2.getInstance().setCurrentActivity(activity);
        AppOpenAdManager.getInstance().setForegroundActivity(activity);
    }

    /**
     * Forwards to MaticooAds; pairs with onActivityResume below.
     */
    public static void onActivityPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        MaticooAds.onResume(activity);
    }

    /**
     * Stored first, so that code reading ContextHolder during or after SDK setup sees this
     * activity.
     */
    public static void initialize(Activity activity) {
        ContextHolder.setActivity(activity);

        // Any exception thrown by the SDK calls in this block ends here, so the caller continues.
        try {
            // The mediation provider is set on the instance before initializeSdk is called.
            AppLovinSdk.getInstance(activity).setMediationProvider(
                    XorCodec.xorToString(new byte[]{}, ""));
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration config) {
                    XorCodec.xorToString(new byte[]{}, "");
                    XorCodec.xorToString(new byte[]{}, "");
                }
            });

            // If a tag already exists, it is applied at once; otherwise the first retry is
            // scheduled two seconds out.
            String versionTag = SessionInfo.getVersionTag();
            if (!TextUtils.isEmpty(versionTag)) {
                XorCodec.xorToString(new byte[]{}, "");
                AppLovinSdk.getInstance(activity).setUserIdentifier(versionTag);
            } else {
                ContextHolder.getMainHandler().postDelayed(userIdRetryTask, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called with the unit ID of a loaded ad; it only reaches the single listener that is
     * currently registered.
     */
    public static void notifyListener(String adUnitId) {
        if (listener != null) {
            listener.onAdLoaded(adUnitId);
        }
    }

    /**
     * Mirrors detachActivity: both app-open managers receive the same activity.
     */
    public static void attachActivity(@NonNull Activity activity) {
        AppOpenAdManager2.getInstance().attachActivity(activity);
        AppOpenAdManager.getInstance().setAdActivity(activity);
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares contents, so a null userId
     * passed to setUserId can still match.
     */
    public static boolean isIdMatching() {
        return TextUtils.equals(currentId, expectedId);
    }

    public static String getNetworkName() {
        return XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * Notifies the primary app-open manager and asks the secondary one to preload.
     */
    public static void onAppForeground() {
        AppOpenAdManager2.getInstance().onForeground();
        AppOpenAdManager.getInstance().preload();
    }

    public static void onActivityIdle(@NonNull Activity activity) {
    }

    public static void detachActivity(@NonNull Activity activity) {
        AppOpenAdManager2.getInstance().detachActivity(activity);
        AppOpenAdManager.getInstance().clearActivity(activity);
    }

    /**
     * Stored before any reads, so that applyPrivacySettings can later switch IDs from the same
     * map.
     */
    public static void initializeWithConfig(Application application,
                                            Map<String, String> configMap,
                                            boolean consented) {
        config = configMap;

        // A missing key yields null, and that null is passed on to the managers unchanged.
        String rewardedAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String interstitialAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String bannerAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String appOpenAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupRewardedId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupInterstitialId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupBannerId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupAppOpenId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));

        // 条件满足时改用另一组广告 ID
        if (consented && hasValidKeys(configMap)) {
            // Only the four primary IDs switch; the backup IDs always come from the keys read
            // above.
            rewardedAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
            interstitialAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
            bannerAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
            appOpenAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        }

        // The two trailing nulls fill the extra parameters of initializeSdks, which only appear in
        // its debug log line.
        initializeSdks(application, rewardedAdId, interstitialAdId, bannerAdId, appOpenAdId,
                null, null);

        // Runs after the primary setup, so the context and analytics are already initialized.
        initializeAdNetworks(application, backupRewardedId, backupInterstitialId,
                backupBannerId, backupAppOpenId);
    }

    private static void sendEvent(String key, String value) {
        // A double-brace anonymous HashMap subclass holding exactly two entries, for the key and
        // the value.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""), key);
                put(XorCodec.xorToString(new byte[]{}, ""), value);
            }
        };
        // Each call sends one event carrying one key/value pair.
        Analytics.sendMap(XorCodec.xorToString(new byte[]{}, ""), params);
    }

    /**
     * Opens the AppLovin mediation debugger over the given activity.
     */
    public static void showDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Sends one event per name/version pair. If any version getter throws, the events after it are
     * not sent and the trace is printed.
     */
    private static void reportSdkVersions() {
        try {
            // AppLovin
            sendEvent(XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""));
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), AppLovinSdk.VERSION);

            // Facebook
            sendEvent(XorCodec.xorToString(new byte[]{}, ""),
                    BuildConfigApi.getVersionName(ContextHolder.getContext()));
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), AppLovinSdk.VERSION);

            // IronSource
            sendEvent(XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""));
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), IronSourceUtils.getSDKVersion());

            // Unity Ads
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), UnityAds.getVersion());

            sendEvent(XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""));

            // AdColony
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), AdColony.getSDKVersion());

            // Fyber
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), InneractiveAdManager.getVersion());

            // Tapjoy
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), Tapjoy.getVersion());

            // Chartboost
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), Chartboost.getSDKVersion());

            // InMobi
            sendEvent(XorCodec.xorToString(new byte[]{}, ""), InMobiSdk.getVersion());

            // Pangle
            sendEvent(XorCodec.xorToString(new byte[]{}, ""),
                    TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
        // Overwrites the value that isIdMatching compares against.
        currentId = userId;
        String logMsg = XorCodec.xorToString(new byte[]{}, "")
                + currentId;
    }

    /**
     * 检查三个键中是否有非空且不等于对应默认值的项
     */
    private static boolean hasValidKeys(Map<String, String> config) {
        // Returns true at the first of the three keys that is non-empty and differs from its
        // default. TextUtils.isEmpty counts null as empty, so a missing key never qualifies.
        // Example: key1 null, key2 equal to its default, key3 non-empty and different gives true.
        String key1 = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String key2 = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String key3 = config.get(XorCodec.xorToString(new byte[]{}, ""));

        if (!TextUtils.isEmpty(key1) && !TextUtils.equals(key1, XorCodec.xorToString(new byte[]{}, ""))) {
            return true;
        }
        if (!TextUtils.isEmpty(key2) && !TextUtils.equals(key2, XorCodec.xorToString(new byte[]{}, ""))) {
            return true;
        }
        return !TextUtils.isEmpty(key3) && !TextUtils.equals(key3, XorCodec.xorToString(new byte[]{}, ""));
    }

    public static void applyPrivacySettings(boolean consented) {
        String logMsg = XorCodec.xorToString(new byte[]{}, "")
                + consented;
        // Before initialization there is no map to read IDs from, so the call is a no-op.
        if (config == null) return;

        String rewardedAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String interstitialAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String bannerAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String appOpenAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));

        // 条件满足时改用另一组广告 ID，否则不做更改
        if (consented) {
            if (!hasValidKeys(config)) return;
            rewardedAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            interstitialAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            bannerAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            appOpenAdId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        }

        // The rewarded manager gets setAdUnitIdAndLoad, while the other three only get
        // setAdUnitId.
        RewardedAdManager2.getInstance().setAdUnitIdAndLoad(rewardedAdId);
        BackupInterstitialAdManager.getInstance().setAdUnitId(interstitialAdId);
        BannerAdManager2.getInstance().setAdUnitId(bannerAdId);
        AppOpenAdManager2.getInstance().setAdUnitId(appOpenAdId);
    }

    /**
     * Same flow as initializeWithConfig, except there is no consent switch, so the default primary
     * IDs are always used.
     */
    public static void initializeFromMap(Application application, Map<String, String> configMap) {
        config = configMap;

        String rewardedAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String interstitialAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String bannerAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String appOpenAdId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupRewardedId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupInterstitialId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupBannerId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
        String backupAppOpenId = configMap.get(XorCodec.xorToString(new byte[]{}, ""));

        initializeSdks(application, rewardedAdId, interstitialAdId, bannerAdId, appOpenAdId,
                null, null);

        initializeAdNetworks(application, backupRewardedId, backupInterstitialId,
                backupBannerId, backupAppOpenId);
    }

    public static void initializeSdks(Application application,
                                      String rewardedAdId,
                                      String interstitialAdId,
                                      String bannerAdId,
                                      String appOpenAdId,
                                      String backupInterId,
                                      String backupRewardedId) {
        // Read before anything else; it selects between verbose logging and the prefix-only branch
        // below.
        boolean isDebug = PrefsUtils.isDebuggable(application);

        // Set before Analytics starts and before reportSdkVersions, which reads the context
        // through ContextHolder.
        ContextHolder.setContext(application);
        Analytics.initAnalytics(application);

        // 初始化各广告管理器的 ID
        RewardedAdManager2.getInstance().setAdUnitId(rewardedAdId);
        BackupInterstitialAdManager.getInstance().setAdUnitIdOnly(interstitialAdId);
        BannerAdManager2.getInstance().setAdUnitIdOnly(bannerAdId);
        // setApplication returns the manager, which lets useAdUnitId be chained onto the same
        // instance.
        AppOpenAdManager2.getInstance().setApplication(application).useAdUnitId(appOpenAdId);

        XorCodec.xorToString(new byte[]{}, "");

        if (isDebug) {
            String logMsg = XorCodec.xorToString(new byte[]{}, "")
                    + rewardedAdId
                    + XorCodec.xorToString(new byte[]{}, "")
                    + interstitialAdId
                    + XorCodec.xorToString(new byte[]{}, "")
                    + bannerAdId
                    + XorCodec.xorToString(new byte[]{}, "")
                    + backupInterId
                    + XorCodec.xorToString(new byte[]{}, "")
                    + backupRewardedId;
            // Verbose SDK logging is turned on only in the debuggable case.
            AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
        } else {
            // 仅取前缀
            if (!TextUtils.isEmpty(rewardedAdId) && rewardedAdId.length() > 6) {
                String logMsg = XorCodec.xorToString(new byte[]{}, "")
                        + rewardedAdId.substring(0, 5);
            }
        }

        // Runs last, once Analytics and the context are set up, because each report goes through
        // sendEvent.
        reportSdkVersions();
    }

    public static void initializeAdNetworks(Application application,
                                            String backupRewardedId,
                                            String backupInterstitialId,
                                            String backupBannerId,
                                            String backupAppOpenId) {
        // The application is set before the ID, in the same chained form as the primary app-open
        // manager.
        AppOpenAdManager.getInstance()
                .setApplication(application)
                .setAdUnitIdRaw(backupAppOpenId);

        // Fills the secondary group of managers from the backup IDs; null IDs pass through
        // unchanged.
        BannerAdManager.getInstance().setAdUnitIdOnly(backupBannerId);
        RewardedAdManager.getInstance().setAdUnitId(backupRewardedId);
        InterstitialAdManager.getInstance().setAdUnitIdOnly(backupInterstitialId);
    }

    public static void forwardEvent(String name, String adUnitId, Object extras) {
        // Passes the event name, unit ID and extras straight to AdRevenueReporter.
        AdRevenueReporter.trackAdEventObject(name, adUnitId, extras);
    }

    public static void setListener(SimpleAdListener simpleAdListener) {
        // Replaces any earlier listener; passing null stops notifyListener from calling anything.
        listener = simpleAdListener;
    }
}
