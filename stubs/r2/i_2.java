// Stands in for Glide's request options class under its scrambled name (image-loading library, an AAR whose
// dependencies are not served); the options live in a_2.
package r2;

public class i_2 extends a_2<i_2> {
}
