/*
 * Holds three network name constants, each produced once by XorCodec.xorToString when the class
 * first loads.
 */
package ad.loader;

import ad.text.XorCodec;

/**
 * @Description Ad Network Name Definitions
 */
public class NetworkNames {
    public static final String BIGO;
    public static final String BIGO_ADS;
    public static final String NEW_BYEAR;

    static {
        BIGO = XorCodec.xorToString(new byte[]{}, "");
        BIGO_ADS = XorCodec.xorToString(new byte[]{}, "");
        NEW_BYEAR = XorCodec.xorToString(new byte[]{}, "");
    }
}
