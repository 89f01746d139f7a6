package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.AdEventListener;
import app.ads.AppOpenAdManager2;
import app.ads.BackupInterstitialAdManager;
import app.ads.BannerAdManager2;
import app.ads.RewardedAdManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationAdapterTest {

    // The ids the MAX setup hands on let each format load, show and report its revenue.
    @Test
    public void idsFromTheSetupLetEachFormatLoadShowAndReport() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        List<String> revenue = new ArrayList<>();
        MediationAdapter.setListener(revenue::add);

        MediationAdapter.initializeSdks(app, "rewarded-unit", "inter-unit", "banner-unit", "open-unit", null, null);
        MediationAdapter.initialize(activity);
        RewardedAdManager2.getInstance().setListener(recorder("rewarded", events)).loadForActivity(activity);
        BackupInterstitialAdManager.getInstance().setListener(recorder("inter", events)).preload(activity);
        BannerAdManager2.getInstance().setListener(recorder("banner", events)).init(activity, null);
        AppOpenAdManager2.getInstance().setListener(recorder("open", events));
        idle();
        MediationAdapter.attachActivity(activity);
        MediationAdapter.onAppForeground();
        idle();
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertEquals(List.of("rewarded loaded", "inter loaded", "banner loaded"), events);
        assertTrue(AppOpenAdManager2.getInstance().isAdReady());
        events.clear();

        RewardedAdManager2.getInstance().showAd(activity, "level");
        BackupInterstitialAdManager.getInstance().show(activity, "level");
        AppOpenAdManager2.getInstance().showAd();
        BannerAdManager2.getInstance().show(activity, 2);
        idle();

        assertEquals(List.of("rewarded displayed", "rewarded rewarded", "rewarded closed",
                "inter displayed", "inter closed", "open displayed", "open closed", "banner displayed",
                "rewarded loaded", "inter loaded"), events);
        // Each ad event (displayed, paid, rewarded, hidden) passes the hidden revenue-event check, and the JSON's
        // hidden keys are one key "" holding the last (hidden) value.
        assertEquals(Collections.nCopies(10, "{\"\":\"\"}"), revenue);
    }

    public static AdEventListener recorder(String name, List<String> events) {
        return new AdEventListener() {
            public void onAdLoadFailed(String id) { events.add(name + " failed"); }
            public void onAdLoaded(String id) { events.add(name + " loaded"); }
            public void onAdDisplayed(String id) { events.add(name + " displayed"); }
            public void onAdClicked(String id) { events.add(name + " clicked"); }
            public void onAdClosed(String id) { events.add(name + " closed"); }
            public void onAdRewarded(String id) { events.add(name + " rewarded"); }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
