/*
 * Wraps the AppOpenAdManager singleton as a ManagedAdUnit, delegating show and isReady to it. The
 * constructor installs a listener on the shared manager that ignores load, load-failure and reward
 * events. The rest map onto unit callbacks: display to onPlacementClosed followed by recordLoad,
 * click to onPlacementShown and close to onPlacementReady.
 */
package ads;

import android.content.Context;

import ad.model.ManagedAdUnit;
import app.ads.AdEventListener;
import app.ads.AppOpenAdManager;

public class InterstitialAdapter extends ManagedAdUnit {

    public InterstitialAdapter(Context context, String tag) {
        super(context, tag);
        registerListener();
    }

    private void registerListener() {
        // The relay is set on a singleton, so it is registered with the manager itself rather than
        // held by this instance.
        AppOpenAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String tag) {
            }

            @Override
            public void onAdLoadFailed(String tag) {
            }

            @Override
            public void onAdDisplayed(String tag) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementClosed(InterstitialAdapter.this);
                }
                // recordLoad runs after the relay, so it is reached whether or not a unit listener
                // is attached.
                recordLoad();
            }

            @Override
            public void onAdClicked(String tag) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementShown(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String tag) {
                if (getUnitListener() != null) {
                    getUnitListener().onPlacementReady(InterstitialAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String tag) {
            }
        });
    }

    @Override
    public void show() {
        AppOpenAdManager.getInstance().show();
    }

    @Override
    public boolean isReady() {
        return AppOpenAdManager.getInstance().isReady();
    }
}
