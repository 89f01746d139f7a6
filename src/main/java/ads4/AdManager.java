/*
 * Keeps one process-wide registry of AdController entries keyed by ad key, built from a JSON
 * configuration, and routes show, hide, pause and resume requests to them. loadAds creates or
 * updates each entry's AdInfo2 and FrequencyCap in place, so repeated loads keep existing
 * controllers and their stored show counts. showAd shows an entry only when its FrequencyCap
 * allows it and may then create an AdContainer, which hideAd later drops from the same map.
 * reportImpression and reportClicked also record an event through Analytics.trackOrder. All four
 * report methods pass a JSON summary of the ad to the AdEventListener when one is set.
 */
package ads4;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.text.XorCodec;
import app.ads.AdEventListener;
import app.analytics2.Analytics;
import env.AppEnv;
import launcher.AnalyticsFacade;
import com.unity3d.sdk.core.SdkState;

/**
 * 本地广告管理类，主要实现：
 * （1）读取广告配置，每条配置生成一个广告条目（AdController）
 * （2）对H5广告条目展示出来，并管理广告容器
 * （3）上报事件
 *
 */
public class AdManager {

    /**
     * Eagerly created singleton; getInstance returns this one object, so every caller shares the
     * maps below.
     */
    private static final AdManager instance = new AdManager();

    // 按广告key存放的广告条目
    private Map<String, AdController> adsByKey;

    // 广告展示容器
    private Map<String, AdContainer> activeContainers;

    /**
     * At most one listener; setListener replaces it, and every report method checks it for null
     * before calling it.
     */
    private AdEventListener listener;

    private AdManager() {
        adsByKey = new HashMap<>();
        activeContainers = new HashMap<>();
    }

    // 根据广告标识删掉广告容器中的一个元素（from hideAd）
    private void removeContainer(String key) {
        AdController ad = findAd(key);
        if (ad == null) {
            return;
        }
        // Only entries whose adType equals this fixed string ever get a container in
        // createContainer, so for other types there is nothing to remove.
        if (TextUtils.equals(ad.adInfo.adType, XorCodec.xorToString((new byte[]{}), ""))) {
            activeContainers.remove(ad.adInfo.key);
        }
    }

    /**
     * 根据广告key查询存在的广告条目，不存在时返回null
     */
    private AdController findAd(String key) {
        return adsByKey.containsKey(key) ? adsByKey.get(key) : null;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * 加载广告配置
     * <p>
     * (1)初始化全局广告元素
     * (2)展示控制器初始化
     * <p>
     * key为空的配置项会被跳过
     */
    public void loadAds(String json) {
        if (AppEnv.isDebugMode()) {
            XorCodec.xorToString((new byte[]{}), "");
        }
        JSONObject advertisements = null;
        try {
            // Only this parse can throw JSONException here, because the opt* lookups below return
            // null or defaults instead; a bad document is printed and leaves the registry
            // unchanged.
            advertisements = new JSONObject(json);
            JSONObject advJson = advertisements.optJSONObject(XorCodec.xorToString((new byte[]{}), ""));
            // A missing or wrongly typed section comes back as null from optJSONObject or
            // optJSONArray and is skipped without error.
            if (advJson != null) {
                JSONArray scenes = advJson.optJSONArray(XorCodec.xorToString((new byte[]{}), ""));
                if (scenes != null) {
                    for (int i = 0; i < scenes.length(); i++) {
                        JSONObject scene = scenes.optJSONObject(i);
                        if (scene != null) {
                            // (1)先初始化广告元素
                            // 生成广告key
                            String key = scene.optString(XorCodec.xorToString((new byte[]{}), ""));
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            // 由key获得广告条目
                            AdController ad = findAd(key);
                            // An existing controller is reused, so reloading the config updates
                            // its info and keeps its FrequencyCap and its show count.
                            if (ad == null) {
                                ad = new AdController();
                                adsByKey.put(key, ad);
                            }

                            // 获取广告信息
                            String title = scene.optString(XorCodec.xorToString((new byte[]{}), ""), "");
                            String description = scene.optString(XorCodec.xorToString((new byte[]{}), ""), "");
                            String adType = scene.optString(XorCodec.xorToString((new byte[]{}), ""));
                            String type = scene.optString(XorCodec.xorToString((new byte[]{}), ""), XorCodec.xorToString((new byte[]{}), ""));
                            String content = scene.optString(XorCodec.xorToString((new byte[]{}), ""), "");

                            // For one content type, String.replace swaps every occurrence of a
                            // fixed token in content for the device id from Analytics; empty
                            // content is left as is.
                            if (TextUtils.equals(type, XorCodec.xorToString((new byte[]{}), "")) && !TextUtils.isEmpty(content)) {
                                content = content.replace(XorCodec.xorToString((new byte[]{}), ""), Analytics.getDeviceId());
                            }

                            String extra = scene.optString(XorCodec.xorToString((new byte[]{}), ""), "");
                            // -1 marks a value missing from the config; FrequencyCap treats a
                            // non-positive limit as disabled.
                            long expireTime = scene.optLong(XorCodec.xorToString((new byte[]{}), ""), -1);

                            // 获取展示策略
                            long timeWindowSeconds = scene.optLong(XorCodec.xorToString((new byte[]{}), ""), -1);
                            int maxShows = scene.optInt(XorCodec.xorToString((new byte[]{}), ""), -1);

                            // 赋值给广告条目
                            if (ad.adInfo == null) {
                                ad.adInfo = new AdInfo2();
                            }

                            ad.adInfo.key = key;
                            ad.adInfo.title = title;
                            ad.adInfo.description = description;
                            ad.adInfo.adType = adType;
                            ad.adInfo.type = type;
                            ad.adInfo.content = content;
                            ad.adInfo.extra = extra;
                            ad.adInfo.expireTime = expireTime;
                            ad.adInfo.timeWindowSeconds = timeWindowSeconds;
                            ad.adInfo.maxShows = maxShows;

                            // （2）展示控制器初始化
                            // 限制展示间隔 & 限制总数
                            if (ad.frequencyCap == null) {
                                // The cap is created once per key with the application context and
                                // restores its persisted count, so limits carry over across
                                // reloads and restarts.
                                ad.frequencyCap = new FrequencyCap(SdkState.getApplication(), key);
                            }
                            // This runs on every load, so in test mode each reload clears the
                            // persisted count.
                            if (AnalyticsFacade.getInstance().isTestMode()) {
                                // 测试模式下重置展示次数
                                ad.frequencyCap.reset();
                            }
                            ad.frequencyCap.setMaxShows(ad.adInfo.maxShows);
                            // The limits are reapplied on every load, even for an existing cap;
                            // the window is narrowed from long to int.
                            ad.frequencyCap.setTimeWindow((int) ad.adInfo.timeWindowSeconds);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pauseAd(String key) {
        AdController ad = findAd(key);
        if (ad != null) {
            ad.pause();
        }
    }

    public void resumeAd(String key) {
        AdController ad = findAd(key);
        if (ad != null) {
            ad.resume();
        }
    }

    /**
     * 从集合中取出广告条目，满足展示控制策略时进行广告展示
     */
    public void showAd(final Activity activity, String id, int x, int y, int width, int height) {
        // The controller receives width and height before x and y, an order that differs from this
        // method's parameters.
        AdController ad = findAd(id);
        //满足存在和控制策略条件
        if (ad != null && ad.frequencyCap != null && ad.frequencyCap.canShow()) {
            ad.show(activity, width, height, x, y);
            // The container is created after ad.show, only for the matching adType, and a
            // container already mapped for the key is kept.
            createContainer(activity, id);
        }
    }

    public void reportImpression(AdController controller) {
        if (controller != null && controller.adInfo != null) {
            // The key goes both in the key slot and in the last slot, which reportEvent passes to
            // trackOrder as sessionId; value is 0 and version and revision are empty.
            reportEvent(XorCodec.xorToString((new byte[]{}), ""),
                    XorCodec.xorToString((new byte[]{}), ""),
                    controller.adInfo.key,
                    XorCodec.xorToString((new byte[]{}), ""),
                    XorCodec.xorToString((new byte[]{}), ""),
                    0, "", "",
                    XorCodec.xorToString((new byte[]{}), ""),
                    controller.adInfo.key);
            //listener
            if (listener != null) {
                // Tracking above runs even when no listener is set; the callback follows it.
                listener.onAdDisplayed(toJson(controller.adInfo, XorCodec.xorToString((new byte[]{}), "")));
            }
        }
    }

    public void reportClosed(AdController controller) {
        if (listener != null && controller != null && controller.adInfo != null) {
            listener.onAdClosed(toJson(controller.adInfo, XorCodec.xorToString((new byte[]{}), "")));
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect what showAd and hideAd
     * see.
     */
    public Map<String, AdContainer> getActiveContainers() {
        return activeContainers;
    }

    /**
     * 移除广告展示
     */
    public void hideAd(String id) {
        AdController ad = findAd(id);
        if (ad != null) {
            // Views are removed from the controller first; the AdContainer is then only unmapped
            // here, not closed or destroyed.
            ad.removeViews();
            removeContainer(id);
        }
    }

    /**
     * 广告类型满足条件且还没有存入容器时，
     * 根据activity和广告条目信息，生成广告的容器视图
     */
    private void createContainer(Activity context, String id) {
        AdController ad = findAd(id);
        // The container is keyed by adInfo.key, which loadAds sets equal to the registry key, so
        // removeContainer finds it by the same id.
        if (ad != null && TextUtils.equals(ad.adInfo.adType, XorCodec.xorToString((new byte[]{}), ""))
                && !activeContainers.containsKey(ad.adInfo.key)) {
            AdContainer container = new AdContainer(context, ad.adInfo);
            activeContainers.put(ad.adInfo.key, container);
        }
    }

    public void reportLoaded(AdController controller) {
        if (listener != null && controller != null && controller.adInfo != null) {
            listener.onAdLoaded(toJson(controller.adInfo, XorCodec.xorToString((new byte[]{}), "")));
        }
    }

    private void reportEvent(String category, String action, String key, String label,
                             String docType, double value, String version, String revision,
                             String deviceId, String sessionId) {
        Analytics.trackOrder(category, action, key, label, docType, value, version, revision,
                deviceId, sessionId);
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void reportClicked(AdController controller) {
        if (controller != null && controller.adInfo != null) {
            reportEvent(XorCodec.xorToString((new byte[]{}), ""),
                    XorCodec.xorToString((new byte[]{}), ""),
                    controller.adInfo.key,
                    XorCodec.xorToString((new byte[]{}), ""),
                    XorCodec.xorToString((new byte[]{}), ""),
                    0, "", "",
                    XorCodec.xorToString((new byte[]{}), ""),
                    controller.adInfo.key);
            if (listener != null) {
                listener.onAdClicked(toJson(controller.adInfo, XorCodec.xorToString((new byte[]{}), "")));
            }
        }
    }

    private String toJson(AdInfo2 ad, String value) {
        // A null ad, or any exception while building, returns the fixed fallback string on the
        // last line; putOpt leaves out null values, so a missing key or adType is omitted.
        if (ad != null) {
            try {
                JSONObject adObj = new JSONObject();
                adObj.putOpt(XorCodec.xorToString((new byte[]{}), ""), ad.key);
                adObj.putOpt(XorCodec.xorToString((new byte[]{}), ""), XorCodec.xorToString((new byte[]{}), ""));
                adObj.putOpt(XorCodec.xorToString((new byte[]{}), ""), ad.adType);
                adObj.putOpt(XorCodec.xorToString((new byte[]{}), ""), value);
                return adObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return XorCodec.xorToString((new byte[]{}), "");
    }
}
