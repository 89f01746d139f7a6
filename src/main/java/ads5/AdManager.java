/*
 * Keeps three pools of ad units (RewardedAdUnit interstitial items, RevenueAd video items and
 * FullscreenAdUnit items), rebuilds each pool from a JSON array or a list of maps, and picks which
 * unit to show when a caller asks. Each loader reads a name, an interval and a cap from every
 * entry, builds the matching adapter and attaches one of three internal listeners created in the
 * constructor. Those listeners forward events to whichever outside listener is set at that moment.
 * On close, or on load or failure for the fullscreen pool, they also reset shown counts when the
 * last show pass set that pool's flag. The show methods run a waterfall or, for interstitials
 * under a feature flag, a highest-amount pick, and call separate fallback managers when no unit
 * qualifies or a pool is empty.
 */
package ads5;

import android.app.Activity;
import android.text.TextUtils;

import ad.model.RevenueAdListener;
import ad.model.FullscreenAdUnit;
import ad.model.RevenueAd;
import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.model.RewardedListener;

import ad.text.XorCodec;

import ads.BannerAdapter;
import ads.EventAdapter;
import ads.ImpressionAdapter;
import ads.MediaAdapter;
import ads.NativeAdapter;
import ads.OfferAdapter;
import ads.RevenueAdapter;
import ads.SkippableAdapter;

import app.ads.AppOpenAdManager;
import app.ads.BackupInterstitialAdManager;
import app.ads.RewardedAdManager2;

import env.AppEnv;
import com.unity3d.sdk.core.SdkState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The constructor leaves every pool empty, so a loader or
 * resetAll must run before the show methods have any units to choose from; until then every show
 * call goes to a fallback manager.
 */
public class AdManager {
    private final String UPDATE_VERSION;
    private static AdManager instance = null;
    /**
     * Outside receiver of interstitial events. It is read through getListener each time an event
     * arrives, so it can be set or replaced after units already exist.
     */
    private RewardedAdListener listener;
    /**
     * Outside receiver of video events, read through getVideoCallback on each event, so it takes
     * effect for units built earlier.
     */
    private RevenueAdListener videoCallback;

    // ads
    private List<FullscreenAdUnit> bannerItems = null;
    /**
     * Outside receiver of fullscreen-pool events. Null means those events only drive
     * notifyBannerReady.
     */
    private RewardedListener bannerListener = null;
    /**
     * Given to every fullscreen unit the loaders and resetAll create. It forwards to
     * bannerListener when that is non-null, and on load or failure it calls notifyBannerReady.
     */
    private RewardedListener internalBannerListener = null;

    /**
     * Ordered pool: the waterfall, showFirstInterstitial and canShowInterstitial walk it from
     * index 0, so the entry order from the loader decides which unit is tried first.
     */
    private List<RewardedAdUnit> interstitialItems = null;
    /**
     * Set to true only by a waterfall pass that reset shown counts. onAdClosed then repeats that
     * reset through notifyInterstitialReady, and every other waterfall pass leaves it false.
     */
    private boolean loadComplete = false;
    /**
     * Same role as loadComplete, but for the fullscreen pool: showBanner sets it and
     * notifyBannerReady reads it.
     */
    private boolean bannerActive = false;

    /**
     * Ordered video pool, scanned from index 0 by showVideo, showFirstVideo and canShowVideo.
     */
    private List<RevenueAd> videoItems = null;
    /**
     * Set by showVideo when it reset shown counts, and read by notifyVideoReady after a video
     * closes.
     */
    private boolean videoActive = false;

    /**
     * Reached only through getInstance. Each pool is created here as a non-null empty list, which
     * the loaders' clear and add calls depend on.
     */
    private AdManager() {
        UPDATE_VERSION = XorCodec.xorToString(new byte[]{}, "");
        interstitialItems = new ArrayList<>();
        // Assigned here, not at the field declaration. The itemListener field further down has no
        // initializer, so this constructor assignment is the value that stays.
        itemListener = new RewardedAdListener() {
            @Override
            public void onAdRewarded(RewardedAdUnit baseItem) {
                if (getListener() != null) {
                    getListener().onAdRewarded(baseItem);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit baseItem) {
                if (getListener() != null) {
                    getListener().onAdClosed(baseItem);
                }
                // Runs after forwarding, so the outside listener sees the close before shown
                // counts are reset. The reset itself happens only when loadComplete is true.
                notifyInterstitialReady();
            }

            @Override
            public void onAdShown(RewardedAdUnit baseItem) {
                if (getListener() != null) {
                    getListener().onAdShown(baseItem);
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit baseItem) {
                if (getListener() != null) {
                    getListener().onAdClicked(baseItem);
                }
            }
        };
        videoItems = new ArrayList<>();
        videoListener = new RevenueAdListener() {
            @Override
            public void onAdClicked(RevenueAd videoItem) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdClicked(videoItem);
                }
            }

            @Override
            public void onAdShown(RevenueAd videoItem) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdShown(videoItem);
                }
            }

            @Override
            public void onAdClosed(RevenueAd videoItem) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdClosed(videoItem);
                }
                // After forwarding, this resets video shown counts, but only if the last showVideo
                // pass set videoActive.
                notifyVideoReady();
            }
        };
        bannerItems = new ArrayList<>();
        internalBannerListener = new RewardedListener() {
            @Override
            public void onRewardLoaded(FullscreenAdUnit bannerItem) {
                if (bannerListener != null) {
                    bannerListener.onRewardLoaded(bannerItem);
                }
                // A successful load refreshes shown counts while bannerActive is true.
                notifyBannerReady();
            }

            @Override
            public void onRewardFailed(FullscreenAdUnit bannerItem) {
                if (bannerListener != null) {
                    bannerListener.onRewardFailed(bannerItem);
                }
                // A failed load also triggers notifyBannerReady, so shown counts are cleared on
                // failure just as on success.
                notifyBannerReady();
            }

            @Override
            public void onRewardShown(FullscreenAdUnit bannerItem) {
                if (bannerListener != null) {
                    bannerListener.onRewardShown(bannerItem);
                }
            }

            @Override
            public void onRewardClosed(FullscreenAdUnit bannerItem) {
                if (bannerListener != null) {
                    bannerListener.onRewardClosed(bannerItem);
                }
            }
        };
    }

    /**
     * Fallback for the waterfall when no unit reports isRewardReady. It shows the first unit whose
     * isLoaded is true, a different check, so a unit skipped by the waterfall can still show here.
     * With units [not loaded, loaded, loaded] it shows index 1. If none is loaded, or the pool is
     * null or empty, BackupInterstitialAdManager handles the request.
     */
    private void showFirstInterstitial(Activity activity, String category) {
        // show from first to last
        boolean isOkay = false;
        if (interstitialItems != null && interstitialItems.size() > 0) {
            for (int i = 0; i < interstitialItems.size(); i++) {
                RewardedAdUnit offerWallItem = interstitialItems.get(i);
                if (offerWallItem.isLoaded()) {
                    offerWallItem.show(activity, category);
                    isOkay = true;
                    break;
                }
            }
        }
        if (!isOkay) {
            BackupInterstitialAdManager.getInstance().show(activity, category);
        }
    }

    /**
     * Waterfall show. It tries units in pool order and shows the first one that can show. If none
     * shows, it hands off to showFirstInterstitial. When the pass ends in the ready state, it sets
     * loadComplete and resets every unit's shown count so the next call starts again from the top.
     */
    private void showInterstitialWaterfall(Activity activity, String category) {
        // show top to last with current
        if (interstitialItems != null && interstitialItems.size() > 0) {
            int count = interstitialItems.size();
            boolean isOkay = false;
            boolean isReady = true;
            // With a single unit the cap checks are skipped and isReady stays true, so every call
            // ends by resetting that unit's shown count, whether or not it showed.
            if (count == 1) {
                RewardedAdUnit offerWallItem = interstitialItems.get(0);
                if (offerWallItem.isLoaded()) {
                    offerWallItem.show(activity, category);
                    isOkay = true;
                }
            } else {
                // For two or more units, isReady begins false and turns true in three cases: a
                // skipped unit is not capped, the last unit is reached without being ready, or the
                // unit shown is the last one and willReachCap is true. Once true it stays true for
                // the rest of the loop.
                isReady = false;
                for (int i = 0; i < count; i++) {
                    RewardedAdUnit offerWallItem = interstitialItems.get(i);
                    if (offerWallItem.isRewardReady()) {
                        isOkay = true;
                        // Only the final unit can close the cycle this way. With three units where
                        // index 2 is shown and willReachCap is true, isReady becomes true and all
                        // counts reset below.
                        if (offerWallItem.willReachCap() && i == count - 1) {
                            isReady = true;
                        }
                        offerWallItem.show(activity, category);
                        break;
                    } else if (!offerWallItem.isCapReached() || i == count - 1) {
                        isReady = true;
                    }
                }
            }
            if (!isOkay) {
                // Reached when no unit reported isRewardReady, including a single unit that is not
                // loaded. The first loaded unit, or the backup manager, takes the request.
                showFirstInterstitial(activity, category);
            }
            // load when complete
            loadComplete = false;
            // Example with three units. Index 0 is not ready and capped, so isReady stays false.
            // Index 1 is ready and shown, and the loop breaks. Result: no reset, and loadComplete
            // stays false. If index 0 had not been capped, isReady would be true, and all three
            // shown counts would reset with loadComplete set.
            if (isReady) {
                loadComplete = true;
                for (int i = 0; i < interstitialItems.size(); i++) {
                    RewardedAdUnit offerWallItem = interstitialItems.get(i);
                    offerWallItem.resetShownCount();
                }
            }
        } else {
            // A null or empty pool goes straight to the backup manager, and loadComplete is left
            // untouched.
            BackupInterstitialAdManager.getInstance().show(activity, category);
        }
    }

    /**
     * Used when FeatureFlags.isBestPriceMode is on. Among the loaded units it shows the one with
     * the highest getRewardAmount. The backup manager serves the request if nothing is loaded or
     * the pool is empty. Shown counts and loadComplete are not touched on this path.
     */
    private void showInterstitialBestPrice(Activity activity, String category) {
        if (interstitialItems != null && interstitialItems.size() > 0) {
            int sdkCount = interstitialItems.size();
            // One unit: there is nothing to compare, so it is shown if isLoaded, otherwise the
            // backup manager is used.
            if (sdkCount == 1) {
                RewardedAdUnit item = interstitialItems.get(0);
                if (item.isLoaded()) {
                    item.show(activity, category);
                } else {
                    BackupInterstitialAdManager.getInstance().show(activity, category);
                }
            } else {
                // Only units whose isLoaded is true compete. A unit that is not loaded is never
                // picked, however high its amount.
                List<RewardedAdUnit> listReadyAds = new ArrayList<>();
                // normal fetch
                for (int i = 0; i < sdkCount; i++) {
                    RewardedAdUnit item = interstitialItems.get(i);
                    if (item.isLoaded()) {
                        listReadyAds.add(item);
                    }
                }
                // start best price
                if (listReadyAds.size() > 1) {
                    RewardedAdUnit bestPriceSDK = listReadyAds.get(0);
                    for (int i = 1; i < listReadyAds.size(); i++) {
                        RewardedAdUnit item2 = listReadyAds.get(i);
                        // Strict less-than keeps the earlier unit on a tie. Amounts 1.2, 3.4, 3.4
                        // pick index 1.
                        if (bestPriceSDK.getRewardAmount() < item2.getRewardAmount()) {
                            bestPriceSDK = item2;
                        }
                    }
                    bestPriceSDK.show(activity, category);
                } else if (listReadyAds.size() == 1) {
                    listReadyAds.get(0).show(activity, category);
                } else {
                    BackupInterstitialAdManager.getInstance().show(activity, category);
                }
                // Runs after the show. Sorting reorders only this local list. What lasts are the
                // revenue values sortByPrice passes to adapters in it. With no ready units it
                // returns at once, and with one it sorts but sets nothing.
                sortByPrice(listReadyAds);
            }
        } else {
            BackupInterstitialAdManager.getInstance().show(activity, category);
        }
    }

    /**
     * Gates the resetCounters loop at the end of each loader. It returns AppEnv.isDebugMode, so
     * that loop runs only when this is true.
     */
    private boolean isReady() {
        return AppEnv.isDebugMode();
    }

    /**
     * Called from the video listener's onAdClosed. It resets shown counts across the whole video
     * pool, but only when the last showVideo pass left videoActive true.
     */
    private void notifyVideoReady() {
        if (videoActive && videoItems != null && videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                RevenueAd videoItem = videoItems.get(i);
                videoItem.resetShownCount();
            }
        }
    }

    /**
     * Creates the single instance on the first call. Every later call returns that same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Called from internalBannerListener on load and on failure. It resets all fullscreen shown
     * counts only while bannerActive is true.
     */
    private void notifyBannerReady() {
        if (bannerActive && bannerItems != null && bannerItems.size() > 0) {
            for (int i = 0; i < bannerItems.size(); i++) {
                FullscreenAdUnit bannerItem = bannerItems.get(i);
                bannerItem.resetShownCount();
            }
        }
    }

    /**
     * Called from itemListener.onAdClosed. It resets all interstitial shown counts only when the
     * last waterfall pass set loadComplete.
     */
    private void notifyInterstitialReady() {
        if (loadComplete && interstitialItems != null && interstitialItems.size() > 0) {
            for (int i = 0; i < interstitialItems.size(); i++) {
                RewardedAdUnit offerWallItem = interstitialItems.get(i);
                offerWallItem.resetShownCount();
            }
        }
    }

    /**
     * Shared by every interstitial unit built by the loaders and resetAll.
     */
    private RewardedAdListener itemListener;

    /**
     * Shared by every video unit built by loadVideoItems and resetAll.
     */
    private RevenueAdListener videoListener;


    /**
     * Sorts the list by getRewardAmount, highest first. It then finds the first item, among all
     * but the last, that is a RevenueAdapter, OfferAdapter or NativeAdapter, and passes a price
     * between adapter kinds. At most one setRevenue or setRevenueWithPrecision call happens per
     * run, because each of the three branches ends with a break out of the outer loop. Items of
     * none of the three types are passed over.
     */
    private void sortByPrice(List<RewardedAdUnit> list) {
        if (list != null && list.size() > 0) {
            // Descending order. For left 2.5 and right 1.0, diff is -1.5, so the result is -1 and
            // left stays first. Equal amounts give 0, and because Collections.sort is stable,
            // their earlier order is kept.
            Collections.sort(list, new Comparator<RewardedAdUnit>() {
                @Override
                public int compare(RewardedAdUnit left, RewardedAdUnit right) {
                    // higher price first
                    double diff = right.getRewardAmount() - left.getRewardAmount();
                    int result = 0;
                    if (diff < 0.0) {
                        result = -1;
                    } else if (diff > 0.0) {
                        result = 1;
                    }
                    return result;
                }
            });
            if (list.size() > 1) {
                for (int index = 0; index < list.size(); index++) {
                    RewardedAdUnit item = list.get(index);
                    // The last item never starts a search. With three items, only indexes 0 and 1
                    // can.
                    if (index <= list.size() - 2) {
                        if (item instanceof RevenueAdapter) {
                            RevenueAdapter revenueAdAdapter = (RevenueAdapter) item;
                            // The scan starts at the item itself and moves the shared index
                            // forward until an OfferAdapter appears. The outer break follows
                            // whether or not one was found. For [RevenueAdapter 5.0, OfferAdapter
                            // 3.0], the first item receives 3.0 and the second item's unit id.
                            while (index < list.size()) {
                                Object value = list.get(index);
                                if (value instanceof OfferAdapter) {
                                    OfferAdapter offerAdapter = (OfferAdapter) value;
                                    revenueAdAdapter.setRevenue(offerAdapter.getRewardAmount(), offerAdapter.getAdUnitId());
                                    break;
                                }
                                index = index + 1;
                            }
                            break;
                        } else if (item instanceof OfferAdapter) {
                            OfferAdapter offerAdapter = (OfferAdapter) item;
                            // Reverse direction: the first OfferAdapter passes its amount and unit
                            // id, with 102, to the first RevenueAdapter at or after it. If none
                            // follows, nothing is set.
                            while (index < list.size()) {
                                Object value = list.get(index);
                                if (value instanceof RevenueAdapter) {
                                    RevenueAdapter revenueAdAdapter = (RevenueAdapter) value;
                                    revenueAdAdapter.setRevenueWithPrecision(offerAdapter.getRewardAmount(), offerAdapter.getAdUnitId(), 102);
                                    break;
                                }
                                index = index + 1;
                            }
                            break;
                        } else if (item instanceof NativeAdapter) {
                            NativeAdapter nativeAdapter = (NativeAdapter) item;
                            // A NativeAdapter passes only its amount. The unit id argument comes
                            // from XorCodec, not from the adapter.
                            while (index < list.size()) {
                                Object value = list.get(index);
                                if (value instanceof RevenueAdapter) {
                                    RevenueAdapter revenueAdAdapter = (RevenueAdapter) value;
                                    revenueAdAdapter.setRevenueWithPrecision(nativeAdapter.getRewardAmount(),
                                            XorCodec.xorToString(new byte[]{}, ""), 102);
                                    break;
                                }
                                index = index + 1;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Video counterpart of showFirstInterstitial. It shows the first unit whose isReady is true,
     * and otherwise defers to RewardedAdManager2.showAd with the same category.
     */
    private void showFirstVideo(Activity activity, String category) {
        // show from first to last
        boolean isOkay = false;
        if (videoItems != null && videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                RevenueAd videoItem = videoItems.get(i);
                if (videoItem.isReady()) {
                    videoItem.show(activity, category);
                    isOkay = true;
                    break;
                }
            }
        }
        if (!isOkay) {
            RewardedAdManager2.getInstance().showAd(activity, category);
        }
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    /**
     * Rebuilds the interstitial pool from a list of maps. Each entry supplies a name, an interval
     * and a cap. The name decides the adapter type, and every unit gets itemListener. The previous
     * pool is cleared on every path, and an empty, null or failing input leaves a single default
     * OfferAdapter.
     */
    public void loadInterstitialMaps(List<Map<String, Object>> maps) {
        XorCodec.xorToString(new byte[]{}, "");
        RewardedAdUnit offerWallAdapter = null;
        try {
            if (maps != null && maps.size() > 0) {
                interstitialItems.clear();
                for (int index = 0; index < maps.size(); index++) {
                    Map<String, Object> object = maps.get(index);
                    String networkName = XorCodec.xorToString(new byte[]{}, "");
                    // Both values stay -1 when their key is missing or the value will not parse,
                    // and -1 is then passed as is to setInterval and setLimit.
                    int percentage = -1;
                    int cap = -1;
                    try {
                        byte[] key = new byte[]{};
                        // A value that is not a String throws ClassCastException, which is caught
                        // below. networkName then keeps its initial XorCodec value. A null map
                        // entry fails the same way.
                        networkName = (String) object.get(XorCodec.xorToString(key, ""));
                        Object pcntObj = object.get(XorCodec.xorToString(new byte[]{}, ""));
                        if (pcntObj != null) {
                            String pcntStr = pcntObj.toString();
                            try {
                                // Parsing as a double and then casting accepts "12" and also
                                // "12.7", which becomes 12. The cast clamps out-of-range values to
                                // the int limits and turns NaN into 0.
                                percentage = (int) Double.parseDouble(pcntStr);
                            } catch (Exception e) {
                                percentage = -1;
                            }
                        }
                        Object capObj = object.get(XorCodec.xorToString(new byte[]{}, ""));
                        if (capObj != null) {
                            String capStr = capObj.toString();
                            try {
                                cap = (int) Double.parseDouble(capStr);
                            } catch (Exception e) {
                                cap = -1;
                            }
                        }
                        String sbLog = XorCodec.xorToString(new byte[]{}, "") +
                                networkName + XorCodec.xorToString(new byte[]{}, "") +
                                percentage + XorCodec.xorToString(new byte[]{}, "") + cap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Names are compared with XorCodec values. The first value, and any name that
                    // matches neither, both give an OfferAdapter. The second value gives a
                    // MediaAdapter. So every entry adds exactly one unit, in list order.
                    if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(), networkName);
                        offerWallItem.setInterval(percentage);
                        offerWallItem.setLimit(cap);
                        offerWallItem.setRewardListener(itemListener);
                        interstitialItems.add(offerWallItem);
                    } else if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        // offerWallAdapter is a reused local; each branch still adds its own new
                        // unit to the pool.
                        offerWallAdapter = new MediaAdapter(SdkState.getApplication(), networkName);
                        offerWallAdapter.setInterval(percentage);
                        offerWallAdapter.setLimit(cap);
                        offerWallAdapter.setRewardListener(itemListener);
                        interstitialItems.add(offerWallAdapter);
                    } else {
                        offerWallAdapter = new OfferAdapter(SdkState.getApplication(), networkName);
                        offerWallAdapter.setInterval(percentage);
                        offerWallAdapter.setLimit(cap);
                        offerWallAdapter.setRewardListener(itemListener);
                        interstitialItems.add(offerWallAdapter);
                    }
                }
            } else {
                // add default
                interstitialItems.clear();
                // The default unit gets a listener but no interval or limit.
                RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                offerWallItem.setRewardListener(itemListener);
                interstitialItems.add(offerWallItem);
            }
        } catch (Exception e) {
            // add default
            interstitialItems.clear();
            // Reached on an exception outside the per-entry try, such as one thrown by an adapter
            // constructor. Units added earlier in this call are dropped and only the default
            // remains.
            RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(),
                    XorCodec.xorToString(new byte[]{}, ""));
            offerWallItem.setRewardListener(itemListener);
            interstitialItems.add(offerWallItem);
        }
        // load now
        if (isReady() && interstitialItems != null && interstitialItems.size() > 0) {
            // Calls resetCounters on every unit, but only when isReady returns true.
            for (int i = 0; i < interstitialItems.size(); i++) {
                RewardedAdUnit offerWallItem = interstitialItems.get(i);
                offerWallItem.resetCounters();
            }
        }
    }

    /**
     * Waterfall for the fullscreen pool, with the same structure as showInterstitialWaterfall. It
     * falls back to AppOpenAdManager, both when no unit shows and when the pool is null or empty.
     * A pass ending in the ready state sets bannerActive and resets every shown count.
     */
    public void showBanner() {
        if (bannerItems != null && bannerItems.size() > 0) {
            int count = bannerItems.size();
            boolean isOkay = false;
            boolean isReady = true;
            // A single unit is checked with isFullscreenOpen, while the multi-unit loop uses
            // isFullscreenReady. The single-unit case always keeps isReady true, so counts reset
            // after every call.
            if (count == 1) {
                FullscreenAdUnit bannerItem = bannerItems.get(0);
                if (bannerItem.isFullscreenOpen()) {
                    bannerItem.showFullscreen();
                    isOkay = true;
                }
            } else {
                isReady = false;
                for (int i = 0; i < count; i++) {
                    FullscreenAdUnit bannerItem = bannerItems.get(i);
                    // The first unit reporting isFullscreenReady is shown. isReady follows the
                    // same three rules as in the interstitial waterfall.
                    if (bannerItem.isFullscreenReady()) {
                        isOkay = true;
                        if (bannerItem.willReachCap() && i == count - 1) {
                            isReady = true;
                        }
                        bannerItem.showFullscreen();
                        break;
                    } else if (!bannerItem.isCapReached() || i == count - 1) {
                        isReady = true;
                    }
                }
            }
            if (!isOkay) {
                // There is no second pass over the pool here. If no unit shows, AppOpenAdManager
                // serves the request directly.
                AppOpenAdManager.getInstance().show();
            }
            // load when complete
            bannerActive = false;
            if (isReady) {
                bannerActive = true;
                for (int i = 0; i < bannerItems.size(); i++) {
                    FullscreenAdUnit bannerItem = bannerItems.get(i);
                    bannerItem.resetShownCount();
                }
            }
        } else {
            AppOpenAdManager.getInstance().show();
        }
    }

    /**
     * True as soon as any unit reports isFullscreenOpen; the loop stops at the first true. A null
     * or empty pool returns false without asking any fallback manager, unlike canShowVideo and
     * canShowInterstitial.
     */
    public boolean isBannerReady() {
        if (bannerItems != null && bannerItems.size() > 0) {
            boolean isStatus = false;
            for (int i = 0; i < bannerItems.size(); i++) {
                FullscreenAdUnit bannerItem = bannerItems.get(i);
                isStatus = bannerItem.isFullscreenOpen() || isStatus;
                if (isStatus) {
                    break;
                }
            }
            return isStatus;
        } else {
            return false;
        }
    }

    public RevenueAdListener getVideoCallback() {
        return videoCallback;
    }

    /**
     * JSON version of loadInterstitialMaps, with two differences. The MediaAdapter branch also
     * needs FeatureFlags.isExtraSourcesEnabled. And a name equal to a third XorCodec value adds no
     * unit at all.
     */
    public void loadInterstitialItems(JSONArray jsons) {
        XorCodec.xorToString(new byte[]{}, "");
        RewardedAdUnit offerWallAdapter = null;
        try {
            if (jsons != null && jsons.length() > 0) {
                interstitialItems.clear();
                for (int index = 0; index < jsons.length(); index++) {
                    // optJSONObject yields null for an element that is not an object. The opt call
                    // below then throws NullPointerException, which the inner handler catches, so
                    // the element is treated like one with no fields.
                    JSONObject object = jsons.optJSONObject(index);
                    String networkName = XorCodec.xorToString(new byte[]{}, "");
                    int percentage = -1;
                    int cap = -1;
                    try {
                        networkName = (String) object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        Object pcntObj = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (pcntObj != null) {
                            String pcntStr = pcntObj.toString();
                            try {
                                percentage = (int) Double.parseDouble(pcntStr);
                            } catch (Exception e) {
                                percentage = -1;
                            }
                        }
                        Object capObj = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (capObj != null) {
                            String capStr = capObj.toString();
                            try {
                                cap = (int) Double.parseDouble(capStr);
                            } catch (Exception e) {
                                cap = -1;
                            }
                        }
                        String sbLog = XorCodec.xorToString(new byte[]{}, "") +
                                networkName + XorCodec.xorToString(new byte[]{}, "") +
                                percentage + XorCodec.xorToString(new byte[]{}, "") + cap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(), networkName);
                        offerWallItem.setInterval(percentage);
                        offerWallItem.setLimit(cap);
                        offerWallItem.setRewardListener(itemListener);
                        interstitialItems.add(offerWallItem);
                    } else if (com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled() &&
                            TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        // Built only while isExtraSourcesEnabled is true. With the flag off, a
                        // matching name falls through to the next test and becomes an OfferAdapter
                        // instead.
                        offerWallAdapter = new MediaAdapter(SdkState.getApplication(), networkName);
                        offerWallAdapter.setInterval(percentage);
                        offerWallAdapter.setLimit(cap);
                        offerWallAdapter.setRewardListener(itemListener);
                        interstitialItems.add(offerWallAdapter);
                    } else if (!TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        // Any remaining name becomes an OfferAdapter. If every entry is dropped by
                        // the third test, the pool is left empty and the show methods go to their
                        // fallback managers.
                        offerWallAdapter = new OfferAdapter(SdkState.getApplication(), networkName);
                        offerWallAdapter.setInterval(percentage);
                        offerWallAdapter.setLimit(cap);
                        offerWallAdapter.setRewardListener(itemListener);
                        interstitialItems.add(offerWallAdapter);
                    }
                }
            } else {
                // add default
                interstitialItems.clear();
                RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                offerWallItem.setRewardListener(itemListener);
                // Inserting at index 0 into a list cleared just above has the same result as a
                // plain add.
                interstitialItems.add(0, offerWallItem);
            }
        } catch (Exception e) {
            // add default
            interstitialItems.clear();
            RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(),
                    XorCodec.xorToString(new byte[]{}, ""));
            offerWallItem.setRewardListener(itemListener);
            interstitialItems.add(0, offerWallItem);
        }
        // load now
        if (isReady() && interstitialItems != null && interstitialItems.size() > 0) {
            for (int i = 0; i < interstitialItems.size(); i++) {
                RewardedAdUnit offerWallItem = interstitialItems.get(i);
                offerWallItem.resetCounters();
            }
        }
    }

    /**
     * Puts back one default unit in the interstitial and video pools, each wired to its internal
     * listener. The fullscreen pool is replaced only under a feature flag. Flags such as
     * loadComplete, videoActive and bannerActive are left as they were.
     */
    public void resetAll() {
        // interstitial
        interstitialItems.clear();
        RewardedAdUnit offerWallItem = new OfferAdapter(SdkState.getApplication(),
                XorCodec.xorToString(new byte[]{}, ""));
        offerWallItem.setRewardListener(itemListener);
        interstitialItems.add(offerWallItem);
        // video
        videoItems.clear();
        RevenueAd videoItem = new ImpressionAdapter(SdkState.getApplication(),
                XorCodec.xorToString(new byte[]{}, ""));
        videoItem.setListener(videoListener);
        videoItems.add(videoItem);
        // banner
        if (com.unity3d.sdk.core.FeatureFlags.isExtraPoolEnabled()) {
            // The fullscreen pool is rebuilt only when isExtraPoolEnabled is true. Otherwise it
            // keeps whatever the last loadBannerItems left.
            bannerItems.clear();
            FullscreenAdUnit bannerItem = new EventAdapter(SdkState.getApplication(),
                    XorCodec.xorToString(new byte[]{}, ""));
            bannerItem.setFullscreenListener(internalBannerListener);
            bannerItems.add(bannerItem);
        }
    }

    /**
     * True if any video unit reports isReady. An empty or null pool instead asks
     * RewardedAdManager2.isAdReady, which is the only place category is used.
     */
    public boolean canShowVideo(String category) {
        boolean isStatus = false;
        if (videoItems != null && videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                RevenueAd videoItem = videoItems.get(i);
                // There is no early break, so isReady is called on every unit; the OR keeps any
                // true result.
                isStatus = videoItem.isReady() || isStatus;
            }
        } else {
            isStatus = RewardedAdManager2.getInstance().isAdReady(category);
        }
        return isStatus;
    }

    /**
     * Rebuilds the video pool. The first XorCodec name and any unmatched name give an
     * ImpressionAdapter, and the second gives a BannerAdapter, so every entry adds one unit. An
     * empty, null or failing input leaves one default ImpressionAdapter with videoListener.
     */
    public void loadVideoItems(JSONArray jsons) {
        XorCodec.xorToString(new byte[]{}, "");
        RevenueAd videoItem = null;
        try {
            if (jsons != null && jsons.length() > 0) {
                videoItems.clear();
                for (int index = 0; index < jsons.length(); index++) {
                    JSONObject object = jsons.optJSONObject(index);
                    String networkName = XorCodec.xorToString(new byte[]{}, "");
                    int percentage = -1;
                    int cap = -1;
                    try {
                        // A non-String value or a null element throws here. The exception is
                        // caught below, and networkName keeps its initial value, so such an
                        // element still adds an ImpressionAdapter.
                        networkName = (String) object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        Object pcntObj = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (pcntObj != null) {
                            String pcntStr = pcntObj.toString();
                            try {
                                // Same truncating parse as the other loaders: "3.9" gives 3, and
                                // an unparsable value leaves -1.
                                percentage = (int) Double.parseDouble(pcntStr);
                            } catch (Exception e) {
                                percentage = -1;
                            }
                        }
                        Object capObj = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (capObj != null) {
                            String capStr = capObj.toString();
                            try {
                                cap = (int) Double.parseDouble(capStr);
                            } catch (Exception e) {
                                cap = -1;
                            }
                        }
                        String sbLog = XorCodec.xorToString(new byte[]{}, "") +
                                networkName + XorCodec.xorToString(new byte[]{}, "") +
                                percentage + XorCodec.xorToString(new byte[]{}, "") + cap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        videoItem = new ImpressionAdapter(SdkState.getApplication(), networkName);
                        videoItem.setInterval(percentage);
                        videoItem.setLimit(cap);
                        videoItem.setListener(videoListener);
                        videoItems.add(videoItem);
                    } else if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        videoItem = new BannerAdapter(SdkState.getApplication(), networkName);
                        videoItem.setInterval(percentage);
                        videoItem.setLimit(cap);
                        videoItem.setListener(videoListener);
                        videoItems.add(videoItem);
                    } else {
                        videoItem = new ImpressionAdapter(SdkState.getApplication(), networkName);
                        videoItem.setInterval(percentage);
                        videoItem.setLimit(cap);
                        videoItem.setListener(videoListener);
                        videoItems.add(videoItem);
                    }
                }
            }else {
                // add default
                videoItems.clear();
                videoItem = new ImpressionAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                videoItem.setListener(videoListener);
                videoItems.add(videoItem);
            }
        } catch (Exception e) {
            // add default
            videoItems.clear();
            // An exception outside the per-entry try discards everything added so far and leaves
            // only the default unit.
            videoItem = new ImpressionAdapter(SdkState.getApplication(),
                    XorCodec.xorToString(new byte[]{}, ""));
            videoItem.setListener(videoListener);
            videoItems.add(videoItem);
        }
        // load now
        if (isReady() && videoItems != null && videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                videoItem = videoItems.get(i);
                videoItem.resetCounters();
            }
        }
    }

    /**
     * True if any unit reports isLoaded, with every unit queried. An empty or null pool asks
     * BackupInterstitialAdManager.isReady instead, which is the only use of category. This checks
     * isLoaded, not isRewardReady, so a true result can still lead the waterfall to
     * showFirstInterstitial.
     */
    public boolean canShowInterstitial(String category) {
        boolean isStatus = false;
        if (interstitialItems != null && interstitialItems.size() > 0) {
            for (int i = 0; i < interstitialItems.size(); i++) {
                RewardedAdUnit offerWallItem = interstitialItems.get(i);
                isStatus = offerWallItem.isLoaded() || isStatus;
            }
        } else {
            isStatus = BackupInterstitialAdManager.getInstance().isReady(category);
        }
        return isStatus;
    }

    /**
     * Rebuilds the fullscreen pool. Unlike the other loaders, entries whose names match neither
     * accepted value are dropped, so a non-empty array can leave the pool empty. An empty, null or
     * failing input leaves one default EventAdapter with internalBannerListener.
     */
    public void loadBannerItems(JSONArray jsons) {
        XorCodec.xorToString(new byte[]{}, "");
        FullscreenAdUnit bannerItem = null;
        try {
            if (jsons != null && jsons.length() > 0) {
                bannerItems.clear();
                for (int index = 0; index < jsons.length(); index++) {
                    JSONObject object = jsons.optJSONObject(index);
                    String networkName = XorCodec.xorToString(new byte[]{}, "");
                    int percentage = -1;
                    int cap = -1;
                    try {
                        networkName = (String) object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        Object pcntObj = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (pcntObj != null) {
                            String pcntStr = pcntObj.toString();
                            try {
                                percentage = (int) Double.parseDouble(pcntStr);
                            } catch (Exception e) {
                                percentage = -1;
                            }
                        }
                        // Reads the cap entry. As in the other loaders, a missing or unparsable
                        // value leaves cap at -1.
                        Object capObj = object.opt(XorCodec.xorToString(
                                new byte[]{14, 9, 88, 19, 60, 2, 13, 19, 89, 23}, ""));
                        if (capObj != null) {
                            String capStr = capObj.toString();
                            try {
                                cap = (int) Double.parseDouble(capStr);
                            } catch (Exception e) {
                                cap = -1;
                            }
                        }
                        String sbLog = XorCodec.xorToString(new byte[]{}, "") +
                                networkName + XorCodec.xorToString(new byte[]{}, "") +
                                percentage + XorCodec.xorToString(new byte[]{}, "") + cap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only two outcomes add a unit. The first XorCodec name gives an EventAdapter,
                    // and the second gives a SkippableAdapter when isExtraSourcesEnabled is true.
                    if (TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        bannerItem = new EventAdapter(SdkState.getApplication(), networkName);
                        bannerItem.setInterval(percentage);
                        bannerItem.setLimit(cap);
                        bannerItem.setFullscreenListener(internalBannerListener);
                        bannerItems.add(bannerItem);
                    } else if (com.unity3d.sdk.core.FeatureFlags.isExtraSourcesEnabled() &&
                            TextUtils.equals(networkName, XorCodec.xorToString(new byte[]{}, ""))) {
                        bannerItem = new SkippableAdapter(SdkState.getApplication(), networkName);
                        bannerItem.setInterval(percentage);
                        bannerItem.setLimit(cap);
                        bannerItem.setFullscreenListener(internalBannerListener);
                        bannerItems.add(bannerItem);
                    }
                }
            } else {
                // add default
                bannerItems.clear();
                bannerItem = new EventAdapter(SdkState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""));
                bannerItem.setFullscreenListener(internalBannerListener);
                bannerItems.add(bannerItem);
            }
        } catch (Exception e) {
            // add default
            bannerItems.clear();
            // Any exception outside the per-entry try replaces whatever was added with the single
            // default unit.
            bannerItem = new EventAdapter(SdkState.getApplication(),
                    XorCodec.xorToString(new byte[]{}, ""));
            bannerItem.setFullscreenListener(internalBannerListener);
            bannerItems.add(bannerItem);
        }
        // load now
        if (com.unity3d.sdk.core.FeatureFlags.isExtraPoolEnabled() && isReady() &&
                bannerItems != null && bannerItems.size() > 0) {
            // Unlike the other loaders, the counter reset also requires isExtraPoolEnabled. The
            // pool itself is built whatever that flag says.
            for (int i = 0; i < bannerItems.size(); i++) {
                bannerItem = bannerItems.get(i);
                bannerItem.resetCounters();
            }
        }
    }

    /**
     * Dispatches on FeatureFlags.isBestPriceMode. Only the waterfall path updates loadComplete and
     * shown counts.
     */
    public void showInterstitial(Activity activity, String category) {
        // best price when enabled, otherwise waterfall
        if (com.unity3d.sdk.core.FeatureFlags.isBestPriceMode()) {
            showInterstitialBestPrice(activity, category);
        } else {
            showInterstitialWaterfall(activity, category);
        }
    }

    /**
     * Null is accepted; internalBannerListener checks before each forward.
     */
    public void setBannerListener(RewardedListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Null is accepted; itemListener checks getListener before each forward.
     */
    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Null is accepted; videoListener checks getVideoCallback before each forward.
     */
    public void setVideoCallback(RevenueAdListener videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Waterfall for the video pool, with the same isReady rules as the interstitial waterfall.
     * Here both the single-unit and multi-unit cases test isReady. If no unit shows, it falls back
     * to showFirstVideo, and a null or empty pool goes straight to RewardedAdManager2.showAd.
     */
    public void showVideo(Activity activity, String category) {
        if (videoItems != null && videoItems.size() > 0) {
            int count = videoItems.size();
            boolean isOkay = false;
            boolean isReady = true;
            if (count == 1) {
                RevenueAd videoItem = videoItems.get(0);
                // With one unit, isReady stays true, so its shown count is reset after every call
                // even when it did not show.
                if (videoItem.isReady()) {
                    videoItem.show(activity, category);
                    isOkay = true;
                }
            } else {
                isReady = false;
                for (int i = 0; i < count; i++) {
                    RevenueAd videoItem = videoItems.get(i);
                    if (videoItem.isReady()) {
                        isOkay = true;
                        // The shown unit sets isReady only when it is the last in the pool and
                        // willReachCap is true. An earlier uncapped unit that was skipped may
                        // already have set it.
                        if (videoItem.willReachCap() && i == count - 1) {
                            isReady = true;
                        }
                        videoItem.show(activity, category);
                        break;
                    } else if (!videoItem.isCapReached() || i == count - 1) {
                        isReady = true;
                    }
                }
            }
            if (!isOkay) {
                // Since showFirstVideo tests the same isReady as the loop above, with two or more
                // units it finds nothing new and ends at RewardedAdManager2.
                showFirstVideo(activity, category);
            }
            // load when complete
            videoActive = false;
            // Example with two units. Index 0 is not ready but uncapped, so isReady becomes true.
            // Index 1 is shown. videoActive is then set and both shown counts reset, and
            // notifyVideoReady repeats the reset after the video closes.
            if (isReady) {
                videoActive = true;
                for (int i = 0; i < videoItems.size(); i++) {
                    RevenueAd videoItem = videoItems.get(i);
                    videoItem.resetShownCount();
                }
            }
        } else {
            RewardedAdManager2.getInstance().showAd(activity, category);
        }
    }
}
