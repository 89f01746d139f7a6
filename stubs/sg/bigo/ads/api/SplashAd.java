// Stand-in for the Bigo Ads SDK: a splash ad. It renders nothing: shown once in a container, it puts an empty view
// there and makes its impression, then on the main looper finishes and takes the view away; a second show is an error.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private SplashAdInteractionListener listener;
    private boolean shown;

    SplashAd() {
    }

    public void setAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    // A destroyed ad shows no more and calls nothing.
    public void destroy() {
        shown = true;
        listener = null;
    }

    public void showInAdContainer(ViewGroup container) {
        if (shown) {
            if (listener != null) {
                listener.onAdError(new AdError(AdError.AD_ALREADY_SHOWN, "ad already shown"));
            }
            return;
        }
        shown = true;
        View view = new View(container.getContext());
        container.addView(view);
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdImpression();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            container.removeView(view);
            if (listener != null) {
                listener.onAdFinished();
            }
        });
    }
}
