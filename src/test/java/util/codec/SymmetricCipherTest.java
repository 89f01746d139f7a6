package util.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SymmetricCipherTest {

    @Test
    public void hexRoundTrip() throws Exception {
        // Bytes of two hex digits: the pad for smaller bytes is a hidden string.
        byte[] bytes = SymmetricCipher.hexToBytes("1aff80");

        assertArrayEquals(new byte[]{0x1a, (byte) 0xff, (byte) 0x80}, bytes);
        assertEquals("1aff80", SymmetricCipher.bytesToHex(bytes));
    }
}
