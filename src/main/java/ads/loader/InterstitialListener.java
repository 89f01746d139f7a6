package ads.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import callbacks.InterstitialCallback;
import presentation.AdLoadListener;

/**
 * This class handles specific InterstitialAd type events
 */
public class InterstitialListener {
  /**
   * The interstitial ad this listener handles
   */
  private InterstitialAd interstitialAd;

  private AdListener adListener =
      new AdListener() {
        public void onAdLeftApplication() {
          eventListener.onAdLeftApplication();
        }

        @Override
        public void onAdClicked() {
          eventListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
          eventListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          eventListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public void onAdLoaded() {
          eventListener.onAdLoaded();
          if (callback != null) {
            callback.onAdLoaded();
          }
        }

        @Override
        public void onAdOpened() {
          eventListener.onAdOpened();
        }
      };

  private AdLoadListener callback;

  /**
   * The listener of interstitial events
   */
  private InterstitialCallback eventListener;

  /**
   * Creates a new InterstitialListener to subscribe to events and relay events to the given listener.
   */
  public InterstitialListener(
      InterstitialAd interstitialAd, InterstitialCallback eventListener) {
    this.interstitialAd = interstitialAd;
    this.eventListener = eventListener;
  }

  /**
   * ad listener
   */
  public AdListener getAdListener() {
    return adListener;
  }

  public void setCallback(AdLoadListener listener) {
    callback = listener;
  }
}
