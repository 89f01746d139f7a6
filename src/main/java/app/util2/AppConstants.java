package app.util2;

import ad.text.XorCodec;

public class AppConstants {
    public static final String EVENT_NAME_PREFIX;

    static {
        EVENT_NAME_PREFIX = XorCodec.xorToString(new byte[]{}, "");
    }
}
