package api;

/**
 * A server message as the bus and the API client hand it on: its type and its JSON payload.
 */
public class ApiEvent {
    public String type;
    public String payload;
}
