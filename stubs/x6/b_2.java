// Stand-in for Firebase's event handler interface (firebase-components, an AAR), under the short name the code uses;
// nothing calls its handler method, so it holds none.
package x6;

public interface b_2<T> {
}
