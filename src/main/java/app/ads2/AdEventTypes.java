/*
 * Holds string constants for ad formats and ad event kinds, each produced once at class
 * initialization by XorCodec.xorToString from a byte array and a key.
 */
package app.ads2;

import ad.text.XorCodec;

public class AdEventTypes {
    /**
     * Every field here is public static final, so the codec runs once per field when the class
     * first loads, never on each read.
     */
    public static final String BANNER = XorCodec.xorToString(new byte[]{}, "");
    public static final String INTERSTITIAL = XorCodec.xorToString(new byte[]{}, "");
    public static final String VIDEO = XorCodec.xorToString(new byte[]{}, "");
    public static final String NATIVE = XorCodec.xorToString(new byte[]{}, "");
    public static final String APP_OPEN = XorCodec.xorToString(new byte[]{}, "");
    public static final String REQUEST = XorCodec.xorToString(new byte[]{}, "");
    public static final String IMPRESSION = XorCodec.xorToString(new byte[]{}, "");
    public static final String REVENUE = XorCodec.xorToString(new byte[]{}, "");
    public static final String CLICK = XorCodec.xorToString(new byte[]{}, "");
    public static final String CLOSE = XorCodec.xorToString(new byte[]{}, "");
    public static final String REWARDED = XorCodec.xorToString(new byte[]{}, "");
}
