package app.analytics.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.analytics2.AnalyticsState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AnalyticsState.reset();
    }

    @Test
    public void attributionChangeIsPassedOnAndReported() {
        final List<AdjustAttribution> heard = new ArrayList<>();
        AttributionTracker.setAttributionListener(heard::add);
        AttributionTracker.initialize(app, "appToken");
        int reported = ShadowLog.getLogsForTag("SecondaryReporter").size();

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "network1";
        Adjust.setAttribution(attribution);

        assertEquals(1, heard.size());
        assertSame(attribution, heard.get(0));
        assertEquals(reported + 1, ShadowLog.getLogsForTag("SecondaryReporter").size());
    }

    @Test
    public void revenueEventsGoToAdjustUnderTheServersToken() {
        AttributionTracker.initialize(app, "appToken");
        AttributionTracker.setGlobalParams(Map.of("purchase", "tok1"));
        int before = Adjust.getTrackedEvents().size();

        assertTrue(AttributionTracker.trackRevenueEvent("purchase", 1.99, "USD", "order1"));
        assertTrue(AttributionTracker.trackSimpleEvent("purchase"));
        assertFalse(AttributionTracker.trackRevenueEvent("unknown", 1.0, "USD", "order2"));

        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals(before + 2, events.size());
        AdjustEvent paid = events.get(before);
        assertEquals("tok1", paid.eventToken);
        assertEquals(1.99, paid.revenue, 0);
        assertEquals("USD", paid.currency);
        assertEquals("order1", paid.orderId);
        assertNull(events.get(before + 1).currency);
        assertNull(events.get(before + 1).orderId);
    }
}
