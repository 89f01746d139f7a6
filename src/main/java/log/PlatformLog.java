package log;

import android.util.Log;

/** Writes the library code's messages to the platform log; levels are android.util.Log priorities. */
public final class PlatformLog {
    private static final PlatformLog INSTANCE = new PlatformLog();

    private PlatformLog() {
    }

    public static PlatformLog get() {
        return INSTANCE;
    }

    public void log(int level, String message, Throwable t) {
        Log.println(level, PlatformLog.class.getSimpleName(), t == null ? message : message + '\n' + Log.getStackTraceString(t));
    }
}
