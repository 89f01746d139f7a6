/*
 * Wires the Adjust attribution SDK into app start-up, keeps the first usable attribution network
 * in shared preferences, and reports attribution details and timing through Analytics. initialize
 * must run first: it puts the Application into SdkState, which every later preference read goes
 * through, and it registers the callback that writes the network and the elapsed time that later
 * runs of initialize read back. The event methods look up an Adjust token for an event key in
 * EventTokenStore, which setGlobalParams fills, and pass an AdjustEvent to Adjust. getChannel and
 * isBlockedNetwork classify an attribution by matching its creative, its network and the device
 * locale against string lists, caching some results in preferences.
 */
package app.analytics.store;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.analytics2.Analytics;
import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;

/**
 * All members are static, so state lives in the static fields below and in shared preferences, and
 * it is shared by every caller in the process.
 */
public class AttributionTracker {

    private static final String tag = XorCodec.xorToString(new byte[]{}, "");

    // 归因事件回调监听
    private static OnAttributionChangedListener attributionListener = null;

    /**
     * 初始化
     *
     * @param application android.app.Application
     * @param token       String
     */
    public static void initialize(android.app.Application application, String token) {
        // Captured before any setup, so the elapsed time measured in the callback covers Analytics
        // init, Adjust setup and the wait until an attribution arrives.
        long t = System.currentTimeMillis();
        // Must come first: the callback, getStoredNetwork, loadAdvertisingId and getChannel all
        // read the Application back through SdkState.getApplication.
        SdkState.setApplication(application);

        Analytics.initAnalytics(application);

        // 初始化 Adjust
        if (token != null) {
            // 开启Adjust Oaid设置
            AdjustOaid.readOaid(application);

            // The debug flag picks one of two environment strings and also turns on verbose Adjust
            // logging, so both always follow the same flag.
            boolean debuggable = SharedPrefsHelper.isDebuggable(application);
            String environment = debuggable ? XorCodec.xorToString(new byte[]{}, "") : XorCodec.xorToString(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(application, token, environment);
            if (debuggable) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            // Runs on every attribution change Adjust reports. The two try blocks are separate, so
            // a failure while storing or forwarding the network does not stop the timing report in
            // the second block.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    XorCodec.xorToString(new byte[]{}, "");
                    String s = XorCodec.xorToString(new byte[]{}, "") + attribution.network;
                    try {
                        // 仅当network不为空时才处理
                        if (!TextUtils.isEmpty(attribution.network)) {
                            XorCodec.xorToString(new byte[]{}, "");
                            String.valueOf(new StringBuilder().append(XorCodec.xorToString(new byte[]{}, "")).append(attribution.network).toString());
                            // The raw network is written to this key on every callback with a
                            // non-empty network, so it always holds the latest value.
                            SharedPrefsHelper.putStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), attribution.network);

                            // 未被拦截且尚未记录时，记录并上报
                            String storedNetwork = attribution.network.toLowerCase();
                            // The second key works as write-once: it is written only while still
                            // empty, so the event on the next lines fires at most once for as long
                            // as that key stays set. For example, a first callback with an
                            // unblocked network stores it and sends the event; a later callback
                            // with another network finds the key set and skips both. The check
                            // uses the lowercased value, but the original casing is what gets
                            // stored.
                            if (!TextUtils.isEmpty(storedNetwork) && !AttributionTracker.isIgnoredNetwork(storedNetwork)
                                    && TextUtils.isEmpty(SharedPrefsHelper.getStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), ""))) {
                                SharedPrefsHelper.putStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), attribution.network);
                                Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), attribution.network, true);
                            }
                        }

                        // 回调上层
                        if (attributionListener != null) {
                            // The upper-layer listener is called after local storage, inside the
                            // same try, so an exception it throws is caught and only printed.
                            attributionListener.onAttributionChanged(attribution);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // 1) 组装归因信息
                        JSONObject attributionInfo = new JSONObject();
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.trackerName);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.trackerToken);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.adgroup);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.network);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.campaign);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.clickLabel);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.creative);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.costType);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.adid);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.costCurrency);
                        SharedPrefsHelper.putJsonString(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.fbInstallReferrer);
                        SharedPrefsHelper.putJsonDouble(attributionInfo, XorCodec.xorToString(new byte[]{}, ""), attribution.costAmount);

                        // 2) 计算初始化耗时（总体开始时间到当前时刻）
                        long initTimeMs = System.currentTimeMillis() - t;
                        // Only a positive duration is persisted; zero or a negative value, such as
                        // after a clock change, is still sent in the payload below but leaves the
                        // stored time unchanged. Each later callback overwrites the stored value
                        // with a longer duration measured from the same start.
                        if (initTimeMs > 0) {
                            SharedPrefsHelper.putLongPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), initTimeMs);
                        }

                        // 3) 组装耗时上报
                        JSONObject initPerformance = new JSONObject();
                        // The payload nests the full attribution object under one key beside the
                        // duration.
                        SharedPrefsHelper.putJsonLong(initPerformance, XorCodec.xorToString(new byte[]{}, ""), initTimeMs);
                        SharedPrefsHelper.putJsonSafe(initPerformance, XorCodec.xorToString(new byte[]{}, ""), attributionInfo);

                        // 4) 通过 Analytics.sendJson 上报
                        Analytics.sendJson(XorCodec.xorToString(new byte[]{}, ""), initPerformance, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Called only after the listener is attached to the config, so no attribution change
            // is delivered before the callback exists.
            Adjust.onCreate(config);
        }

        // 优先上报已存储的 network，否则上报当前未被拦截的归因 network
        XorCodec.xorToString(new byte[]{}, "");
        // A stored network is reported as-is, without the block check; only when nothing is stored
        // is the current Adjust attribution read and filtered through isBlockedNetwork. If Adjust
        // has no attribution yet, curNet is empty and nothing is sent.
        String storedFirst = getStoredNetwork();
        if (!TextUtils.isEmpty(storedFirst)) {
            Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), storedFirst, true);
        } else {
            try {
                AdjustAttribution current = Adjust.getAttribution();
                String curNet = current != null ? current.network : "";
                String.valueOf(new StringBuilder().append(XorCodec.xorToString(new byte[]{}, "")).append(curNet).toString());
                if (!TextUtils.isEmpty(curNet) && !isBlockedNetwork(curNet)) {
                    Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), curNet, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 已存储耗时且有归因数据时，组装并上报归因信息
        try {
            // storedTime is whatever the callback last persisted, so it can come from an earlier
            // run; the event is sent only when both a positive stored time and a non-empty current
            // network exist.
            AdjustAttribution firstAttr = Adjust.getAttribution();
            long storedTime = SharedPrefsHelper.getLongPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), 0L);
            if (firstAttr != null && !TextUtils.isEmpty(firstAttr.network) && storedTime > 0) {
                JSONObject firstAttributionInfo = new JSONObject();
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.network);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.trackerToken);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.trackerName);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.adgroup);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.clickLabel);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.campaign);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.creative);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.costType);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.adid);
                SharedPrefsHelper.putJsonDouble(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.costAmount);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.fbInstallReferrer);
                SharedPrefsHelper.putJsonString(firstAttributionInfo, XorCodec.xorToString(new byte[]{}, ""), firstAttr.costCurrency);

                // Unlike the callback's payload, this one carries the stored duration instead of a
                // freshly measured one.
                JSONObject firstAttributionEvent = new JSONObject();
                SharedPrefsHelper.putJsonSafe(firstAttributionEvent, XorCodec.xorToString(new byte[]{}, ""), firstAttributionInfo);
                SharedPrefsHelper.putJsonLong(firstAttributionEvent, XorCodec.xorToString(new byte[]{}, ""), storedTime);

                Analytics.sendJson(XorCodec.xorToString(new byte[]{}, ""), firstAttributionEvent, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The returned id is ignored here; the call only fills the preference cache, in the
        // background if it is empty.
        loadAdvertisingId();

        // 上报两组键值，第二组带 Adjust SDK 版本
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            }
        };
        Analytics.sendMap(XorCodec.xorToString(new byte[]{}, ""), map);
        HashMap<String, Object> versionMap = new HashMap<String, Object>() {
            {
                put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                put(XorCodec.xorToString(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        Analytics.sendMap(XorCodec.xorToString(new byte[]{}, ""), versionMap);
    }

    // 暂停Adjust
    public static void pauseTracking() {
        // Pass-through to Adjust.onPause; pairs with resumeTracking.
        Adjust.onPause();
    }

    // 恢复Adjust
    public static void resumeTracking() {
        Adjust.onResume();
    }

    // 触发事件
    public static boolean trackEvent(String eventKey) {
        // -1.0 with a null currency means no revenue, because sendAdjustEvent sets revenue only
        // when revenue >= 0 and the currency is non-empty. Returns false without sending when the
        // key has no token.
        return trackRevenueEventChecked(eventKey, -1.0, null, null);
    }

    // 触发带收益和订单号的事件，订单号为空时不设置
    public static boolean trackRevenueEvent(String eventKey, double revenue, String currency, String orderID) {
        // The key must already be in the map given to setGlobalParams; an unknown key returns
        // false and no Adjust event is created.
        if (EventTokenStore.getTokens().containsKey(eventKey)) {
            return sendAdjustEvent(eventKey, EventTokenStore.getTokens().get(eventKey), revenue, currency, orderID);
        } else {
            String xorKey = XorCodec.xorToString(new byte[]{}, "");
            String fullKey = xorKey + eventKey;
            return false;
        }
    }

    // 读取缓存的华为广告标识，没有时在后台线程获取并缓存
    private static String loadAdvertisingId() {
        try {
            // A cached id is returned at once. Otherwise a new thread is started and "" is
            // returned right away, so the first call on a device returns empty even when the
            // lookup later succeeds. Every call made while the cache is still empty starts another
            // thread.
            String cachedAdid = SharedPrefsHelper.getStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(cachedAdid)) {
                String s1 = XorCodec.xorToString(new byte[]{}, "");
                String s2 = String.valueOf(new StringBuilder().append(s1).append(cachedAdid).toString());
                return cachedAdid;
            }

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The Huawei identifier lookup runs on this new thread, not on the
                        // caller's, and its result reaches callers only through the preference it
                        // writes.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkState.getApplication());
                        // A null result leaves the cache empty, so the next call tries again; an
                        // exception is caught and does not reach the caller.
                        if (adInfo != null) {
                            String aaid = adInfo.getId();
                            XorCodec.xorToString(new byte[]{}, "");
                            String prefix = XorCodec.xorToString(new byte[]{}, "");
                            String log1 = String.valueOf(new StringBuilder().append(prefix).append(aaid).toString());
                            SharedPrefsHelper.putStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), aaid);
                        }
                    } catch (Exception e) {
                        XorCodec.xorToString(new byte[]{}, "");
                        String str1 = XorCodec.xorToString(new byte[]{}, "");
                        String str2 = String.valueOf(new StringBuilder().append(str1).append(e.toString()).toString());
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached both after starting the background lookup and after an exception while starting
        // it.
        return "";
    }

    // 触发带收益的事件
    public static boolean trackRevenueEventChecked(String eventKey, double revenue, String currency, String orderID) {
        // Same lookup and result as trackRevenueEvent; both return false for a key that has no
        // token.
        if (EventTokenStore.getTokens().containsKey(eventKey)) {
            return sendAdjustEvent(eventKey, EventTokenStore.getTokens().get(eventKey), revenue, currency, orderID);
        } else {
            String logTag = XorCodec.xorToString(new byte[]{}, "");
            String log = logTag + eventKey;
            return false;
        }
    }

    // 触发事件 不带订单号
    public static boolean trackSimpleEvent(String eventKey) {
        // Goes through trackRevenueEvent, while trackEvent goes through trackRevenueEventChecked;
        // both send a plain event with no revenue and no order id.
        return trackRevenueEvent(eventKey, -1.0, null, null);
    }

    // 触发带收益的 不带订单号
    public static boolean trackRevenueEventWithoutOrder(String eventKey, double revenue, String currency) {
        // With a null order id, sendAdjustEvent never sets one, so only revenue and currency can
        // reach the event.
        return trackRevenueEventChecked(eventKey, revenue, currency, null);
    }

    // 获取Adjust归因列表带json
    public static String getAttributionJson() {
        // Builds a JSON string from the current Adjust attribution, or returns "" when there is
        // none or building it throws.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                JSONObject json = new JSONObject();
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.trackerToken);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.trackerName);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.network);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.campaign);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.adgroup);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.creative);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.clickLabel);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.adid);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.costType);
                SharedPrefsHelper.putJsonDouble(json, XorCodec.xorToString(new byte[]{}, ""), attribution.costAmount);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.costCurrency);
                SharedPrefsHelper.putJsonString(json, XorCodec.xorToString(new byte[]{}, ""), attribution.fbInstallReferrer);
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 按归因的 creative 或 network 判定渠道并缓存
    public static String getChannel() {
        // Once a channel is cached, it is returned forever, and later attribution changes never
        // alter the result.
        String channel = SharedPrefsHelper.getStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 61 candidates; the loop below has the bound 61 written into it, so adding or removing an
        // entry needs that bound changed too, or entries are skipped or the index runs past the
        // end.
        String[] candidates = {
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""),
                XorCodec.xorToString(new byte[]{}, "")};
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                String creative = attribution.creative;
                if (!TextUtils.isEmpty(creative)) {
                    String lowerCreative = creative.toLowerCase();
                    for (int i = 0; i < 61; i++) {
                        // The first candidate in array order that occurs anywhere in the
                        // lowercased creative wins, so order matters: if "ab" came before "abc", a
                        // creative containing "abc" would match "ab". A candidate containing
                        // uppercase letters could never match.
                        if (lowerCreative.contains(candidates[i])) {
                            channel = candidates[i];
                            SharedPrefsHelper.putStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), channel);
                            return channel;
                        }
                    }
                }
                String network = attribution.network;
                if (!TextUtils.isEmpty(network)) {
                    String lowerNetwork = network.toLowerCase();
                    // Any non-empty network yields one of two channels: one when it contains none
                    // of the three markers, the other when it contains any of them. Both are
                    // cached.
                    if (!lowerNetwork.contains(XorCodec.xorToString(new byte[]{}, ""))
                            && !lowerNetwork.contains(XorCodec.xorToString(new byte[]{}, ""))
                            && !lowerNetwork.contains(XorCodec.xorToString(new byte[]{}, ""))) {
                        channel = XorCodec.xorToString(new byte[]{}, "");
                    } else {
                        channel = XorCodec.xorToString(new byte[]{}, "");
                    }
                    SharedPrefsHelper.putStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), channel);
                } else {
                    // Empty network or missing attribution gives a fallback channel that is not
                    // cached, so a later call tries again once attribution exists.
                    channel = XorCodec.xorToString(new byte[]{}, "");
                }
            } else {
                channel = XorCodec.xorToString(new byte[]{}, "");
            }
        } catch (Exception e) {}
        // An exception is swallowed, and whatever channel holds at that point, possibly the empty
        // cached value, is returned.
        return channel;
    }

    // 获取已存储的归因渠道
    public static String getStoredNetwork() {
        // Returns "" when the key has never been written.
        return SharedPrefsHelper.getStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    // 获取另一项已存储的值
    public static String getStoredTrackerValue() {
        return SharedPrefsHelper.getStringPref(SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    // 设置参数
    public static void setGlobalParams(Map<String, String> globalParams) {
        // Null becomes an empty map, so EventTokenStore is never handed null, and every later
        // event lookup then returns false.
        Map<String, String> params = globalParams == null ? new HashMap<String, String>() : globalParams;
        EventTokenStore.setTokens(params);
    }

    /**
     * 获取手机当前设置的语言地区
     *
     * @param context 上下文
     * @return 语言地区代码
     */
    public static String getLocaleTag(Context context) {
        // Locale.toString joins language, country and variant with underscores; the replace swaps
        // one separator for another before splitting.
        Locale locale = context.getResources().getConfiguration().locale;
        String uaInfo = locale.toString();
        if (!TextUtils.isEmpty(uaInfo)) {
            uaInfo = uaInfo.replace(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            String[] inx = uaInfo.split(XorCodec.xorToString(new byte[]{}, ""));
            // With more than two parts only the first two are rejoined, e.g. parts a, b, c give a,
            // separator, b; two or fewer parts keep the replaced string, and an empty string is
            // returned unchanged.
            if (inx.length > 2) {
                uaInfo = inx[0] + XorCodec.xorToString(new byte[]{}, "") + inx[1];
            }
        }
        return uaInfo;
    }

    /**
     * Replaces any earlier listener, and null clears it; the callback reads this field on each
     * attribution change.
     */
    public static void setAttributionListener(OnAttributionChangedListener listener) {
        AttributionTracker.attributionListener = listener;
    }

    /**
     * Revenue is attached only when revenue >= 0 and the currency is non-empty, so 0.0 with a
     * currency sends a zero revenue while any negative value sends none. Returns true once
     * Adjust.trackEvent has been called.
     */
    private static boolean sendAdjustEvent(String eventKey, String eventToken, double revenue, String currency, String orderID) {
        AdjustEvent event = new AdjustEvent(eventToken);
        if (revenue >= 0.0D && !TextUtils.isEmpty(currency)) {
            event.setRevenue(revenue, currency);
        }

        if (!TextUtils.isEmpty(orderID)) {
            event.setOrderId(orderID);
        }
        Adjust.trackEvent(event);

        if (SharedPrefsHelper.isDebuggable(SdkState.getApplication())) {
            String prefix = XorCodec.xorToString(new byte[]{}, "");
            String eventMsg = prefix + eventKey + XorCodec.xorToString(new byte[]{}, "") + eventToken
                    + XorCodec.xorToString(new byte[]{}, "") + revenue + XorCodec.xorToString(new byte[]{}, "")
                    + currency + XorCodec.xorToString(new byte[]{}, "") + orderID;
        }
        return true;
    }

    /**
     * Same effect as trackRevenueEventWithoutOrder, but reached through the trackRevenueEvent
     * path.
     */
    public static boolean trackRevenueEventSimple(String eventKey, double revenue, String currency) {
        return trackRevenueEvent(eventKey, revenue, currency, null);
    }

    // 定义黑名单：命中后不允许上报
    private static final Set<String> blockedNetworks = new HashSet<>();
    /**
     * Both sets start empty and are filled on the first isBlockedNetwork call.
     */
    private static final Set<String> organicNetworks = new HashSet<>();

    /**
     * Package-visible alias used by the attribution callback; it behaves exactly like
     * isBlockedNetwork.
     */
    static boolean isIgnoredNetwork(String storedNetwork) {
        return isBlockedNetwork(storedNetwork);
    }

    private static boolean isBlockedNetwork(String network) {
        // Empty or null counts as blocked, so callers that rely on this check never report an
        // empty network.
        if (TextUtils.isEmpty(network)) return true;
        String lower = network.toLowerCase();

        // 初始化黑名单（多次调用幂等）
        if (blockedNetworks.isEmpty()) {
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            blockedNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
        }

        // Exact, case-insensitive match on the whole network name, unlike the substring matching
        // in getChannel.
        if (blockedNetworks.contains(lower)) {
            return true;
        }

        // 初始化与地区语言比对的名单
        if (organicNetworks.isEmpty()) {
            organicNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            organicNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            organicNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            organicNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
            organicNetworks.add(XorCodec.xorToString(new byte[]{}, ""));
        }

        // 当前地区语言命中名单时，也不允许上报
        String localeTag = getLocaleTag(SdkState.getApplication());
        if (!TextUtils.isEmpty(localeTag) && organicNetworks.contains(localeTag.toLowerCase())) {
            return true;
        }

        return false;
    }
}
