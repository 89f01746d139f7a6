package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tracking.EventTaskRunner;

public class JsonReporterTest {

    @Test
    public void queuedAndSentEventsReachTheTracker() throws Exception {
        BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();
        JsonReporter reporter = new JsonReporter(new EventTaskRunner(sent::add));

        reporter.queueEvent(new JSONObject().put("level", 1), new HashSet<>(Set.of("ads")), 10L);
        reporter.sendEvent(new JSONObject().put("level", 2), new HashSet<>(), 20L);
        reporter.flush();
        reporter.queueEvent(new JSONObject().put("level", 3), new HashSet<>(), 30L);
        reporter.flush();

        JSONArray first = sent.poll(5, TimeUnit.SECONDS).getJSONArray("events");
        assertEquals(2, first.length());
        assertEquals("ads", first.getJSONObject(0).getJSONArray("tags").getString(0));
        assertEquals(2, first.getJSONObject(1).getJSONObject("props").getInt("level"));
        JSONArray second = sent.poll(5, TimeUnit.SECONDS).getJSONArray("events");
        assertEquals(30L, second.getJSONObject(0).getLong("timestamp"));
        assertTrue(sent.isEmpty());
        assertNull(reporter.getPayload());
    }
}
