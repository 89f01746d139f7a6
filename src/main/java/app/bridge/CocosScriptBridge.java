/*
 * Forwards ad events to the Cocos game's JavaScript by building a script string from an event name
 * and value and evaluating it on the game thread. It returns false without sending when the SDK
 * handler is not started or its current activity is not a CocosActivity.
 */
package app.bridge;

import android.util.Log;

import ads.callbacks.AdEventForwarder;
import ads.callbacks.SdkActivityHandler;

import ad.text.XorCodec;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class CocosScriptBridge extends AdEventForwarder {

    private final String tag = XorCodec.xorToString(new byte[]{}, "");

    @Override
    protected boolean sendEvent(String name, String value) {
        boolean started = SdkActivityHandler.getInstance().started;
        if (!started) {
            Log.e(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            return false;
        }
        final String script = XorCodec.xorToString(new byte[]{}, "") + name + XorCodec.xorToString(new byte[]{}, "") + value + XorCodec.xorToString(new byte[]{}, "");
        if (SdkActivityHandler.getInstance().getActivity() instanceof CocosActivity) {
            // Evaluation is posted to the game thread, not run on the caller's thread, so a true
            // result means queued rather than already executed.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

}
