/*
 * Packs a header byte, an optional base-128 varint, an optional text field and a trailing payload
 * into one byte array, and decode turns such an array back into a Message. Header bit 0 chooses
 * how the text is stored, and bits 1 to 3 hold a selector from 0 to 3. From that selector,
 * hasLengthField and hasTextField decide which optional parts exist, so encode and decode must
 * agree on it. encode first sizes the array with varintSize and the text length. It then fills the
 * array through writeHeader, writeVarint, writeTextField and appendBytes, and each of these
 * returns the next write offset.
 */
package app.ads.message;

import java.util.Arrays;

import ad.text.XorCodec;
import org.json.JSONObject;

public class MessageCodec {
    public static final int FLAG_DEFAULT = 1;
    public static final String EMPTY_STRING = XorCodec.xorToString(new byte[]{}, "");
    public final static int TYPE_SHORT = 1;
    public final static int TYPE_LONG = 2;
    public static final int ENCODING_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int MAX_UINT16 = 65535;
    public static final int ENCODING_THREE = 3;
    public static final int ENCODING_TWO = 2;
    public static final int ENCODING_ONE = 1;
    public static final int PAYLOAD_LIMIT = 7;
    public static final int MAX_LENGTH_FIELD = 5;

    /**
     * Mutable holder for one decoded message. decode passes the header's bit 0 as flags and the
     * 3-bit selector as type, so after decoding flags is always 0 or 1.
     */
    public static class Message {
        int flags;
        int version;
        int type;
        byte[] payload;
        String text;
        JSONObject extras;

        public Message(int version, int flags, int type, String text, byte[] payload) {
            this.version = version;
            this.flags = flags;
            this.type = type;
            this.text = text;
            this.payload = payload;
        }

        public String describe() {
            return XorCodec.xorToString(new byte[]{}, "") + type
                    + XorCodec.xorToString(new byte[]{}, "") + text;
        }

        public JSONObject getExtras() {
            return extras;
        }

        public String toDebugString() {
            return XorCodec.xorToString(new byte[]{}, "") + type + XorCodec.xorToString(new byte[]{}, "") + text
                    + XorCodec.xorToString(new byte[]{}, "") + (extras !=  null ? extras.toString() : "");
        }

        public byte[] getPayload() {
            return payload;
        }

        public int getVersion() {
            return version;
        }

        public String getText() {
            return text;
        }


        public int getFlags() {
            return flags;
        }

        public int getType() {
            return type;
        }

        /**
         * Joins version, flags, type, text, the payload bytes and extras into one string; extras
         * shows as empty when null.
         */
        @Override
        public String toString() {
            return XorCodec.xorToString(new byte[]{}, "") + version + XorCodec.xorToString(new byte[]{}, "") + flags
                    + XorCodec.xorToString(new byte[]{}, "") + type + XorCodec.xorToString(new byte[]{}, "") + text
                    + XorCodec.xorToString(new byte[]{}, "") + Arrays.toString(payload)
                    + XorCodec.xorToString(new byte[]{}, "") + (extras != null ? extras.toString() :"")
                    + XorCodec.xorToString(new byte[]{}, "");
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        public void setExtras(JSONObject extras) {
            this.extras = extras;
        }
    }

    /**
     * Example: header 0x05 gives default flag 1 and selector 2, so a varint follows and there is
     * no text. Varint bytes 0xAC 0x02 give 44 + 2*128 = 300 as version, and every remaining byte
     * becomes the payload. An empty array throws at message[0]. Only the text length is checked
     * against the data; a varint or a two-byte number that runs past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Message decode(byte[] bytes) {
        byte[] message = Arrays.copyOf(bytes, bytes.length);
        int start = message.length;
        int header = message[0] & 0xFF;
        // bit 0 of the header is the default flag, bits 1-3 hold the flags value
        int defaultFlag = header & 1;
        int lt = 1;
        int flags = (header >> 1) & 0x7;
        int version;
        if (hasLengthField(flags)) {
            // base-128 varint, least significant group first
            version = 0;
            int shift = 0;
            lt = 1;
            int varintByte;
            do {
                varintByte = message[lt] & 0xFF;
                // Each group adds its low 7 bits times 128 to the power of its position; a byte
                // with the top bit set means another byte follows.
                version = (int) (version + (varintByte & 0x7F) * Math.pow(2, shift * 7));
                lt++;
                shift++;
            } while (varintByte >= 0x80);
        } else {
            version = 0;
        }

        String text;
        if (hasTextField(flags)) {
            text = "";
            if (defaultFlag != 0) {
                // 16-bit number written as text
                text = "" + ((message[lt] & 0xFF) << 8 | (message[lt + 1] & 0xFF));
                lt += 2;
            } else {
                int textLength = message[lt] & 0xFF;
                lt++;
                // Rejects a length byte that claims more bytes than remain, before anything is
                // copied.
                if (textLength > start - lt) {
                    throw new IllegalArgumentException("Text length " + textLength + " exceeds available data "
                            + (start - lt));
                }
                // A zero length leaves text as the empty string; text is null only for a selector
                // without a text field.
                if (textLength > 0) {
                    byte[] textBytes = new byte[textLength];
                    MessageCodec.copyBytes(textBytes, 0, message, lt, textLength);
                    text = MessagePacker.decodeUtf8(textBytes);
                }
                lt += textLength;
            }
        } else {
            text = null;
        }

        byte[] payload = new byte[start - lt];
        MessageCodec.copyBytes(payload, 0, message, lt, payload.length);

        return new Message(version, defaultFlag, flags, text, payload);
    }


    /**
     * type_code is the 0-3 selector, and flags chooses the text form. ENCODING_NONE writes a
     * length byte plus UTF-8 bytes, up to 255 of them; any other value writes the text parsed as
     * an integer in two big-endian bytes. Null text in the length form writes a single zero byte,
     * and a null payload adds nothing.
     */
    public static byte[] encode(int version, int type_code, int flags, String text, byte[] payload) throws Exception {
        int msgSize = 1;
        // The size pass must count exactly the bytes the write pass emits, because out is
        // allocated once at msgSize.
        if (hasLengthField(type_code))
            msgSize += varintSize(version);
        byte[] textField = null;

        if (hasTextField(type_code)) {
            if (flags == ENCODING_NONE) {
                msgSize += 1;
                if (text != null) {
                    textField = MessagePacker.encodeUtf8(text);
                    if (textField.length > 0xFF)
                        throw new Exception(XorCodec.xorToString(new byte[]{}, ""));
                    msgSize += textField.length;
                }
            } else {
                textField = new byte[2];

                // Any failure here is rethrown as a new Exception that wraps the cause. This
                // covers non-numeric or null text and also the range check's own exception.
                try {
                    int code = Integer.parseInt(text);
                    if (code > MAX_UINT16)
                        throw new Exception(XorCodec.xorToString(new byte[]{}, ""));
                    textField[0] = (byte) (code >> 8);
                    textField[1] = (byte) code;
                    msgSize += 2;
                } catch (Exception e) {
                    throw new Exception(XorCodec.xorToString(new byte[]{}, ""), e);

                }
            }
        }

        if (payload != null) {
            msgSize += payload.length;
        }

        byte[] out = new byte[msgSize];
        int offset = 0;
        offset = writeHeader(type_code, flags, out, offset);

        if (hasLengthField(type_code))
            offset = writeVarint(version, out, offset);

        if (hasTextField(type_code)) {
            offset = writeTextField(flags, textField, out, offset);
        }

        if (payload != null) {
            offset = appendBytes(payload, out, offset);
        }
        return out;
    }

    /**
     * Bit 0 is 1 for any non-zero default_code, and bits 1-3 carry the selector. For example,
     * selector 2 with default 1 gives 0b101 = 5.
     */
    public static int writeHeader(int type_code, int default_code, byte[] out, int offset) throws Exception {
        if (type_code < ENCODING_NONE || type_code > ENCODING_THREE)
            throw new Exception(XorCodec.xorToString(new byte[]{}, "") + type_code);
        byte header = (byte) (type_code << 1 | (default_code != 0 ? 1 : 0));
        out[offset] = header;
        return offset + 1;
    }

    /**
     * Emits 7 bits per byte, lowest group first, and sets the top bit while more groups remain.
     * Example: 300 gives 44 + 128 = 0xAC, then 2 = 0x02. Zero still writes one 0x00 byte because
     * of the do-while.
     */
    public static int writeVarint(int length, byte[] out, int offset) {
        do {
            int lastSevenBits = length % 128;
            length = (int) Math.floor(length / 128);
            if (length != 0) {
                lastSevenBits += 128;
            }
            out[offset] = (byte) lastSevenBits;
            offset++;
        } while (length != 0);
        return offset;
    }

    /**
     * Must match the size counted in encode. That is two bytes for the numeric form, otherwise a
     * length byte followed by the bytes, or a single 0 when there is no text.
     */
    public static int writeTextField(int flags, byte[] textField, byte[] out, int offset) throws Exception {
        if (flags != ENCODING_NONE) {
            if (textField.length != 2)
                throw new Exception(XorCodec.xorToString(new byte[]{}, ""));
            out[offset++] = textField[0];
            out[offset++] = textField[1];
        } else if (textField != null) {
            // The cast keeps only the low 8 bits, which is why encode limits the text to 255
            // bytes.
            out[offset++] = (byte) textField.length;
            offset = appendBytes(textField, out, offset);
        } else
            out[offset++] = 0;
        return offset;
    }

    public static int appendBytes(byte[] payload, byte[] out, int offset) {
        MessageCodec.copyBytes(out, offset, payload, 0, payload.length);
        offset += payload.length;
        return offset;
    }

    public static void copyInts(int[] decoded, int offset, int[] encoded, int beginEncoded, int byteLength) {
        for (int i = 0; i < byteLength; i++) {
            decoded[offset++] = encoded[beginEncoded++];
        }
    }

    public static void copyBytes(byte[] decoded, int offset, byte[] encoded, int beginEncoded, int byteLength) {
        for (int i = 0; i < byteLength; i++) {
            decoded[offset++] = encoded[beginEncoded++];
        }
    }

    public static boolean hasLengthField(int type) {
        return type == 0 || type == 2;
    }

    /**
     * Counts 7-bit groups, matching what writeVarint emits for non-negative input. For 300: 300 >>
     * 7 = 2, then 0, so 2 bytes; 0 still counts 1.
     */
    public static int varintSize(int i) {
        int s = 0;
        do {
            s++;
            i >>= 7;
        } while (i > 0);
        return s;
    }

    /**
     * Selectors 0, 1 and 3 carry text, and 0 and 2 carry the varint, so 0 has both optional parts,
     * 2 only the varint, and 1 and 3 only text.
     */
    public static boolean hasTextField(int type) {
        return type == 0 || type == 1 || type == 3;
    }

}
