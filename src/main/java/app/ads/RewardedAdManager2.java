/*
 * Manages one rewarded ad through RewardedAd2 with AppLovin MAX callbacks: loadForActivity or
 * setAdUnitIdAndLoad obtain the ad for the stored id, attach a listener and start loading, and
 * showAd displays it when isAdReady agrees. The listener records revenue and network name from
 * each load, forwards events tagged with currentAdUnitId to an AdEventListener, and reloads after
 * the ad is hidden. On a load or display failure it retries with an exponentially growing delay on
 * the main-thread handler, and retryCount goes back to zero after each successful load, display or
 * hide.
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

public class RewardedAdManager2 {
    private static String logTag = XorCodec.xorToString(new byte[]{}, "");

    private static final RewardedAdManager2 instance = new RewardedAdManager2();
    private RewardedAd2 rewardedAd;
    /**
     * Taken from the last loaded ad and zeroed on load failure; getRevenueMicros returns it
     * multiplied by 1000.
     */
    private double revenue = 0L;

    private String networkName = null;
    private String adUnitId = "";

    private int retryCount = 0;
    /**
     * Public and static; assigned only in showAd, so load events before any show carry its initial
     * value and later ones the last shown id.
     */
    public static String currentAdUnitId = "";
    private AdEventListener listener = null;

    /**
     * Time of the last display, cleared on hide; isAdReady uses it to spot an ad shown over 45
     * seconds ago whose hide never arrived.
     */
    private long shownAtMillis = 0;

    private RewardedAdManager2() {
    }

    public static RewardedAdManager2 getInstance() {
        return instance;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    private void scheduleRetry() {
        // Capped at 9 before use, so delays run 1000, 2000, 4000 ms and so on up to 2^9 * 1000 =
        // 512000 ms, then stay there.
        if (retryCount > 9) {
            retryCount = 9;
        }

        // Exponentially increasing delay
        int delayMillis = (int) Math.pow(2, retryCount) * 1000;

        Handler handler = ContextHolder.getMainHandler();
        handler.postDelayed(loadRunnable, delayMillis);

        retryCount++;
    }

    /**
     * One shared runnable reloads whichever rewardedAd is current when it runs, and does nothing
     * if none exists yet.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenueMicros() {
        return revenue * 1000;
    }

    public RewardedAdManager2 setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Any exception, including ones from the SDK wrapper, is printed and swallowed, so callers get
     * no signal that loading did not start.
     */
    private void loadAd(Activity activity) {
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(logTag, XorCodec.xorToString(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[]{}, ""))) {
                Log.e(logTag, XorCodec.xorToString(new byte[]{}, ""));
                return;
            }
            // A null or finishing activity stops the load; setAdUnitIdAndLoad depends on this when
            // ContextHolder has no activity.
            if (activity == null || activity.isFinishing()) {
                Log.e(logTag, XorCodec.xorToString(new byte[]{}, ""));
                return;
            }
            rewardedAd = RewardedAd2.getInstance(adUnitId, activity);
            // A new listener is attached on every call to the object returned by getInstance.
            rewardedAd.setRewardedListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    revenue = ad.getRevenue();
                    networkName = ad.getNetworkName();
                    if (listener != null) listener.onAdLoaded(currentAdUnitId);
                    // A successful load restarts the backoff so the next failure waits 1000 ms.
                    resetRetryCount();
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "") + maxError.getMessage());

                    revenue = 0.0;
                    networkName = null;
                    if (listener != null) listener.onAdLoadFailed(currentAdUnitId);
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    shownAtMillis = System.currentTimeMillis();
                    if (listener != null) listener.onAdDisplayed(currentAdUnitId);
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    shownAtMillis = 0;
                    if (listener != null) listener.onAdClosed(currentAdUnitId);
                    // Hiding resets the backoff and reloads the same ad object right away so one
                    // is ready for the next show.
                    resetRetryCount();

                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) listener.onAdClicked(currentAdUnitId);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    Log.e(XorCodec.xorToString(new byte[]{}, ""),
                            XorCodec.xorToString(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    // Retries through the same backoff as a load failure, but keeps the stored
                    // revenue and network name.
                    scheduleRetry();
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                    if (listener != null) listener.onAdRewarded(currentAdUnitId);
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

    public boolean isAdReady(String adId) {
        if (rewardedAd == null) return false;
        // When not ready, the stale-display check below may start a reload, yet this call still
        // returns false.
        if (rewardedAd.isReady()) return true;

        // Reload when an ad was shown long ago and never reported as hidden
        long THRESHOLD_MS = 45_000;
        if (shownAtMillis > 0) {
            long now = System.currentTimeMillis();
            long diff = now - shownAtMillis;

            // Example: shown at 10000 ms and checked at 60000 ms gives diff 50000, above 45000, so
            // the mark is cleared and a reload starts.
            if (diff > THRESHOLD_MS) {
                shownAtMillis = 0;
                rewardedAd.loadAd();
            }
        }
        return false;
    }

    public RewardedAdManager2 loadForActivity(Activity activity) {
        loadAd(activity);
        return this;
    }

    public void showAd(Activity activity, String adId) {
        if (isAdReady(adId)) {
            // Recorded before showing so every callback of this display reports this id.
            currentAdUnitId = adId;
            rewardedAd.show(activity, adId);
        }
    }

    public RewardedAdManager2 setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        // Empty or unchanged ids return without loading; only a new id triggers loadAd with the
        // activity from ContextHolder.
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCodec.xorToString(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        XorCodec.xorToString(new byte[]{}, "");
        loadAd(ContextHolder.getActivity());
        return this;
    }
    public RewardedAdManager2 setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
}
