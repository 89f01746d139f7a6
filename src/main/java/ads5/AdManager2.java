/*
 * Keeps four pools of ad units (VideoAdUnit in splashAds, InterstitialAd2 in nativeAds,
 * BannerAdUnit in bannerAds, ManagedAdUnit in rewardedAds) inside one eagerly built singleton. It
 * seeds them with default units through createPool and rebuilds a pool from a JSON array in
 * loadAdConfig. The show methods walk a pool in list order, show the first usable unit, fall back
 * to a backup adapter picked by class, and hand off to AdManager3 when the pool is empty. Unit
 * callbacks come in through four listener objects that forward to the externally set
 * AdEventListeners, post analytics through reportEvent and clear unit counters through the refresh
 * methods. The ready flags set by the latest show call decide whether those refresh calls do
 * anything.
 */
package ads5;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.unity3d.sdk.core.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import ad.model.BannerAdUnit;
import ad.model.BaseAdUnit;
import ad.model.InterstitialAd2;
import ad.model.ManagedAdUnit;
import ad.model.PlacementListener;
import ad.model.UnitEventListener;
import ad.model.UnitListener;
import ad.model.VideoAdUnit;

import ad.text.XorCodec;

import ads.ActionAdapter;
import ads.ClickAdapter;
import ads.CompletionAdapter;
import ads.InterstitialAdapter;
import ads.ListenerAdapter;
import ads.RewardAdapter;
import ads.StringCallbackAdapter;
import ads.VideoAdapter;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.analytics2.Analytics;

import app.ads.AdEventListener;
import env.AppEnv;
import com.unity3d.sdk.core.SdkState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every pool, flag and listener is an instance field of the single instance, so show calls, config
 * loads and unit callbacks all read and change the same state.
 */
public class AdManager2 {

    private static final String key = XorCodec.xorToString(new byte[]{
        }, "");
    /**
     * Built during class initialization after key, so the constructor's init (pool seeding
     * included) has finished before getInstance can return it.
     */
    private static final AdManager2 instance = new AdManager2();
    /**
     * Gets the banner-unit events that bannerListener forwards; it is read at event time, so
     * setting it after units exist still takes effect.
     */
    private AdEventListener rewardListener;
    /**
     * Gets the interstitial-unit events that videoListener forwards.
     */
    private AdEventListener adListener;
    /**
     * Attached to every BannerAdUnit that createPool or loadAdConfig builds.
     */
    private UnitEventListener bannerListener;
    /**
     * Attached to every InterstitialAd2 built here.
     */
    private UnitListener videoListener;
    /**
     * Attached to every ManagedAdUnit built here; its callbacks toggle rewardedPaused.
     */
    private PlacementListener rewardedListener;
    /**
     * Each pool is tried from index 0 upward by its show method, and reaching the last index
     * triggers the fallback and ready logic, so list order is priority order.
     */
    private List<VideoAdUnit> splashAds;
    private List<InterstitialAd2> nativeAds;
    private List<BannerAdUnit> bannerAds;
    private List<ManagedAdUnit> rewardedAds;
    /**
     * Attached to every splash unit; it only relays to stringListener.
     */
    private AdEventListener eventListener;
    private AdEventListener stringListener;
    /**
     * Set by the latest showNative, showBanner or showRewarded call when the final unit of the
     * pool was reached; refreshNative, refreshBanner and refreshRewarded clear counters only while
     * the matching flag is true.
     */
    private boolean nativeReady = false;
    private boolean bannerReady = false;
    private boolean rewardedReady = false;
    /**
     * True from a rewarded unit's close callback until its next ready or failed callback;
     * showRewarded does nothing while it is set.
     */
    private boolean rewardedPaused = false;

    public static AdManager2 getInstance() {
        return instance;
    }

    /**
     * The lists must exist before init, because createPool adds to them and the listener callbacks
     * iterate them.
     */
    private AdManager2() {
        splashAds = new ArrayList<>();
        nativeAds = new ArrayList<>();
        bannerAds = new ArrayList<>();
        rewardedAds = new ArrayList<>();
        init();
    }

    public void setRewardListener(AdEventListener listener) {
        rewardListener = listener;
    }

    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    public void setStringListener(AdEventListener listener) {
        this.stringListener = listener;
    }

    private boolean isConnected() {
        return AppEnv.isConnected();
    }

    /**
     * The listeners are built before loadAllPools because createPool hands them to the new units;
     * built later, the units would be given null listeners.
     */
    private void init() {
        initPoolListener();
        initVideoListener();
        initEventListener();
        initRewardListener();
        loadAllPools();
    }

    private void initPoolListener() {
        // Maps banner-unit events onto rewardListener with different names: loaded becomes
        // onAdDisplayed, failed becomes onAdClosed, clicked becomes onAdRewarded and closed
        // becomes onAdClicked, each keyed by the unit's getExtraA() value.
        bannerListener = new UnitEventListener() {
            @Override
            public void onUnitLoaded(BaseAdUnit unit) {
                // getExtraC, getExtraB and getExtraA fill reportEvent's time, level and placement
                // slots; any that are null or empty are left out of the posted JSON.
                reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                        unit.getExtraC(),
                        unit.getExtraB(),
                        unit.getExtraA());
                if (rewardListener != null) {
                    rewardListener.onAdDisplayed(unit.getExtraA());
                }
            }

            @Override
            public void onUnitFailed(BaseAdUnit unit) {
                if (rewardListener != null) {
                    rewardListener.onAdClosed(unit.getExtraA());
                }
                // Clears banner counters only if the latest showBanner left bannerReady true;
                // otherwise a failure changes no counters.
                refreshBanner();
            }

            @Override
            public void onUnitClicked(BaseAdUnit unit) {
                reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                        unit.getExtraC(),
                        unit.getExtraB(),
                        unit.getExtraA());
                if (rewardListener != null) {
                    rewardListener.onAdRewarded(unit.getExtraA());
                }
            }

            @Override
            public void onUnitClosed(BaseAdUnit unit) {
                if (rewardListener != null) {
                    rewardListener.onAdClicked(unit.getExtraA());
                }
            }

            @Override
            public void onUnitVisibilityChanged(BaseAdUnit unit, boolean visible) {
                // A visibility change on any banner unit copies the visible flag onto the
                // closeable field of every interstitial unit, and videoListener later reads that
                // field to decide whether to report and fire reward callbacks.
                if (nativeAds != null) {
                    for (int i = 0; i < nativeAds.size(); i++) {
                        nativeAds.get(i).closeable = visible;
                    }
                }
            }
        };
    }

    private void initEventListener() {
        // A pure relay to stringListener that skips the call when stringListener is null, so
        // splash events before setStringListener are dropped.
        eventListener = new AdEventListener() {
            @Override
            public void onAdLoaded(String placement) {
                if (stringListener != null) {
                    stringListener.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (stringListener != null) {
                    stringListener.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdDisplayed(String placement) {
                if (stringListener != null) {
                    stringListener.onAdDisplayed(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                if (stringListener != null) {
                    stringListener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                if (stringListener != null) {
                    stringListener.onAdClosed(placement);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                if (stringListener != null) {
                    stringListener.onAdRewarded(placement);
                }
            }
        };
    }

    private void initVideoListener() {
        // For interstitial units: ready runs the closeable reward path, then always notifies
        // adListener and refreshNative; shown maps to onAdClicked and closed to onAdDisplayed.
        videoListener = new UnitListener() {
            @Override
            public void onUnitReady(BaseAdUnit unit) {
                if (unit instanceof InterstitialAd2) {
                    // Reward handling runs only when a banner visibility callback last set
                    // closeable true; with closeable false only the adListener call and
                    // refreshNative below run.
                    if (((InterstitialAd2) unit).closeable) {
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""),
                                unit.getExtraB(),
                                unit.getExtraA());
                        if (rewardListener != null) {
                            // onAdRewarded fires before onAdClosed, so a listener sees the reward
                            // before the close for the same placement.
                            rewardListener.onAdRewarded(unit.getExtraA());
                            rewardListener.onAdClosed(unit.getExtraA());
                        }
                    }
                }
                // Runs for every ready unit, closeable or not.
                if (adListener != null) {
                    adListener.onAdClosed(unit.getExtraA());
                }
                // Clears interstitial counters only when the latest showNative left nativeReady
                // true.
                refreshNative();
            }

            @Override
            public void onUnitShown(BaseAdUnit unit) {
                if (adListener != null) {
                    adListener.onAdClicked(unit.getExtraA());
                }
            }

            @Override
            public void onUnitClosed(BaseAdUnit unit) {
                if (unit instanceof InterstitialAd2) {
                    if (((InterstitialAd2) unit).closeable) {
                        // Same report as on ready, but no reward callbacks fire on close.
                        reportEvent(XorCodec.xorToString(new byte[]{}, ""),
                                XorCodec.xorToString(new byte[]{}, ""),
                                unit.getExtraB(),
                                unit.getExtraA());
                    }
                }
                if (adListener != null) {
                    adListener.onAdDisplayed(unit.getExtraA());
                }
            }
        };
    }

    private void initRewardListener() {
        // Pauses rewarded showing on close and resumes it on ready or failure, when
        // refreshRewarded also clears rewarded counters if rewardedReady is set.
        rewardedListener = new PlacementListener() {
            @Override
            public void onPlacementShown(ManagedAdUnit unit) {

            }

            @Override
            public void onPlacementReady(ManagedAdUnit unit) {
                // Clearing the pause here lets showRewarded run again once a new unit is ready.
                rewardedPaused = false;
                refreshRewarded();
            }

            @Override
            public void onPlacementFailed(ManagedAdUnit unit) {
                rewardedPaused = false;
                refreshRewarded();
            }

            @Override
            public void onPlacementClosed(ManagedAdUnit unit) {
                rewardedPaused = true;
            }
        };
    }

    /**
     * Three createPool calls always run and a fourth only when FeatureFlags.isExtraPoolEnabled()
     * returns true, so that pool may start empty and its show method then goes straight to
     * AdManager3.
     */
    private void loadAllPools() {
        createPool(XorCodec.xorToString(new byte[]{}, ""));
        createPool(XorCodec.xorToString(new byte[]{}, ""));
        createPool(XorCodec.xorToString(new byte[]{}, ""));
        if (FeatureFlags.isExtraPoolEnabled()) {
            createPool(XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    // Adds a default unit to the pool of the given type when that pool is empty
    private void createPool(String type) {
        // Each branch adds a unit only to an empty list, so repeated calls from loadAdConfig never
        // add a second default; a type matching no branch adds nothing.
        if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (splashAds.size() == 0) {
                StringCallbackAdapter s = new StringCallbackAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                // -1 is the same value loadAdConfig gives a missing, zero or unparseable limit or
                // interval.
                s.setLimit(-1);
                s.setInterval(-1);
                s.setVideoListener(eventListener);
                splashAds.add(s);
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (nativeAds.size() == 0) {
                CompletionAdapter t = new CompletionAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                t.setLimit(-1);
                t.setInterval(-1);
                t.setListener(videoListener);
                nativeAds.add(t);
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (bannerAds.size() == 0) {
                RewardAdapter t = new RewardAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                t.setLimit(-1);
                t.setInterval(-1);
                t.setBannerListener(bannerListener);
                bannerAds.add(t);
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (rewardedAds.size() == 0) {
                ActionAdapter t = new ActionAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                t.setLimit(-1);
                t.setInterval(-1);
                t.setUnitListener(rewardedListener);
                rewardedAds.add(t);
            }
        }
    }

    /**
     * Clears counters only while nativeReady is true, which showNative sets only when its scan
     * reached the final unit.
     */
    private void refreshNative() {
        if (nativeReady) {
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    nativeAds.get(i).clearCounters();
                }
            }
        }
    }

    private void refreshBanner() {
        if (bannerReady) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int i = 0; i < bannerAds.size(); i++) {
                    bannerAds.get(i).clearCounters();
                }
            }
        }
    }

    private void refreshRewarded() {
        if (rewardedReady) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).clearCounters();
                }
            }
        }
    }

    /**
     * With one unit it shows that unit and nothing else: bannerBackup stays null there, so the
     * fallback below does nothing and bannerReady ends false.
     */
    public void showBanner(Activity act, String placement) {
        boolean showed = false, ready = false;
        RewardAdapter bannerBackup = null;
        if (bannerAds != null && bannerAds.size() > 0) {
            int size = bannerAds.size();
            if (size == 1) {
                bannerAds.get(0).show(act, placement);
            } else {
                // The backup is the first RewardAdapter in list order, found before the scan so
                // every fallback path can use it even if it sits after the unit being tried.
                for (int i = 0; i < size; i++) {
                    BannerAdUnit ad = bannerAds.get(i);
                    if (ad instanceof RewardAdapter) {
                        bannerBackup = (RewardAdapter) ad;
                        break;
                    }
                }
                for (int i = 0; i < size; i++) {
                    BannerAdUnit ad = bannerAds.get(i);
                    // A VideoAdapter must be both available and succeed at load(placement);
                    // available but not loaded means the backup is shown at once if it exists, and
                    // otherwise the scan goes on to the next unit.
                    if (ad instanceof VideoAdapter) {
                        if (ad.isAvailable()) {
                            if (ad.load(placement)) {
                                // The ready flag comes only from the final unit about to reach its
                                // cap; a capped unit earlier in the list does not set it.
                                if (ad.willReachCap()) {
                                    if (i == size - 1) {
                                        ready = true;
                                    }
                                }
                                ad.show(act, placement);
                                showed = true;
                                break;
                            } else {
                                if (bannerBackup != null) {
                                    bannerBackup.show(act, placement);
                                    showed = true;
                                    break;
                                }
                            }
                        } else {
                            // Reaching the last unit with nothing shown ends in the backup plus
                            // ready. Example with three units, all unavailable: indices 0 and 1
                            // pass, index 2 shows the RewardAdapter, sets ready, and then counters
                            // on every banner unit are cleared.
                            if (i == size - 1) {
                                if (bannerBackup != null) {
                                    bannerBackup.show(act, placement);
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    } else {
                        // Units other than VideoAdapter need only isAvailable; load is not called
                        // for them here.
                        if (ad.isAvailable()) {
                            if (ad.willReachCap()) {
                                if (i == size - 1) {
                                    ready = true;
                                }
                            }
                            ad.show(act, placement);
                            showed = true;
                            break;
                        } else {
                            if (i == size - 1) {
                                if (bannerBackup != null) {
                                    bannerBackup.show(act, placement);
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    }
                }
            }
            if (!showed) {
                if (bannerBackup != null) {
                    bannerBackup.show(act, placement);
                }
            }
            // Reset on every call, so only the latest showBanner decides whether refreshBanner
            // clears counters.
            bannerReady = false;
            // ready means the pool reached its end, so counters on every unit are cleared right
            // away.
            if (ready) {
                bannerReady = true;
                if (bannerAds != null && bannerAds.size() > 0) {
                    for (BannerAdUnit v : bannerAds) {
                        v.clearCounters();
                    }
                }
            }
        } else {
            // An empty banner pool hands the request to AdManager3.
            AdManager3.getInstance().tryOpenAd(act, placement);
        }
    }

    public void showRewarded() {
        // Returns without effect between a rewarded unit closing and the next ready or failed
        // callback.
        if (rewardedPaused) {
            return;
        }
        boolean showed = false, ready = false;
        ActionAdapter backup = null;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int size = rewardedAds.size();
            // The single-unit path marks showed, so the fallback below is skipped.
            if (size == 1) {
                rewardedAds.get(0).show();
                showed = true;
            } else {
                // The backup is the first ActionAdapter in list order.
                for (int i = 0; i < size; i++) {
                    ManagedAdUnit ad = rewardedAds.get(i);
                    if (ad instanceof ActionAdapter) {
                        backup = (ActionAdapter) ad;
                        break;
                    }
                }
                for (int i = 0; i < size; i++) {
                    ManagedAdUnit ad = rewardedAds.get(i);
                    // An InterstitialAdapter must be available and ready; otherwise the scan
                    // follows the same backup and last-index rules as showBanner, using isReady
                    // instead of load.
                    if (ad instanceof InterstitialAdapter) {
                        if (ad.isAvailable()) {
                            if (ad.isReady()) {
                                if (ad.willReachCap()) {
                                    if (i == size - 1) {
                                        ready = true;
                                    }
                                }
                                ad.show();
                                showed = true;
                                break;
                            } else {
                                if (backup != null) {
                                    backup.show();
                                    showed = true;
                                    break;
                                }
                            }
                        } else {
                            if (i == size - 1) {
                                if (backup != null) {
                                    backup.show();
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    } else {
                        if (ad.isAvailable()) {
                            if (ad.willReachCap()) {
                                if (i == size - 1) {
                                    ready = true;
                                }
                            }
                            ad.show();
                            showed = true;
                            break;
                        } else {
                            if (i == size - 1) {
                                if (backup != null) {
                                    backup.show();
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    }
                }
            }
            if (!showed) {
                if (backup != null) {
                    backup.show();
                }
            }
            // Reset on every call, so refreshRewarded clears counters only if this call reached
            // the end of the pool.
            rewardedReady = false;
            if (ready) {
                rewardedReady = true;
                if (rewardedAds != null && rewardedAds.size() > 0) {
                    for (ManagedAdUnit v : rewardedAds) {
                        v.clearCounters();
                    }
                }
            }
        } else {
            // An empty rewarded pool makes AdManager3 show its queued ad.
            AdManager3.getInstance().showQueuedAd();
        }
    }

    /**
     * Calls load(pos) on units in list order and returns true at the first success, so later units
     * are not loaded once one succeeds; an empty pool gives false.
     */
    public boolean hasNative(String pos) {
        if (nativeAds != null) {
            if (nativeAds.size() > 0) {
                for (InterstitialAd2 k : nativeAds)
                    if (k.load(pos)) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Same early return as hasNative, over the banner pool.
     */
    public boolean hasBanner(String pos) {
        if (bannerAds != null) {
            if (bannerAds.size() > 0) {
                for (BannerAdUnit k : bannerAds)
                    if (k.load(pos)) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * AdManager3 is set up first, then the rewarded load, the interstitial preload and the banner
     * attach run in that order for the given activity and container.
     */
    public void showBannerInView(Activity activity, ViewGroup container) {
        AdManager3.getInstance().initAds(activity, container);
        initAdSdks(activity, container);
    }

    private void initAdSdks(Activity activity, ViewGroup container) {
        initSdk(activity);
        initSplashSdk(activity);
        initBanner(activity, container);
    }

    private void initBanner(Activity activity, ViewGroup container) {
        BannerAdManager.getInstance().attach(activity, container);
    }

    private void initSdk(Activity activity) {
        RewardedAdManager.getInstance().loadAd(activity);
    }

    private void initSplashSdk(Activity activity) {
        InterstitialAdManager.getInstance().preload(activity);
    }

    /**
     * The splash scan has no ready flag and no cap check: it shows the first available unit, and
     * only when none is available does it clear the counters and show the backup.
     */
    public void showSplash(Activity context, int pos) {
        VideoAdUnit backup = null;
        if (splashAds != null && splashAds.size() > 0) {
            int size = splashAds.size();
            if (size == 1) {
                splashAds.get(0).show(context, pos);
            } else {
                for (int i = 0; i < size; i++) {
                    VideoAdUnit ad = splashAds.get(i);
                    // The backup is the first StringCallbackAdapter, the same class createPool
                    // uses for its default splash unit.
                    if (ad instanceof StringCallbackAdapter) {
                        backup = ad;
                        break;
                    }
                }
                for (int i = 0; i < size; i++) {
                    VideoAdUnit ad = splashAds.get(i);
                    if (ad.isAvailable()) {
                        ad.show(context, pos);
                        break;
                    } else {
                        // Example with two units, neither available: index 0 is skipped, index 1
                        // is last, so every splash unit's counters are cleared and the backup is
                        // shown; with no backup nothing is shown.
                        if (i == size - 1) {
                            for (VideoAdUnit s : splashAds) {
                                s.clearCounters();
                            }
                            if (backup != null) {
                                backup.show(context, pos);
                            }
                        }
                    }
                }
            }
        } else {
            // An empty splash pool hands the int position to AdManager3.showAdAt.
            AdManager3.getInstance().showAdAt(context, pos);
        }
    }

    /**
     * Same scan as showBanner with ListenerAdapter as the unit that must pass load(pos) and
     * CompletionAdapter as the backup; the result sets nativeReady, which refreshNative reads on
     * the next ready callback.
     */
    public void showNative(Activity context, String pos) {
        boolean showed = false, ready = false;
        CompletionAdapter backup = null;
        if (nativeAds != null && nativeAds.size() > 0) {
            int size = nativeAds.size();
            if (size == 1) {
                nativeAds.get(0).show(context, pos);
            } else {
                for (int i = 0; i < size; i++) {
                    InterstitialAd2 ad = nativeAds.get(i);
                    if (ad instanceof CompletionAdapter) {
                        backup = (CompletionAdapter) ad;
                        break;
                    }
                }
                for (int i = 0; i < size; i++) {
                    InterstitialAd2 ad = nativeAds.get(i);
                    // A ListenerAdapter that is available but fails load(pos) gives way to the
                    // backup at once if one exists.
                    if (ad instanceof ListenerAdapter) {
                        if (ad.isAvailable()) {
                            if (ad.load(pos)) {
                                if (ad.willReachCap()) {
                                    if (i == size - 1) {
                                        ready = true;
                                    }
                                }
                                ad.show(context, pos);
                                showed = true;
                                break;
                            } else {
                                if (backup != null) {
                                    backup.show(context, pos);
                                    showed = true;
                                    break;
                                }
                            }
                        } else {
                            if (i == size - 1) {
                                if (backup != null) {
                                    backup.show(context, pos);
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    } else {
                        if (ad.isAvailable()) {
                            if (ad.willReachCap()) {
                                if (i == size - 1) {
                                    ready = true;
                                }
                            }
                            ad.show(context, pos);
                            showed = true;
                            break;
                        } else {
                            if (i == size - 1) {
                                if (backup != null) {
                                    backup.show(context, pos);
                                    showed = true;
                                    ready = true;
                                    break;
                                }
                                ready = true;
                            }
                        }
                    }
                }
            }
            if (!showed) {
                if (backup != null) {
                    backup.show(context, pos);
                }
            }
            // Reset on every call so a stale true cannot make refreshNative clear counters later.
            nativeReady = false;
            if (ready) {
                nativeReady = true;
                if (nativeAds != null && nativeAds.size() > 0) {
                    for (InterstitialAd2 v : nativeAds) {
                        v.clearCounters();
                    }
                }
            }
        } else {
            // An empty interstitial pool hands the request to AdManager3.openAd.
            AdManager3.getInstance().openAd(context, pos);
        }
    }

    /**
     * Replaces the pool for type with one unit per array entry, then makes sure the pool is not
     * empty and resets counters in all four pools when connected.
     */
    public void loadAdConfig(JSONArray array, String type) {
        // A null or empty array leaves the existing pool as it is; createPool and the counter
        // resets below still run.
        if (array != null && array.length() > 0) {

            // Only the pool matching type is emptied; a type matching no branch clears nothing and
            // adds nothing.
            clearPool(type);

            for (int i = 0; i < array.length(); i++) {

                // optJSONObject gives null for a non-object entry, and the obj.opt call below then
                // throws into the catch, which seeds a default unit only if the pool is still
                // empty.
                JSONObject obj = array.optJSONObject(i);

                try {

                    Object limitValue = obj.opt(XorCodec.xorToString(new byte[]{
                                }, ""));

                    int limit = -1;

                    if (limitValue != null) {
                        try {
                            // Going through toString and parseDouble accepts numbers or numeric
                            // strings and truncates toward zero: 2.9 or "2.9" gives 2, while "abc"
                            // fails and keeps -1.
                            limit = (int) Double.parseDouble(limitValue.toString());
                        } catch (Exception e) {
                            limit = -1;
                        }
                    }

                    Object intervalValue = obj.opt(XorCodec.xorToString(new byte[]{
                                }, ""));

                    int interval = -1;

                    if (intervalValue != null) {
                        try {
                            interval = (int) Double.parseDouble(intervalValue.toString());
                        } catch (Exception e) {
                            interval = -1;
                        }
                    }

                    Object loadLimitValue = obj.opt(XorCodec.xorToString(new byte[]{
                                }, ""));

                    int loadLimit = -1;

                    if (loadLimitValue != null) {
                        try {
                            loadLimit = (int) Double.parseDouble(loadLimitValue.toString());
                        } catch (Exception e) {
                            loadLimit = -1;
                        }
                    }

                    // A non-string value here throws ClassCastException and the entry is skipped
                    // through the catch; a missing key gives null, which matches no constant and
                    // so selects the default adapter class.
                    String placementId = (String) obj.opt(XorCodec.xorToString(new byte[]{
                                }, ""));

                    // A configured 0 is stored as -1, the same as a missing value; loadLimit gets
                    // no such mapping, so a 0 there is passed on as 0.
                    limit = limit == 0 ? -1 : limit;

                    interval = interval == 0 ? -1 : interval;

                    if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {

                        VideoAdUnit ad;

                        // One placement id selects ClickAdapter; every other id, null included,
                        // gives a StringCallbackAdapter, which showSplash uses as its backup.
                        if (XorCodec.xorToString(new byte[]{}, "").equals(placementId)) {
                            ad = new ClickAdapter(SdkState.getApplication(), placementId);
                        } else {
                            ad = new StringCallbackAdapter(SdkState.getApplication(), placementId);
                        }

                        ad.setLimit(limit);
                        ad.setInterval(interval);
                        ad.setVideoListener(eventListener);

                        splashAds.add(ad);

                    } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {

                        InterstitialAd2 ad;

                        // Only the ListenerAdapter gets loadLimit; a CompletionAdapter is built
                        // without it.
                        if (XorCodec.xorToString(new byte[]{}, "").equals(placementId)) {
                            ad = new ListenerAdapter(SdkState.getApplication(), placementId);
                            ad.setLoadLimit(loadLimit);
                        } else {
                            ad = new CompletionAdapter(SdkState.getApplication(), placementId);
                        }

                        ad.setLimit(limit);
                        ad.setInterval(interval);
                        ad.setListener(videoListener);

                        nativeAds.add(ad);

                    } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {

                        BannerAdUnit ad;

                        // Only the VideoAdapter gets loadLimit; any other id gives a
                        // RewardAdapter, the class showBanner treats as backup.
                        if (XorCodec.xorToString(new byte[]{}, "").equals(placementId)) {
                            ad = new VideoAdapter(SdkState.getApplication(), placementId);
                            ad.setLoadLimit(loadLimit);
                        } else {
                            ad = new RewardAdapter(SdkState.getApplication(), placementId);
                        }

                        ad.setLimit(limit);
                        ad.setInterval(interval);
                        ad.setBannerListener(bannerListener);

                        bannerAds.add(ad);

                    } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {

                        ManagedAdUnit ad;

                        // Only the InterstitialAdapter gets loadLimit; any other id gives an
                        // ActionAdapter, the class showRewarded treats as backup.
                        if (XorCodec.xorToString(new byte[]{}, "").equals(placementId)) {

                            ad = new InterstitialAdapter(SdkState.getApplication(), placementId);

                            ad.setLoadLimit(loadLimit);
                        } else {
                            ad = new ActionAdapter(SdkState.getApplication(), placementId);
                        }

                        ad.setUnitListener(rewardedListener);

                        ad.setLimit(limit);
                        ad.setInterval(interval);

                        rewardedAds.add(ad);
                    }

                    String msg = XorCodec.xorToString(new byte[]{}, "") + type
                            + XorCodec.xorToString(new byte[]{}, "") + placementId
                            + XorCodec.xorToString(new byte[]{}, "") + limit
                            + XorCodec.xorToString(new byte[]{}, "") + interval;

                } catch (Exception e) {
                    // The entry that failed adds nothing; the default unit is added only when no
                    // earlier entry filled the pool.
                    createPool(type);
                }
            }
        }

        // Runs even after a successful parse, and adds a default only when every entry failed or
        // matched no branch.
        createPool(type);

        // Connectivity is checked again for each pool, and all four pools are reset, not only the
        // one named by type.
        if (isConnected()) {
            if (splashAds != null && splashAds.size() > 0) {
                for (int i = 0; i < splashAds.size(); i++) {
                    VideoAdUnit k = splashAds.get(i);
                    k.resetCounters();
                }
            }
        }

        if (isConnected()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    InterstitialAd2 k = nativeAds.get(i);
                    k.resetCounters();
                }
            }
        }

        if (isConnected()) {
            if (bannerAds != null && bannerAds.size() > 0) {
                for (int i = 0; i < bannerAds.size(); i++) {
                    BannerAdUnit k = bannerAds.get(i);
                    k.resetCounters();
                }
            }
        }

        if (isConnected()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    ManagedAdUnit k = rewardedAds.get(i);
                    k.resetCounters();
                }
            }
        }
    }

    /**
     * Uses the same type comparisons as createPool and loadAdConfig, so one type string selects
     * the same pool in all three.
     */
    private void clearPool(String type) {
        if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (splashAds != null) {
                splashAds.clear();
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (nativeAds != null) {
                nativeAds.clear();
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (bannerAds != null) {
                bannerAds.clear();
            }
        } else if (XorCodec.xorToString(new byte[]{}, "").equals(type)) {
            if (rewardedAds != null) {
                rewardedAds.clear();
            }
        }
    }

    /**
     * Calls playVideo on every splash unit; the other pools are left untouched.
     */
    public void pauseAll() {
        if (splashAds != null && splashAds.size() > 0) {
            for (VideoAdUnit unit : splashAds) {
                unit.playVideo();
            }
        }
    }

    /**
     * Builds an inner object that always holds type and adds time, level and placement only when
     * TextUtils.isEmpty is false for them (null or ""), wraps it with one fixed pair and sends it
     * through Analytics.sendJsonEvent.
     */
    private void reportEvent(String type, String time, String level, String placement) {
        try {
            JSONObject result = new JSONObject();
            JSONObject ads = new JSONObject();

            ads.put(XorCodec.xorToString(new byte[]{}, ""), type);

            if (!TextUtils.isEmpty(time)) {
                ads.put(XorCodec.xorToString(new byte[]{}, ""), time);
            }
            if (!TextUtils.isEmpty(level)) {
                ads.put(XorCodec.xorToString(new byte[]{}, ""), level);
            }
            if (!TextUtils.isEmpty(placement)) {
                ads.put(XorCodec.xorToString(new byte[]{}, ""), placement);
            }
            result.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            result.put(XorCodec.xorToString(new byte[]{}, ""), ads);

            Analytics.sendJsonEvent(XorCodec.xorToString(new byte[]{}, ""), result);

        } catch (
                Exception e) {
            // A JSON failure is printed and swallowed, so the calling unit callback still goes on
            // to notify its listener.
            e.printStackTrace();
        }

    }
}
