package ads4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adviews.AdBannerView;
import app.ads.AdEventListener;
import com.unity3d.sdk.core.SdkState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    @Test
    public void showsTheLoadedAdOnceWithItsEvents() {
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdManager.getInstance().setListener(new AdEventListener() {
            public void onAdLoadFailed(String ad) { events.add("loadFailed"); }
            public void onAdLoaded(String ad) { events.add("loaded"); }
            public void onAdDisplayed(String ad) { events.add("shown"); }
            public void onAdClicked(String ad) { events.add("clicked"); }
            public void onAdClosed(String ad) { events.add("closed"); }
            public void onAdRewarded(String ad) { events.add("rewarded"); }
        });
        // Every field name is hidden (""), so each field reads the one value: key "1", at most one show.
        AdManager.getInstance().loadAds("{\"\":{\"\":[{\"\":1}]}}");

        AdManager.getInstance().showAd(activity, "1", 0, 0, 300, 100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        AdBannerView banner = (AdBannerView) container.getChildAt(0);
        // The banner takes the scaled size given.
        assertEquals(300, banner.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().height);
        banner.performClick();
        AdManager.getInstance().hideAd("1");
        assertEquals(0, container.getChildCount());

        AdManager.getInstance().showAd(activity, "1", 0, 0, 300, 100);
        assertEquals(List.of("shown", "clicked"), events);
    }
}
