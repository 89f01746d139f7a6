package ads;

import android.content.Context;

import ad.model.ManagedAdUnit;
import ad.model.FullscreenAdUnit;
import ads5.AdManager3;
import ad.events.EventAdListener;

public class ActionAdapter extends ManagedAdUnit {

    public ActionAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    private void registerListener() {
        AdManager3.getInstance().setEventListener(new EventAdListener() {
            @Override
            public void onAdSkipped(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onAdSkipped(ActionAdapter.this);
                }
            }

            @Override
            public void onAdClosed(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onAdClosed(ActionAdapter.this);
                }
            }

            @Override
            public void onAdShown(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onAdShown(ActionAdapter.this);
                }
                notifyShown();
            }

            @Override
            public void onAdClicked(FullscreenAdUnit target) {
                if (getUnitListener() != null) {
                    getUnitListener().onAdClicked(ActionAdapter.this);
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
