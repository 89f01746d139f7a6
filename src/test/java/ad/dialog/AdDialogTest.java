package ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.manager.AdCallback;
import adviews.RewardTimerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDialogTest {

    @Test
    public void rewardsAfterTheCountdownThenClosesOnTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialog dialog = new AdDialog(activity);
        List<String> events = new ArrayList<>();
        // The owner (ads.rewarded.RewardedAd2) dismisses the dialog when it is told the ad was seen through.
        dialog.setListener(new AdCallback() {
            @Override
            public void onAdShown() {
                events.add("shown");
                dialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdRewarded() {
                events.add("rewarded");
            }
        });
        dialog.setParams("placement", 3, 1, "label");
        dialog.show();

        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        RewardTimerView timer = (RewardTimerView) root.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        timer.performClick();
        assertEquals(List.of(), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewarded", "shown", "closed"), events);
    }
}
