/*
 * Holds thirteen string constants naming ad formats and events. Each is produced once by
 * XorCodec.xorToString in the static initializer when the class first loads, so every reader sees
 * the same fixed values.
 */
package ad.loader;

import ad.text.XorCodec;

public class AdTypes {
    public static final String BANNER;
    public static final String INTERSTITIAL;
    public static final String NATIVE;
    public static final String ICON;
    public static final String VIDEO;
    public static final String INTERACTIVE_VIDEO;
    public static final String APP_OPEN;
    public static final String REQUEST;
    public static final String CLICK;
    public static final String REVENUE;
    public static final String CLOSE;
    public static final String IMPRESSION;
    public static final String REWARDED;

    static {
        // Each final field must be assigned exactly once in this block, so a new constant needs a
        // matching line here or the class will not compile.
        BANNER = XorCodec.xorToString(new byte[]{}, "");
        INTERSTITIAL = XorCodec.xorToString(new byte[]{}, "");
        NATIVE = XorCodec.xorToString(new byte[]{}, "");
        ICON = XorCodec.xorToString(new byte[]{}, "");
        VIDEO = XorCodec.xorToString(new byte[]{}, "");
        INTERACTIVE_VIDEO = XorCodec.xorToString(new byte[]{}, "");
        APP_OPEN = XorCodec.xorToString(new byte[]{}, "");
        REQUEST = XorCodec.xorToString(new byte[]{}, "");
        CLICK = XorCodec.xorToString(new byte[]{}, "");
        REVENUE = XorCodec.xorToString(new byte[]{}, "");
        CLOSE = XorCodec.xorToString(new byte[]{}, "");
        IMPRESSION = XorCodec.xorToString(new byte[]{}, "");
        REWARDED = XorCodec.xorToString(new byte[]{}, "");
    }
}
