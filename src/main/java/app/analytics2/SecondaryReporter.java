package app.analytics2;

import android.util.Log;

import json.payload.JsonPayload;

/**
 * The engine Analytics uses while it has no token of the app's own (ReportConfig.hasDefaultToken): events are
 * only logged, nothing is uploaded.
 */
public class SecondaryReporter implements Reporter {

    private static final String TAG = "SecondaryReporter";

    private boolean enabled = true;

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void submit(String eventType, JsonPayload content, boolean immediateFlush) {
        if (enabled) {
            Log.d(TAG, eventType + " " + content.toJson());
        }
    }
}
