package app;

import android.annotation.SuppressLint;
import android.app.Activity;

/** The billing layer's shared state: the app's callback, the activity purchases run in and the app user id. */
public class ActivityHolder {
    public static BillingCallback callback;
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    public static String label;
}
