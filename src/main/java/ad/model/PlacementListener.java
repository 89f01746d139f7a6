/*
 * Callbacks reporting a ManagedAdUnit's ready, shown, closed and failed states.
 */
package ad.model;

public interface PlacementListener {
    void onPlacementReady(ManagedAdUnit placement);
    void onPlacementShown(ManagedAdUnit placement);
    void onPlacementClosed(ManagedAdUnit placement);
    void onPlacementFailed(ManagedAdUnit placement);
}
