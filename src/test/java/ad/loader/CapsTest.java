package ad.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CapsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // The limiter caps by count, kept across instances, and inside the interval after a show.
    @Test
    public void limiterCapsByStoredCountAndInsideTheInterval() {
        AdLimiter limiter = new AdLimiter(app, "count");
        limiter.setMaxCount(2);
        limiter.recordShown();
        assertTrue(limiter.isAvailable());
        limiter.recordShown();
        AdLimiter restarted = new AdLimiter(app, "count");
        restarted.setMaxCount(2);
        assertFalse(restarted.isAvailable());
        restarted.reset();
        assertTrue(restarted.isAvailable());

        AdLimiter paced = new AdLimiter(app, "paced");
        paced.setMinIntervalSeconds(60);
        assertTrue(paced.isAvailable());
        paced.recordShown();
        assertFalse(paced.isAvailable());
    }

    // The session cap ends with the instance; the total cap is stored.
    @Test
    public void sessionCapEndsWithTheInstanceTotalCapIsStored() {
        FrequencyCappedAd first = capped();
        first.onShown();
        assertFalse(first.isAvailable());

        FrequencyCappedAd second = capped();
        assertTrue(second.isAvailable());
        second.onShown();
        second.resetSessionCount();
        assertFalse(second.isAvailable());
    }

    private FrequencyCappedAd capped() {
        FrequencyCappedAd ad = new FrequencyCappedAd(app, "placement") {
            public boolean isReady() { return true; }
            public Activity getActivity() { return null; }
            public boolean hasAd() { return true; }
        };
        ad.setMaxSession(1);
        ad.setMaxTotal(2);
        return ad;
    }
}
