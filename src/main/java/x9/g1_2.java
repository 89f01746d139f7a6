/*
 * Final subclass of i1_2; the private constructor prevents outside instantiation.
 */
package x9;

public final class g1_2 extends i1_2 {
  private g1_2() {
  }
}
