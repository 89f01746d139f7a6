/*
 * Loads and shows one Bigo rewarded-video ad for one slot, and forwards its events to a
 * RewardVideoListener and to Analytics. A constructor stores the ids. It then either registers
 * with SdkInitRegistry and waits for onSuccess, or marks the loader ready at once. loadAd runs
 * only when its guards pass: ready, a usable slot, not already loading, a connected network, and
 * no ad on screen. The loading, ready and impressed flags are shared by the load callbacks, the
 * interaction callbacks and two handler tasks. A failed load with code 1000 schedules another
 * loadAd.
 */
package ad.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.app.AppState;
import ad.init.InitCallback;
import ad.init.SdkInitRegistry;
import ad.text.XorCodec;
import app.analytics2.Analytics;
import com.unity3d.sdk.core.SdkState;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

/**
 * 激励视频广告加载器。
 */
public class RewardVideoLoader implements InitCallback {
    /**
     * Holds the loaded ad from onAdLoaded until it is closed, fails to show, or destroy() is
     * called; isReady and show treat null as "nothing loaded".
     */
    private RewardVideoAd rewardAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when a request is sent and cleared by cancelTimeout or by resetLoadingTask, so a request
     * that never calls back blocks new ones for at most eight seconds.
     */
    private boolean loading = false;
    /**
     * Stays false until the SDK is known to be initialized; loadAd returns early while it is
     * false.
     */
    private boolean ready = false;
    private boolean debugFlag = false;
    private RewardVideoListener listener;
    /**
     * True from onAdImpression until the ad is closed or fails to show, which keeps loadAd from
     * replacing an ad that is on screen.
     */
    private boolean impressed = false;
    /**
     * Shared by all instances through the static getLogTag.
     */
    private static String logTag = XorCodec.xorToString(new byte[]{}, "");
    private String appId = null;
    private String slotId = null;

    /**
     * Posted 8000 ms after each request as a timeout that clears the loading flag if no load
     * callback arrives first.
     */
    private Runnable resetLoadingTask = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    /**
     * Called once the SDK is initialized. This unregisters first and then loads, so a load starts
     * here even when the constructor was given autoLoad false.
     */
    @Override
    public void onSuccess() {
        SdkInitRegistry.getInstance().removeCallback(appId, this);

        ready = true;
        loadAd();
    }

    /**
     * Only unregisters; ready stays false, so every later loadAd returns early unless
     * loadWithAutoLoad runs again after the SDK is initialized.
     */
    @Override
    public void onError(int i, String s) {
        SdkInitRegistry.getInstance().removeCallback(appId, this);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application's flags.
     */
    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns false when there is no active network info or it is not available, and false on any
     * exception. Otherwise it returns true only if some network reports connected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            //获取ConnectivityManager
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(XorCodec.xorToString(new byte[]{}, ""));
            if (connectivity == null) return false;
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            if (netInfo == null) return false;
            if (!netInfo.isAvailable()) return false;

            //Android 5.0之后版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, the first non-VPN network in CONNECTED state gives true. If
                // only a VPN network is connected, the loop ends and the method returns false.
                for (Network network : connectivity.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                    if (networkInfo == null) continue;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) continue;
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
                        return true;
                }
            } else {//Android 5.0之前版本
                // Before API 21, any connected entry is enough, and VPNs are not skipped.
                NetworkInfo[] netInfos = connectivity.getAllNetworkInfo();
                if (netInfos == null) return false;
                for (NetworkInfo netInfo_ : netInfos) {
                    if (netInfo_.isConnected()) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重载加载广告
     */
    private int retryCount = 0;
    /**
     * retryCount is raised before the compare, so failures 1 and 2 each schedule a retry and
     * failure 3 does not. That allows at most two automatic retries until a successful load resets
     * the count.
     */
    private final int maxRetries = 3;
    /**
     * Goes back through loadAd, so a retry is dropped silently if any of its guards fails at that
     * moment.
     */
    private Runnable retryLoadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * 构造函数，传入app_id。
     *
     * @param i_appId appId
     */
    public RewardVideoLoader(String i_appId, String i_slotId) {
        // autoLoad is false here. When the SDK is already initialized, no request is made until
        // isReady or loadAd is called.
        load(i_appId, i_slotId);
    }

    public RewardVideoLoader(String i_appId, String i_slotId, boolean autoLoad) {
        // With autoLoad true and the SDK already initialized, a request starts during
        // construction.
        loadWithAutoLoad(i_appId, i_slotId, autoLoad);
    }

    /**
     * 如果广告还未加载完成，返回false，开始加载
     * 否则，返回true
     */
    public boolean isReady() {
        // Has a side effect: when nothing is loaded, this triggers loadAd, so polling isReady also
        // drives loading.
        if (rewardAd != null) {
            return true;
        } else {
            loadAd();
        }
        return false;
    }

    /**
     * Does nothing without a loaded ad. The reference is kept until the close or show-error
     * callback clears it.
     */
    public void show() {
        if (rewardAd != null) {
            rewardAd.show();
        }
    }

    // Releases a loaded ad that won't be shown; a later load fetches a new one
    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    private void setAppId(String id) {
        appId = id;
    }

    private void setSlotId(String id) {
        slotId = id;
    }

    /**
     * Removing the pending timeout matters. A stale eight-second task could otherwise clear the
     * flag while a later request is still in flight and let a duplicate request through.
     */
    private void cancelTimeout() {
        try {
            loading = false;
            handler.removeCallbacks(resetLoadingTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(String appId, String slotId) {
        loadWithAutoLoad(appId, slotId, false);
    }

    /**
     * Slot id is not validated here; loadAd checks it on every call instead.
     */
    public void loadWithAutoLoad(String appId, String slotId, boolean autoLoad) {
        // 应用唯一标识
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, XorCodec.xorToString(new byte[]{}, ""))) {
            XorCodec.xorToString(new byte[]{}, "");
            // Rejected ids leave the earlier ids, ready and all other state unchanged.
            return;
        }
        // assign appId
        setAppId(appId);
        setSlotId(slotId);

//      初始化SDK
        if (!BigoAdSdk.isInitialized()) {
            // SdkInitRegistry calls back onSuccess or onError on this instance later; loading
            // starts from onSuccess.
            SdkInitRegistry.getInstance().initialize(appId, this);
        } else {
            // autoLoad decides only this branch; the init-callback path always loads.
            ready = true;
            if (autoLoad) {
                loadAd();
            }
        }
    }

    private void logDebug(String tag, String message) {
        if (!debugFlag) {
            return;
        }
    }

    /**
     * Each guard returns without notifying the listener, so the caller sees nothing when a request
     * is skipped.
     */
    public void loadAd() {
        if (!ready) {
            return;
        }
        // 广告位ID不为空
        if (TextUtils.isEmpty(slotId) || TextUtils.equals(slotId, XorCodec.xorToString(new byte[]{}, ""))) {
            return;
        }
        // 防止短时间重复请求
        if (loading) {
            return;
        }
        if (!isNetworkAvailable(AppState.getApplication())) {
            return;
        }
        // Blocks reloading between impression and close or error, so the displayed ad is not
        // replaced.
        if (impressed) {
            return;
        }
        // The flag is set before the request is built, so any loadAd call made in the meantime,
        // including a queued retry, returns early.
        loading = true;
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
        String message = XorCodec.xorToString(new byte[]{}, "") + slotId;
        RewardVideoAdLoader.Builder builder = new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onAdLoaded(RewardVideoAd rewardAd) {
                getLogTag();
                String msg = XorCodec.xorToString(new byte[]{}, "") + slotId;
                // Clears loading and drops the pending timeout before the new ad is stored.
                cancelTimeout();
                RewardVideoLoader.this.rewardAd = rewardAd;
                // A success resets the retry budget, so a later code-1000 failure gets up to two
                // retries again.
                retryCount = 0;
                // The interaction listener is attached before the outer listener hears onAdLoaded,
                // so no show event can be missed.
                RewardVideoLoader.this.rewardAd.setAdInteractionListener(new RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), 0, "", "", XorCodec.xorToString(new byte[]{}, ""), slotId);
                        logDebug(getLogTag(), XorCodec.xorToString(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), 0, "", "", XorCodec.xorToString(new byte[]{}, ""), slotId);
                        logDebug(getLogTag(), XorCodec.xorToString(new byte[]{}, ""));
                        // Clearing impressed and the ad here lets the next isReady or loadAd call
                        // fetch a new ad; closing does not reload by itself.
                        impressed = false;
                        cancelTimeout();
                        RewardVideoLoader.this.rewardAd = null;
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // A display failure clears the same state as a close, so the next load is
                        // not blocked.
                        cancelTimeout();
                        impressed = false;
                        getLogTag();
                        String error = XorCodec.xorToString(new byte[]{}, "") +
                                adError.getCode() + XorCodec.xorToString(new byte[]{}, "") + adError.getMessage();
                        RewardVideoLoader.this.rewardAd = null;
                        if (listener != null) {
                            listener.onAdError(adError);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), 0, "", "", XorCodec.xorToString(new byte[]{}, ""), slotId);
                        // Set on impression, not on show(), so loadAd stays open until the SDK
                        // actually reports the ad on screen.
                        impressed = true;
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        logDebug(getLogTag(), XorCodec.xorToString(new byte[]{}, ""));
                    }

                    @Override
                    public void onAdRewarded() {
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), slotId,
                                XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""), 0, "", "", XorCodec.xorToString(new byte[]{}, ""), slotId);
                        logDebug(getLogTag(), XorCodec.xorToString(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdRewarded();
                        }
                    }
                });
                // The listener receives the SDK's ad object as well; it is the same one this
                // loader keeps for show and destroy.
                if (listener != null) {
                    listener.onAdLoaded(rewardAd);
                }
            }

            @Override
            public void onError(AdError adError) {
                getLogTag();
                String error = XorCodec.xorToString(new byte[]{}, "") +
                        adError.getCode() + XorCodec.xorToString(new byte[]{}, "") + adError.getMessage();
                // A failed load drops any earlier ad reference, so isReady reports false
                // afterwards.
                rewardAd = null;
                cancelTimeout();
                if (listener != null) {
                    listener.onError(adError);
                }
                // Only error code 1000 is retried; the listener has already been told about the
                // failure either way.
                if (adError.getCode() == 1000) {
                    retryCount++;
                    if (retryCount < maxRetries) {
                        // The retry is posted on SdkState's main handler after 2000 ms, not on
                        // this class's handler, so cancelTimeout does not remove it.
                        SdkState.getMainHandler().postDelayed(retryLoadTask, 2000);
                    }
                }
            }
        });
        RewardVideoAdLoader loader = builder.build();
        loader.loadAd(request);
        // Timeout starts after the request is handed to the SDK; see resetLoadingTask.
        handler.postDelayed(resetLoadingTask, 8000);
    }


    /**
     * May be null or replaced at any time; every callback null-checks it before use.
     */
    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }


    /**
     * Forwards its ten arguments unchanged to Analytics.trackOrder. Callers here pass 0 and two
     * empty strings in the numeric and middle positions.
     */
    private void reportEvent(String affid, String op, String slot, String catkey, String store, double args, String bungle, String launch, String ver, String pid){
        Analytics.trackOrder(affid, op, slot, catkey, store, args, bungle, launch, ver, pid);
    }

    /**
     * Static and shared across instances.
     */
    static String getLogTag() {
        return logTag;
    }
}
