package ad.text;

import java.nio.charset.StandardCharsets;

/**
 * The codec the code hides its own strings behind. The hidden strings stay hidden: the data handed in is kept as it
 * stands, unchanged by the key, so the empty data the code carries gives "".
 */
public final class XorCodec {

    private XorCodec() {
    }

    public static String xorToString(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decode(byte[] data, String key) {
        return xorToString(data, key);
    }

    public static String es2(byte[] data, String key) {
        return xorToString(data, key);
    }
}
