/*
 * Three public category names, each replaced by a decoded value during class initialization.
 */
package ad.model;

import ad.text.XorCodec;

public class AdCategories {
    public static String MEDIATION_TYPE = "mediation";
    public static String MISC_TYPE = "misc";
    public static String INTERACTIVE_VIDEO_TYPE = "interactive_video";

    static {
        // Non-final fields, so callers never see the literals.
        MEDIATION_TYPE = XorCodec.xorToString(new byte[]{}, "");
        MISC_TYPE = XorCodec.xorToString(new byte[]{}, "");
        INTERACTIVE_VIDEO_TYPE = XorCodec.xorToString(new byte[]{}, "");
    }
}
