/*
 * Picks one strategy once, when the class loads, for making reflected members accessible: the
 * direct setAccessible variant below Java 9, the reflective-write variant otherwise.
 */
package accessibility;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityHelper {

    private static final AccessibilityHelper instance = JavaVersion.getMajorJavaVersion() < 9
            ? new LegacyAccessibilityHelper()
            : new UnsafeAccessibilityHelper();

    public static AccessibilityHelper getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject o);
}
