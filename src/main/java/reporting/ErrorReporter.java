package reporting;

import android.content.Context;
import android.util.Log;

import stats.RemoteReporter;

/**
 * Error reports: the text is logged and sent as an error event through RemoteReporter.
 */
public class ErrorReporter {

    static final String TAG = "ErrorReporter";
    static final String EVENT_ERROR = "app_error";

    public static void report(Context context, String message) {
        Log.w(TAG, message);
        RemoteReporter.logEventWithValue(context, EVENT_ERROR, message);
    }
}
