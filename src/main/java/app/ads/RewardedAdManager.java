/*
 * A singleton that loads and shows a rewarded ad through RewardedAd2 and forwards its callbacks to
 * an AdEventListener along with the current placement. Loading starts from loadAd or
 * setAdUnitIdAndLoad, which fetch the ad for the stored unit id and attach a listener. Failed
 * loads and failed displays schedule retries with exponential backoff. Successful loads, displays
 * and closes reset the retry counter, and a close requests the next ad at once. showAd stores the
 * placement in a static field before showing, so later callbacks report the placement of the most
 * recent show.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ad.text.XorCodec;
import app.ads2.RewardedAd2;
import app.util2.ContextHolder;

/**
 * 激励视频广告管理器（单例模式）
 */
public class RewardedAdManager {
    private static String TAG = XorCodec.xorToString(new byte[] {},"");

    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private RewardedAd2 rewardedAd;
    /**
     * The exponent for the next retry delay. It is clamped to 9 before each delay is computed.
     */
    private int retryCount = 0;
    private String adUnitId = "";
    /**
     * Set when an ad is displayed and cleared to 0 when it is hidden. A nonzero value means an ad
     * was displayed and has not yet reported a close.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;

    private RewardedAdManager() {
    }


    /**
     * The delay is 2^retryCount seconds. For example, the third consecutive failure runs with
     * retryCount 2 and waits 4000 ms. Because of the clamp the longest delay is 2^9 = 512 seconds.
     */
    private void scheduleRetry() {
        if (retryCount > 9) {
            retryCount = 9;
        }
        int delay = (int) Math.pow(2, retryCount) * 1000;
        Handler mainHandler = ContextHolder.getMainHandler();
        mainHandler.postDelayed(retryRunnable, delay);
        retryCount++;

    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads whichever ad the field holds when the runnable fires, and does nothing when the
     * field is null.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    private void resetRetry() {
        retryCount = 0;
    }

    /**
     * Exits early on an empty unit id or a missing or finishing activity. Otherwise it fetches the
     * ad, replaces its listener and starts a load. Any exception is printed and swallowed, so
     * callers get no signal of failure.
     */
    private void loadAdInternal(final Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
                return;
            }
            if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[] {},""))) {
                Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(TAG, XorCodec.xorToString(new byte[] {},""));
                return;
            }
            rewardedAd = RewardedAd2.getInstance(adUnitId, activity);
            rewardedAd.setRewardedListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        // placement is the static field last written by showAd, so before any show
                        // it is the empty string.
                        listener.onAdLoaded(placement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},"") + error.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(placement);
                    }
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(placement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(XorCodec.xorToString(new byte[] {},""), XorCodec.xorToString(new byte[] {},"") + error.getAdLoadFailureInfo());
                    scheduleRetry();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Clearing the timestamp stops isReady() from forcing its 45-second reload
                    // once the ad has closed normally.
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdClosed(placement);
                    }
                    resetRetry();
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(placement);
                    }
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (listener != null) {
                        listener.onAdRewarded(placement);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the ad exists and is ready. If an ad was displayed more than 45000 ms
     * ago and never reported a close, the timestamp is cleared and a reload starts. For example, a
     * check 50 s after display triggers that reload and still returns false.
     */
    public boolean isReady(String placement) {
        if (rewardedAd == null) {
            return false;
        } else if (rewardedAd.isReady()) {
            return true;
        } else if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            lastShownTime = 0;
            rewardedAd.loadAd();
            return false;
        }
        return false;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        // Only stores the id. Nothing is checked or loaded until loadAd is called.
        this.adUnitId = adUnitId;
        return this;
    }

    public RewardedAdManager loadAd(Activity activity) {
        loadAdInternal(activity);
        return this;
    }

    public static String placement = "";

    /**
     * When the ad is not ready nothing is shown, and no load starts here beyond the one isReady()
     * may trigger.
     */
    public void showAd(Activity activity, String placement) {
        if (isReady(placement)) {
            RewardedAdManager.placement = placement;
            rewardedAd.show(activity,placement);
        }
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Empty or unchanged ids are ignored. A new id loads at once, using the activity returned by
     * ContextHolder.getActivity().
     */
    public RewardedAdManager setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCodec.xorToString(new byte[] {},"");
            return this;
        }

        this.adUnitId = adUnitId;
        XorCodec.xorToString(new byte[] {},"");
        loadAdInternal(ContextHolder.getActivity());
        return this;
    }
}
