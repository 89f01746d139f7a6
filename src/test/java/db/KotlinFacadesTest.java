package db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import kotlin.sequences.Sequence;

import org.junit.Test;

public class KotlinFacadesTest {

    @Test
    public void facadesHandOnToKotlinStdlib() throws Exception {
        Sequence<Integer> counting = SequencesKt.generateSequence(1, (Integer x) -> x < 4 ? x + 1 : null);

        assertEquals(Arrays.asList(10, 20, 30, 40), SequencesKt.toList(SequencesKt.map(counting, (Integer x) -> x * 10)));
        assertEquals("1, 2, 3, 4", SequencesKt.joinToString(counting, null, null, null, 0, null, null, 63, null));
        assertEquals(2, bb.RangesKt.until(0, 3).getLast());
        assertEquals(10, bb.RangesKt.coerceAtLeast(5, 10));
        assertEquals(3, xa.MathKt.roundToInt(2.5));
        assertEquals("b", da.ComparisonsKt.maxOf("a", "b"));
        assertEquals("[255, 1]", arrays.ArrayCompareKt.toText(new byte[]{-1, 1}));
    }
}
