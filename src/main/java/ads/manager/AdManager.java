/*
 * Keeps a single ordered list of frequency-capped rewarded ads and decides which one to show.
 * loadAds rebuilds the list from a JSON array, creating an ad only for entries whose key name
 * matches one of four static key names, and gives every ad the same internal listener. showAd
 * shows the first ad that reports its reward ready and may set pendingReset while clearing every
 * ad's shown count. A later close event then reaches resetAds through that listener, which uses
 * pendingReset to decide whether to clear the counts again. Events are forwarded to whatever
 * external listener is set when they fire.
 */
package ads.manager;

import android.app.Activity;

import com.unity3d.sdk.core.SdkState;

import java.util.ArrayList;
import java.util.List;

import ad.model.RewardedAdListener;
import ad.model.FrequencyCappedAd;
import ad.model.RewardedAdUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.rewarded.RewardedAd2;

import ad.text.XorCodec;

public class AdManager {
    /**
     * The four key names are set once by the static initializer; isKnownKey accepts a config entry
     * only when its name equals one of them.
     */
    private static String keyOne = "";
    private static String keyThree = "";
    private static String keyFour = "";
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AdManager instance = null;
    private static String keyTwo = "";
    private final String label = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Order matters: showAd tries ads front to back, so the order of entries handed to loadAds
     * sets their priority. The list object is never replaced after construction, only cleared and
     * refilled.
     */
    private List<FrequencyCappedAd> ads;
    private RewardedAdListener internalListener;
    /**
     * External listener; may be null, in which case the internal listener still runs but forwards
     * nothing.
     */
    private RewardedAdListener listener;
    /**
     * Written by showAd (cleared on every call, set when that call asked for a reset) and read by
     * resetAds after an ad closes.
     */
    private boolean pendingReset;

    static {
        keyOne = XorCodec.xorToString(new byte[]{}, "");
        keyTwo = XorCodec.xorToString(new byte[]{}, "");
        keyThree = XorCodec.xorToString(new byte[]{}, "");
        keyFour = XorCodec.xorToString(new byte[]{}, "");
    }

    private AdManager() {
        this.ads = null;
        this.ads = new ArrayList<>();
        this.pendingReset = false;
        // Attached to every ad created by loadAds. Each callback looks up the listener at event
        // time, so a listener set after loading still receives events.
        this.internalListener = new RewardedAdListener() {
            @Override
            public void onAdShown(RewardedAdUnit unit) {
                if (AdManager.this.getListener() != null) {
                    AdManager.this.getListener().onAdShown(unit);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit unit) {
                if (AdManager.this.getListener() != null) {
                    AdManager.this.getListener().onAdClosed(unit);
                }
                // Runs after forwarding, so the external listener sees the close before shown
                // counts are cleared.
                AdManager.this.resetAds();
            }

            @Override
            public void onAdClicked(RewardedAdUnit unit) {
                if (AdManager.this.getListener() != null) {
                    AdManager.this.getListener().onAdClicked(unit);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit unit) {
                if (AdManager.this.getListener() != null) {
                    AdManager.this.getListener().onAdRewarded(unit);
                }
            }
        };
    }

    private boolean isKnownKey(String keyName) {
        return keyTwo.equals(keyName) || keyOne.equals(keyName) || keyThree.equals(keyName) || keyFour.equals(keyName);
    }

    /**
     * Clears every ad's shown count, but only when the most recent showAd call set pendingReset;
     * otherwise a close leaves the counts alone.
     */
    private void resetAds() {
        if (this.pendingReset && this.ads != null && this.ads.size() > 0) {
            for (int i = 0; i < this.ads.size(); i++) {
                this.ads.get(i).resetShownCount();
            }
        }
    }

    /**
     * The first call creates the manager; later calls return that same object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Walks the ads in order and shows only the first one whose isRewardReady is true, then stops.
     * needsReset is raised by two cases checked below, and when raised every ad's shown count is
     * cleared and its reset-on-next-show flag turned off. Nothing happens when the list is empty.
     */
    public void showAd(Activity currentActivity, String position) {
        if (this.ads != null && this.ads.size() > 0) {
            int len = this.ads.size();
            boolean adStarted = false;
            boolean needsReset = false;
            int i = 0;
            while (true) {
                if (i < len) {
                    FrequencyCappedAd ad = this.ads.get(i);
                    if (ad.isRewardReady()) {
                        // Example with two ads: if the second (last) ad is the one shown and
                        // willReachCap reports true, needsReset becomes true; the same result on
                        // the first ad of two does not raise it.
                        if (ad.willReachCap() && i == len - 1) {
                            needsReset = true;
                        }
                        ad.show(currentActivity, position);
                        adStarted = true;
                        break;
                    } else {
                        // A skipped ad raises needsReset if it has not reached its cap, or if it
                        // is the last ad, meaning no ad was ready at all.
                        if (!ad.isCapReached() || i == len - 1) {
                            needsReset = true;
                        }
                        i++;
                    }
                } else {
                    break;
                }
            }
            if (!adStarted) {
                XorCodec.xorToString(new byte[]{}, "");
            }
            // Cleared on every call, so only the latest showAd decides whether the next close
            // triggers resetAds.
            this.pendingReset = false;
            if (needsReset) {
                this.pendingReset = true;
                // The counts are cleared here right after show is called, and resetAds may clear
                // them again when that ad closes, because pendingReset is now true.
                for (int i2 = 0; i2 < this.ads.size(); i2++) {
                    this.ads.get(i2).resetShownCount();
                    this.ads.get(i2).setResetOnNextShow(false);
                }
            }
        }
    }

    /**
     * Returns SdkState.isFirstLaunchToday(); loadAds uses it to decide whether to reset every ad's
     * counters.
     */
    private boolean isSdkReady() {
        return SdkState.isFirstLaunchToday();
    }

    public RewardedAdListener getListener() {
        return this.listener;
    }

    /**
     * Returns true as soon as any ad reports isLoaded, and false when none does or the list is
     * empty; the argument is not read.
     */
    public boolean hasReadyAd(String os) {
        boolean res = false;
        if (this.ads != null && this.ads.size() > 0) {
            for (int i = 0; i < this.ads.size(); i++) {
                res = this.ads.get(i).isLoaded();
                if (res) {
                    break;
                }
            }
            return res;
        }
        return res;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the ad list from config entries, one JSON object per ad. A null or empty array
     * leaves the current list untouched. Any exception during the rebuild is printed, and ads
     * added before it stay in the list.
     */
    public void loadAds(JSONArray jsonArray) {
        XorCodec.xorToString(new byte[]{}, "");
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    // Cleared only once the array is known to hold entries, so an empty config
                    // does not wipe existing ads.
                    this.ads.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.optJSONObject(i);
                        // Defaults used when a field is missing or fails to parse: key name "",
                        // label null, every number -1. A non-object element makes jObj null, so
                        // the first opt throws inside the surrounding try and all defaults stay.
                        String keyName = "";
                        String adDisplaySpan = null;
                        int adType = -1;
                        int tempFrequencyCap = -1;
                        int tempFrequencyGap = -1;
                        int componentCnt = -1;
                        int componentCnt2 = -1;
                        // A failed lookup stops reading the remaining fields; unparsable values keep their defaults.
                        try {
                            Object obj = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj != null) {
                                keyName = obj.toString();
                            }
                            Object obj2 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj2 != null) {
                                String gapText = obj2.toString();
                                try {
                                    // Parsed as a double and truncated, so "3.7" gives 3 and "5"
                                    // gives 5; the cap below is parsed the same way.
                                    tempFrequencyGap = (int) Double.parseDouble(gapText);
                                } catch (Exception e) {
                                }
                            }
                            Object obj3 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj3 != null) {
                                String capText = obj3.toString();
                                try {
                                    tempFrequencyCap = (int) Double.parseDouble(capText);
                                } catch (Exception e) {
                                }
                            }
                            Object obj4 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj4 != null) {
                                try {
                                    // Parsed with Integer.parseInt, so a value such as "3.0" fails
                                    // here and the count stays -1; the placement limit and ad type
                                    // behave the same.
                                    componentCnt = Integer.parseInt(obj4.toString());
                                } catch (Exception e) {
                                }
                            }
                            Object obj5 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj5 != null) {
                                try {
                                    componentCnt2 = Integer.parseInt(obj5.toString());
                                } catch (Exception e) {
                                }
                            }
                            Object obj6 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj6 != null) {
                                try {
                                    adDisplaySpan = obj6.toString();
                                } catch (Exception e) {
                                }
                            }
                            Object obj7 = jObj.opt(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj7 != null) {
                                try {
                                    adType = Integer.parseInt(obj7.toString());
                                } catch (Exception e) {
                                }
                            }
                            try {
                                new StringBuilder().append(XorCodec.xorToString(new byte[]{}, "")).append(keyName).append(XorCodec.xorToString(new byte[]{}, "")).append(tempFrequencyGap).append(XorCodec.xorToString(new byte[]{}, "")).append(tempFrequencyCap).append(XorCodec.xorToString(new byte[]{}, "")).append(componentCnt).append(XorCodec.xorToString(new byte[]{}, "")).append(componentCnt2).append(XorCodec.xorToString(new byte[]{}, "")).append(adDisplaySpan).append(XorCodec.xorToString(new byte[]{}, "")).append(adType).toString();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        // Entries whose name is not one of the four known key names are dropped
                        // without error.
                        if (isKnownKey(keyName)) {
                            RewardedAd2 rewardedAd = new RewardedAd2(SdkState.getApplication(), keyName);
                            // Config fields map to setters as follows: gap to interval, cap to
                            // limit, first count to display count, second count to placement
                            // limit, display span to label, ad type to dialog interval.
                            rewardedAd.setInterval(tempFrequencyGap);
                            rewardedAd.setLimit(tempFrequencyCap);
                            rewardedAd.setDisplayCount(componentCnt);
                            rewardedAd.setPlacementLimit(componentCnt2);
                            rewardedAd.setLabel(adDisplaySpan);
                            rewardedAd.setDialogInterval(adType);
                            // Routes this ad's events through the manager so a close can trigger
                            // resetAds.
                            rewardedAd.setRewardListener(this.internalListener);
                            this.ads.add(rewardedAd);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when the list was not rebuilt, so existing ads also get resetCounters whenever
        // isSdkReady is true.
        if (isSdkReady() && this.ads != null && this.ads.size() > 0) {
            for (int i = 0; i < this.ads.size(); i++) {
                this.ads.get(i).resetCounters();
            }
        }
    }
}
