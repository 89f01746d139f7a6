package callbacks;

import com.google.android.gms.ads.AdError;

/** Handles the errors a query-based loader raises. */
public interface ErrorHandler {
    void handleError(AdError error);
}
