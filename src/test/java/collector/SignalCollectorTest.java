package collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The three signal collector copies, each through its own collectSignals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalCollectorTest {

    private static List<SignalCollector> copies() {
        return List.of(new app.signal.SignalCollector(new app.signal.SignalHolderRegistry()),
                new app.ads.signals.SignalGenerator(new app.ads.signals.QueryInfoStore()),
                new ads.signals.AdSignalProvider(new ads.signals.SignalStore()));
    }

    private static String[] collect(SignalCollector collector, Context context) {
        String[] result = new String[2];
        collector.collectSignals(context, new String[]{"i1", "i2"}, new String[]{"r1"}, new SignalCallback() {
            @Override
            public void onSignalsCollected(String signals) {
                result[0] = signals;
            }

            @Override
            public void onSignalsCollectionFailed(String error) {
                result[1] = error;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void collectsEveryAdUnitIntoOneJson() throws Exception {
        for (SignalCollector copy : copies()) {
            String[] result = collect(copy, RuntimeEnvironment.getApplication());
            JSONObject signals = new JSONObject(result[0]);
            assertEquals(3, signals.length());
            assertTrue(signals.getString("i2").contains("format=INTERSTITIAL"));
            assertTrue(signals.getString("r1").contains("format=REWARDED"));
            assertNull(result[1]);
        }
    }

    @Test
    public void passesFailureOn() {
        for (SignalCollector copy : copies()) {
            String[] result = collect(copy, null);
            assertNull(result[0]);
            assertEquals("no context", result[1]);
        }
    }
}
