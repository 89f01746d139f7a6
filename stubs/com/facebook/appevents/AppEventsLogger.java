// Stand-in for the Facebook SDK's app-events logger, com.facebook.appevents.AppEventsLogger (an AAR): newLogger()
// makes a logger for the context; tracking.AnalyticsLogger logs events and purchases through it, which are logged
// here. Nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle params) {
        Log.i(TAG, "logEvent: " + eventName + " " + params);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.i(TAG, "logPurchase: " + amount + " " + currency.getCurrencyCode() + " " + params);
    }
}
