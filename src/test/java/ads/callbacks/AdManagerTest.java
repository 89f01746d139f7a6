package ads.callbacks;

import static app.util2.MediationAdapterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.AdControllerTest;
import ads5.AdManager3;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    @Before
    public void start() throws Exception {
        new AdControllerTest().start();
    }

    // The ad gates: an interstitial asked for within the config's minimum interval (30 s) of the last one is held
    // back. The percentage gate always passes: ConfigController.getPercentage() is 100.
    @Test
    public void interstitialWithinTheMinimumIntervalIsHeldBack() {
        AdControllerTest.deliver(AdControllerTest.CONFIG);
        List<String> game = AdControllerTest.game;
        game.clear();

        AdManager.showIfReady(AdControllerTest.activity, "level");
        idle();
        assertTrue(AdManager3.getInstance().getLastShowTime() > 0);
        assertEquals(3, game.size());

        AdManager.showIfReady(AdControllerTest.activity, "level");
        idle();
        assertEquals(3, game.size());
    }
}
