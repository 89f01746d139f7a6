package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.app.AppState;
import ad.loader.BannerAd;
import ad.loader.BannerListener;
import ad.loader.InterstitialAd2;
import ad.loader.InterstitialListener;
import ads.MediaAdapter;
import app.util2.PrefsUtils;
import com.unity3d.sdk.core.SdkState;
import sg.bigo.ads.BigoAdSdk;

// The app.ads3 sources are Bigo units. Under the hidden strings the config maps and arrays are read under the key
// "", so a queue entry with a price can't be of the hidden type, and the Bigo loaders look the connectivity
// service up under "" and take it for "no network": the units are built and the SDK starts, but no ad loads.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigoSourcesTest {

    @Before
    public void freshPrefs() throws Exception {
        // PrefsUtils keeps the preferences of the first test's app; every hidden key is "", where other tests keep
        // Strings, so each test starts from its own app's (empty) preferences.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // and from new price queues
        for (Class<?> queue : new Class<?>[]{AdQueueManager.class, AdCache.class}) {
            Field instance = queue.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void unitsAreBuiltAndTheSdkStartsButNoAdLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app, false);
        SdkState.setApplication(app);
        AdManager.getInstance().loadConfig(Map.of("", "app-s9"));
        AdWaterfallManager.getInstance().loadAds(Map.of("", "on"));
        AdQueueManager.getInstance().parseAds(new JSONArray("[{\"\":\"2.5\"}]"));
        MediaAdapter waterfall = new MediaAdapter(app, "waterfall");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BigoAdSdk.isInitialized());
        assertTrue(AdManager.getInstance().hasPendingAds());
        assertFalse(AdManager.getInstance().isAvailable("level"));
        assertFalse(AdQueueManager.getInstance().hasAds());
        assertFalse(waterfall.isLoaded());
        assertEquals(0.0, waterfall.getRewardAmount(), 0.0);
    }

    // Batch counting: a batch holding an ad that is ready already (so not loaded again) leads on to the next
    // batch once its other ads answer. Under the hidden strings the queues build no Bigo unit, so test units
    // stand in, put in the queues' lists.
    @Test
    public void aBatchWithAReadyAdLeadsOnToTheNextBatch() throws Exception {
        List<Rewarded> rewarded = new ArrayList<>();
        List<Splash> splash = new ArrayList<>();
        fillQueues(rewarded, splash);
        rewarded.get(1).ready = true;
        splash.get(1).ready = true;

        AdQueueManager.getInstance().loadNextBatch();
        AdCache.getInstance().loadBatch();
        rewarded.get(0).answer(true);
        rewarded.get(2).answer(false);
        splash.get(0).answer(true);
        splash.get(2).answer(false);

        assertEquals(1, rewarded.get(3).loads);
        assertEquals(1, splash.get(3).loads);
    }

    // A batch whose ads are all ready answers nothing at all: the queue goes on to the next batch at once.
    @Test
    public void aBatchOfReadyAdsLeadsOnAtOnce() throws Exception {
        List<Rewarded> rewarded = new ArrayList<>();
        fillQueues(rewarded, new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            rewarded.get(i).ready = true;
        }

        AdQueueManager.getInstance().loadNextBatch();

        assertEquals(1, rewarded.get(3).loads);
    }

    // Each queue keeps its three best-priced ads; an ad cut from it is released, so that a later batch loads it again.
    @Test
    public void anAdCutFromAFullQueueIsReleased() throws Exception {
        List<Rewarded> rewarded = new ArrayList<>();
        List<Splash> splash = new ArrayList<>();
        fillQueues(rewarded, splash);

        AdQueueManager.getInstance().loadNextBatch();
        AdCache.getInstance().loadBatch();
        rewarded.get(0).answer(false);
        splash.get(0).answer(false);
        for (int i = 1; i < 5; i++) {
            rewarded.get(i).answer(true);
            splash.get(i).answer(true);
        }

        assertTrue(rewarded.get(3).ready);
        assertFalse(rewarded.get(4).ready);
        assertTrue(splash.get(3).ready);
        assertFalse(splash.get(4).ready);
    }

    // Five units of each kind, priced 5 to 1, in the queues' lists
    private static void fillQueues(List<Rewarded> rewarded, List<Splash> splash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int price = 5; price > 0; price--) {
            rewarded.add(new Rewarded(app, price, field(AdQueueManager.getInstance(), "queueListener")));
            splash.add(new Splash(app, price, field(AdCache.getInstance(), "loadListener")));
        }
        List<InterstitialAd2> queue = field(AdQueueManager.getInstance(), "ads");
        List<BannerAd> cache = field(AdCache.getInstance(), "allAds");
        queue.addAll(rewarded);
        cache.addAll(splash);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static class Rewarded extends InterstitialAd2 {
        boolean ready;
        int loads;

        Rewarded(Context context, double price, InterstitialListener listener) {
            super(context, "rewarded", price);
            setListener(listener);
        }

        public void load() { loads++; }
        public void destroy() { ready = false; }
        public boolean isLoaded() { return ready; }
        public void show(Activity activity, String placement) { }

        void answer(boolean loaded) {
            ready = loaded;
            if (loaded) getListener().onAdLoaded(this); else getListener().onAdFailed(1, "no fill");
        }
    }

    private static class Splash extends BannerAd {
        boolean ready;
        int loads;

        Splash(Context context, double price, BannerListener listener) {
            super(context, "splash", price, null);
            setListener(listener);
        }

        public void load() { loads++; }
        public void destroy() { ready = false; }
        public boolean isFullscreenOpen() { return ready; }
        public void showFullscreen() { }

        void answer(boolean loaded) {
            ready = loaded;
            if (loaded) getListener().onAdLoaded(this); else getListener().onAdFailed(1, "no fill");
        }
    }
}
