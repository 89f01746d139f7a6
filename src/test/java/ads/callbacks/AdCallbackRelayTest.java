package ads.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bridge.MultiSdkBridge;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCallbackRelayTest {

    @Test
    public void eventsWaitForTheGameToStartThenReachItAsScripts() {
        SdkActivityHandler handler = SdkActivityHandler.getInstance();
        handler.activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        handler.setVersion("v1");
        AdCallbackRelay.getInstance().setDelegate(new MultiSdkBridge());

        AdCallbackRelay.getInstance().onAdLoaded("unit-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Cocos2dxJavascriptJavaBridge.getScripts().size());

        // the game starts its session (SdkBridge.scheduleInit): the started flag, then the queue is sent
        handler.started = true;
        AdCallbackRelay.getInstance().sendPending();
        AdCallbackRelay.getInstance().onAdShown("unit-2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, Cocos2dxJavascriptJavaBridge.getScripts().size());
        assertEquals("v1unit-1", Cocos2dxJavascriptJavaBridge.getScripts().get(0));
        assertEquals("v1unit-2", Cocos2dxJavascriptJavaBridge.getScripts().get(1));
    }
}
