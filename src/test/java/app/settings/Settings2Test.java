package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Settings2Test {
    @Test
    public void settingsWithParamsAreWrittenAndParsedBack() throws Exception {
        byte[] bytes = Settings2.newBuilder().setParams(Params.getDefaultInstance()).build().toByteArray();
        assertArrayEquals(new byte[]{0x0a, 0x00}, bytes);
        assertTrue(Settings2.parseFrom(bytes).hasParams());

        Settings2 merged = Settings2.newBuilder(Settings2.parseFrom(bytes)).mergeParams(Params.getDefaultInstance()).build();
        assertTrue(merged.hasParams());
        assertFalse(Settings2.parseFrom(new byte[0]).hasParams());
    }
}
