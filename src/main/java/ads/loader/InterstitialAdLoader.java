/*
 * Loads and shows an interstitial ad. The constructor creates the InterstitialAd for the
 * configured ad unit and one InterstitialListener that relays its events to the callback. doLoad
 * attaches that listener and the current load listener before requesting. show displays the ad
 * only once it is loaded.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.signal.SignalHolder;
import callbacks.AdErrors;
import callbacks.ErrorHandler;
import callbacks.InterstitialCallback;
import presentation.AdConfig;
import presentation.AdLoadListener;

/**
 * This class loads an Interstitial ad.
 *
 */
public class InterstitialAdLoader extends AdLoader {
  /**
   * Interstitial Ad
   */
  private InterstitialAd interstitialAd;

  /**
   * Interstitial Listener
   */
  private InterstitialListener listener;

  /**
   * InterstitialAdLoader creator.
   */
  public InterstitialAdLoader(
      Context context,
      SignalHolder adData,
      AdConfig adConfig,
      ErrorHandler errorHandler,
      InterstitialCallback callback) {
    super(context, adConfig, adData, errorHandler);
    interstitialAd = new InterstitialAd(context);
    interstitialAd.setAdUnitId(adConfig.getAdUnitId());
    listener = new InterstitialListener(interstitialAd, callback);
  }

  /**
   * Request an ad.
   */
  @Override
  public void doLoad(AdLoadListener loadListener, AdRequest adRequest) {
    // The listener and load listener are set before loadAd so the load result reaches the listener
    // for this request; each call replaces the previous load listener.
    interstitialAd.setAdListener(listener.getAdListener());
    listener.setCallback(loadListener);
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Shows the ad using the specified activity context.
   */
  @Override
  public void show(Activity activity) {
    // Showing before a load completes reports adNotLoaded through errorHandler instead of calling
    // show.
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    } else {
      errorHandler.handleError(AdErrors.adNotLoaded(adConfig));
    }
  }
}
