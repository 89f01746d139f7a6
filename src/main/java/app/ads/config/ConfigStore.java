/*
 * Keeps the most recent payload in memory and answers the config id, settings JSON, ad option, key
 * and timestamp from it. The id falls back to a stored preference, and the other getters fall back
 * to fixed defaults, when no payload is held. setData also saves the first payload's title to
 * preferences; later payloads never overwrite that title because it is written only while the
 * stored id is empty.
 */
package app.ads.config;

import android.text.TextUtils;

import ad.text.XorCodec;

import app.util.AppUtils;

import model4.DetailResponse;

public class ConfigStore {

    private static ConfigStore instance = new ConfigStore();
    public static ConfigStore getInstance(){
        return instance;
    }
    /**
     * Null until setData is called; every getter checks it before reading.
     */
    private DetailResponse.Payload configData;

    /**
     * Prefers the in-memory title; before any payload is set, it returns the title that setData
     * stored earlier, or an empty string.
     */
    public String getConfigId(){
        if(configData != null){
            return configData.detail.title;
        }
        return AppUtils.getString(com.unity3d.sdk.core.SdkState.getApplication(),XorCodec.xorToString(new byte[]{},""),
                "");
    };

    public String getSettingsJson(){
        if(configData != null && configData.extras!= null){
            return com.unity3d.sdk.core.JsonMapper.getInstance().toJson(configData.extras);
        }

        return XorCodec.xorToString(new byte[]{},"");
    }
    public DetailResponse.Option getAdSettings(){
        if(configData != null && configData.option != null){
            return configData.option;
        }
        return null;
    }

    /**
     * The payload is assigned before the preference work, so a failure there still leaves it held.
     * With nothing stored, a null payload fails on config.detail; that failure is caught and
     * printed.
     */
    public void setData(DetailResponse.Payload config){
        try{
            this.configData = config;
            //get last
            String lastId = AppUtils.getString(com.unity3d.sdk.core.SdkState.getApplication(),XorCodec.xorToString(new byte[]{},""),
                    "");
            if (TextUtils.isEmpty(lastId)){
                AppUtils.putString(com.unity3d.sdk.core.SdkState.getApplication(),XorCodec.xorToString(new byte[]{},""),config.detail.title);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    public DetailResponse.Payload getData() {
        return configData;
    }

    public String getKey() {
        if(this.getData() != null){
            return this.getData().message;
        }
        return "";
    }

    /**
     * Returns 0 without a payload; ConfigController appends this value to the optimizer config.
     */
    public long getTimestamp() {
        if(this.getData() != null){
            return this.getData().timestamp;
        }
        return 0;
    }
}
