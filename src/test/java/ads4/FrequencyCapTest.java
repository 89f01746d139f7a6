package ads4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "ads4")
public class FrequencyCapTest {

    // ads4 is instrumented so that its System.currentTimeMillis follows the looper clock.
    @Test
    public void capsByTimeWindowAndBySavedCount() {
        FrequencyCap cap = new FrequencyCap(RuntimeEnvironment.getApplication(), "k");
        cap.setTimeWindow(1);
        cap.setMaxShows(2);
        cap.recordShow();
        assertFalse(cap.canShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(cap.canShow());
        cap.recordShow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(cap.canShow());

        FrequencyCap again = new FrequencyCap(RuntimeEnvironment.getApplication(), "k");
        again.setMaxShows(2);
        assertFalse(again.canShow());
        again.reset();
        assertTrue(again.canShow());
    }
}
