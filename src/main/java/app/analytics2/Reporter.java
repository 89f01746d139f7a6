package app.analytics2;

import json.payload.JsonPayload;

/**
 * The engine Analytics hands its events to.
 */
public interface Reporter {

    void start();

    void stop();

    void flush();

    void onResume();

    void onPause();

    void setEnabled(boolean enabled);

    void submit(String eventType, JsonPayload content, boolean immediateFlush);
}
