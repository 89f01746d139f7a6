package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiEvent;
import app.config.RemoteConfig;
import model.Identifier;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        StringConstants.decodedNames[0] = "";
    }

    @Test
    public void postsTheBodyAsJsonToTheConfiguredServerAndHandsBackSuccessfulReplies() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        // the built-in host list RemoteConfig reads (hidden in this build) points at the test server
        StringConstants.decodedNames[0] = server.url("/api").toString();
        RemoteConfig.getInstance().refresh();

        final List<ApiEvent> got = new ArrayList<>();
        Identifier body = new Identifier();
        body.value = "42";
        assertTrue(ApiClient.getInstance().post("/items", body, got::add));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/items", request.getPath());
        assertEquals("{\"value\":\"42\"}", request.getBody().readUtf8());
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"code\":0}", got.get(0).payload);
        assertEquals("/items", got.get(0).type);

        ApiClient.getInstance().request("/items", body, got::add);
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());

        StringConstants.decodedNames[0] = "";
        assertFalse(ApiClient.getInstance().post("/items", body, got::add));
    }
}
