package bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

/**
 * Hands the server session's socket events (opened, messages, closed, errors) on to the listeners added to it.
 */
public class EventBridge {

    public interface Listener {
        default void onOpened() {
        }

        default void onMessage(ByteString message) {
        }

        default void onClosed(int code, String reason) {
        }

        default void onError(String error) {
        }
    }

    private static EventBridge instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized EventBridge getInstance() {
        if (instance == null) {
            instance = new EventBridge();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Detaches every listener: socket events reach nobody until one is added again. */
    public void close() {
        listeners.clear();
    }

    public void notifyOpened() {
        for (Listener listener : listeners) {
            listener.onOpened();
        }
    }

    public void notifyMessage(ByteString message) {
        for (Listener listener : listeners) {
            listener.onMessage(message);
        }
    }

    public void notifyClosed(int code, String reason) {
        for (Listener listener : listeners) {
            listener.onClosed(code, reason);
        }
    }

    public void notifyError(String error) {
        for (Listener listener : listeners) {
            listener.onError(error);
        }
    }
}
