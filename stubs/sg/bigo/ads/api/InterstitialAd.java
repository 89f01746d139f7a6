// Stand-in for the Bigo Ads SDK: an interstitial ad. It renders nothing: shown once, it opens, makes its impression
// and closes, on the main looper; a second show is an error.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    AdInteractionListener listener;
    private boolean shown;

    InterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // A destroyed ad shows no more and calls nothing.
    public void destroy() {
        shown = true;
        listener = null;
    }

    public void show() {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (again) {
                listener.onAdError(new AdError(AdError.AD_ALREADY_SHOWN, "ad already shown"));
                return;
            }
            listener.onAdOpened();
            listener.onAdImpression();
            onWatched();
            listener.onAdClosed();
        });
    }

    // Between impression and close: what a watched ad of this kind does besides.
    void onWatched() {
    }
}
