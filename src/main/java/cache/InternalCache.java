/*
 * Request-keyed cache operations: lookup, storing via a CacheWriter, removal, updating a cached
 * response from a network one, plus two tracking calls.
 */
package cache;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface InternalCache {
    Response get(Request request) throws IOException;

    CacheWriter put(Response response) throws IOException;

    void remove(Request request) throws IOException;

    void update(Response cached, Response network);

    void trackConditionalCacheHit();

    void trackResponse(CacheStrategy cacheStrategy);
}
