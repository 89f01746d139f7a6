package ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

import app.signal.SignalHolder;
import callbacks.AdErrors;
import callbacks.ErrorHandler;
import presentation.AdConfig;
import presentation.AdLoadListener;
import presentation.Presenter;

/**
 * Loads ads from the SDK into memory for display.
 *
 */
public abstract class AdLoader implements Presenter {

  /**
   * The application/activity context that the ad should remain aware of.
   */
  protected Context context;

  /**
   * Ad configuration
   */
  protected AdConfig adConfig;

  /**
   * Our SignalHolder to wrap the QueryInfo
   */
  protected SignalHolder adData;

  /**
   * handles any error raised by the loader
   */
  protected ErrorHandler errorHandler;

  public AdLoader(
      Context context, AdConfig adConfig, SignalHolder adData, ErrorHandler errorHandler) {
    this.context = context;
    this.adConfig = adConfig;
    this.adData = adData;
    this.errorHandler = errorHandler;
  }

  /**
   * Loads an ad for display.
   */
  @Override
  public void setCallback(AdLoadListener listener) {
    if (adData != null) {
      AdInfo adInfo = new AdInfo(adData.getQueryInfo(), adConfig.getAdString());
      AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
      doLoad(listener, adRequest);
    } else {
      errorHandler.handleError(AdErrors.missingQueryInfo(adConfig));
    }
  }

  /**
   * A method to allow sub classes of Loader to do specific loading.
   */
  protected abstract void doLoad(AdLoadListener listener, AdRequest adRequest);
}
