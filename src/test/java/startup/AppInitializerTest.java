package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import app.util2.ContextHolder;
import com.tortalia.scale.transition.WebPlayApp;
import com.unity3d.sdk.core.SdkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppInitializerTest {

    /**
     * The host starts WebPlayApp from the manifest; the start sets the state holders, then stops in
     * SdkState.init: its new-day check stores the day's start time as a long under a hidden key (""), and its
     * first-launch check reads a boolean under the same hidden key. The host's next call finds the start done.
     */
    @Test
    public void startStopsAtTheFirstLaunchFlagUnderTheHiddenKey() {
        assertEquals("isFirstLaunch", startApp());
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, WebPlayApp.getAppContext());
        assertSame(app, SdkState.getApplication());
        assertSame(app, ContextHolder.getContext());
    }

    /** Starts WebPlayApp as the host does; answers the SdkState method where the start stops. */
    public static String startApp() {
        return stopIn(assertThrows(ClassCastException.class, RuntimeEnvironment::getApplication));
    }

    /** The SdkState method a failure came from. */
    public static String stopIn(Throwable stop) {
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (frame.getClassName().equals(SdkState.class.getName())) {
                return frame.getMethodName();
            }
        }
        return null;
    }
}
