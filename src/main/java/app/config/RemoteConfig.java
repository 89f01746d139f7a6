/*
 * Loads and serves SDK settings from one shared instance. refresh reads a JSON string from app
 * preferences into a key-value map and fills a private ConfigSettings holder with built-in
 * defaults. When a feature flag is on and the stored map has both an app key and an endpoint,
 * refresh then overrides the app key, channel, region and extras from that map. The public getters
 * read only from the holder, so they return null until refresh has run at least once. saveValue
 * and saveNonEmpty write a string into preferences.
 */
package app.config;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import ad.text.XorCodec;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;
import com.unity3d.sdk.core.FeatureFlags;

import app.util.AppUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Eagerly created singleton; the private constructor does no work, so all state comes from
     * refresh.
     */
    private static final RemoteConfig instance = new RemoteConfig();
    private final String storageKey = XorCodec.decode(new byte[]{}, "");
    /**
     * Keys looked up in the stored map; the region and channel values are later copied without any
     * emptiness check.
     */
    private final String keyAppKey = XorCodec.decode(new byte[]{}, "");
    private final String keyRegion = XorCodec.decode(new byte[]{}, "");
    private final String keyChannel = XorCodec.decode(new byte[]{}, "");
    private final String keyEndpoint = XorCodec.decode(new byte[]{}, "");
    /**
     * Replaced only by a non-empty parsed map, so an empty, missing or malformed stored string
     * keeps the previous contents.
     */
    private Map<String, String> config = new HashMap<>();

    private RemoteConfig() {
    }

    /**
     * A missing preference falls back to the empty default and returns early; any exception is
     * printed and swallowed, leaving config unchanged.
     */
    private void fetchStoredConfig() {
        try {
            String content = AppUtils.getString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), "");
            if (TextUtils.isEmpty(content))
                return;
            Map<String, String> map = parseConfig(content);
            if (map != null && !map.isEmpty())
                config = map;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    private boolean isDebuggable() {
        return (SdkState.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Checks both the raw preference and the parsed map, because a stored string that failed to
     * parse still leaves an older map in config.
     */
    private boolean hasValidConfig() {
        String cfgStr = AppUtils.getString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(cfgStr))
            return false;
        if (TextUtils.isEmpty(config.get(keyAppKey)))
            return false;
        return !TextUtils.isEmpty(config.get(keyEndpoint));
    }

    private ConfigSettings settings = new ConfigSettings();

    public String getChannel() {
        return settings.getChannel();
    }

    public String getRegion() {
        return settings.getRegion();
    }

    public Map<String, String> getExtras() {
        return settings.getExtras();
    }

    public String getAppKey() {
        return settings.getAppKey();
    }

    // Applies the built-in defaults, then overrides them with the stored config when available.
    public void refresh() {
        // Must run before hasValidConfig so that the map reflects the current stored string.
        fetchStoredConfig();
        settings.setTags(StringConstants.decodedNames);
        settings.setSecret(XorCodec.decode(new byte[]{}, ""));
        settings.setEndpoint(XorCodec.decode(new byte[]{}, ""));
        XorCodec.decode(new byte[]{}, "");
        settings.setAppKey(XorCodec.decode(new byte[]{}, ""));
        settings.setChannel(XorCodec.decode(new byte[]{}, ""));
        settings.setRegion("");
        // parseConfig returns null for empty or malformed text, so extras can be null after the
        // defaults are applied.
        settings.setExtras(parseConfig(XorCodec.decode(new byte[]{}, "")));

        if (FeatureFlags.isStoredConfigEnabled()) {
            if (hasValidConfig()) {
                XorCodec.decode(new byte[]{}, "");
                String baseKey = config.get(keyAppKey);
                // A blank stored app key keeps the default, whereas channel and region below are
                // overwritten even when the map lacks them, which sets them to null.
                if (!TextUtils.isEmpty(baseKey))
                    settings.setAppKey(baseKey);
                settings.setChannel(config.get(keyChannel));
                settings.setRegion(config.get(keyRegion));
                // Extras now refers to the same map instance as config, so the whole stored map,
                // including app key and endpoint entries, is exposed through getExtras.
                settings.setExtras(config);
            }
        }
        if (isDebuggable()) {
            String logMessage = XorCodec.decode(new byte[]{}, "") + settings.describe();
        }
    }

    public String getSecret() {
        return settings.getSecret();
    }

    public String[] getTags() {
        return settings.getTags();
    }

    public String getEndpoint() {
        return settings.getEndpoint();
    }

    /**
     * Returns null for empty input or invalid JSON. Otherwise it skips entries with an empty key
     * and drops values equal to a decoded marker string. getString turns non-string values into
     * text, so {"a":1} becomes a="1".
     */
    private Map<String, String> parseConfig(String rawData) {
        if (TextUtils.isEmpty(rawData))
            return null;
        try {
            JSONObject json = new JSONObject(rawData);
            Map<String, String> dataMap = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (!TextUtils.isEmpty(k)) {
                    String v = json.has(k) ? json.getString(k) : "";
                    if (!TextUtils.equals(v, XorCodec.decode(new byte[]{}, "")))
                        dataMap.put(k, v);
                }
            }
            return dataMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveValue(String value) {
        AppUtils.putString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), value);
    }

    /**
     * Ignores null or empty input so that an existing stored value is not blanked, unlike
     * saveValue, which writes whatever it is given.
     */
    public void saveNonEmpty(String value) {
        if (TextUtils.isEmpty(value))
            return;
        AppUtils.putString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), value);
    }

    /**
     * A plain holder whose setters store the passed references, so the tags array and extras map
     * are shared with their callers rather than copied.
     */
    private class ConfigSettings {
        private String region, appKey, channel, endpoint, secret;
        private String[] tags;
        private Map<String, String> extras;

        public void setExtras(Map<String, String> e) {
            this.extras = e;
        }

        public String getRegion() {
            return region;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public String getAppKey() {
            return appKey;
        }

        /**
         * Joins each label with its field in a fixed order; StringBuilder writes null fields as
         * "null", and Arrays.toString does the same for a null tags array.
         */
        private String longDescription() {
            StringBuilder sb = new StringBuilder();
            sb.append(XorCodec.decode(new byte[]{}, "")).append(appKey)
                    .append(XorCodec.decode(new byte[]{}, "")).append(channel)
                    .append(XorCodec.decode(new byte[]{}, "")).append(region)
                    .append(XorCodec.decode(new byte[]{}, "")).append(extras)
                    .append(XorCodec.decode(new byte[]{}, "")).append(Arrays.toString(tags))
                    .append(XorCodec.decode(new byte[]{}, "")).append(secret)
                    .append(XorCodec.decode(new byte[]{}, "")).append(endpoint);

            return sb.toString();
        }

        public String describe() {
            return longDescription();
        }

        public String getSecret() {
            return secret;
        }

        public String[] getTags() {
            return tags;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getChannel() {
            return channel;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setChannel(
                String channel) {
            this.channel = channel;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }
    }

}
