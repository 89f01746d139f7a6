/*
 * Chooses among rewarded video units built from configuration and forwards their events to one
 * outside listener. loadAds and loadAdsFromJson rebuild the unit list from maps or JSON, keeping
 * only entries of one supported type along with their limit and interval. They install a single
 * default unit when the input is empty or building fails. canShow and show walk the units in list
 * order and fall back to AdManager when the list is empty. show sets notifyPending when units are
 * at or near their caps, and a later close then resets each unit's shown count.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;

import ad.config.AdManager;
import ad.text.XorCodec;
import ad.app.AppState;
import reward.RewardVideoUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager2 {
    private static AdManager2 instance = null;

    /**
     * Each callback reads the listener at call time, so setListener may run before or after
     * loading; with no listener the event is dropped.
     */
    private AdManager2() {
        ads = new ArrayList<>();
        internalListener = new RewardedAdListener() {
            @Override
            public void onAdShown(RewardedAdUnit ad) {
                if (getListener() != null) {
                    getListener().onAdShown(ad);
                }
            }

            @Override
            public void onAdClosed(RewardedAdUnit ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(ad);
                }
                // A close is when capped units get their shown counts cleared, if the last show
                // call asked for it.
                flushAds();
            }

            @Override
            public void onAdClicked(RewardedAdUnit ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(ad);
                }
            }

            @Override
            public void onAdRewarded(RewardedAdUnit ad) {
                if (getListener() != null) {
                    getListener().onAdRewarded(ad);
                }
            }
        };
    }

    /**
     * The per-unit counter reset after loading happens only while AppState reports its debug
     * override.
     */
    private boolean isAllowed() {
        return AppState.isDebugOverride();
    }

    private void flushAds() {
        if (notifyPending) {
            if (null == ads || ads.size() <= 0) {

            } else {
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).resetShownCount();
                }
            }
        }
    }

    public static AdManager2 getInstance() {
        if (null == instance) {
            instance = new AdManager2();
        }
        return instance;
    }

    private final String tag = XorCodec.xorToString(new byte[]{}, "");

    public RewardedAdListener getListener() {
        return listener;
    }

    /**
     * Drops every configured unit and installs only the default one, wired to internalListener.
     */
    public void resetAds() {
        ads.clear();
        RewardedAdUnit ad = new RewardVideoUnit(AppState.getApplication(), XorCodec.xorToString(new byte[]{}, ""));
        ad.setRewardListener(internalListener);
        ads.add(ad);
    }

    /**
     * Numbers go through Double.parseDouble and are truncated, so "5.9" becomes 5, while a missing
     * or unreadable value stays -1. If no entry has the supported type, the list ends up empty,
     * and canShow and show then defer to AdManager.
     */
    public void loadAds(List<Map<String, Object>> entries) {
        XorCodec.xorToString(new byte[]{}, "");
        try {
            if (null == entries || entries.size() <= 0) {
                ads.clear();
                RewardedAdUnit ad = new RewardVideoUnit(AppState.getApplication(), XorCodec.xorToString(new byte[]{}, ""));
                ad.setRewardListener(internalListener);
                ads.add(ad);
            } else {
                ads.clear();
                for (int i = 0; i < entries.size(); i++) {

                    Map<String, Object> entry = entries.get(i);
                    String adType = XorCodec.xorToString(new byte[]{}, "");
                    int limit = -1;
                    int interval = -1;
                    try {
                        // The type is cast rather than converted, so a non-string type throws
                        // here; the entry then keeps the default type and a limit and interval of
                        // -1.
                        adType = (String) entry.get(XorCodec.xorToString(new byte[]{}, ""));
                        // Limit and interval are read only when the type could be read
                        try {
                            Object obj = entry.get(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj != null) {
                                limit = (int) Double.parseDouble(obj.toString());
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            Object obj = entry.get(XorCodec.xorToString(new byte[]{}, ""));
                            if (obj != null) {
                                interval = (int) Double.parseDouble(obj.toString());
                            }
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                    String message = XorCodec.xorToString(new byte[]{}, "") + adType + XorCodec.xorToString(new byte[]{}, "") + limit + XorCodec.xorToString(new byte[]{}, "") + interval;

                    if (TextUtils.equals(adType, XorCodec.xorToString(new byte[]{}, ""))) {
                        RewardVideoUnit ad = new RewardVideoUnit(AppState.getApplication(), adType);
                        ad.setLimit(limit);
                        ad.setInterval(interval);
                        ad.setRewardListener(internalListener);
                        ads.add(ad);
                    }

                }
            }
        } catch (Exception ex) {
            // Fall back to the default ad unit
            ads.clear();
            RewardedAdUnit ad = new RewardVideoUnit(AppState.getApplication(), XorCodec.xorToString(new byte[]{}, ""));
            ad.setRewardListener(internalListener);
            ads.add(ad);
        }
        // resetCounters runs on every unit just built, including the default fallback unit.
        if (isAllowed()) {
            if (null == ads || ads.size() <= 0) {

            } else {
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).resetCounters();
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so the
     * constructor's list and listener replace these nulls.
     */
    private List<RewardedAdUnit> ads = null;
    private RewardedAdListener listener = null;
    private RewardedAdListener internalListener = null;
    /**
     * Set by show when capped units need their shown counts cleared; flushAds acts on it at each
     * close, and it stays set until the next show call.
     */
    private boolean notifyPending = false;

    /**
     * Returns true at the first unit in list order that reports loaded; with no units, the answer
     * comes from AdManager's reward readiness.
     */
    public boolean canShow(String event) {
        boolean canShow = false;
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                RewardedAdUnit ad = ads.get(i);
                canShow = ad.isLoaded();
                if (canShow) {
                    break;
                }
            }
        } else {
            canShow = AdManager.getInstance().isRewardReady();
        }

        return canShow;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike loadAds, the type is taken with toString, so non-string values are accepted, and each
     * field has its own try, so limit and interval are read even when the type is missing. A
     * non-object element gives a null entry; each read then fails and keeps its default.
     */
    public void loadAdsFromJson(JSONArray adList) {
        XorCodec.xorToString(new byte[]{}, "");
        try {
            if (null == adList || adList.length() <= 0) {
                ads.clear();
                RewardedAdUnit ad = new RewardVideoUnit(AppState.getApplication(), XorCodec.xorToString(new byte[]{}, ""));
                ad.setRewardListener(internalListener);
                ads.add(ad);
            } else {
                ads.clear();
                for (int i = 0; i < adList.length(); i++) {
                    JSONObject entry = adList.optJSONObject(i);
                    String adType = XorCodec.xorToString(new byte[]{}, "");
                    int limit = -1;
                    int interval = -1;
                    try {
                        Object obj = entry.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (obj != null) {
                            adType = obj.toString();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        Object obj = entry.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (obj != null) {
                            limit = (int) Double.parseDouble(obj.toString());
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        Object obj = entry.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (obj != null) {
                            interval = (int) Double.parseDouble(obj.toString());
                        }
                    } catch (Exception ignored) {
                    }
                    String message = XorCodec.xorToString(new byte[]{}, "") + adType + XorCodec.xorToString(new byte[]{}, "") + limit + XorCodec.xorToString(new byte[]{}, "") + interval;

                    if (TextUtils.equals(adType, XorCodec.xorToString(new byte[]{}, ""))) {
                        RewardVideoUnit ad = new RewardVideoUnit(AppState.getApplication(), adType);
                        ad.setLimit(limit);
                        ad.setInterval(interval);
                        ad.setRewardListener(internalListener);
                        ads.add(ad);
                    }
                }
            }
        } catch (Exception ex) {
            // Fall back to the default ad unit
            ads.clear();
            RewardedAdUnit ad = new RewardVideoUnit(AppState.getApplication(), XorCodec.xorToString(new byte[]{}, ""));
            ad.setRewardListener(internalListener);
            ads.add(ad);
        }
        if (isAllowed()) {
            if (null == ads || ads.size() <= 0) {

            } else {
                for (int i = 0; i < ads.size(); i++) {
                    RewardedAdUnit ad = ads.get(i);
                    ad.resetCounters();
                }
            }
        }
    }

    /**
     * With no units, AdManager shows its own reward video. Otherwise the first ready unit in list
     * order is shown, and the walk decides whether units must be reset.
     */
    public void show(Activity mainActivity, String event) {
        if (null == ads || ads.size() <= 0) {
            AdManager.getInstance().showRewardVideo();
        } else {
            int size = ads.size();
            boolean isShowing = false;
            boolean shouldAwaitNotification = false;
            for (int i = 0; i < size; i++) {
                RewardedAdUnit ad = ads.get(i);
                if (ad.isRewardReady()) {
                    boolean should = ad.willReachCap();
                    // Example with two units: the first is not ready and is capped, the second is
                    // ready and about to reach its cap; i is 1, which equals size - 1, so the flag
                    // is set and the second unit is shown.
                    if (should && (i == size - 1)) {
                        shouldAwaitNotification = true;
                    }

                    ad.show(mainActivity, event);
                    isShowing = true;

                    break;
                } else {
                    boolean should = ad.isCapReached();
                    // An unready unit still below its cap sets the flag, as does an unready last
                    // unit. So a first unit that is not ready and not capped sets it even if the
                    // second unit then shows.
                    if (!should || (i == size - 1)) {
                        shouldAwaitNotification = true;
                    }
                    continue;
                }
            }
            if (!isShowing) {
                String message = XorCodec.xorToString(new byte[]{}, "");
            }
            // The flag is cleared on every call, so only the latest show decides. When it is set,
            // every unit's shown count is reset now, and each unit is told to reset again on its
            // next show.
            notifyPending = false;
            if (shouldAwaitNotification) {
                notifyPending = true;
                for (int j = 0; j < ads.size(); j++) {
                    ads.get(j).resetShownCount();
                    ads.get(j).setResetOnNextShow(true);
                }
            }
        }
    }
}
