/*
 * Tracks whether a remotely delivered feature is switched on and pushes that state to the callback
 * relay's debug mode, the network optimizer and stored preferences. updateConfig is the entry
 * point for fresh detail results: the first result is kept in memory and later ones are merged
 * into it. isEnabled answers from that result when one exists. Otherwise it falls back to a
 * feature gate, or to a stored flag whose default is whether an attribution network was recorded.
 * reportState covers the time before any result arrives. The storedEnabled flag, set by isEnabled,
 * makes the first update push the off state out again even when it has not changed.
 */
package app.ads.config;

import android.text.TextUtils;

import ad.text.XorCodec;

import ads.callbacks.AdCallbackRelay;
import ads.callbacks.SdkActivityHandler;

import app.analytics2.Analytics;

import app.util.AppUtils;
import app.util.EventTracker;

import com.unity3d.sdk.core.FeatureFlags;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import model4.DetailResponse;

import org.json.JSONObject;

import app.analytics.store.AttributionTracker;

import features.FeatureGate;

public class ConfigController {
    private final static String defaultValue = XorCodec.xorToString(new byte[]{}, "");

    private boolean initialized = false;
    /**
     * Eager singleton, so every caller shares the same lastResult and flags.
     */
    private static final ConfigController instance = new ConfigController();
    /**
     * Holds the first result received; later results are merged into this same object through
     * readFrom instead of replacing it.
     */
    public DetailResponse.Detail lastResult = null;
    /**
     * State applied by the previous updateConfig call; it stays false until the first call.
     */
    public boolean lastEnabled = false;
    public String lastValue;
    public static ConfigController getInstance(){
        return instance;
    }

    /**
     * Set only by isEnabled when the stored preference read true, and never reset.
     */
    private boolean storedEnabled = false;

    /**
     * True when the attribution tracker holds a non-empty stored network; isEnabled uses it as the
     * default for the stored flag, so installs with a recorded network count as enabled before any
     * result arrives.
     */
    private boolean hasSdkId() {
        String sdkId = AttributionTracker.getStoredNetwork();
        String someKey = XorCodec.xorToString(new byte[]{}, "")+ sdkId;
        return !TextUtils.isEmpty(sdkId);
    }

    public void updateConfig(DetailResponse.Detail result, JSONObject data){
        // A null first result leaves lastResult null and the guard below returns, so nothing is
        // reported or stored.
        if(lastResult == null){
            lastResult = result;
        }else{
            this.lastResult.readFrom(result,data);
        }
        if(this.lastResult == null){
            return;
        }
        Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""),
                this.lastResult.enabled? XorCodec.xorToString(new byte[]{}, ""):XorCodec.xorToString(new byte[]{}, ""), true);

        // Reconfigures only on a change. For example, lastEnabled false and a result with enabled
        // true sends the ad config map, as JSON, to the optimizer along with the stored timestamp.
        // It then switches debug mode on and persists true.
        if(this.lastResult.enabled != lastEnabled){
            if(FeatureFlags.isNetOptEnabled()){
                if(this.lastResult.enabled && ConfigManager.getInstance().getAdConfigMap() != null){
                    // The timestamp comes from ConfigStore and is 0 when no payload has been
                    // stored yet.
                    NetOptCtrl.getInstance().setSelteRaConfig(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(ConfigManager.getInstance().getAdConfigMap()),""+ ConfigStore.getInstance().getTimestamp());
                }else{
                    XorCodec.xorToString(new byte[]{}, "");
                    // Reached when the new state is off or no ad config map exists; the optimizer
                    // config is cleared with an empty string.
                    NetOptCtrl.getInstance().setSelteRaConfig("", ""+ ConfigStore.getInstance().getTimestamp());
                }
            }
            Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), this.lastResult.enabled?XorCodec.xorToString(new byte[]{}, ""):XorCodec.xorToString(new byte[]{}, ""), true);

            AdCallbackRelay.getInstance().setDebugMode(this.lastResult.enabled);
            AppUtils.putBoolean(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), this.lastResult.enabled);
        }else{
            // State is unchanged and still off. On the first update after isEnabled read a stored
            // true, this sends the off state to the relay. That undoes a debug mode which
            // reportState may have turned on from the stored flag.
            if(!lastEnabled && !initialized && storedEnabled){
                Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), this.lastResult.enabled?XorCodec.xorToString(new byte[]{}, ""):XorCodec.xorToString(new byte[]{}, ""), true);
                AdCallbackRelay.getInstance().setDebugMode(this.lastResult.enabled);
            }
            // While disabled, every update clears the optimizer config again, not only on the
            // switch.
            if(!this.lastResult.enabled){
                if(FeatureFlags.isNetOptEnabled()){
                    XorCodec.xorToString(new byte[]{}, "");
                    NetOptCtrl.getInstance().setSelteRaConfig("",""+ ConfigStore.getInstance().getTimestamp());
                }
            }
        }
        this.lastEnabled = this.lastResult.enabled;
        // The first update always persists the state, even when it matches the default false and
        // the change branch above did not run.
        if(!initialized){
            AppUtils.putBoolean(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), this.lastResult.enabled);
            initialized = true;
        }
        // lastResult is non-null here and lastEnabled was just copied from it, so this reduces to
        // the result's own enabled flag.
        if (isEnabled()) {
            EventTracker.logEventWithValue(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""),
                    XorCodec.xorToString(new byte[]{}, ""));
        }
    }

    /**
     * With a result, returns true if either the previously applied state or the result is on.
     * Without one, an active feature gate returns lastEnabled, which is still false at that point.
     * Otherwise it reads the stored flag; for example, with nothing stored and a recorded network
     * it returns true and sets storedEnabled.
     */
    public boolean isEnabled() {
        if(lastResult != null){
            boolean enable = false;
            if(lastEnabled || lastResult.enabled){
                enable = true;
            }
            return enable;
        }
        else{
            if(FeatureGate.getInstance().isActive()){
                return lastEnabled;
            }
            boolean hasSdkId = hasSdkId();
            boolean isEnabled = AppUtils.getBoolean(com.unity3d.sdk.core.SdkState.getApplication(), XorCodec.xorToString(new byte[]{}, ""), hasSdkId);
            if(isEnabled){
                storedEnabled = true;
            }
            return isEnabled;
        }
    }

    /**
     * Null or empty values are ignored and the previous value is kept; otherwise the value is
     * stored and forwarded to the relay as its game id.
     */
    public void setLastValue(String lastValue) {
        if(!TextUtils.isEmpty(lastValue)){
            this.lastValue = lastValue;
            String key =XorCodec.xorToString(new byte[]{}, "") + lastValue;
            AdCallbackRelay.getInstance().setGameId(lastValue);
        }

    }

    public String getLastValue() {
        return lastValue;
    }

    /**
     * Always 100, whatever the configuration.
     */
    public float getPercentage() {
        return 100;
    }

    /**
     * Acts only before any result has arrived and after the activity handler has started. It
     * reports the fallback state from isEnabled and sets the relay's debug mode to match; a later
     * updateConfig may reverse this.
     */
    public void reportState() {
        if(lastResult == null && SdkActivityHandler.getInstance().started)
        {
            boolean hasSdkId = isEnabled();
            Analytics.trackEventWithFlag(XorCodec.xorToString(new byte[]{}, ""), hasSdkId?XorCodec.xorToString(new byte[]{85}, "")
                    :XorCodec.xorToString(new byte[]{3}, ""), true);
            AdCallbackRelay.getInstance().setDebugMode(hasSdkId);
        }
    }


}
