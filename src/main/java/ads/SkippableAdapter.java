/*
 * Adapts the AdCache singleton's interaction callbacks to the FullscreenAdUnit contract. The
 * listener field is built first, then the constructor sets tag C and hands the listener to AdCache
 * as its callback. Impressions call recordShown and relay as onRewardShown. Both finished and
 * closed relay as onRewardLoaded, skipped relays as onRewardFailed and clicked relays as
 * onRewardClosed.
 */
package ads;

import android.content.Context;

import ad.model.AdInteractionListener2;
import ad.model.FullscreenAdUnit;
import ad.text.XorCodec;
import app.ads3.AdCache;

public class SkippableAdapter extends FullscreenAdUnit {

    private AdInteractionListener2 listener = new AdInteractionListener2() {
        @Override
        public void onAdImpression() {
            recordShown();
            if (getFullscreenListener() != null) {
                getFullscreenListener().onRewardShown(SkippableAdapter.this);
            }
        }

        @Override
        public void onAdFinished() {
            if (getFullscreenListener() != null) {
                getFullscreenListener().onRewardLoaded(SkippableAdapter.this);
            }
        }

        @Override
        public void onAdSkipped() {
            if (getFullscreenListener() != null) {
                getFullscreenListener().onRewardFailed(SkippableAdapter.this);
            }
        }

        @Override
        public void onAdClicked() {
            if (getFullscreenListener() != null) {
                getFullscreenListener().onRewardClosed(SkippableAdapter.this);
            }
        }

        @Override
        public void onAdClosed() {
            if (getFullscreenListener() != null) {
                getFullscreenListener().onRewardLoaded(SkippableAdapter.this);
            }
        }


    };

    public SkippableAdapter(Context context, String unitId) {
        super(context, unitId);
        setTagC(XorCodec.xorToString(new byte[]{}, ""));
        AdCache.getInstance().setCallback(listener);
    }

    @Override
    public void showFullscreen() {
        // showFullscreen releases the first cached ad only when the cache holds ads; otherwise it
        // does nothing.
        if(AdCache.getInstance().hasAds()) {
            AdCache.getInstance().releaseFirstAd();
        }
    }

    @Override
    public boolean isFullscreenOpen() {
        // Open requires cached ads, a ready ad among them and the cap not reached; the two cache
        // checks short-circuit before isCapReached is consulted.
        return AdCache.getInstance().hasAds()
                && AdCache.getInstance().hasReadyAd()
                && !isCapReached();
    }
}
