/*
 * Final subclass of x0_2; the private constructor prevents outside instantiation.
 */
package x9;

public final class v0_2 extends x0_2 {
  private v0_2() {
  }
}
