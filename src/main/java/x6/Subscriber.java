package x6;

import java.util.concurrent.Executor;

/**
 * This interface defines an event bus that can be used to subscribe to events.
 */
public interface Subscriber {
  /**
   * Subscribe an observer to any arbitrary type of events.
   *
   * @param type the class of the event type
   * @param executor executor on which the observer must be notified on
   * @param handler the observer
   *
   * @param <T> the type of the publised object
   */
  <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler);

  /**
   * Subscribe an observer to any arbitrary type of events.
   *
   * @param type the class of event type
   * @param handler the observer
   *
   * @param <T> the payload of events the observer wants to listen to
   */
  <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

  /**
   * Unsubscribe the given observer from its registration to a specific type.
   *
   * @param type the class of event type
   * @param handler the observer that will unregister any subscription they had
   *             previously attached
   * @param <T> the payload of events the observer wants to listen to
   */
  public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler);
}
