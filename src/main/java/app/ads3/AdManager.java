/*
 * Keeps one shared registry of rewarded video ads. loadConfig builds an ad unit from two config
 * values and wires it to two listeners: one receives load results, the other relays display events
 * to a callback the caller supplies. Each successful load is recorded by ad unit id, and the show
 * queue is kept ordered by reward amount, highest first, so getBestPrice and showNext both work
 * from the head of that queue. Closing a shown ad starts a new load of the same unit, so a later
 * success can put it back in the queue. Bid outcomes go to the first adapter in the queue, with
 * the client type string translated through mapType first.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.app.AppState;
import ad.loader.RewardedAd2;
import ad.loader.RewardedAdListener;
import ad.model.RewardedAdUnit;
import ad.text.XorCodec;
import ads3.RewardVideoAdapter;

/**
 * Singleton holding all ad state. Only loadConfig adds units to pendingAds, so nothing can load or
 * be shown until it has run with both values present.
 */
public class AdManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AdManager instance;
    /**
     * Tag used by the error log in mapType when a type is not recognised.
     */
    private final String logTag = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Caller-supplied listener, possibly null; eventForwarder checks it on every event, so
     * setCallback may be called before or after loadConfig.
     */
    private ad.model.RewardedAdListener callback;
    private String appId = null;
    private String unitId = null;
    /**
     * Units built by loadConfig, whether or not they have finished loading; isAvailable and
     * hasPendingAds read this list.
     */
    private List<RewardedAd2> pendingAds = null;
    private RewardedAdListener loadListener = null;
    /**
     * Last successfully loaded ad per ad unit id; a later load of the same id replaces the earlier
     * entry instead of adding a second one.
     */
    private Map<String, RewardedAd2> loadedAds = null;
    /**
     * Candidates to show, sorted by reward amount in descending order once more than one unit has
     * loaded; showNext takes and removes index 0.
     */
    private List<RewardedAd2> readyAds = null;
    /**
     * Attached to each unit as its ad callback, so display events reach the current callback and
     * closing an ad triggers a reload.
     */
    private final ad.model.RewardedAdListener eventForwarder;

    /**
     * Returns the same object on every call after the first; the constructor runs only when no
     * instance exists yet.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Allocates the three collections before the listeners are built, since both listeners read
     * and write them.
     */
    private AdManager() {
        pendingAds = new ArrayList<>();
        loadedAds = new HashMap<>();
        readyAds = new ArrayList<>();
        
        eventForwarder = new ad.model.RewardedAdListener() {
            @Override
            public void onAdShown(RewardedAdUnit ad) {
                if (callback != null) {
                    callback.onAdShown(ad);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit ad) {
                if (callback != null) {
                    callback.onAdClosed(ad);
                }
                // Reloads the unit that was just closed; when that load succeeds, onAdLoaded
                // records it again in loadedAds and readyAds.
                if (ad instanceof RewardedAd2) {
                    ((RewardedAd2) ad).load();
                }
            }

            @Override
            public void onAdClicked(RewardedAdUnit ad) {
                if (callback != null) {
                    callback.onAdClicked(ad);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit ad) {
                if (callback != null) {
                    callback.onAdRewarded(ad);
                }
            }
        };

        loadListener = new RewardedAdListener() {
            @Override
            public void onAdLoaded(RewardedAd2 ad) {
                XorCodec.xorToString(new byte[]{}, "");
                String logMsg = XorCodec.xorToString(new byte[]{}, "") + ad.getTagA() + XorCodec.xorToString(new byte[]{}, "") + ad.getRewardAmount();
                
                // Keyed by ad unit id, so with a single configured unit the map stays at size 1
                // and the else branch below appends directly.
                loadedAds.put(ad.getAdUnitId(), ad);
                // With two or more loaded units the whole ready list is rebuilt and re-sorted
                // instead of the new ad being appended, which keeps the highest reward first.
                if (loadedAds.size() > 1) {
                    sortReadyAds();
                } else {
                    readyAds.add(ad);
                }
            }

            @Override
            public void onAdFailed(RewardedAd2 ad, int errorCode, String errorMessage) {
                XorCodec.xorToString(new byte[]{}, "");
                String logMsg = XorCodec.xorToString(new byte[]{}, "") + ad.getTagA() + XorCodec.xorToString(new byte[]{}, "") + errorCode + XorCodec.xorToString(new byte[]{}, "") + errorMessage;
            }
        };
    }

    /**
     * Synchronized so two load callbacks cannot rebuild readyAds at the same time; it does nothing
     * when loadedAds is empty.
     */
    private synchronized void sortReadyAds() {
        if (loadedAds == null || loadedAds.size() <= 0) {
            return;
        }
        // Clears first and then copies every loaded ad, so the list ends up holding exactly one
        // entry per ad unit id in loadedAds.
        readyAds.clear();
        Collection<RewardedAd2> allLoaded = loadedAds.values();
        readyAds.addAll(allLoaded);
        Collections.sort(readyAds, new Comparator<RewardedAd2>() {
            @Override
            public int compare(RewardedAd2 o1, RewardedAd2 o2) {
                // Subtracts in reverse order to get descending order. For example, o1 = 2.0 and o2
                // = 5.0 gives diff 3.0 and result 1, so the 2.0 ad sorts after the 5.0 ad.
                double diff = o2.getRewardAmount() - o1.getRewardAmount();
                int result = 0;
                if (diff < -0.0) {
                    result = -1;
                } else if (diff > 0.0) {
                    result = 1;
                }
                // Equal amounts give 0. Collections.sort is stable, so tied ads keep the order in
                // which loadedAds.values() returned them.
                return result;
            }
        });
    }

    /**
     * Reward amount of the head of the sorted queue, which is the highest amount once sorting has
     * run; 0.0 when nothing is ready.
     */
    public double getBestPrice() {
        if (readyAds != null && readyAds.size() > 0) {
            return readyAds.get(0).getRewardAmount();
        }
        return 0.0;
    }

    /**
     * type must not be null, because toLowerCase is called on it directly. Matching is
     * case-insensitive, so inputs that differ only in letter case give the same result.
     */
    private String mapType(String type) {
        String key = type.toLowerCase();
        // Resolve the lowercased type to a group index; -1 when nothing matches
        int index = 23;
        lookup: {
            // Switches on the hash first and then confirms with equals in each case, so two
            // different strings that share a hash code cannot be mistaken for each other.
            switch (key.hashCode()) {
                case -2103662841:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 7;
                        break lookup;
                    }
                    break;
                case -1989488427:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 26;
                        break lookup;
                    }
                    break;
                case -1659232909:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 3;
                        break lookup;
                    }
                    break;
                case -1548324836:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 32;
                        break lookup;
                    }
                    break;
                case -1249910051:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 0;
                        break lookup;
                    }
                    break;
                case -1202339906:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 11;
                        break lookup;
                    }
                    break;
                case -1183962098:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 12;
                        break lookup;
                    }
                    break;
                case -995541405:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 20;
                        break lookup;
                    }
                    break;
                case -927389981:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 13;
                        break lookup;
                    }
                    break;
                case -925140789:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 34;
                        break lookup;
                    }
                    break;
                case -898964491:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 21;
                        break lookup;
                    }
                    break;
                // A match here leaves index at its starting value of 23, so this key is handled by
                // case 23 below without an assignment.
                case -880962223:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        break lookup;
                    }
                    break;
                case -851629775:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 31;
                        break lookup;
                    }
                    break;
                case -805296079:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 27;
                        break lookup;
                    }
                    break;
                case -737882127:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 28;
                        break lookup;
                    }
                    break;
                case -641432653:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 8;
                        break lookup;
                    }
                    break;
                case -450782843:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 24;
                        break lookup;
                    }
                    break;
                case -114365727:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 33;
                        break lookup;
                    }
                    break;
                case 3321844:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 15;
                        break lookup;
                    }
                    break;
                case 3343802:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 14;
                        break lookup;
                    }
                    break;
                case 3377581:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 18;
                        break lookup;
                    }
                    break;
                case 3534794:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 22;
                        break lookup;
                    }
                    break;
                case 92662128:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 29;
                        break lookup;
                    }
                    break;
                case 107475191:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 9;
                        break lookup;
                    }
                    break;
                case 112097682:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 30;
                        break lookup;
                    }
                    break;
                case 120622653:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 17;
                        break lookup;
                    }
                    break;
                case 351326451:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 25;
                        break lookup;
                    }
                    break;
                case 497130182:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 4;
                        break lookup;
                    }
                    break;
                case 687417174:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 10;
                        break lookup;
                    }
                    break;
                case 858351559:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 6;
                        break lookup;
                    }
                    break;
                case 868451726:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 19;
                        break lookup;
                    }
                    break;
                case 1126045977:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 16;
                        break lookup;
                    }
                    break;
                case 1179703863:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 1;
                        break lookup;
                    }
                    break;
                case 1439331115:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 2;
                        break lookup;
                    }
                    break;
                case 1788315269:
                    if (key.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        index = 5;
                        break lookup;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case matched: every successful match leaves the labelled block
            // early and skips this line.
            index = -1;
        }
        // Several indices share one return (1 to 3, 6 to 8, 26 and 27, 31 and 32), so different
        // input names can map to the same output string.
        switch (index) {
            case 0:
                return XorCodec.xorToString(new byte[]{}, "");
            case 1:
            case 2:
            case 3:
                return XorCodec.xorToString(new byte[]{}, "");
            case 4:
                return XorCodec.xorToString(new byte[]{}, "");
            case 5:
                return XorCodec.xorToString(new byte[]{}, "");
            case 6:
            case 7:
            case 8:
                return XorCodec.xorToString(new byte[]{}, "");
            case 9:
                return XorCodec.xorToString(new byte[]{}, "");
            case 10:
                return XorCodec.xorToString(new byte[]{}, "");
            case 11:
                return XorCodec.xorToString(new byte[]{}, "");
            case 12:
                return XorCodec.xorToString(new byte[]{}, "");
            case 13:
                return XorCodec.xorToString(new byte[]{}, "");
            case 14:
                return XorCodec.xorToString(new byte[]{}, "");
            case 15:
                return XorCodec.xorToString(new byte[]{}, "");
            case 16:
                return XorCodec.xorToString(new byte[]{}, "");
            case 17:
                return XorCodec.xorToString(new byte[]{}, "");
            case 18:
                return XorCodec.xorToString(new byte[]{}, "");
            case 19:
                return XorCodec.xorToString(new byte[]{}, "");
            case 20:
                return XorCodec.xorToString(new byte[]{}, "");
            case 21:
                return XorCodec.xorToString(new byte[]{}, "");
            case 22:
                return XorCodec.xorToString(new byte[]{}, "");
            case 23:
                return XorCodec.xorToString(new byte[]{}, "");
            case 24:
                return XorCodec.xorToString(new byte[]{}, "");
            case 25:
                return XorCodec.xorToString(new byte[]{}, "");
            case 26:
            case 27:
                return XorCodec.xorToString(new byte[]{}, "");
            case 28:
                return XorCodec.xorToString(new byte[]{}, "");
            case 29:
                return XorCodec.xorToString(new byte[]{}, "");
            case 30:
                return XorCodec.xorToString(new byte[]{}, "");
            case 31:
            case 32:
                return XorCodec.xorToString(new byte[]{}, "");
            case 33:
                return XorCodec.xorToString(new byte[]{}, "");
            case 34:
                return XorCodec.xorToString(new byte[]{}, "");
            // Covers -1, meaning an unrecognised type. The caller gets its original string back,
            // with its original casing, and an error is logged.
            default:
                Log.e(logTag, XorCodec.xorToString(new byte[]{}, "") + type);
                return type;
        }
    }

    /**
     * Counts configured units, not loaded ones; compare hasReadyAds, which counts ads waiting to
     * be shown.
     */
    public boolean hasPendingAds() {
        return pendingAds.size() > 0;
    }

    /**
     * Shows the highest-paying ready ad and removes it from the queue. It stays in loadedAds, and
     * closing it reloads it. Does nothing when the queue is empty.
     */
    public void showNext(Activity activity, String dispatchId) {
        if (readyAds != null && readyAds.size() > 0) {
            RewardedAd2 nextAd = readyAds.get(0);
            nextAd.show(activity, dispatchId);
            // Removed after show is called, so a second showNext call shows the next entry and not
            // the same ad again.
            readyAds.remove(0);
        }
    }

    /**
     * Returns true as soon as any configured unit reports it is loaded; false when none do or none
     * are configured. The placement argument does not affect the result.
     */
    public boolean isAvailable(String placement) {
        if (pendingAds != null && pendingAds.size() > 0) {
            boolean available = false;
            for (int i = 0; i < pendingAds.size(); i++) {
                available = pendingAds.get(i).isLoaded();
                if (available) {
                    break;
                }
            }
            return available;
        }
        return false;
    }

    /**
     * Replaces any earlier listener; passing null stops events from being forwarded, while reload
     * on close still happens.
     */
    public void setCallback(ad.model.RewardedAdListener listener) {
        callback = listener;
    }

    /**
     * A null map leaves all state unchanged; a non-null map resets everything, even when the new
     * values turn out to be empty.
     */
    public void loadConfig(Map<String, String> config) {
        if (config != null) {
            // Clears all three collections together, so ready and loaded ads from an earlier
            // configuration cannot be shown or bid on after a reconfiguration.
            pendingAds.clear();
            loadedAds.clear();
            readyAds.clear();
            
            appId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            unitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            
            // Both values are required; if either is missing or empty, no unit is created and the
            // manager stays empty until the next call.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(unitId)) {
                RewardedAd2 adUnit = new RewardVideoAdapter(
                        AppState.getApplication(),
                        XorCodec.xorToString(new byte[]{}, ""),
                        appId,
                        unitId
                );
                // Load results go to loadListener, which fills loadedAds and readyAds; display
                // events go to eventForwarder, which relays them to callback.
                adUnit.setListener(loadListener);
                adUnit.setAdCallback(eventForwarder);
                pendingAds.add(adUnit);
            }
        }
    }

    /**
     * Reports a win with the given price to the first RewardVideoAdapter in the ready queue only;
     * does nothing when the queue is empty or holds no such adapter.
     */
    public void notifyBid(double price, String clientType) {
        if (readyAds != null && readyAds.size() > 0) {
            for (RewardedAd2 ad : readyAds) {
                if (ad instanceof RewardVideoAdapter) {
                    ((RewardVideoAdapter) ad).reportWin(price, mapType(clientType));
                    break;
                }
            }
        }
    }

    /**
     * Same search as notifyBid, but reports a loss, passing the reason code along with the price
     * and mapped client type.
     */
    public void notifyBidWithRank(double price, String clientType, int reason) {
        if (readyAds != null && readyAds.size() > 0) {
            for (RewardedAd2 ad : readyAds) {
                if (ad instanceof RewardVideoAdapter) {
                    ((RewardVideoAdapter) ad).reportLoss(price, mapType(clientType), reason);
                    break;
                }
            }
        }
    }

    /**
     * True while at least one loaded ad is waiting in the queue; showNext shrinks it by one per
     * call.
     */
    public boolean hasReadyAds() {
        return readyAds.size() > 0;
    }
}
