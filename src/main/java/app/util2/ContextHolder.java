package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ContextHolder {
    private static Context appContext;
    private static Activity currentActivity;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }
}
