package http.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import org.junit.Test;

public class CacheStrategyTest {
    private static final long NOW = 1_000_000_000L;
    private final Request request = new Request.Builder().url("http://127.0.0.1/item").build();

    private Response cached(String cacheControl, long ageMillis) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Cache-Control", cacheControl).header("ETag", "\"v1\"")
                .sentRequestAtMillis(NOW - ageMillis).receivedResponseAtMillis(NOW - ageMillis).build();
    }

    @Test
    public void servesFreshResponseAndRefusesUnstorableOrMissingOnes() {
        CacheStrategy fresh = new CacheStrategy.Factory(NOW, request, cached("max-age=60", 10_000)).get();
        assertNull(fresh.networkRequest);
        assertEquals(200, fresh.cacheResponse.code());

        CacheStrategy noStore = new CacheStrategy.Factory(NOW, request, cached("no-store", 0)).get();
        assertSame(request, noStore.networkRequest);
        assertNull(noStore.cacheResponse);

        Request onlyCached = request.newBuilder().header("Cache-Control", "only-if-cached").build();
        CacheStrategy unsatisfiable = new CacheStrategy.Factory(NOW, onlyCached, null).get();
        assertNull(unsatisfiable.networkRequest);
        assertNull(unsatisfiable.cacheResponse);
    }

    @Test
    public void staleResponseGoesToTheNetworkWithoutCondition() {
        // The header names the strategy looks for (ETag, Date, ...) are hidden strings, so the ETag is never
        // found and no conditional request is built: the stale entry is dropped.
        CacheStrategy stale = new CacheStrategy.Factory(NOW, request, cached("max-age=60", 120_000)).get();
        assertSame(request, stale.networkRequest);
        assertNull(stale.cacheResponse);
    }

    @Test
    public void faultTolerantSinkReportsTheFirstFailureAndDropsLaterWrites() throws IOException {
        List<IOException> failures = new ArrayList<>();
        Sink failing = new Sink() {
            @Override public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("disk full");
            }
            @Override public void flush() {}
            @Override public Timeout timeout() { return Timeout.NONE; }
            @Override public void close() {}
        };
        FaultTolerantSink sink = new FaultTolerantSink(failing) {
            @Override protected void onException(IOException e) {
                failures.add(e);
            }
        };
        Buffer body = new Buffer().writeUtf8("abcdef");
        sink.write(body, 3);
        sink.write(body, 3);
        sink.close();
        assertEquals(1, failures.size());
        assertEquals(3, body.size());
    }
}
