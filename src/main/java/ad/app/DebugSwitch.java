/*
 * Keeps one static on/off flag, set from AppState.init, that the event methods check before
 * acting.
 */
package ad.app;

public class DebugSwitch {

    /**
     * 调试开关
     */
    private static boolean enabled;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static void reportEvent(String type, String message) {
        if (enabled) {

        }
    }

    public static void recordEvent(String type, String message) {
        if (enabled) {

        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
