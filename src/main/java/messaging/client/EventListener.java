package messaging.client;

import api.ApiEvent;

/** Receives the server's reply to one ApiClient call. */
public interface EventListener {
    void onEvent(ApiEvent event);
}
