package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class HttpClientTest {

    @Test
    public void postAnswersTheBodyOrNullWhenTheServerFails() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            server.enqueue(new MockResponse().setBody("{\"code\":0}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            String url = server.url("/events").toString();

            assertEquals("{\"code\":0}", HttpClient.post(url, "{\"events\":[]}"));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("{\"events\":[]}", request.getBody().readUtf8());
            assertTrue(request.getHeader("Content-Type").startsWith("application/json"));

            assertNull(HttpClient.post(url, "{}"));
        }
    }
}
