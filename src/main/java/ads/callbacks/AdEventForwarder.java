/*
 * Turns each callback shown into a call to the single abstract sendEvent hook, so a subclass
 * decides where events go by implementing only that method. Each method builds an event name with
 * XorCodec.xorToString and passes one string payload: the argument itself, its string form, the
 * literal "", or, for list arguments, the text returned by the analytics object's reportCodes.
 * Methods declared boolean return sendEvent's result, while void ones discard it. No fields are
 * held, so the callbacks can be called in any order.
 */
package ads.callbacks;

import ad.text.XorCodec;
import com.unity3d.sdk.core.AppStrings;
import com.unity3d.sdk.core.RecordEntry;
import com.unity3d.sdk.core.SdkBootstrap;
import com.unity3d.sdk.core.SdkConfig;

import java.util.List;

public abstract class AdEventForwarder implements AdCallback {
    @Override
    public boolean setDebugMode(boolean x) {
        // Concatenating the boolean with a string literal turns it into the text "true" or "false"
        // before it is sent.
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), x + "");
    }

    @Override
    public boolean setSessionId(String sessionId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), sessionId);
    }

    @Override
    public boolean setRewards(List<RecordEntry> rewards) {
        // The reward list is not sent as is: SdkBootstrap's analytics object first turns it into
        // one string with reportCodes, and that string becomes the payload.
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), SdkBootstrap.getAnalytics().reportCodes(rewards));
    }

    @Override
    public boolean verifyView(String view){
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), view);
    }

    @Override
    public boolean setPlacementId(String placementId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), placementId);
    }

    @Override
    public boolean onAdFailed(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public void onAdStarted(String adId){
        // The adId argument is not forwarded here; the payload is the literal "".
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), "");
    }

    @Override
    public boolean setPlacement(String placementId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), placementId);
    }

    @Override
    public boolean setGameId(String gameId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), gameId);
    }

    @Override
    public void onAdLoaded(String adId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public boolean onAdShown(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public boolean setKey(String key) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), key);
    }

    @Override
    public void onAdDismissed(String adId) {
        // Concatenating with a literal turns a null adId into the text "null" instead of passing
        // null on.
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId + "");
    }

    @Override
    public void onAdError(String adError) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adError);
    }



    @Override
    public boolean setTag(String tag) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), tag);
    }

    @Override
    public void onInterstitialAdClicked(String adId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public void onRewardedVideoAdClosed(String adId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public boolean setHost(String host) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), host);
    }

    @Override
    public void onAdPaused(String adId) {
        // As in onAdStarted, the adId is dropped and "" is sent in its place.
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), "");
    }

    @Override
    public boolean onAdReady(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public void onAdCompleted(String adId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public void onAdSkipped(String adId) {
        // The adId is dropped here as well, and "" is sent.
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), "");
    }

    @Override
    public boolean onAdAvailable(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public void onAdRequested(String adUnitId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adUnitId);
    }

    @Override
    public void onAdStopped(String adId) {
        sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);

    }

    @Override
    public boolean checkAdUnit(String adId) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), adId);
    }

    @Override
    public boolean setRemovals(List<SdkConfig> removals) {
        // The removals list goes through the same reportCodes conversion as the reward list, so
        // the hook only ever receives strings.
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), SdkBootstrap.getAnalytics().reportCodes(removals));
    }

    @Override
    public boolean checkPlacement(String placement){
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), placement);
    }


    @Override
    public boolean setItems(List<AppStrings> items) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), SdkBootstrap.getAnalytics().reportCodes(items));
    }

    @Override
    public void flush() {
        // Both the name and the payload come from XorCodec, so flush passes on no data from the
        // caller.
        sendEvent( XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
    }

    @Override
    public boolean setLoads(List<SdkConfig> loads) {
        return sendEvent(XorCodec.xorToString(new byte[] {}, ""), SdkBootstrap.getAnalytics().reportCodes(loads));
    }

    /**
     * This is the only hook the forwarding methods call, and its boolean becomes the result of
     * every boolean callback above.
     */
    protected abstract boolean sendEvent(String name, String data);
}
