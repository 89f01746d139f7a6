/*
 * Final subclass of p0_2; the private constructor prevents outside instantiation.
 */
package x9;

public final class k0_2 extends p0_2 {
  private k0_2() {
  }
}
