/*
 * Forwards event operations to an EventTaskRunner as task objects instead of doing the work on the
 * calling thread. Each task receives this reporter as its PayloadHolder, so the shared JSON
 * payload, which is null until set, is read and replaced through getPayload() and setPayload().
 */
package app.events;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import tracking.AddEventTask;
import tracking.EventPayloads;
import tracking.EventTaskRunner;
import tracking.FlushTask;
import tracking.SendEventTask;

import org.json.JSONObject;

public class JsonReporter implements EventPayloads.PayloadHolder {

    private final EventTaskRunner dispatcher;
    private JSONObject payload;

    public JsonReporter(EventTaskRunner dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    @VisibleForTesting
    public JSONObject getPayload() {
        return payload;
    }

    @Override
    @VisibleForTesting
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Posts a send task carrying the tags, properties and timestamp; the runner decides when it
     * executes.
     */
    public void sendEvent(final JSONObject props, final HashSet<String> tags, long timestamp) {
        dispatcher.post(new SendEventTask(this, tags, props, timestamp));
    }

    public void flush() {
        dispatcher.post(new FlushTask(this));
    }

    public void queueEvent(final JSONObject props, final HashSet<String> tags, long currentTimeMs) {
        dispatcher.post(new AddEventTask(this, tags, props, currentTimeMs));
    }
}
