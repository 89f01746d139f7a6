package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.app.AppState;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAdInteractionListener;

// Under the hidden strings the managers look the connectivity service up under "", find none and take it for "no
// network": every load stops there, before the Bigo stand-in, so no ad is loaded, shown or rewarded here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigoAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startFresh() throws Exception {
        Field initialized = BigoAdSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        AppState.init(app, false);
    }

    @Test
    public void loadersOfOneAppIdShareOneSdkStart() {
        int[] answered = new int[2];
        new RewardVideoLoader("app-1", "reward") {
            @Override
            public void onSuccess() {
                answered[0]++;
                super.onSuccess();
            }
        };
        new SplashAdManager("app-1", "splash") {
            @Override
            public void onSuccess() {
                answered[1]++;
                super.onSuccess();
            }
        };
        assertFalse(BigoAdSdk.isInitialized());

        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(BigoAdSdk.isInitialized());
        assertEquals(1, answered[0]);
        assertEquals(1, answered[1]);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void loadersAreNotReadyAndShowNothing() {
        RewardVideoLoader loader = new RewardVideoLoader("app-2", "reward", true);
        loader.setListener(recorder(RewardVideoListener.class));
        SplashAdManager splash = new SplashAdManager("app-2", "splash");
        splash.setLoadListener(recorder(AdLoadListener.class));
        splash.setInteractionListener(recorder(SplashAdInteractionListener.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loader.isReady());
        assertFalse(splash.isReady());
        loader.show();
        FrameLayout container = new FrameLayout(app);
        splash.showInContainer(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of(), heard);
    }

    @Test
    public void adManagerStartsTheSdkAndShowsNothingUnloaded() {
        AdManager manager = AdManager.getInstance();
        manager.setListener(recorder(RewardVideoListener.class));
        manager.init(app, "app-3", "reward", "interstitial");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BigoAdSdk.isInitialized());

        assertFalse(manager.isRewardReady());
        assertFalse(manager.isInterstitialReady());
        manager.showRewardVideo();
        manager.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        });
    }
}
