/*
 * Holds event name constants that other code references. Each value is computed by
 * XorCodec.xorToString once, when the class is first initialised. Every later read returns that
 * same String, and no decoding happens where a constant is used.
 */
package launcher;

import ad.text.XorCodec;

public class EventNames {
    public static final String APP_START = XorCodec.xorToString(new byte[]{}, "");
    public static final String FRAME_START = XorCodec.xorToString(new byte[]{}, "");
    public static final String FRAME_SOCKET_START = XorCodec.xorToString(new byte[]{}, "");
    public static final String FRAME_LOGIN_START = XorCodec.xorToString(new byte[]{}, "");
    public static final String FRAME_SOCKET_CONNECTED = XorCodec.xorToString(new byte[]{}, "");
    public static final String FRAME_LOGIN_SUCCEED = XorCodec.xorToString(new byte[]{}, "");
    public static final String APP_GAME_START = XorCodec.xorToString(new byte[]{}, "");
    public static final String EMPTY = XorCodec.xorToString(new byte[]{}, "");
    public static final String STEP = XorCodec.xorToString(new byte[]{}, "");
}
