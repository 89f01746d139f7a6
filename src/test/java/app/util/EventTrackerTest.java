package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

    @Test
    public void gameEventsReachTheRemoteReporter() {
        Application app = RuntimeEnvironment.getApplication();
        int before = FirebaseAnalytics.getInstance(app).getEvents().size();

        EventTracker.logEventWithMap(app, "level_up", Map.of("level", "3"));
        EventTracker.logEventIfInRange(app, "too_late", null, 0, 10);
        EventTracker.logEventWithMapAndCount(app, "load", null, 250);

        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getEvents();
        assertEquals(before + 2, events.size());
        assertEquals("level_up", events.get(before).name);
        assertEquals("3", events.get(before).params.getString("level"));
        assertEquals("load", events.get(before + 1).name);
        assertEquals(250, events.get(before + 1).params.getInt("count"));
    }
}
