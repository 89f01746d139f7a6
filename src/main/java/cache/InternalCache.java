package cache;

import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;

public interface InternalCache {
    HttpResponse get(HttpRequest request) throws IOException;

    CacheWriter put(HttpResponse response) throws IOException;

    void remove(HttpRequest request) throws IOException;

    void update(HttpResponse cached, HttpResponse network);

    void trackConditionalCacheHit();

    void trackResponse(CacheStrategy cacheStrategy);
}
