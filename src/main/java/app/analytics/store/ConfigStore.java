package app.analytics.store;

import java.util.HashMap;
import java.util.Map;

/**
 * The Adjust event tokens by event key that the server's config hands AttributionTracker (setGlobalParams).
 */
public class ConfigStore {

    private static Map<String, String> params = new HashMap<>();

    public static Map<String, String> getParams() {
        return params;
    }

    public static void setParams(Map<String, String> params) {
        ConfigStore.params = params;
    }
}
