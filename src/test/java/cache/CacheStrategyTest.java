package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class CacheStrategyTest {
    private final Request request = new Request.Builder().url("http://127.0.0.1/item").build();

    private Response cached(int code, String cacheControl) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .header("Cache-Control", cacheControl).sentRequestAtMillis(0).receivedResponseAtMillis(0).build();
    }

    @Test
    public void servesFreshResponseAndRefusesUncacheableOnes() {
        CacheStrategy fresh = new CacheStrategy.Factory(30_000, request, cached(200, "max-age=60")).get();
        assertNull(fresh.networkRequest);
        assertEquals(200, fresh.cacheResponse.code());

        CacheStrategy redirect = new CacheStrategy.Factory(30_000, request, cached(302, "no-cache")).get();
        assertSame(request, redirect.networkRequest);
        assertNull(redirect.cacheResponse);

        CacheStrategy noStore = new CacheStrategy.Factory(30_000, request, cached(200, "max-age=60, no-store")).get();
        assertSame(request, noStore.networkRequest);
        assertNull(noStore.cacheResponse);
    }
}
