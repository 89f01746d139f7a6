/*
 * Makes reflected members accessible on Java 9 and later. At construction it looks up, by
 * reflection, a class named by a decoded string, the value of one of that class's static fields,
 * and one declared field of AccessibleObject. makeAccessible then invokes two methods on that
 * value to write true into the target's field at that field's offset. It falls back to
 * setAccessible(true) when a lookup returned null or the write threw.
 */
package accessibility;

import static ad.text.XorCodec.xorToString;

import errors.ReflectionAccessException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

final class UnsafeAccessibilityHelper extends AccessibilityHelper {

    /**
     * Assigned only as a side effect of loadUnsafe, so it is set during the unsafe field's
     * initializer; it stays null if Class.forName fails.
     */
    private static Class unsafeClass;

    private final Object unsafe = loadUnsafe();

    /**
     * Null when AccessibleObject declares no field with the decoded name, which turns off the
     * reflective path.
     */
    private final Field overrideField = findOverrideField();

    private static Field findOverrideField() {
        try {
            final byte[] key = new byte[]{};
            return AccessibleObject.class.getDeclaredField(xorToString(key, ""));
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object loadUnsafe() {
        Object unsafeObject = null;
        try {
            final byte[] key = new byte[]{};
            unsafeClass = Class.forName(xorToString(key, ""));
            Field f = unsafeClass.getDeclaredField(xorToString(key, ""));
            f.setAccessible(true);
            // A static field is read with a null receiver; any exception in these steps leaves the
            // result null instead of propagating.
            unsafeObject = f.get(null);
        } catch (Exception ignored) {
        }
        return unsafeObject;
    }

    @Override
    public void makeAccessible(AccessibleObject o) {
        // False covers both a missing lookup and any exception during the reflective write; only a
        // SecurityException from the fallback is wrapped, and other exceptions propagate
        // unchanged.
        if (!trySetAccessibleViaUnsafe(o)) {
            try {
                o.setAccessible(true);
            } catch (SecurityException e) {
                final byte[] key = new byte[]{};
                final String msg = xorToString(key, "") + o + xorToString(key, "");
                throw new ReflectionAccessException(msg, e);
            }
        }
    }

    boolean trySetAccessibleViaUnsafe(AccessibleObject o) {
        if (unsafe == null || overrideField == null) {
            return false;
        }
        try {
            final byte[] key = new byte[]{};
            // The first method maps the field to a long offset, and the second stores boolean true
            // at that offset in the target object.
            long overrideFieldOffset = (Long) unsafeClass
                    .getMethod(xorToString(key, ""), Field.class)
                    .invoke(unsafe, overrideField);

            unsafeClass
                    .getMethod(xorToString(key, ""), Object.class, long.class, boolean.class)
                    .invoke(unsafe, o, overrideFieldOffset, true);

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
