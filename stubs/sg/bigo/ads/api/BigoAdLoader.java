// Stand-in for the Bigo Ads SDK: what the interstitial, rewarded video and splash loaders share. With no ad service
// behind it, a load fills at once once BigoAdSdk is initialised and the slot id is not empty; the listener is called
// on the main looper.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Supplier;

import sg.bigo.ads.BigoAdSdk;

class BigoAdLoader<T> {
    private final AdLoadListener<T> listener;
    private final Supplier<T> newAd;

    BigoAdLoader(AdLoadListener<T> listener, Supplier<T> newAd) {
        this.listener = listener;
        this.newAd = newAd;
    }

    void load(String slotId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(AdError.NOT_INITIALIZED, "sdk not initialised"));
            } else if (TextUtils.isEmpty(slotId)) {
                listener.onError(new AdError(AdError.INVALID_REQUEST, "empty slot id"));
            } else {
                listener.onAdLoaded(newAd.get());
            }
        });
    }
}
