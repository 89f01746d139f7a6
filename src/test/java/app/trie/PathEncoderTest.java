package app.trie;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.DataCharacter;

import java.util.Arrays;

import org.junit.Test;

public class PathEncoderTest {

    @Test
    public void writesTwelveBitsPerCharacterSkippingTheFirstLeft() {
        NodePair first = new NodePair(new DataCharacter(4095, 0), new DataCharacter(1, 0), null, true);
        NodePair last = new NodePair(new DataCharacter(2048, 0), null, null, false);

        BitArray bits = PathEncoder.build(Arrays.asList(first, last));

        // The right character 1 of the first pair, then the left character 2048 of the last.
        BitArray expected = new BitArray(24);
        expected.set(11);
        expected.set(12);
        assertEquals(expected, bits);
    }
}
