package bus;

/** Receives the values posted on the MessageBus topics it registered for. */
public interface MessageListener {
    void onMessage(int topic, Object value);
}
