/*
 * Makes a reflected member accessible with a direct setAccessible(true) call.
 */
package accessibility;

import java.lang.reflect.AccessibleObject;

final class LegacyAccessibilityHelper extends AccessibilityHelper {

    @Override
    public void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
