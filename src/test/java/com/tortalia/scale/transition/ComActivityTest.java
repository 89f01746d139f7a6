package com.tortalia.scale.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.view.KeyEvent;
import android.view.ViewGroup;

import ads.callbacks.SdkActivityHandler;
import bus.MessageBus;
import bus.MessageListener;
import launcher.AnalyticsFacade;
import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.scar.v1910.ScarBridge;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import startup.AppInitializerTest;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ComActivityTest {

    private ActivityController<ComActivity> game;

    /** The host starts WebPlayApp, which stops at SdkState's first-launch flag (AppInitializerTest). */
    @Before
    public void startApp() {
        AppInitializerTest.startApp();
        game = Robolectric.buildActivity(ComActivity.class);
    }

    /**
     * The game screen shows the engine's view and becomes the current activity, then SdkActivityHandler.init
     * stops where AnalyticsFacade.startSdk reports the init events with the first-launch flag, before the bridge is
     * handed to the relay.
     */
    @Test
    public void gameScreenStopsAtTheFirstLaunchFlag() {
        ClassCastException stop = assertThrows(ClassCastException.class, game::create);
        assertEquals("isFirstLaunch", AppInitializerTest.stopIn(stop));
        ComActivity activity = game.get();
        assertSame(activity, SdkState.getCurrentActivity());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getGLSurfaceView().getParent(), content.getChildAt(0));
        assertFalse(SdkActivityHandler.getInstance().ready);
    }

    /**
     * A pause of the game screen reaches AnalyticsFacade's pause work (bus topic 7), a resume its resume work
     * (topic 6, on which HeartbeatManager reconnects), through SdkActivityHandler and called directly.
     */
    @Test
    public void pauseAndResumeReachTheirWork() {
        assertThrows(ClassCastException.class, game::create);
        ComActivity activity = game.get();
        List<Integer> heard = new ArrayList<>();
        MessageListener listener = (topic, value) -> heard.add(topic);
        MessageBus.getInstance().register(listener, 6);
        MessageBus.getInstance().register(listener, 7);
        SdkActivityHandler.getInstance().onActivityPaused(activity);
        AnalyticsFacade.getInstance().onActivityPause(activity);
        SdkActivityHandler.getInstance().onActivityResumed(activity);
        AnalyticsFacade.getInstance().onActivityResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7, 7, 6, 6), heard);
    }

    /** The back key is eaten by the game screen: the activity stays, and leaves on a second press within 2 s. */
    @Test
    public void backKeyIsConsumed() {
        assertThrows(ClassCastException.class, game::create);
        ComActivity activity = game.get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    /** A second, non-root instance of the older game screen (v220) leaves the SDKs to the root one when it goes. */
    @Test
    public void nonRootScreenLeavesTheSdksAtDestroy() {
        ActivityController<com.unity3d.sdk.api.core.v220.AdUnitActivity> second =
                Robolectric.buildActivity(com.unity3d.sdk.api.core.v220.AdUnitActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        int calls = SDKWrapper.getInstance().getCalls().size();
        second.destroy();
        assertFalse(SDKWrapper.getInstance().getCalls().subList(calls, SDKWrapper.getInstance().getCalls().size())
                .contains("onDestroy"));
    }

    /**
     * The game's session start tags the events with its version and marks the game started; the work it
     * schedules sends nothing (the relay has no bridge) and stops at the first-launch flag, reporting the launch time.
     */
    @Test
    public void sessionStartStopsAtTheLaunchReport() {
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        ScarBridge.flowEngine("", "", "", "1.0.3");
        assertEquals("1.0.3", SdkActivityHandler.getInstance().getVersion());
        assertTrue(SdkActivityHandler.getInstance().started);
        ClassCastException stop = assertThrows(ClassCastException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
        assertEquals("isFirstLaunch", AppInitializerTest.stopIn(stop));
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.getScripts().size());
    }
}
