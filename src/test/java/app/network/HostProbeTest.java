package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.sdk.core.SdkState;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostProbeTest {

    private final List<MockWebServer> servers = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    private final HostSelector.Listener listener = new HostSelector.Listener() {
        @Override
        public void onFailure() {
            results.add("failed");
        }

        @Override
        public void onSuccess(SocketWrapper ws, Response response) {
            results.add(ws.getUrl());
        }
    };

    @Before
    public void setUp() {
        SdkState.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    /** A host on 127.0.0.1 that opens every WebSocket asked of it, or one that refuses the upgrade. */
    private MockWebServer host(boolean opens) throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 3; i++) {
            server.enqueue(opens ? new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            }) : new MockResponse().setResponseCode(404));
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        servers.add(server);
        return server;
    }

    private static String url(MockWebServer server) {
        return server.url("/").toString();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void raceChoosesTheHostThatOpensAndKeepsScoresForTheNextRuns() throws Exception {
        MockWebServer refusing = host(false);
        MockWebServer open = host(true);
        HostSelector selector = new HostSelector();

        selector.start(new String[]{url(refusing), url(open)}, listener);
        // both answers are in before the main thread hears of either
        while (refusing.getRequestCount() + open.getRequestCount() < 2) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        await(() -> results.size() == 1);
        assertEquals(url(open), results.get(0));
        await(() -> new HostSelector().getScore(url(open)) == 1);
        assertEquals(0, new HostSelector().getScore(url(refusing)));

        // the next run goes one host at a time, best score first: the refusing host is not asked again
        selector.start(new String[]{url(refusing), url(open)}, listener);
        await(() -> results.size() == 2);
        assertEquals(url(open), results.get(1));
        assertEquals(1, refusing.getRequestCount());
    }

    @Test
    public void sequentialProbeMovesOnUntilOneOpensAndFailsWhenNoneDoes() throws Exception {
        MockWebServer open = host(true);
        MockWebServer first = host(false);
        MockWebServer second = host(false);
        HostSelector selector = new HostSelector();
        selector.start(new String[]{url(open)}, listener);
        await(() -> results.size() == 1);

        selector.start(new String[]{url(first), url(open)}, listener);
        await(() -> results.size() == 2);
        assertEquals(url(open), results.get(1));
        assertEquals(1, first.getRequestCount());

        selector.start(new String[]{url(first), url(second)}, listener);
        await(() -> results.size() == 3);
        assertEquals("failed", results.get(2));
        assertEquals(2, first.getRequestCount());
        assertEquals(1, second.getRequestCount());
    }
}
