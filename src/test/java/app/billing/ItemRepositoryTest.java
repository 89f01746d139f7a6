package app.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.callbacks.AdCallback;
import ads.callbacks.AdCallbackRelay;
import app.config.RemoteConfig;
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
public class ItemRepositoryTest {

    private final MockWebServer server = new MockWebServer();
    // the game's side: each event AdCallbackRelay hands on, as "method arg"
    private final List<String> game = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        // the server list RemoteConfig keeps (hidden in this build) points at the test server
        StringConstants.decodedNames[0] = server.url("/api").toString();
        RemoteConfig.getInstance().refresh();
        AdCallbackRelay.getInstance().setDelegate((AdCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AdCallback.class}, (proxy, method, args) -> {
                    game.add(method.getName() + " " + args[0]);
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        AdCallbackRelay.getInstance().sendPending();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        StringConstants.decodedNames[0] = "";
    }

    private void awaitGame(int events) throws InterruptedException {
        for (int i = 0; i < 250 && game.size() < events; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsItemListAndEntryRequestsAndPassesTheResultsToTheGame() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"payload\":{\"items\":[{\"type\":5,\"level\":2,\"tags\":[{\"text\":\"gold\"}]}]}}"));
        ItemRepository.getInstance().loadItemList(Collections.singletonList(5));
        assertEquals("{\"topics\":[\"\"]}", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        awaitGame(1);
        assertEquals("setPlacement [{\"count\":5,\"notes\":[{\"text\":\"gold\"}]}]", game.get(0));

        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        ItemRepository.getInstance().submitEvent(5, "won");
        assertEquals("{\"code\":5,\"payload\":{\"\":\"won\"},\"message\":\"\"}",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        awaitGame(2);
        assertEquals("onAdReady {\"start\":5,\"end\":0,\"style\":\"\"}", game.get(1));

        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"payload\":[{\"name\":\"daily\",\"width\":2,\"ratio\":0.5}]}"));
        ItemRepository.getInstance().loadItems();
        awaitGame(3);
        assertEquals("setPlacementId [{\"index\":2,\"x\":0.0,\"target\":\"\",\"label\":\"daily\",\"opacity\":0.5,\"level\":0}]",
                game.get(2));
    }

    @Test
    public void passesServerErrorsAndEmptyListsOnAndDropsFailedItemLists() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"message\":\"no items\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":12,\"message\":\"denied\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"payload\":[]}"));
        ItemRepository.getInstance().loadItemList(Collections.singletonList(5));
        server.takeRequest(5, TimeUnit.SECONDS);
        ItemRepository.getInstance().submitEventWithParams(6, Collections.singletonMap("k", "v"));
        assertEquals("{\"code\":6,\"payload\":{\"k\":\"v\"},\"message\":\"\"}",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        awaitGame(1);
        ItemRepository.getInstance().loadItems();
        awaitGame(2);
        assertEquals("onAdReady {\"start\":6,\"text\":\"denied\",\"end\":12,\"style\":\"\"}", game.get(0));
        assertEquals("setPlacementId ", game.get(1));
        assertEquals(2, game.size());
        assertEquals(3, server.getRequestCount());
    }
}
