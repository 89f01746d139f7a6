package ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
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
        // The ring fills in step with the 3-second countdown: two thirds after 2 s, whole at the end.
        assertEquals(240f, sweep(timer.getChildAt(0)), 10f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(360f, sweep(timer.getChildAt(0)), 0f);
        timer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewarded", "shown", "closed"), events);
    }

    /** The sweep of the arc that the ring draws. */
    private static float sweep(View ring) {
        float[] sweep = {-1};
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweep[0] = sweepAngle;
            }
        });
        return sweep[0];
    }
}
