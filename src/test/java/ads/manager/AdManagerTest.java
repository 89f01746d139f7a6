package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ad.model.RewardedAdListener;
import ad.model.RewardedAdUnit;
import app.util2.PrefsUtils;
import com.unity3d.sdk.core.SdkState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    @Test
    public void showsTheCountdownDialogThenForwardsRewardAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PrefsUtils keeps the preferences of the first test's app; every hidden key is "", where other tests keep
        // Strings, so each test starts from its own app's (empty) preferences.
        Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        SdkState.setCurrentActivity(activity);
        List<String> events = new ArrayList<>();
        AdManager.getInstance().setListener(new RewardedAdListener() {
            public void onAdShown(RewardedAdUnit unit) { events.add("shown"); }
            public void onAdClosed(RewardedAdUnit unit) { events.add("closed"); }
            public void onAdClicked(RewardedAdUnit unit) { events.add("clicked"); }
            public void onAdRewarded(RewardedAdUnit unit) { events.add("rewarded"); }
        });
        // The known keys and every field name are hidden (""): only an entry keyed "" is taken, and its numbers
        // (caps, countdown) can't be read, so the countdown has no time left to run.
        AdManager.getInstance().loadAds(new JSONArray("[{\"\":\"\"}]"));
        AdManager.getInstance().showAd(activity, "p");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewarded"), events);

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewarded", "closed"), events);
    }
}
