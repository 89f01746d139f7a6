/*
 * Returns a default name that XorCodec decodes again on each call.
 */
package net.braretro;

import ad.text.XorCodec;

public final class Constants {
    private Constants() {}

    public static String getDefaultName() {
        return XorCodec.xorToString(new byte[]{}, "");
    }
}
