package ads;

import static app.util2.MediationAdapterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.callbacks.AdCallback;
import ads.callbacks.AdCallbackRelay;
import ads.callbacks.SdkBridge;
import ads5.AdManager3;
import api.ApiEvent;
import app.ads.config.ConfigManager;
import app.ads.config.ConfigStore;
import app.ads.launcher.SdkLauncher;
import app.billing.MessageRouter;
import app.util2.MediationAdapter;
import app.util2.PrefsUtils;
import bus.MessageBus;
import com.applovin.mediation.MaxAd;
import com.unity3d.sdk.core.SdkState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControllerTest {
    // The server's config message (bus topic 9; its type and the ad system's keys are hidden: ""). Its ad config:
    // a banner pool entry (cells), a rewarded list entry (items), interstitial video items (extra items), and a
    // minimum interval of 30 s between interstitials (style).
    public static final String CONFIG = "{\"code\":0,\"payload\":{\"detail\":{\"title\":\"cfg-7\",\"enabled\":true},"
            + "\"message\":\"key-7\",\"timestamp\":42,\"callback\":{\"title\":\"ads\","
            + "\"attributes\":{\"level\":\"hard\",\"sound\":true,\"speed\":1.5},\"style\":{\"threshold\":30},"
            + "\"cellsByKey\":{\"\":[{\"row\":1,\"column\":1,\"text\":\"p\",\"span\":1}]},"
            + "\"itemsByKey\":{\"\":[{\"name\":\"5\",\"start\":1,\"end\":1}]},"
            + "\"extraItemsByKey\":{\"\":[{\"name\":\"1\",\"start\":1,\"end\":1}]}}}}";

    /** The events the game hears through AdCallbackRelay, by name. */
    public static final List<String> game = new ArrayList<>();
    public static Activity activity;

    /**
     * The game screen's start: the ad-unit ids (under hidden keys of the remote config, which RemoteConfig can't
     * hold, so set here), SdkLauncher attached to the activity, the config message router listening; the relay's
     * queue sent to a recording game. The singletons' stored config and last show are forgotten first.
     */
    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forget(PrefsUtils.class, null, "prefs");
        forget(ConfigManager.class, ConfigManager.getInstance(), "config");
        forget(ConfigStore.class, ConfigStore.getInstance(), "configData");
        Field last = AdManager3.class.getDeclaredField("lastShowTime");
        last.setAccessible(true);
        last.set(AdManager3.getInstance(), 0L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkState.setApplication(app);
        SdkState.setCurrentActivity(activity);
        MediationAdapter.initializeFromMap(app, Map.of("", "unit-s10"));
        AdCallbackRelay.getInstance().setDelegate((AdCallback) Proxy.newProxyInstance(
                AdCallback.class.getClassLoader(), new Class<?>[]{AdCallback.class}, (proxy, method, args) -> {
                    game.add(method.getName());
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SdkLauncher.getInstance().attachAds(activity, container);
        MessageRouter.getInstance().register();
        idle();
        AdCallbackRelay.getInstance().sendPending();
        game.clear();
    }

    private static void forget(Class<?> type, Object owner, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }

    public static void deliver(String json) {
        ApiEvent event = new ApiEvent();
        event.type = "";
        event.payload = json;
        MessageBus.getInstance().post(9, event);
        idle();
    }

    // With the config delivered, a banner and a rewarded placement shown through the hub reach the MAX stand-in, and their events come back through SdkLauncher's
    // listeners (banner: displayed → onAdSkipped; every MAX ad event's revenue JSON → setSessionId).
    // Under the hidden pool names only the banner pool gets units, so the rewarded and interstitial listeners hear
    // nothing.
    @Test
    public void deliveredConfigAndShownPlacementsReachTheGame() {
        deliver(CONFIG);
        game.clear();

        AdController.getInstance().applyOption(2);
        idle();
        assertEquals(List.of("onAdSkipped", "setSessionId", "setSessionId"), game);
        game.clear();

        AdController.getInstance().hide("level");
        idle();
        assertEquals(Collections.nCopies(4, "setSessionId"), game);
        game.clear();

        // the game's rewarded play (ScarBridge.fadingJiangLiAd) shows it through the hub
        SdkBridge.playAd("level");
        idle();
        assertEquals(Collections.nCopies(4, "setSessionId"), game);
    }

    // A native placement's video unit: the loaded rewarded ad opens; once it is spent and no new one loads (fill
    // off), a second show reports that nothing opened.
    @Test
    public void showReportsWhetherAnAdOpened() {
        CompletionAdapter unit = new CompletionAdapter(activity, "level");
        MaxAd.setFillAvailable(false);
        try {
            assertTrue(unit.show(activity, "level"));
            idle();
            assertFalse(unit.show(activity, "level"));
        } finally {
            MaxAd.setFillAvailable(true);
        }
    }
}
