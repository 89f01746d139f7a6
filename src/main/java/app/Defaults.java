/*
 * Holds one shared default string, set once at class initialization.
 */
package app;

import ad.text.XorCodec;

public class Defaults {
    public static final String defaultValue = XorCodec.decode(new byte[] {}, "");
}
