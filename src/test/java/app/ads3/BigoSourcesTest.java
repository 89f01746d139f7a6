package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.app.AppState;
import ads.MediaAdapter;
import app.util2.PrefsUtils;
import com.unity3d.sdk.core.SdkState;
import sg.bigo.ads.BigoAdSdk;

// A25's app.ads3 sources are Bigo units. Under the hidden strings the config maps and arrays are read under the key
// "", so a queue entry with a price can't be of the hidden type, and the Bigo loaders look the connectivity
// service up under "" and take it for "no network": the units are built and the SDK starts, but no ad loads.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigoSourcesTest {

    @Test
    public void unitsAreBuiltAndTheSdkStartsButNoAdLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PrefsUtils keeps the preferences of the first test's app; every hidden key is "", where other tests keep
        // Strings, so each test starts from its own app's (empty) preferences.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppState.init(app, false);
        SdkState.setApplication(app);
        AdManager.getInstance().loadConfig(Map.of("", "app-s9"));
        AdWaterfallManager.getInstance().loadAds(Map.of("", "on"));
        AdQueueManager.getInstance().parseAds(new JSONArray("[{\"\":\"2.5\"}]"));
        MediaAdapter waterfall = new MediaAdapter(app, "waterfall");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BigoAdSdk.isInitialized());
        assertTrue(AdManager.getInstance().hasPendingAds());
        assertFalse(AdManager.getInstance().isAvailable("level"));
        assertFalse(AdQueueManager.getInstance().hasAds());
        assertFalse(waterfall.isLoaded());
        assertEquals(0.0, waterfall.getRewardAmount(), 0.0);
    }
}
