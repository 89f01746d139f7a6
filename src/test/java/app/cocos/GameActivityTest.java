package app.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;

import com.cocos.service.SDKWrapper;
import com.unity3d.sdk.core.SdkState;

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
public class GameActivityTest {

    /**
     * Android's onCreate of the Creator activity starts its engine and reaches SdkActivityHandler.init, which
     * makes it the current activity and stops where the game screen stops (ComActivityTest). The host starts it from
     * an Intent, which the manifest resolves.
     */
    @Test
    public void creatorActivityReachesTheHandler() {
        AppInitializerTest.startApp();
        int calls = SDKWrapper.shared().getCalls().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent);
        ClassCastException stop = assertThrows(ClassCastException.class, game::create);
        assertEquals("isFirstLaunch", AppInitializerTest.stopIn(stop));
        assertEquals("init", SDKWrapper.shared().getCalls().get(calls));
        assertSame(game.get(), SdkState.getCurrentActivity());
    }
}
