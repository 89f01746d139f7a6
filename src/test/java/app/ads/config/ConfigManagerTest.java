package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.AdControllerTest;
import launcher.AnalyticsFacade;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    @Before
    public void start() throws Exception {
        new AdControllerTest().start();
    }

    // The game's config reads (getSValue, getBValue, getNValue, the interval, the config id) answer the
    // defaults until the server's config arrives, then what it says; a key it lacks still answers the default.
    @Test
    public void readsAnswerTheDeliveredConfigElseTheDefaults() {
        AnalyticsFacade reads = AnalyticsFacade.getInstance();
        assertEquals("easy", reads.getSetting("level", "easy"));
        assertFalse(reads.getBooleanSetting("sound", false));
        assertEquals(1f, reads.getFloatSetting("speed", 1f), 0);
        assertEquals(0f, reads.getThreshold(), 0);

        AdControllerTest.deliver(AdControllerTest.CONFIG);

        assertEquals("hard", reads.getSetting("level", "easy"));
        assertTrue(reads.getBooleanSetting("sound", false));
        assertTrue(reads.hasSetting("sound"));
        assertEquals(1.5f, reads.getFloatSetting("speed", 1f), 0);
        assertEquals(30f, reads.getThreshold(), 0);
        assertEquals("cfg-7", reads.getConfigId());
        assertEquals("none", reads.getSetting("music", "none"));
        assertEquals(42, ConfigStore.getInstance().getTimestamp());
    }

    // A flag the server's config gives as the number 1 reads as set.
    @Test
    public void aFlagGivenAsOneReadsTrue() {
        AdControllerTest.deliver(AdControllerTest.CONFIG.replace("\"sound\":true", "\"sound\":1"));
        assertTrue(AnalyticsFacade.getInstance().getBooleanSetting("sound", false));
    }
}
