package app.util2;

import ad.text.XorCodec;

public class AppConstants {
    public static final String DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = XorCodec.xorToString(new byte[]{}, "");
    }
}
