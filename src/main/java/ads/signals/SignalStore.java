/*
 * Keeps QuerySignal objects in a HashMap keyed by string; putting a second signal under the same
 * key replaces the first.
 */
package ads.signals;

import java.util.HashMap;
import java.util.Map;

/**
 * 信号
 */
public class SignalStore {
    /**
     * Maps the ad request key to the saved signal.
     */
    private Map<String, QuerySignal> signals;


    public SignalStore() {
        signals = new HashMap<>();
    }

    /**
     * Returns the live map, so callers see and change the stored signals.
     */
    public Map<String, QuerySignal> getSignals() {
        return signals;
    }

    public QuerySignal getSignal(String key) {
        return signals.get(key);
    }

    public void putSignal(String key, QuerySignal signal) {
        signals.put(key, signal);
    }

}
