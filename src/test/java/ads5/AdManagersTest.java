package ads5;

import static app.util2.MediationAdapterTest.idle;
import static app.util2.MediationAdapterTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.model.RevenueAd;
import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import app.ads.BackupInterstitialAdManager;
import app.ads.RewardedAdManager2;
import app.ads.BannerAdManager2;
import app.util2.MediationAdapter;
import app.util2.PrefsUtils;
import com.applovin.mediation.MaxAd;
import com.unity3d.sdk.core.SdkState;

// The config keys are hidden (""): an entry {"": "n"} is read as the network name "n" and its numbers (traffic
// share → interval, cap → limit) as n; every name differs from the hidden network names, so each list holds only
// its first adapter kind (OfferAdapter, ImpressionAdapter, StringCallbackAdapter).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startTheManagers() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // PrefsUtils keeps the preferences of the first test's app; every hidden key is "", where other tests keep
        // Strings, so each test starts from its own app's (empty) preferences.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkState.setApplication(app);
        SdkState.setCurrentActivity(activity);
        MediationAdapter.initializeSdks(app, "rewarded-s9", "inter-s9", "banner-s9", "open-s9", null, null);
        AdManager3.getInstance().initAds(activity, null);
        idle();
    }

    // The banner is left unloaded, as a test that starts the banner manager expects it.
    @After
    public void unloadTheBanner() {
        BannerAdManager2.getInstance().setAdUnitIdOnly("");
        BannerAdManager2.getInstance().destroy();
    }

    // A placement config builds the rewarded list; a show request picks its ready unit, shows it through
    // the MAX manager, and the unit's events come back through AdManager3.
    @Test
    public void configuredUnitIsShownAndItsEventsComeBack() {
        AdManager3.getInstance().setBannerListener(new RewardedAdListener() {
            public void onAdShown(RewardedAdUnit unit) { heard.add("shown " + unit.getPlacementName()); }
            public void onAdClosed(RewardedAdUnit unit) { heard.add("closed " + unit.getPlacementName()); }
            public void onAdClicked(RewardedAdUnit unit) { heard.add("clicked " + unit.getPlacementName()); }
            public void onAdRewarded(RewardedAdUnit unit) { heard.add("rewarded " + unit.getPlacementName()); }
        });
        AdManager3.getInstance().applyPlacements("{\"\":[{\"\":\"5\"}]}");
        idle();
        assertTrue(AdManager3.getInstance().isAdAvailable("level"));

        AdManager3.getInstance().showAd("level");
        idle();
        assertEquals(List.of("shown 5", "rewarded 5", "closed 5"), heard);
    }

    // An empty revenue list falls back to the MAX rewarded ad; a unit past its cap (limit 1) is skipped for it.
    @Test
    public void emptyListAndCappedUnitFallBackToTheRewardedManager() throws Exception {
        RewardedAdManager2.getInstance().setListener(recorder("rewarded", heard));
        AdManager3.getInstance().setOpenListener(new listener.AdEventListener() {
            public void onRevenueStarted(RevenueAd ad) { heard.add("unit shown " + ad.getPlacementName()); }
            public void onRevenueSucceeded(RevenueAd ad) { heard.add("unit clicked"); }
            public void onRevenueFailed(RevenueAd ad) { heard.add("unit closed " + ad.getPlacementName()); }
            public void onFallbackChanged(boolean fallback) { }
        });
        AdManager3.getInstance().showFullscreenAd("level");
        idle();
        AdManager.getInstance().loadVideoItems(new JSONArray("[{\"\":\"1\"}]"));
        AdManager3.getInstance().showFullscreenAd("level");
        idle();
        assertTrue(AdManager3.getInstance().getLastShowTime() > 0);
        AdManager3.getInstance().showFullscreenAd("level");
        idle();
        // The stored cap still holds after the config is loaded again.
        AdManager.getInstance().loadVideoItems(new JSONArray("[{\"\":\"1\"}]"));
        AdManager3.getInstance().showFullscreenAd("level");
        idle();

        assertEquals(List.of("rewarded displayed", "rewarded rewarded", "rewarded closed", "rewarded loaded",
                "unit shown 1", "unit closed 1",
                "rewarded displayed", "rewarded rewarded", "rewarded closed", "rewarded loaded",
                "rewarded displayed", "rewarded rewarded", "rewarded closed", "rewarded loaded"), heard);
    }

    // Best price (the build's mode) with no configured interstitial unit loaded falls back to the backup
    // interstitial, as the waterfall does: one unit, then two.
    @Test
    public void bestPriceWithNoUnitLoadedShowsTheBackupInterstitial() throws Exception {
        MaxAd.setFillAvailable(false);
        try {
            // The units stand on the MAX rewarded ad; shown once, it loads no new one.
            RewardedAdManager2.getInstance().showAd(activity, "level");
            idle();
        } finally {
            MaxAd.setFillAvailable(true);
        }
        BackupInterstitialAdManager.getInstance().setListener(recorder("inter", heard));
        AdManager.getInstance().loadInterstitialItems(new JSONArray("[{\"\":\"5\"}]"));
        AdManager.getInstance().showInterstitial(activity, "level");
        idle();
        AdManager.getInstance().loadInterstitialItems(new JSONArray("[{\"\":\"5\"},{\"\":\"6\"}]"));
        AdManager.getInstance().showInterstitial(activity, "level");
        idle();
        assertEquals(List.of("inter displayed", "inter closed", "inter loaded",
                "inter displayed", "inter closed", "inter loaded"), heard);
    }

    // AdManager2's pools: a unit built from its config shows the banner through AdManager3, and its events reach
    // the listener set on AdManager2.
    @Test
    public void poolUnitShowsTheBannerAndReportsIt() throws Exception {
        AdManager2.getInstance().setStringListener(recorder("pool", heard));
        AdManager2.getInstance().loadAdConfig(new JSONArray("[{\"\":\"2\"}]"), "");
        AdManager2.getInstance().showSplash(activity, 2);
        idle();
        // Shown again while it shows, the banner stays on the screen.
        AdManager2.getInstance().showSplash(activity, 2);
        idle();
        assertEquals(List.of("pool displayed"), heard);
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().isAttachedToWindow());
    }
}
