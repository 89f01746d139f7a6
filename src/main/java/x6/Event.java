package x6;

import com.google.firebase.components.Preconditions;

/**
 * This types encapsulates a generic event with a type and payload.
 *
 * @param <T> the type of the object that the event carries.
 */
public class Event<T> {
  private final Class<T> type;
  private final T payload;

  public Event(Class<T> type, T payload) {
    this.type = Preconditions.checkNotNull(type);
    this.payload = Preconditions.checkNotNull(payload);
  }

  /** Returns the payload of the event. */
  public T getPayload() {
    return payload;
  }

  /** Returns the type of the event. */
  public Class<T> getType() {
    return type;
  }

  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", type, payload);
  }
}
