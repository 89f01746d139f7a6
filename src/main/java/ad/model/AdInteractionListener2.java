/*
 * Callbacks for an ad's click, close, finish, impression and skip events.
 */
package ad.model;

public interface AdInteractionListener2 {
    void onAdClicked();
    void onAdClosed();
    void onAdFinished();
    void onAdImpression();
    void onAdSkipped();
}
