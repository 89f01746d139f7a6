package app.ads.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.AdControllerTest;
import app.seltera.SelteRaManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLauncherTest {

    // A change of the network-optimisation consent reaches the game (setTag) through SdkLauncher's
    // consent listener, which also hands it to the mediation's privacy settings.
    @Test
    public void consentChangeReachesTheGame() throws Exception {
        new AdControllerTest().start();
        Application app = RuntimeEnvironment.getApplication();
        SdkLauncher.getInstance().initAds(app);
        SelteRaManager.getInstance().init(app);
        NetOptCtrl.getInstance().selteRaCtrl(0);
        AdControllerTest.game.clear();

        NetOptCtrl.getInstance().selteRaCtrl(1);

        assertEquals(List.of("setTag"), AdControllerTest.game);
    }
}
