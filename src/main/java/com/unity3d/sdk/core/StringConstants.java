/*
 * Holds string constants that XorCodec.xorToString builds from a byte array and a key string once,
 * when the class initializes, plus a three-element array built the same way.
 */
package com.unity3d.sdk.core;

import ad.text.XorCodec;

public class StringConstants {
    /**
     * If xorToString throws here, the class fails to initialize.
     */
    public static final String primary = XorCodec.xorToString(new byte[]{}, "");
    public static final String secondary = XorCodec.xorToString(new byte[]{}, "");
    public static final String tertiary = XorCodec.xorToString(new byte[]{}, "");
    public static final String quaternary = XorCodec.xorToString(new byte[0], "");
    public static final String quinary = XorCodec.xorToString(new byte[]{}, "");
    public static final String senary = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Only the reference is final, so callers can still replace the array's elements.
     */
    public static final String[] decodedNames = {XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, "")};
}
