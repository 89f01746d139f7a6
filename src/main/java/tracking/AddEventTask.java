package tracking;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Adds one event (its properties, tags and time) to the holder's payload. */
public class AddEventTask implements EventTaskRunner.Task {
    protected final EventPayloads.PayloadHolder holder;
    private final Set<String> tags;
    private final JSONObject props;
    private final long timestamp;

    public AddEventTask(EventPayloads.PayloadHolder holder, Set<String> tags, JSONObject props, long timestamp) {
        this.holder = holder;
        this.tags = tags;
        this.props = props;
        this.timestamp = timestamp;
    }

    @Override
    public void run(EventTaskRunner runner) {
        JSONObject payload = holder.getPayload() != null ? holder.getPayload() : new JSONObject();
        try {
            JSONObject event = new JSONObject()
                    .put("props", props)
                    .put("tags", new JSONArray(tags))
                    .put("timestamp", timestamp);
            JSONArray events = payload.optJSONArray("events");
            payload.put("events", (events != null ? events : new JSONArray()).put(event));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        holder.setPayload(payload);
    }
}
