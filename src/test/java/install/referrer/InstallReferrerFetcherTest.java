package install.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.sdk.core.SdkState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerFetcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final InstallReferrerFetcher fetcher = InstallReferrerFetcher.getInstance();

    @Before
    public void setUp() {
        SdkState.setApplication(app);
        InstallReferrerFetcher.retryCount = 0;
        InstallReferrerFetcher.referrerSaved = false;
    }

    @After
    public void tearDown() {
        InstallReferrerClient.setTestReferrer("", 0L, 0L);
        fetcher.setListener(null);
    }

    @Test
    public void referrerIsSavedAndReported() {
        final List<String> heard = new ArrayList<>();
        fetcher.setListener(heard::add);
        InstallReferrerClient.setTestReferrer("utm_source=test", 100L, 200L);
        int events = FirebaseAnalytics.getInstance(app).getEvents().size();

        fetcher.connect(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("utm_source=test"), heard);
        assertEquals("utm_source=test", fetcher.getStoredReferrer());
        assertEquals(events + 1, FirebaseAnalytics.getInstance(app).getEvents().size());
    }

    @Test
    public void retriesStopAtTheLimit() {
        fetcher.connect(app);
        InstallReferrerStateListener listener = new InstallReferrerStateListenerImpl(fetcher, app);
        for (int i = 0; i < 100; i++) {
            listener.onInstallReferrerServiceDisconnected();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // from the 101st loss on, it reconnects after three minutes
        listener.onInstallReferrerServiceDisconnected();
        InstallReferrerClient client = fetcher.client;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNotSame(client, fetcher.client);

        // the 120th loss ends the retries
        for (int i = 101; i < 120; i++) {
            listener.onInstallReferrerServiceDisconnected();
        }
        client = fetcher.client;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertSame(client, fetcher.client);
        assertEquals(120, InstallReferrerFetcher.retryCount);
    }
}
