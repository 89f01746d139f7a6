package app.ads;

import static app.util2.MediationAdapterTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads2.BannerAd;
import app.util2.MediationAdapter;
import com.unity3d.sdk.services.ActivityLifecycleListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagersTest {

    @Test
    public void failedLoadIsRetriedAfterADoublingDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MediationAdapter.initializeAdNetworks(RuntimeEnvironment.getApplication(), "", "inter-retry", "", "");
        MaxAd.setFillAvailable(false);
        try {
            InterstitialAdManager.getInstance().setListener(recorder("inter", events)).preload(activity);
            idleFor(0);
            assertEquals(1, events.size());
            idleFor(999);
            assertEquals(1, events.size());
            idleFor(1);
            assertEquals(2, events.size());
            idleFor(1999);
            assertEquals(2, events.size());
            MaxAd.setFillAvailable(true);
            idleFor(1);
            assertEquals(List.of("inter failed", "inter failed", "inter loaded"), events);
        } finally {
            MaxAd.setFillAvailable(true);
        }
    }

    @Test
    public void bannerTakesANewIdMovesToTheNewActivityAndGoesOnDestroy() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        BannerAdManager banner = BannerAdManager.getInstance().setListener(recorder("banner", events));
        MediationAdapter.initializeAdNetworks(RuntimeEnvironment.getApplication(), "", "", "banner-1", "");
        banner.attach(first, null);
        idleFor(0);
        banner.setAdUnitId("banner-2");
        idleFor(0);
        assertEquals(List.of("banner loaded", "banner loaded"), events);

        banner.show(first, 1);
        PopupWindow old = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        banner.show(second, 1);
        idleFor(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(old.isShowing());
        assertTrue(popup.isShowing());
        assertSame(second.getWindow().getDecorView().getWindowToken(),
                popup.getContentView().getApplicationWindowToken());
        // Shown again where it shows, it stays on the screen.
        banner.show(second, 1);
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().isAttachedToWindow());

        banner.destroy();
        assertFalse(popup.isShowing());
    }

    // Destroying a banner destroys its MAX view, which then calls back no more (its pending load included).
    @Test
    public void aDestroyedBannerHearsNothingMoreFromItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        BannerAd banner = new BannerAd("banner-d", activity);
        banner.setAdViewListener((MaxAdViewAdListener) Proxy.newProxyInstance(MaxAdViewAdListener.class.getClassLoader(),
                new Class<?>[]{MaxAdViewAdListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        banner.loadAd();
        banner.destroy();
        idleFor(0);
        assertEquals(List.of(), events);
    }

    // When an activity that went to the back is torn down, the one in front keeps the app-open ads ready.
    @Test
    public void appOpenAdsStayReadyWhenAnActivityBehindIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleListener lifecycle = new ActivityLifecycleListener();
        MediationAdapter.initializeSdks(app, "", "", "", "open-1", null, null);
        MediationAdapter.initializeAdNetworks(app, "", "", "", "open-2");
        MediationAdapter.initialize(first);
        idleFor(0);
        lifecycle.onActivityStarted(second);
        lifecycle.onActivityResumed(second);
        MediationAdapter.onAppForeground();
        idleFor(0);

        lifecycle.onActivityDestroyed(first);
        assertTrue(AppOpenAdManager.getInstance().isReady());
        assertTrue(AppOpenAdManager2.getInstance().isAdReady());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
