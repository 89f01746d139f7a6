package tracking;

import org.json.JSONObject;

/** Types shared by the event reporter and the tasks its runner runs. */
public final class EventPayloads {
    private EventPayloads() {
    }

    /** Holds the payload of events queued and not yet flushed (null when there is none). */
    public interface PayloadHolder {
        JSONObject getPayload();

        void setPayload(JSONObject payload);
    }
}
