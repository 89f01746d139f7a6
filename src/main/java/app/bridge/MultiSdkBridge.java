/*
 * Maps each ad lifecycle callback and configuration setter inherited from AdEventForwarder to a
 * named event and hands it to sendEvent for the Cocos2d-x JavaScript engine. List arguments become
 * JSON text through JsonMapper, and booleans become strings by concatenation. Each script starts
 * with the tag from resolveTag, which prefers the handler's version string. Sending happens only
 * after the SDK handler is started and while its activity is a Cocos2dxActivity; the void
 * callbacks discard the boolean result.
 */
package app.bridge;

import android.text.TextUtils;
import android.util.Log;

import ads.callbacks.AdEventForwarder;
import ads.callbacks.SdkActivityHandler;

import ad.text.XorCodec;

import com.unity3d.sdk.core.AppStrings;
import com.unity3d.sdk.core.JsonMapper;
import com.unity3d.sdk.core.RecordEntry;
import com.unity3d.sdk.core.SdkConfig;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MultiSdkBridge extends AdEventForwarder {

    /**
     * Used as the script prefix whenever the handler reports a null or empty version.
     */
    private final String fallbackTag = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Returns the handler's version when TextUtils.isEmpty says it is non-empty, otherwise
     * fallbackTag.
     */
    private String resolveTag() {
        if (!TextUtils.isEmpty(SdkActivityHandler.getInstance().getVersion())) {
            return SdkActivityHandler.getInstance().getVersion();
        }
        return fallbackTag;
    }

    @Override
    public boolean setDebugMode(boolean debugMode) {
        // Concatenating with an empty literal turns the boolean into the text "true" or "false".
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), "" + debugMode);
    }

    @Override
    public boolean setRewards(List<RecordEntry> list) {
        // The list travels as the JSON text produced by the shared JsonMapper instance.
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(list));
    }

    @Override
    public boolean setItems(List<AppStrings> list) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(list));
    }

    @Override
    public boolean setPlacementId(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), adId);
    }

    /**
     * Sends an empty value, so the placement id never reaches the script.
     */
    @Override
    public void onAdStarted(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), "");
    }

    @Override
    public boolean setPlacement(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), adId);
    }

    @Override
    public boolean setGameId(String gameId) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), gameId);
    }

    @Override
    public void onAdLoaded(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public void onAdDismissed(String placementId) {
        // The concatenation makes a null placementId arrive as the text "null" instead of failing.
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), "" + placementId);
    }

    @Override
    public void onAdError(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public void onRewardedVideoAdClosed(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public boolean setHost(String host) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), host);
    }

    /**
     * Like onAdStarted and onAdSkipped, this drops the placement id and sends an empty value.
     */
    @Override
    public void onAdPaused(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), "");
    }

    @Override
    public void onAdCompleted(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public void onAdSkipped(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), "");
    }

    @Override
    public void onAdRequested(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    @Override
    public void onAdStopped(String placementId) {
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), placementId);
    }

    /**
     * Checks the started flag first, then builds the script from the version tag, event name and
     * value; returns true only once the script has been posted to the GL thread.
     */
    @Override
    protected boolean sendEvent(String name, String value) {
        boolean started = SdkActivityHandler.getInstance().started;
        if (!started) {
            Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            return false;
        }
        final String script = resolveTag() + XorCodec.xorToString(new byte[]{}, "") + name + XorCodec.xorToString(new byte[]{}, "") + value + XorCodec.xorToString(new byte[]{}, "");
        if (SdkActivityHandler.getInstance().getActivity() instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) SdkActivityHandler.getInstance().getActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean setRemovals(List<SdkConfig> list) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(list));
    }

    @Override
    public void flush() {
        // Both name and value are fixed strings, so flush carries no caller data.
        sendEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
    }

    @Override
    public boolean setLoads(List<SdkConfig> list) {
        return sendEvent(XorCodec.xorToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(list));
    }

}
