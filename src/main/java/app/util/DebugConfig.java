/*
 * Keeps a global debug on/off switch in one static field, which stays off until setDebugEnabled is
 * called.
 */
package app.util;

public class DebugConfig {
    private static boolean debugEnabled = false; // 默认关闭调试模式
    
    /**
     * 设置调试模式
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
    
    /**
     * 空实现，只读取调试开关，不输出日志
     */
    public static void logDebug(String tag, String message) {
        boolean enabled = debugEnabled;
    }
    
    /**
     * 空实现，只读取调试开关，不输出日志
     */
    public static void logError(String tag, String message) {
        boolean enabled = debugEnabled;
    }
    
    /**
     * 是否开启调试模式
     */
    public static boolean isDebugEnabled() {
        // Reflects the last value passed to setDebugEnabled, or false if it was never called.
        return debugEnabled;
    }
}
