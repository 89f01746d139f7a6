/*
 * Callbacks for a BaseAdUnit's load, visibility change, click, failure and close.
 */
package ad.model;

public interface UnitEventListener {
    void onUnitLoaded(BaseAdUnit unit);
    void onUnitVisibilityChanged(BaseAdUnit unit, boolean visible);
    void onUnitClicked(BaseAdUnit unit);
    void onUnitFailed(BaseAdUnit unit);
    void onUnitClosed(BaseAdUnit unit);
}
