// Stand-in for Firebase's event handler interface (firebase-components, an AAR); nothing calls its handler method,
// so it holds none.
package x6;

public interface EventHandler<T> {
}
