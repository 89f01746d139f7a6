package collector;

/** Receives the JSON of collected signals, or the error when none was collected. */
public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
