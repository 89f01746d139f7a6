package adevents;

/**
 * Failures of the ad hub's load, show, reward and close steps.
 */
public interface AdEventListener {
    void onLoadFailed(String msg);

    void onShowFailed(String msg);

    void onRewardFailed(String msg);

    void onCloseFailed(String msg);
}
