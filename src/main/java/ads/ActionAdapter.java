/*
 * Wraps the AdManager3 singleton's queued fullscreen ad as a ManagedAdUnit. The constructor
 * installs one interstitial listener on the shared manager, and that listener relays its four
 * reward callbacks to whatever unit listener this object holds. show and isReady delegate straight
 * to the manager's queue. The relay goes into a slot on a singleton, so each adapter built
 * registers its own relay there.
 */
package ads;

import android.content.Context;

import ad.model.ManagedAdUnit;
import ad.model.FullscreenAdUnit;
import ads5.AdManager3;
import ad.model.RewardedListener;

public class ActionAdapter extends ManagedAdUnit {

    public ActionAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    /**
     * Every relay reads getUnitListener at call time. A listener attached after construction still
     * gets later events, and events that arrive while it is null are dropped.
     */
    private void registerListener() {
        AdManager3.getInstance().setInterstitialListener(new RewardedListener() {
            @Override
            public void onRewardFailed(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementFailed(ActionAdapter.this);
                }
            }

            @Override
            public void onRewardLoaded(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementReady(ActionAdapter.this);
                }
            }

            @Override
            public void onRewardShown(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementClosed(ActionAdapter.this);
                }
                // recordLoad follows the relay and runs even when no unit listener is attached.
                recordLoad();
            }

            @Override
            public void onRewardClosed(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementShown(ActionAdapter.this);
                }
            }
        });
    }

    @Override
    public void show() {
        AdManager3.getInstance().showQueuedAd();
    }

    @Override
    public boolean isReady() {
        return AdManager3.getInstance().hasQueuedAd();
    }
}
