/*
 * Three no-argument notifications: an ad was shown, closed, or rewarded.
 */
package ads.manager;

public interface AdCallback {
    void onAdShown();

    void onAdClosed();

    void onAdRewarded();
}
