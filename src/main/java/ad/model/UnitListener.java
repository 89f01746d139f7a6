/*
 * Callbacks when a BaseAdUnit is ready, shown or closed.
 */
package ad.model;

public interface UnitListener {
    void onUnitReady(BaseAdUnit unit);
    void onUnitShown(BaseAdUnit unit);
    void onUnitClosed(BaseAdUnit unit);
}
