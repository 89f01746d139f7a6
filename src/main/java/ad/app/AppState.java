/*
 * Holds the process-wide Application and two debug flags set together by init, and copies the
 * manifest-derived debuggable flag into DebugSwitch so the two agree once init has run.
 */
package ad.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class AppState {

    private static Application application;

    private static boolean debugOverride;
    /**
     * 调试模式
     */
    private static boolean debuggable;

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebugOverride() {
        return debugOverride;
    }

    public static void init(Application app, boolean debug) {
        application = app;
        debugOverride = debug;
        // True only when the manifest marks the app debuggable, regardless of the debug argument
        // passed in.
        debuggable = ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        DebugSwitch.setEnabled(debuggable);
    }

}
