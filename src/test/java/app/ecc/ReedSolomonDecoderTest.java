package app.ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.ChecksumException;

import org.junit.Test;

public class ReedSolomonDecoderTest {

    private static final int EC_CODEWORDS = 8;

    // A codeword is the message times the generator, whose roots are 3^1 .. 3^EC_CODEWORDS.
    private static int[] codeword(int... message) {
        GaloisField field = GaloisField.PRIME_FIELD;
        GaloisPoly poly = new GaloisPoly(field, message);
        for (int i = 1; i <= EC_CODEWORDS; i++) {
            poly = poly.multiply(new GaloisPoly(field, new int[]{1, field.subtract(0, field.exp(i))}));
        }
        return poly.getCoefficients().clone();
    }

    @Test
    public void correctsErrorsUpToCapacity() throws Exception {
        int[] sent = codeword(17, 400, 928, 5, 66, 300);
        int[] received = sent.clone();
        received[0] = 1;
        received[4] = 2;
        received[7] = 3;
        received[12] = 4;

        assertEquals(4, new ReedSolomonDecoder().decode(received, EC_CODEWORDS, null));
        assertArrayEquals(sent, received);
        assertEquals(0, new ReedSolomonDecoder().decode(received, EC_CODEWORDS, null));
    }

    @Test
    public void reportsTooManyErrorsAsChecksumFailure() {
        GaloisField field = GaloisField.PRIME_FIELD;
        int[] random = codeword(17, 400, 928, 5, 66, 300);
        random[0] = 1;
        random[2] = 2;
        random[4] = 3;
        random[6] = 4;
        random[8] = 5;
        // Six errors whose pattern vanishes at 3^4 .. 3^8: only the low syndromes are left.
        GaloisPoly pattern = field.getOne();
        for (int i = 4; i <= EC_CODEWORDS; i++) {
            pattern = pattern.multiply(new GaloisPoly(field, new int[]{1, field.subtract(0, field.exp(i))}));
        }
        int[] lowSyndromes = new GaloisPoly(field, codeword(17, 400, 928, 5, 66, 300)).add(pattern).getCoefficients();

        for (int[] received : new int[][]{random, lowSyndromes}) {
            try {
                new ReedSolomonDecoder().decode(received, EC_CODEWORDS, null);
                fail("more errors than half the eight check codewords");
            } catch (ChecksumException expected) {
            }
        }
    }
}
