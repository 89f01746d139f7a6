package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.sdk.core.SdkConfig;
import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.StringConstants;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import ads.callbacks.AdCallback;
import ads.callbacks.AdCallbackRelay;
import app.config.RemoteConfig;
import bus.MessageBus;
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
public class PurchaseReporterTest {

    private static final String PRODUCTS = "{\"code\":0,\"payload\":{"
            + "\"accounts\":[{\"id\":7,\"avatar\":{\"url\":\"gems_100\"}}],"
            + "\"archived\":[{\"id\":8,\"avatar\":{\"url\":\"vip_month\"}}]}}";

    private final MockWebServer server = new MockWebServer();
    // the game's side: each event AdCallbackRelay hands on, product lists as "sku price title"
    private final List<String> game = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SdkState.setApplication(RuntimeEnvironment.getApplication());
        // the server list RemoteConfig keeps (hidden in this build) points at the test server
        StringConstants.decodedNames[0] = server.url("/api").toString();
        RemoteConfig.getInstance().refresh();
        AdCallbackRelay.getInstance().setDelegate((AdCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AdCallback.class}, (proxy, method, args) -> {
                    Object arg = args[0] instanceof List ? ((List<?>) args[0]).stream()
                            .map(e -> ((SdkConfig) e).keyOne + " " + ((SdkConfig) e).keyTwo + " " + ((SdkConfig) e).keyFour)
                            .collect(Collectors.toList()) : args[0];
                    game.add(method.getName() + " " + arg);
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        AdCallbackRelay.getInstance().sendPending();
        // what the store knows of the two SKUs the server lists
        BillingClient.setTestSkuDetails(new SkuDetails("{\"productId\":\"gems_100\",\"type\":\"inapp\",\"title\":\"Gems\","
                        + "\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"),
                new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"title\":\"VIP\","
                        + "\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseReporter.getInstance().start(activity);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        StringConstants.decodedNames[0] = "";
        BillingClient.setTestPurchase(null, null);
        BillingClient.setTestSkuDetails();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String loadProducts(String reply) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(reply));
        // the session's "logged in" state
        MessageBus.getInstance().post(5, 37);
        shadowOf(Looper.getMainLooper()).idle();
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    }

    @Test
    public void sendsTheServersProductsWithTheStoresPricesToTheGame() throws Exception {
        assertEquals("{\"topics\":[\"\",\"\"]}", loadProducts(PRODUCTS));
        // the SKU types are hidden, so both queries count as one type and each answer is passed on
        await(() -> game.size() == 4);
        assertEquals("[setLoads [gems_100 $0.99 Gems], setRemovals [vip_month $4.99 VIP]]",
                game.subList(2, 4).toString());
        assertTrue(PurchaseReporter.getInstance().isReady());
    }

    @Test
    public void reportsEachPurchaseAttemptAndAPaidPurchaseWithItsRevenue() throws Exception {
        loadProducts(PRODUCTS);
        await(() -> game.size() == 4);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"payload\":{\"timestamp\":99}}"));
        PurchaseReporter.getInstance().reportPurchase("gems_100", "Gems");
        assertEquals("{\"expiresAt\":7,\"errorMessage\":\"Gems\"}",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        settle();
        // unpaid: the store's flow ends cancelled and nothing more is sent
        assertEquals(2, server.getRequestCount());

        BillingClient.setTestPurchase(BillingClient.SkuType.INAPP,
                new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\"}", "sig"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"payload\":{\"timestamp\":99}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        PurchaseReporter.getInstance().reportPurchase("gems_100", "Gems");
        server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> server.getRequestCount() == 4);
        String order = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(order, order.contains("GPA.1") && order.contains("\"imageUrl\":\"sig\""));
        // the revenue event: price, currency and micros (joined by hidden separators)
        assertTrue(FirebaseAnalytics.getInstance(activity).getEvents().stream()
                .anyMatch(e -> "$0.99USD990000".equals(e.params.getString("value"))));
    }

    @Test
    public void sendsNothingOnAServerErrorOrAnEmptyListAndNoPurchaseOfAnUnlistedSku() throws Exception {
        loadProducts("{\"code\":4,\"message\":\"later\"}");
        loadProducts("{\"code\":0,\"payload\":{\"accounts\":[],\"archived\":[]}}");
        settle();
        PurchaseReporter.getInstance().reportPurchase("gems_100", "Gems");
        settle();
        assertEquals(2, server.getRequestCount());
        assertEquals("[]", game.toString());
    }
}
