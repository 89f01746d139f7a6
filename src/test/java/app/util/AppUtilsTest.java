package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void percentageGatePassesWithItsChance() {
        int passed = 0;
        for (int i = 0; i < 10000; i++) {
            assertFalse(AppUtils.passesCheck(0));
            assertTrue(AppUtils.passesCheck(100));
            if (AppUtils.passesCheck(50)) {
                passed++;
            }
        }
        assertTrue("passed " + passed, passed > 4500 && passed < 5500);
    }

    @Test
    public void jsonMapHoldsEveryMemberAsTextAndNullForNoObject() {
        Map<String, String> map = AppUtils.parseJsonMap("{\"level\":3,\"won\":true,\"name\":\"a b\",\"extra\":{\"k\":1}}");
        assertEquals(4, map.size());
        assertEquals("3", map.get("level"));
        assertEquals("true", map.get("won"));
        assertEquals("a b", map.get("name"));
        assertEquals("{\"k\":1}", map.get("extra"));

        assertNull(AppUtils.parseJsonMap("[1,2]"));
        assertNull(AppUtils.parseJsonMap("not json"));
        assertNull(AppUtils.parseJsonMap(""));
    }
}
