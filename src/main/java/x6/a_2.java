package x6;

import com.google.firebase.components.Preconditions;

/**
 * This types encapsulates a generic event with a type and payload.
 *
 * @param <T> the type of the object that the event carries.
 */
public class a_2<T> {
  private final Class<T> a;
  private final T b;

  public a_2(Class<T> type, T payload) {
    this.a = Preconditions.checkNotNull(type);
    this.b = Preconditions.checkNotNull(payload);
  }

  /** Returns the payload of the event. */
  public T a() {
    return b;
  }

  /** Returns the type of the event. */
  public Class<T> b() {
    return a;
  }

  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", a, b);
  }
}
