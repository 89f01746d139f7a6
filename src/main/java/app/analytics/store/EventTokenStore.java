package app.analytics.store;

import java.util.HashMap;
import java.util.Map;

/**
 * The Adjust event tokens by event key that the server's config hands AttributionTracker (setGlobalParams).
 */
public class EventTokenStore {

    private static Map<String, String> tokens = new HashMap<>();

    public static Map<String, String> getTokens() {
        return tokens;
    }

    public static void setTokens(Map<String, String> tokens) {
        EventTokenStore.tokens = tokens;
    }
}
