/*
 * Encrypts and decrypts bytes with a javax.crypto cipher whose transformation and key algorithm
 * come from XorCodec strings, and converts ciphertext to and from hex text. The constructor
 * derives one key from the key string and initializes one cipher per mode, and every call reuses
 * them. The no-argument constructor uses DEFAULT_KEY.
 */
package util.codec;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import ad.text.XorCodec;

public class SymmetricCipher {

    private static String DEFAULT_KEY = XorCodec.xorToString(new byte[]{}, "");

    public static byte[] hexToBytes(String s) throws Exception {
        byte[] bytes;
        bytes = s.getBytes();
        int n = bytes.length;
        byte[] ret = new byte[n / 2];

        // Each pair of characters becomes one byte; for example, "ff" parses to 255 and casts to
        // -1. An odd-length string throws at the last pair.
        for (int i = 0; i < n; i += 2) {
            String item = new String(bytes, i, 2);
            ret[i / 2] = (byte) Integer.parseInt(item, 16);
        }

        return ret;
    }

    public static String bytesToHex(byte[] bytes) throws Exception {
        int n = bytes.length;

        StringBuffer sb = new StringBuffer(n * 2);

        for (int i = 0; i < n; i++) {
            int b = bytes[i];

            // Maps a signed byte to the range 0 to 255; for example, -1 becomes 255.
            while (b < 0) {
                b += 0x100;
            }

            // Values below 16 print as one digit from Integer.toString, so an XorCodec prefix is
            // appended first.
            if (b < 0x10) {
                sb.append(XorCodec.xorToString(new byte[]{}, ""));
            }

            sb.append(Integer.toString(b, 0x10));
        }

        return sb.toString();
    }

    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;

    public SymmetricCipher() throws Exception {
        this(DEFAULT_KEY);
    }

    public SymmetricCipher(String key) throws Exception {
        Key k = toKey(key.getBytes());

        encryptCipher = Cipher.getInstance(XorCodec.xorToString(new byte[]{}, ""));
        encryptCipher.init(Cipher.ENCRYPT_MODE, k);

        decryptCipher = Cipher.getInstance(XorCodec.xorToString(new byte[]{}, ""));
        decryptCipher.init(Cipher.DECRYPT_MODE, k);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return encryptCipher.doFinal(data);
    }

    public String encryptToHex(String s) throws Exception {
        return bytesToHex(encrypt(s.getBytes()));
    }

    public byte[] decrypt(byte data[]) throws Exception {
        // Serializes callers on the one shared decrypt cipher.
        synchronized (decryptCipher) {
            return decryptCipher.doFinal(data);
        }
    }

    public String decryptFromHex(String s) throws Exception {
        try {
            return new String(decrypt(hexToBytes(s)));
        } catch (Exception e) {
            e.printStackTrace();
            XorCodec.xorToString(new byte[]{}, "");
            e.getMessage();
            throw e; // a failed decryption is not an empty text
        }
    }

    private Key toKey(byte[] key) throws Exception {
        // Key bytes fill an 8-byte array, so shorter keys leave trailing zeros and longer keys are
        // cut; for example, "abc" gives 97, 98, 99 and then five zeros.
        byte[] desKey = new byte[8];
        for (int i = 0; i < key.length && i < 8; i++) {
            desKey[i] = key[i];
        }
        SecretKey secretKey = new SecretKeySpec(desKey,
                XorCodec.xorToString(new byte[]{}, ""));
        return secretKey;
    }

}
