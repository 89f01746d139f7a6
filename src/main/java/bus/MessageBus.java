package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's message bus: each post reaches, on the main thread, the listeners registered for its topic.
 */
public class MessageBus {

    private static MessageBus instance;

    private final Map<Integer, List<MessageListener>> listeners = new HashMap<>();
    private Handler handler;

    public static synchronized MessageBus getInstance() {
        if (instance == null) {
            instance = new MessageBus();
        }
        return instance;
    }

    public synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized void register(MessageListener listener, int topic) {
        List<MessageListener> list = listeners.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(topic, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(final int topic, final Object value) {
        final List<MessageListener> targets;
        synchronized (this) {
            init();
            List<MessageListener> list = listeners.get(topic);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : targets) {
                    listener.onMessage(topic, value);
                }
            }
        });
    }
}
