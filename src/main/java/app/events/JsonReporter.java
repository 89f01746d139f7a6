package app.events;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import tracking.AdEventTracker;
import tracking.AppConfig;
import tracking.EventItem;
import tracking.FlushTask;
import tracking.SendEventTask;

import org.json.JSONObject;

public class JsonReporter implements AppConfig.PayloadHolder {

    private final AdEventTracker dispatcher;
    private JSONObject payload;

    public JsonReporter(AdEventTracker dispatcher) {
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

    public void sendEvent(final JSONObject props, final HashSet<String> tags, long timestamp) {
        dispatcher.post(new SendEventTask(this, tags, props, timestamp));
    }

    public void flush() {
        dispatcher.post(new FlushTask(this));
    }

    public void queueEvent(final JSONObject props, final HashSet<String> tags, long currentTimeMs) {
        dispatcher.post(new EventItem(this, tags, props, currentTimeMs));
    }
}
