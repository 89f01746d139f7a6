package layout;

/** Base of the holders in this package. */
public class LayoutBase {
}
