/*
 * Wraps the ad SDK for one rewarded-video slot and one interstitial slot behind a lazily created
 * singleton. init stores the context and slot ids and starts SDK initialization, and its callback
 * marks the SDK ready and starts the first load of each type. Each ad type keeps a cached ad, a
 * requesting flag cleared by load callbacks or an 8-second main-thread timeout, and a shown flag
 * set on impression that blocks further loads until close or error. Callers poll isRewardReady or
 * isInterstitialReady, which start a load when nothing is cached, then call the matching show
 * method; interaction callbacks report analytics and forward to one shared listener.
 */
package ad.config;

import static ad.text.XorCodec.xorToString;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.AppIdStore;
import app.analytics2.Analytics;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class AdManager {

    private static AdManager instance = null;
    /**
     * Bound to the main looper, so both timeouts run on the main thread; removeCallbacks matches
     * by identity, so the timeout Runnables must stay the same objects.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private RewardVideoAd rewardVideoAd;
    private RewardVideoListener listener;
    // 奖励广告：防抖/并发控制
    private boolean rewardRequesting = false; // 已请求中
    /**
     * Becomes true only inside the SDK init callback; until then both load methods return
     * immediately, and the ready checks just return false.
     */
    private boolean sdkInitialized = false;    // SDK是否已初始化
    private boolean debuggable = false;        // 是否 Debug 构建
    /**
     * Set on impression and reset on close or error; while true, loadRewardVideo refuses to start
     * a new request.
     */
    private boolean rewardShown = false;       // 缓存的奖励视频已成功展示过，避免自动重复请求
    /**
     * An empty id, or one equal to the string xorToString returns in loadRewardVideo, turns reward
     * loading off.
     */
    private String rewardSlotId;               // 广告位ID

    // 超时处理
    private Runnable rewardTimeout = new Runnable() {
        @Override
        public void run() {
            // Only clears the flag: a response that arrives after 8 seconds is still accepted by
            // the load listener, although another request may have started in between.
            rewardRequesting = false;
        }
    };

    // 插屏广告相关字段
    private InterstitialAd interstitialAd;
    /**
     * Plays the same role for interstitials as rewardRequesting: set before a load, cleared by
     * callbacks or the timeout.
     */
    private boolean interstitialRequesting = false; // 插屏请求中
    /**
     * Set on impression and reset on close or error; while true, loadInterstitial will not
     * request.
     */
    private boolean interstitialShown = false;      // 插屏是否已展示过
    private String interstitialSlotId;              // 插屏广告位ID
    // 插屏超时处理
    private Runnable interstitialTimeout = new Runnable() {
        @Override
        public void run() {
            // Like the reward timeout, it only reopens the guard and does not cancel the SDK
            // request.
            interstitialRequesting = false;
        }
    };

    /**
     * Private constructor to prevent direct instantiation
     */
    private AdManager() {
    }

    /**
     * 取消插屏超时回调
     */
    private void cancelInterstitialTimeout() {
        try {
            // The flag is cleared even when no timeout is queued, so calling this from close or
            // error also reopens the load guard.
            interstitialRequesting = false;
            mainHandler.removeCallbacks(interstitialTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消奖励超时回调，并重置请求中标记
     */
    private void cancelRewardTimeout() {
        try {
            rewardRequesting = false;
            // Removing the queued timeout keeps a stale timeout from clearing the flag of a later
            // request.
            mainHandler.removeCallbacks(rewardTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载新的插屏广告
     */
    private void loadInterstitial() {
        // Each guard returns silently: SDK not ready, slot id empty or equal to the decoded
        // string, request in flight, no connected network, or an ad shown and not yet closed.
        if (!sdkInitialized) return;
        if (TextUtils.isEmpty(interstitialSlotId) || TextUtils.equals(interstitialSlotId, xorToString(new byte[]{}, ""))) return;
        if (interstitialRequesting) return;
        if (!isNetworkAvailable(context)) return;
        if (interstitialShown) return;

        // Set before the asynchronous load, so a second call made while the request is pending is
        // dropped by the guard above.
        interstitialRequesting = true;

        // 创建请求
        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                .withSlotId(interstitialSlotId)
                .build();

        // 创建加载器
        InterstitialAdLoader loader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        final String EVT_BIGO_AD_INTERSTITIAL_LOAD = xorToString(new byte[]{},"");
                        // The cached ad is kept until close or error; showInterstitial uses it,
                        // and isInterstitialReady reports true while it is set.
                        interstitialAd = ad;
                        // Removes the pending 8-second timeout so it cannot fire after this
                        // success.
                        cancelInterstitialTimeout();
                        // A fresh interaction listener is attached to each loaded ad; all of them
                        // share the manager's listener and state fields.
                        interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId
                                );
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId
                                );

                                // Clearing the shown flag and the cache before reloading lets
                                // loadInterstitial pass its guards and request the next ad right
                                // after close.
                                interstitialShown = false;
                                interstitialAd = null;
                                cancelInterstitialTimeout();
                                loadInterstitial();
                            }

                            @Override
                            public void onAdError(@NonNull AdError error) {
                                cancelInterstitialTimeout();
                                // After a display error the cached ad is dropped, but no reload
                                // starts here; the next isInterstitialReady call starts it.
                                interstitialShown = false;
                                String msg = xorToString(new byte[]{},"") + error.getCode() + xorToString(new byte[]{},"") + error.getMessage();
                                interstitialAd = null;
                                if (listener != null) {
                                    listener.onAdError(error);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                // Marks the cached ad as shown, which blocks new interstitial
                                // loads until close or error resets it.
                                interstitialShown = true;
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        interstitialSlotId
                                );
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull AdError error) {
                        String msg = xorToString(new byte[]{},"") + error.getCode() + xorToString(new byte[]{},"") + error.getMessage();

                        // 插屏广告加载失败
                        interstitialAd = null;
                        // A failed interstitial load notifies no listener; the next
                        // isInterstitialReady call starts another attempt.
                        cancelInterstitialTimeout();
                    }
                })
                .build();

        // 开始加载广告
        loader.loadAd(request);

        // 启动超时处理，8秒后强制结束请求流程
        mainHandler.postDelayed(interstitialTimeout, 8000);
    }

    /**
     * Get singleton instance of AdManager
     */
    public static AdManager getInstance() {
        // Creates the manager on the first call and returns that same object afterwards.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 仅加载广告数据，不自动展示
     */
    private void loadRewardVideo() {
        // Same guard order as loadInterstitial: SDK ready, valid slot id, nothing in flight,
        // network connected, cached ad not yet shown.
        if (!sdkInitialized) return;
        if (TextUtils.isEmpty(rewardSlotId) || TextUtils.equals(rewardSlotId, xorToString(new byte[]{}, ""))) return;
        if (rewardRequesting) return;
        if (!isNetworkAvailable(context)) return;
        if (rewardShown) return; // 如果当前缓存的广告已经展示过，不再自动请求
        // Set before the asynchronous load, so polling isRewardReady while a request is pending
        // does not start a second one.
        rewardRequesting = true;

        // 创建请求
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                .withSlotId(rewardSlotId)
                .build();

        // 创建加载器
        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(RewardVideoAd ad) {
                        final String EVT_BIGO_AD_REWARD_LOAD = xorToString(new byte[]{},"");
                        // The timeout is cancelled before the ad is cached, so the 8-second timer
                        // cannot clear the flag after a success.
                        cancelRewardTimeout();
                        rewardVideoAd = ad;
                        // Callbacks are attached per loaded ad and all report to the same
                        // listener, which also receives interstitial events.
                        rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                // 广告点击
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        rewardSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        rewardSlotId
                                );
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                // 广告关闭
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        rewardSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        rewardSlotId
                                );
                                logEvent(eventCategory, xorToString(new byte[]{},""));

                                // Clearing both fields before the reload below lets
                                // loadRewardVideo pass its shown guard and request a new ad.
                                rewardShown = false;
                                rewardVideoAd = null;

                                // The listener hears the close before the next request starts.
                                if (listener != null) {
                                    listener.onAdClose();
                                }

                                cancelRewardTimeout();

                                // With the flags reset and the cache empty, this requests the next
                                // ad at once if the network is connected.
                                loadRewardVideo();
                            }

                            @Override
                            public void onAdError(AdError error) {
                                // 广告出错
                                cancelRewardTimeout();

                                // A display error drops the cached ad without reloading; the next
                                // isRewardReady call starts a new request.
                                rewardShown = false;
                                String msg = xorToString(new byte[]{},"") + error.getCode() + xorToString(new byte[]{},"") + error.getMessage();
                                rewardVideoAd = null;
                                if (listener != null) {
                                    listener.onAdError(error);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                // 广告曝光
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        rewardSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        rewardSlotId
                                );
                                // Set after the impression is reported, which blocks further
                                // automatic reward loads until close or error.
                                rewardShown = true;
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                // 广告打开
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                            }

                            @Override
                            public void onAdRewarded() {
                                // 用户获得奖励
                                reportAdEvent(xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        rewardSlotId,
                                        xorToString(new byte[]{},""),
                                        xorToString(new byte[]{},""),
                                        0D,
                                        "",
                                        "",
                                        xorToString(new byte[]{},""),
                                        rewardSlotId
                                );
                                logEvent(eventCategory, xorToString(new byte[]{},""));
                                if (listener != null) {
                                    listener.onAdRewarded();
                                }
                            }
                        });

                        // 通知监听器广告已加载，不自动展示
                        if (listener != null) {
                            // Loading never shows the ad; the caller decides when to call
                            // showRewardVideo.
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        // 广告加载失败
                        String msg = xorToString(new byte[]{},"") + error.getCode() + xorToString(new byte[]{},"") + error.getMessage();

                        // A failed load leaves the cache empty and clears the in-flight flag, so
                        // the next isRewardReady call retries; the listener gets onError here, a
                        // different callback from the display-time onAdError.
                        rewardVideoAd = null;
                        cancelRewardTimeout();

                        // 通知监听器
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                })
                .build();

        loader.loadAd(request);

        // 启动超时处理，8秒后强制结束请求流程
        mainHandler.postDelayed(rewardTimeout, 8000);
    }

    /**
     * 检查广告是否准备就绪
     * 如果广告未加载完成，则发起加载并返回 false
     * 如果广告已加载完成，则返回 true
     */
    public boolean isRewardReady() {
        // Example: the first call with nothing cached returns false and starts a load; once
        // onAdLoaded stores the ad, the next call returns true without requesting again.
        if (rewardVideoAd != null) {
            return true;
        }
        // 发起加载请求
        loadRewardVideo();
        return false;
    }

    /**
     * 由外部显式触发展示
     */
    public void showInterstitial() {
        // Does nothing when no ad is cached; it neither starts a load nor notifies the listener.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * 判断是否已经加载了插屏广告
     */
    public boolean isInterstitialReady() {
        if (interstitialAd != null) {
            return true;
        }
        // 发起加载
        loadInterstitial();
        return false;
    }

    /**
     * Show reward video ad when ready
     */
    public void showRewardVideo() {
        // Does nothing when no ad is cached; call isRewardReady first, which also starts a load if
        // needed.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    /**
     * Set the event listener
     *
     * @param listener RewardVideoListener
     */
    public void setListener(RewardVideoListener listener) {
        // A single listener receives events from both ad types; setting a new one replaces the
        // previous one, and null silences them.
        this.listener = listener;
    }

    /**
     * 设置插屏广告位ID
     *
     * @param interstitialSlotId 插屏广告位ID
     */
    private void setInterstitialSlotId(String interstitialSlotId) {
        this.interstitialSlotId = interstitialSlotId;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The service name comes from xorToString; a null service returns false, and a service
            // of another type fails the cast, which the catch below turns into false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(xorToString(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            }

            // 首先检查是否有活动网络
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // An active network that reports itself available is required before the per-network
            // scan runs.
            if (activeNetwork == null) {
                return false;
            }

            // 检查网络是否可用
            if (!activeNetwork.isAvailable()) {
                return false;
            }

            // 检查网络连接状态
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo netInfo = connectivityManager.getNetworkInfo(network);
                    // Any non-VPN network in the CONNECTED state is enough, so a VPN entry alone
                    // never makes the check pass.
                    if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_VPN) {
                        NetworkInfo.State state = netInfo.getState();
                        if (state.equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else {
                // Below Lollipop the check falls back to getAllNetworkInfo, where any connected
                // entry is enough.
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo == null) {
                    return false;
                }
                for (NetworkInfo network : networkInfo) {
                    if (network.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or a null context, ends in false instead of
            // propagating to the load methods.
            e.printStackTrace();
        }
        return false;
    }

    private void logEvent(String category, String eventType) {
        if (!debuggable) return;
    }

    private boolean isDebuggable(Context ctx) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; for example, flags 0x3 contain
        // bit 0x2, so the result is true.
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Initialize the ad SDK
     *
     * @param application       Application context
     * @param appId             Bigo Ad SDK App ID
     * @param rewardSlotId      奖励广告位ID
     * @param interstitialSlotId 插屏广告位ID
     */
    public void init(Application application, String appId, String rewardSlotId, String interstitialSlotId) {
        // 保存 ApplicationContext
        context = application;
        // The context is stored even when the app id is rejected, but the SDK is then never
        // initialized, so every later load call returns at once.
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, xorToString(new byte[]{}, ""))) {
            String msg = xorToString(new byte[]{}, "");
            return;
        }
        
        // 记录debuggable状态
        debuggable = isDebuggable(application);
        setRewardSlotId(rewardSlotId);
        setInterstitialSlotId(interstitialSlotId);
        // SDK debug mode follows the build's debuggable flag.
        AdConfig config = new AdConfig.Builder().setAppId(appId).setDebug(isDebuggable(context)) // 根据 Debug/Release 自动切换
                .build();

        // Loads can only start from this callback, because both load methods check sdkInitialized
        // first.
        BigoAdSdk.initialize(context, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                // 标记 SDK 已初始化，确保后续加载不会被丢弃
                AppIdStore.getInstance().setAppId(appId);
                // Set before the two loads so their first guard passes; the app id is stored in
                // AppIdStore just before.
                sdkInitialized = true;
                loadRewardVideo();
                loadInterstitial();
            }
        });
    }

    private void setRewardSlotId(String rewardSlotId) {
        this.rewardSlotId = rewardSlotId;
    }

    /**
     * Static, set once when the class loads, and passed as the category to every logEvent call.
     */
    private static String eventCategory = xorToString(new byte[]{}, "");

    private void reportAdEvent(String category, String action, String label, String content, String name,
                               double amount, String currency, String advertisingSpace, String advertisingType,
                               String adsId) {
        // Passes all ten values unchanged to Analytics.trackOrder; every caller in this class
        // passes amount 0 and empty currency and advertising space, and uses the slot id as both
        // label and ad id.
        Analytics.trackOrder(category, action, label, content, name,
                amount, currency, advertisingSpace, advertisingType, adsId);
    }
}
