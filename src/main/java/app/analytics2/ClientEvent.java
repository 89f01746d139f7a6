package app.analytics2;

import json.payload.JsonPayload;

/**
 * One event waiting in EventBatcher: its type and payload, the id the server knows it by (timestamp, 0 until it is
 * sent) and how often it was sent (state).
 */
public class ClientEvent {

    private final String type;
    private final JsonPayload payload;
    private final long sequenceId = System.currentTimeMillis();
    private long timestamp = 0;
    private int state = 0;

    public ClientEvent(String type, JsonPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public String getType() {
        return type;
    }

    public JsonPayload getPayload() {
        return payload;
    }
}
