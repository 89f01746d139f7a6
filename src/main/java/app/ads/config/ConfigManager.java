/*
 * Holds the remote configuration document and serves typed lookups into its attribute map. The
 * document is loaded lazily from a local file or replaced by applyConfig. saveConfig pulls one
 * nested JSON object out of a response and writes it to the file that loadConfig reads, but it
 * leaves the cached document untouched. The file is therefore only read back while nothing is
 * cached. applyConfig hands the document's sections, serialized as JSON, to the attribution
 * tracker, the ad controller and remote config. A document counts as usable only when its title is
 * non-null.
 */
package app.ads.config;

import android.text.TextUtils;

import ad.text.XorCodec;

import app.config.RemoteConfig;

import app.util.AppUtils;

import stats.StatsUploader;

import model3.DataModel;

import model4.DetailResponse;

import org.json.JSONObject;

import app.analytics.store.AttributionTracker;

import ads.AdController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private final static String defaultValue = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Null means not loaded yet or the load failed, so getConfig reads the file again on each call
     * until a load succeeds.
     */
    private DataModel.Document config = null;

    public static ConfigManager getInstance() { return instance;}

    /**
     * Rejects empty file text, a mapping that yields null, and a document without a title,
     * returning null in each case.
     */
    private DataModel.Document loadConfig(){
        String jsonString = AppUtils.readFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(jsonString)) {
            DataModel.Document model = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(jsonString, DataModel.Document.class);
            if (model != null && model.title != null) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns the value's toString. A missing key, a missing document, or a failing toString (for
     * example a key mapped to null) all give defaultValue.
     */
    public String getString(String key, String defaultValue){
        DataModel.Document config = getConfig();
        Map<String, Object> values = config!= null?config.attributes:null;
        if (values != null && values.containsKey(key)) {
            try{
                return values.get(key).toString();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else{
            String configKey = XorCodec.xorToString(new byte[]{}, "") + key;
        }

        return defaultValue;
    }

    public boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    /**
     * Text "true" or "false" (any case) parses directly; other text is tried as a number. For
     * example, "1" and "1.0" give true, but "0" or "2" give defaultValue rather than false, and
     * "yes" fails both parses and also gives defaultValue. A key mapped to null throws out of this
     * method, because the toString runs before the try.
     */
    public boolean getBoolean(String key, boolean defaultValue){
        DataModel.Document config = getConfig();
        Map<String, Object> values = config!= null?config.attributes:null;
        if (values != null && values.containsKey(key)) {
            String v = values.get(key).toString();
            try{
                // parseBoolean reads any text but "true" as false: other text (a number) goes to the fallback below
                if (!Boolean.parseBoolean(v) && !Boolean.FALSE.toString().equalsIgnoreCase(v)) {
                    throw new IllegalArgumentException(v);
                }
                return Boolean.parseBoolean(v);
            }
            catch (Exception e){
                e.printStackTrace();
                try {
                    if (Double.parseDouble(v) == 1) {
                        return true;
                    }
                    return defaultValue;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }else{
            String configKey = XorCodec.xorToString(new byte[]{}, "") + key;
        }

        return defaultValue;
    }

    /**
     * Unparseable text gives defaultValue. As in getBoolean, a key mapped to null throws, because
     * its toString runs outside the try.
     */
    public float getFloat(String key, float defaultValue){
        DataModel.Document config = getConfig();
        Map<String, Object> values = config!= null?config.attributes:null;
        if (values != null && values.containsKey(key)) {
            String v = values.get(key).toString();
            try{
                return Float.parseFloat(v);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else{
            String configKey =  XorCodec.xorToString(new byte[]{}, "") + key;
        }

        return defaultValue;
    }

    /**
     * Prefers extraA over extraB and returns null when neither is set or no document exists;
     * ConfigController sends this map to the network optimizer.
     */
    public Map<String,Object> getAdConfigMap(){
        if(getConfig() != null){
            if(getConfig().extraA != null){
                return getConfig().extraA;
            }
            else if(getConfig().extraB != null){
                return getConfig().extraB;
            }
        }
        return null;
    }

    public DataModel.Document getConfig(){
        if(config == null){
            config = loadConfig();
        }
        return config;
    }

    /**
     * Walks two levels of nested objects and writes the inner entry only when a named string field
     * in it is non-empty. A missing top-level key throws a JSONException, which is caught and
     * printed, so nothing is written.
     */
    public void saveConfig(String jsonText){
        try{
            // 解析 JSON 数据
            JSONObject jsonObject = new JSONObject(jsonText);

            JSONObject innerObject = jsonObject.getJSONObject(XorCodec.xorToString(new byte[]{}, ""));

            if (innerObject.has(XorCodec.xorToString(new byte[]{}, ""))) {
                JSONObject entryObject = innerObject.getJSONObject(XorCodec.xorToString(new byte[]{}, ""));
                if (entryObject.has(XorCodec.xorToString(new byte[]{}, ""))&&
                        !TextUtils.isEmpty(entryObject.getString(XorCodec.xorToString(new byte[]{}, "")))) {
                    String entryString = entryObject.toString();
                    if(!TextUtils.isEmpty(entryString)) {
                        AppUtils.writeFile(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), entryString, true);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no document or no style section.
     */
    public float getThreshold() {
        try {
            DataModel.Document config = getConfig();
            if (null != config && null != config.style) {
                return config.style.threshold;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null payload returns with nothing changed. A non-null callback replaces the cached
     * document; without one, getConfig falls back to the cached or file-loaded document.
     */
    public void applyConfig(DetailResponse detail) {
        if (detail.payload == null) return;

        if (detail.payload.callback != null) {
            this.config = detail.payload.callback;
        }

        getConfig();
        // send callback data
        if (this.config != null && this.config.title != null) {
            try {
                // Flattens each properties entry to one named field. For example, {a:{k:"x"}}
                // becomes {a:"x"} when k is the looked-up name. Null properties or a null inner
                // map throws inside this try, which skips the upload but not the sections below.
                Map<String, Map<String, String>> callbackMap = this.config.properties;
                Iterator<Map.Entry<String, Map<String, String>>> it = callbackMap.entrySet().iterator();
                Map<String, String> finalCallbackMap = new HashMap<>();
                while (it.hasNext()) {
                    Map.Entry<String, Map<String, String>> entry = it.next();
                    String value = entry.getValue().get(XorCodec.xorToString(new byte[]{}, ""));
                    finalCallbackMap.put(entry.getKey(), value);
                }
                // The tracker's global params are set, and stats uploaded, only when at least one
                // entry was collected.
                if (!finalCallbackMap.isEmpty()) {
                    AttributionTracker.setGlobalParams(finalCallbackMap);
                    StatsUploader uploader = new StatsUploader();
                    uploader.upload();
                }
            } catch (Exception e) {
                // ignored
            }
        }

        if (this.config != null && this.config.title != null) {
            // Each section is serialized to JSON and passed on only when it is non-null and
            // non-empty; an absent section leaves the controller's previous value as it was.
            if (null != this.config.cellsByKey && !this.config.cellsByKey.isEmpty()) {
                AdController.getInstance().setCells(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.cellsByKey));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            if (null != this.config.extraD && !this.config.extraD.isEmpty()) {
                // Unlike the other sections, an absent extraD actively overwrites remote config
                // with an empty value.
                RemoteConfig.getInstance().saveNonEmpty(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.extraD));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
                RemoteConfig.getInstance().saveValue("");
            }

            // group is checked only for null, so an empty group is still sent.
            if (this.config.group != null) {
                AdController.getInstance().setGroup(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.group));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            // report takes precedence over itemsByKey and is checked only for null, so an empty
            // report still hides a non-empty itemsByKey.
            if (null != this.config.report) {
                AdController.getInstance().setItems(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.report));
            } else if (null != this.config.itemsByKey && !this.config.itemsByKey.isEmpty()) {
                AdController.getInstance().setItems(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.itemsByKey));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            if (null != this.config.tagsByKey && !this.config.tagsByKey.isEmpty()) {
                AdController.getInstance().setTags(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.tagsByKey));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            if (null != this.config.extraItemsByKey && !this.config.extraItemsByKey.isEmpty()) {
                AdController.getInstance().setExtraItems(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.extraItemsByKey));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            if (null != this.config.extraC && !this.config.extraC.isEmpty()) {
                AdController.getInstance().setExtras(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.extraC));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

            if (null != this.config.sections && !this.config.sections.isEmpty()) {
                AdController.getInstance().setSections(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(this.config.sections));
            } else {
                XorCodec.xorToString(new byte[]{}, "");
            }

        } else {
            XorCodec.xorToString(new byte[]{}, "");
        }
    }
}
