/*
 * A final LayoutBase subclass with a private constructor, so it cannot be extended or instantiated
 * elsewhere.
 */
package layout;

public final class UtilityHolder extends LayoutBase {
	private UtilityHolder() {}
}
