package app.revenue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.sdk.core.SdkState;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util2.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRevenueTrackerTest {

    // PrefsUtils keeps the first preferences it opened, and the tracker's hidden keys are all the one key "" there:
    // the test starts with, and leaves behind, the preferences of its own application.
    @Before
    @After
    public void forgetPreferences() throws Exception {
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    // A revenue JSON is logged, summed, and the sum crossing the configured thresholds fires their events.
    @Test
    public void revenueIsLoggedSummedAndFiresItsThresholdEvents() {
        Application app = RuntimeEnvironment.getApplication();
        SdkState.setApplication(app);
        AdRevenueTracker tracker = AdRevenueTracker.getInstance();
        tracker.initialize();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        int before = firebase.getEvents().size();

        tracker.setConfig("{\"\":0.05}");
        tracker.trackRevenueJson("{\"\":0.06}");

        // the JSON itself, the five thresholds crossed, the daily sum and the weighted sum
        assertEquals(before + 8, firebase.getEvents().size());
    }
}
