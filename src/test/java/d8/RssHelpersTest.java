package d8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.RSSUtils;

import java.util.Map;

import org.junit.Test;

public class RssHelpersTest {

    private static final class Rules extends AbstractRssReader {
        @Override
        public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) {
            return null;
        }

        static boolean finder(int[] counts) {
            return isFinderPattern(counts);
        }

        static int finderValue(int[] counts, int[][] patterns) throws NotFoundException {
            return parseFinderValue(counts, patterns);
        }
    }

    @Test
    public void characterValuesMatchTheRssTables() {
        int[][] widths = {{1, 1, 3, 7}, {2, 5, 2, 3}, {1, 8, 1, 2}, {3, 1, 1, 2, 4, 1, 2, 1}};
        for (int[] w : widths) {
            for (boolean noNarrow : new boolean[]{false, true}) {
                assertEquals(RSSUtils.getRSSvalue(w, 8, noNarrow), RssUtils.getRssValue(w, 8, noNarrow));
            }
        }
    }

    @Test
    public void findsFinderPatternsByTheirRatios() throws Exception {
        assertTrue(Rules.finder(new int[]{3, 8, 1, 1}));
        assertFalse(Rules.finder(new int[]{3, 3, 3, 3}));
        assertEquals(1, Rules.finderValue(new int[]{30, 10, 10, 10}, new int[][]{{1, 3, 1, 1}, {3, 1, 1, 1}}));
    }
}
