/*
 * Frames a typed value as one type byte, a 24-bit big-endian length and the value bytes (pack),
 * and splits such a frame back into a Packet (unpack). It also holds the UTF-8 conversion that
 * MessageCodec uses for its text field. unpack checks that the stated length fits before copying.
 * Frames from pack therefore round-trip for types 0 to 127 and bodies under 2^24 bytes.
 */
package app.ads.message;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Format:
 * 1 byte --- type.
 * 3 bytes --- length - unsigned value.
 */
public class MessagePacker {
    public static final int HEADER_LENGTH = 4;
    public static final int PACKET_TYPE_ONE = 1;
    public static final int PACKET_TYPE_TWO = 2;
    public static final int PACKET_TYPE_THREE = 3;
    public static final int PACKET_TYPE_FOUR = 4;
    public static final int PACKET_TYPE_FIVE = 5;

    public static byte[] pack(int type, byte[] value) {
        int len = 0;
        if (value != null) {
            len = value.length;
        }
        byte[] bufferArray = new byte[HEADER_LENGTH + len];

        bufferArray[0] = (byte) type;
        // Length 300 is written as 0x00 0x01 0x2C; only the low 24 bits of the length are kept.
        bufferArray[1] = (byte) (len >> 16);
        bufferArray[2] = (byte) (len >> 8);
        bufferArray[3] = (byte) len;
        if (value != null) {
            for (int j = 0; j < value.length; j++) {
                bufferArray[j + HEADER_LENGTH] = value[j];
            }
        }
        return bufferArray;
    }

    private static void discard(byte[] message) {

    }

    /**
     * Allocates 3 bytes per char, which is enough because a surrogate pair (2 chars) needs only 4
     * bytes, then trims to the bytes filled. Example: U+00E9 becomes 0xC3 0xA9.
     */
    public static byte[] encodeUtf8(String message) {
        byte[] bytes = new byte[message.length() * 3];
        int fillIdx = 0;

        for (int i = 0; i < message.length(); i++) {
            int code = message.codePointAt(i);
            int[] list = code <= 0x7F ? new int[]{code} :
                    code <= 0x07FF ? new int[]{code >> 6 |       0xC0, code       & 0x3F | 0x80} :
                    code <= 0xFFFF ? new int[]{code >> 12 | 0xE0, code >> 6 & 0x3F |  0x80, code & 0x3F |  0x80} :
                new int[]{code >> 18 | 0xF0, code >> 12 & 0x3F | 0x80, code >> 6 & 0x3F | 0x80, code & 0x3F | 0x80};
            if (code > 0xFFFF) {
                i++; // the low surrogate is part of this code point
            }


            for (int j = 0; j < list.length; j++) {
                bytes[fillIdx++] = (byte) list[j];
            }
        }

        bytes = Arrays.copyOfRange(bytes, 0, fillIdx);
        return bytes;
    }

    /**
     * Picks the sequence length from the lead byte: below 0x80 one byte, below 0xE0 two, from 0xF0
     * four, otherwise three. Example: 0xC3 0xA9 gives (3 << 6) + 0x29 = 233. A sequence cut off at
     * the end throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeUtf8(byte[] bytes) {
        int xE0 = 0xE0;
        int x80 = 0x80;
        int i = 0, c, code, length = bytes.length;
        List<Integer> chars = new LinkedList<>();
        while (i < length) {
            c = bytes[i] & 0xFF;
            if (c < x80) {
                code = c;
                i++;
            } else if (c < xE0) {
                code = ((c & 0x3F) << 6) + ((bytes[i + 1] & 0xFF) & 0x3F);
                i += 2;
            } else if (c >= 0xF0) {
                code = ((c & 0x07) << 18) + ((bytes[i + 1] & 0x3F) << 12) + ((bytes[i + 2] & 0x3F) << 6)
                        + (bytes[i + 3] & 0x3F);
                i += 4;
            } else {
                code = ((c & 0x0F) << 12) +
                              (((bytes[i + 1] & 0xFF) & 0x3F) << 6) +
                                  (((bytes[i + 2] & 0xFF) & 0x3F));
                i += 3;
            }
            chars.add(code);
        }
        int[] encoded = new int[chars.size()];
        for (int k = 0; k < chars.size(); k++) {
            encoded[k] = chars.get(k);
        }
        // Code points above U+FFFF become surrogate pairs here, and an invalid code point makes
        // the String constructor throw IllegalArgumentException.
        return new String(encoded, 0, chars.size());
    }

    public static Packet unpack(byte[] data) {
        byte[] message = Arrays.copyOf(data, data.length);
        if (message.length < HEADER_LENGTH) {
            throw new IllegalArgumentException("Packet shorter than header: " + message.length);
        }
        // Read as a signed byte, so type bytes 0x80 to 0xFF come back negative.
        int type = message[0];
        int size = ((message[1] & 0xFF) << 16 | (message[2] & 0xFF) << 8 | message[3] & 0xFF) >>> 0;
        // A shorter body is rejected, while bytes after the stated length are ignored.
        if (size > message.length - HEADER_LENGTH) {
            throw new IllegalArgumentException("Packet length " + size + " exceeds available data "
                    + (message.length - HEADER_LENGTH));
        }
        byte[] value;
        if (size > 0) {
            value = new byte[size];
        } else {
            value = new byte[]{};
        }
        for (int j = 0; j < value.length; j++) {
            value[j] = message[j + HEADER_LENGTH];
        }
        return new Packet(type, value);
    }

    public static class Packet {
        int type;
        byte[] payload;

        public Packet(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public byte[] getPayload() {
            return payload;
        }

        public int getType() {
            return type;
        }

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
