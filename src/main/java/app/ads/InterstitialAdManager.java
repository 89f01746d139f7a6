/*
 * Keeps one process-wide interstitial on top of app.ads2.InterstitialAdManager, loading it in the
 * background and showing it when asked. setAdUnitId stores a new id and loads at once with
 * ContextHolder's activity, and setAdUnitIdOnly leaves loading to preload. SDK events reach a
 * single AdEventListener. Load failures and display failures queue reloads with exponential
 * backoff on the main handler, and closing an ad reloads right away. Callbacks carry the id last
 * given to show rather than the loading id.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ad.text.XorCodec;
import app.util2.ContextHolder;

import java.util.Date;

// 管理插页广告，提供加载、显示和事件监听功能
public class InterstitialAdManager {

    private static String TAG = XorCodec.xorToString(new byte[]{}, "");
    // 广告单元ID
    public static String adUnitId = "";


    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    /**
     * Current wrapper, replaced each time loadInterstitial passes its guards, and null before
     * that.
     */
    private app.ads2.InterstitialAdManager interstitialAd;
    /**
     * Epoch milliseconds of the last display or close, and zero until an ad has shown.
     */
    private long lastShowTime = 0;
    private AdEventListener listener = null;
    /**
     * Id the wrapper is built with. adUnitId only labels callbacks.
     */
    private String pendingAdUnitId = "";
    /**
     * Backoff exponent. Successful loads, displays and closes reset it, and each retry raises it.
     */
    private int retryCount = 0;
    /**
     * Loads the wrapper current at run time, so a retry queued before an id change reloads the
     * newer unit.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
        }
    };
    
    private InterstitialAdManager() {
    }

    // 获取单例实例
    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    // 重置重试计数
    private void resetRetryCount() {
        retryCount = 0;
    }

    // 安排广告加载重试（指数退避策略）
    private void scheduleRetry() {
        // Exponent capped at 9, so the longest wait is 2^9 * 1000 = 512000 ms. After the increment
        // the counter can read 10 until the next call.
        if (retryCount > 9) retryCount = 9;
        // Attempt n, counting from 0, waits 2^n seconds: 1000 ms, then 2000 ms, then 4000 ms.
        int delay = (int) Math.pow(2D, retryCount) * 1000;
        ContextHolder.getMainHandler().postDelayed(retryRunnable, delay);
        retryCount++;
    }

    // 记录广告显示时间
    public void recordShowTime() {
        // Runs on display and again on close, leaving the close time as the final value.
        lastShowTime = new Date().getTime();
    }

    // 获取上次广告显示时间
    public long getLastShowTime() {
        return lastShowTime;
    }

    // 加载插页广告
    private void loadInterstitial(Activity activity) {
        // No id means nothing to load, so log and keep whatever wrapper exists.
        if (TextUtils.isEmpty(pendingAdUnitId)) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // Ids equal to this fixed value are turned away too.
        if (TextUtils.equals(pendingAdUnitId, XorCodec.xorToString(new byte[]{}, ""))) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // The wrapper needs a live activity, so a null or finishing one stops the load.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // The fresh wrapper takes over from any earlier one for retries, readiness and showing.
        interstitialAd = new app.ads2.InterstitialAdManager(pendingAdUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(adUnitId);
                }
            }
    
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure is not passed to the listener. It only queues a reload with
                // backoff.
                Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                InterstitialAdManager.this.scheduleRetry();
            }
    
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(adUnitId);
                }
                // A shown ad ends the failure streak, so the next retry waits 1 s again.
                recordShowTime();
                resetRetryCount();
            }
    
            @Override
            public void onAdHidden(MaxAd ad) {
                // Reload as soon as the ad closes, so another is ready without waiting on backoff.
                InterstitialAdManager.this.resetRetryCount();
                if (interstitialAd != null) {
                    interstitialAd.load();
                }
                if (listener != null) {
                    listener.onAdClosed(adUnitId);
                }
                recordShowTime();
            }
    
            @Override
            public void onAdLoadFailed(String ad, MaxError error) {
                Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId);
                }
                // The listener is told first, then another attempt is queued.
                InterstitialAdManager.this.scheduleRetry();
            }
    
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(adUnitId);
                }
                InterstitialAdManager.this.resetRetryCount();
            }
            
        });
        interstitialAd.load();
    }

    // 预加载广告
    public InterstitialAdManager preload(Activity activity) {
        // Returns this for chaining. Nothing happens if the guards in loadInterstitial refuse.
        loadInterstitial(activity);
        return this;
    }
    
    // 检查广告是否准备好
    public boolean isReady(String adUnitId) {
        // The argument is ignored. The answer concerns whichever unit loaded last.
        if (interstitialAd == null) {
            return false;
        } else if (interstitialAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }


    // 设置广告单元ID
    public InterstitialAdManager setAdUnitId(String adUnitId) {
        // An empty id is dropped and the current unit stays.
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        // The same id again is ignored, avoiding a rebuild and reload.
        if (TextUtils.equals(adUnitId, pendingAdUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        pendingAdUnitId = adUnitId;
        XorCodec.xorToString(new byte[]{}, "");
        // With no live activity from ContextHolder, the id is stored but nothing loads until
        // preload.
        loadInterstitial(ContextHolder.getActivity());
        return this;
    }


    // 显示插页广告
    public void show(Activity activity, String unitId) {
        // If nothing is ready, no ad shows and no load is started.
        if (isReady(unitId)) {
            // Stored before showAd so display, click and close callbacks carry this id.
            adUnitId = unitId;
            interstitialAd.showAd(activity, unitId);
        }
    }

    // 设置广告单元ID（不立即加载）
    public InterstitialAdManager setAdUnitIdOnly(String adUnitId) {
        // Stores the id without checking or loading. preload must follow, since setAdUnitId with
        // this same id would then skip loading.
        pendingAdUnitId = adUnitId;
        return this;
    }
    
    // 设置广告事件监听器
    public InterstitialAdManager setListener(AdEventListener listener) {
        // One listener only: setting another replaces it, and null stops callbacks.
        this.listener = listener;
        return this;
    }
}
