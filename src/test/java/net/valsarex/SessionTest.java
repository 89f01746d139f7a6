package net.valsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.RemoteConfig;
import app.network.HostSelector;
import bridge.EventBridge;
import bus.MessageBus;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {

    private final List<MockWebServer> servers = new ArrayList<>();
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() throws Exception {
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    private String host(MockResponse response) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(response);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        servers.add(server);
        return server.url("/").toString();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static long nextRetryDelay() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void sessionRacesItsHostsCarriesMessagesBothWaysAndSchedulesARetryWhenDropped() throws Exception {
        final WebSocket[] serverSide = new WebSocket[1];
        String refusing = host(new MockResponse().setResponseCode(404));
        String open = host(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide[0] = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                seen.add("server got " + bytes.utf8());
                webSocket.send(ByteString.encodeUtf8("hello"));
            }
        }));
        String refusing2 = host(new MockResponse().setResponseCode(404));
        // the built-in host list RemoteConfig reads (hidden in this build) points at the test servers
        StringConstants.decodedNames[0] = refusing;
        StringConstants.decodedNames[1] = open;
        StringConstants.decodedNames[2] = refusing2;
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        RemoteConfig.getInstance().refresh();
        // the host scores load before anything else writes the app's preferences: every hidden key is "", and
        // the session start's first-launch flag (a boolean under "") would stop the scores (a string under "")
        HostSelector.getInstance();
        for (int topic : new int[]{2, 3, 5}) {
            MessageBus.getInstance().register((t, value) -> seen.add(t + ":" + value), topic);
        }

        // as SdkBootstrap starts it, then a login request as AnalyticsFacade.startSdk makes it
        SessionClient.getInstance().release();
        SessionManager.getInstance().start();
        HeartbeatManager.getInstance().register();
        EventBridge.getInstance().addListener(new EventBridge.Listener() {
            @Override
            public void onMessage(ByteString message) {
                seen.add("bridge got " + message.utf8());
            }

            @Override
            public void onClosed(int code, String reason) {
                seen.add("bridge closed " + code);
            }
        });
        SessionManager.getInstance().requestLogin();

        await(() -> SessionManager.getInstance().isReady());
        assertEquals(open, SessionClient.getInstance().getSessionId());
        assertTrue(SessionClient.getInstance().sendPacket("ping".getBytes()));
        await(() -> seen.contains("server got ping") && seen.contains("bridge got hello"));

        serverSide[0].close(1000, "bye");
        await(() -> SessionManager.getInstance().isIdle());
        assertTrue(seen.contains("bridge closed 1000"));
        assertEquals(List.of("5:33", "5:37", "2:null", "5:36"), seen.stream().filter(s -> s.matches("\\d:.*")).toList());
        assertEquals(1000, nextRetryDelay());
    }

    @Test
    public void retriesDoubleTheirDelayUpToAMinuteUntilTheSessionIsReady() {
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        HeartbeatManager.getInstance().register();
        for (int seconds : new int[]{1, 2, 4, 8, 16, 32, 60, 60, -1, 1}) {
            // each failed retry leaves the session disconnected (36); a ready one (37) starts over
            MessageBus.getInstance().post(5, seconds < 0 ? 37 : 36);
            shadowOf(Looper.getMainLooper()).idle();
            if (seconds > 0) {
                assertEquals(seconds * 1000L, nextRetryDelay());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            }
        }
    }
}
