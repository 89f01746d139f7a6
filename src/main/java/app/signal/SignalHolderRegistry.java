/*
 * Maps each ad unit id to its latest SignalHolder in a HashMap shared between SignalCollector and
 * its reporter.
 */
package app.signal;

import java.util.HashMap;
import java.util.Map;

public class SignalHolderRegistry {
    private Map<String, SignalHolder> signalHolders = new HashMap<String, SignalHolder>();

    public Map<String, SignalHolder> getSignalHolders() {
        // Returns the live map rather than a copy, so callers see and can change the registry's
        // contents.
        return signalHolders;
    }

    public SignalHolder getSignalHolder(String adUnitId) {
        return signalHolders.get(adUnitId);
    }

    public void putSignalHolder(String adUnitId, SignalHolder holder) {
        signalHolders.put(adUnitId, holder);
    }
}
