package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.analytics2.Analytics;
import app.analytics2.AnalyticsState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AnalyticsState.reset();
    }

    @Test
    public void sessionTimeIsReportedThroughAnalytics() {
        Analytics.initSdk(app, "token");
        Analytics.attachContext(app);
        int before = FirebaseAnalytics.getInstance(app).getEvents().size();

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.pause().stop();

        List<Integer> counts = new ArrayList<>();
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getEvents();
        for (FirebaseAnalytics.Event event : events.subList(before, events.size())) {
            if (event.params.containsKey("count")) {
                counts.add(event.params.getInt("count"));
            }
        }
        assertEquals(2, counts.size());
        assertTrue(counts.get(0) >= 5000 && counts.get(1) >= 5000);
    }

    @Test
    public void pageAndSessionTimesReachTheListener() {
        final List<String> heard = new ArrayList<>();
        SessionTracker tracker = new SessionTracker();
        tracker.init(app, new SessionListener() {
            public void onSessionReport(String sessionId, long sessionStart, long sessionTime, long elapsed) {
                heard.add("report " + (elapsed >= 5000));
            }

            public void onSessionEnd(String sessionId, long sessionStart, long elapsed) {
                heard.add("end " + (elapsed >= 5000));
            }

            public void onSessionRestart() {
                heard.add("restart");
            }

            public void onPageReport(String sessionId, long sessionStart, String page, long pageStart, long elapsed) {
                heard.add("page " + page + " " + (elapsed >= 5000));
            }

            public void onBackground() {
                heard.add("background");
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }
        });
        tracker.start(app);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.pause().stop();

        assertEquals(List.of("restart", "page android.app.Activity true", "report true", "background", "end true"),
                heard);
    }
}
