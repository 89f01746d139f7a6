package tracking;

import android.os.Bundle;

import com.unity3d.sdk.core.SdkState;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Logs purchases and ad revenue through the Facebook app-events logger that SdkState makes when the app is set up
 * for it; without that logger nothing is logged.
 */
public class AnalyticsLogger {

    static final String EVENT_AD_IMPRESSION = "AdImpression";
    static final String PARAM_CONTENT = "fb_content";

    private static final AnalyticsLogger instance = new AnalyticsLogger();

    private com.facebook.appevents.AppEventsLogger logger;

    private AnalyticsLogger() {
    }

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void init() {
        logger = SdkState.getAppEventsLogger();
    }

    public void log(String adData) {
        if (logger == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(PARAM_CONTENT, adData);
        logger.logEvent(EVENT_AD_IMPRESSION, params);
    }

    public void logTransaction(double price, String currency, String contentJson) {
        if (logger == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putString(PARAM_CONTENT, contentJson);
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
