package offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.billing.BrowserLauncher;
import app.config.RemoteConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferWallTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> game = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        // the server list RemoteConfig keeps (hidden in this build) points at the test server
        StringConstants.decodedNames[0] = server.url("/api").toString();
        RemoteConfig.getInstance().refresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what the ad hub does with SdkLauncher's activity and click listener
        OfferWall.getInstance().embedView(activity, null);
        BrowserLauncher.getInstance().setCallback(game::add);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        StringConstants.decodedNames[0] = "";
    }

    private void awaitGame(int results) throws InterruptedException {
        for (int i = 0; i < 250 && game.size() < results; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesTheOfferListForTheGameAndKeepsTheListedOffersUrls() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"payload\":["
                + "{\"id\":\"o1\",\"description\":\"Reach level 5\",\"offerUrl\":\"https://offers.test/o1\"},"
                + "{\"id\":\"o2\",\"description\":\"Install\",\"offerUrl\":\"https://offers.test/o2\"}]}"));
        OfferWall.getInstance().logEvent("evt", "42", 1);
        assertEquals("{\"value\":\"42\"}", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        awaitGame(1);
        // at most the asked-for number of offers; the offer JSON keys are hidden, so one key is left per offer
        assertEquals("{\"\":[{\"\":\"Reach level 5\"}]}", game.get(0));
        assertEquals("https://offers.test/o1", OfferRequestBuilder.getInstance().getOfferUrl("o1"));
        assertEquals("", OfferRequestBuilder.getInstance().getOfferUrl("o2"));
    }

    @Test
    public void answersServerErrorsAndEmptyListsWithAStatusAndTracksNoUnlistedOffer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5,\"message\":\"closed\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"payload\":[]}"));
        for (int i = 1; i <= 3; i++) {
            OfferWall.getInstance().logEvent("evt", "42", 3);
            awaitGame(i);
        }
        // the status keys are hidden and its last value is null, so the status reaches the game as an empty object
        assertEquals("[{}, {}, {}]", game.toString());

        OfferWall.getInstance().track("unlisted");
        assertEquals(3, server.getRequestCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
