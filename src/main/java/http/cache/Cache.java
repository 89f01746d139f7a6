/*
 * Defines a response store: lookup and removal by request, writing through a CacheRequest,
 * refreshing an entry from a network response, and tracking hooks.
 */
package http.cache;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Cache {

  Response get(Request request) throws IOException;

  CacheRequest put(Response response) throws IOException;

  void remove(Request request) throws IOException;


  void update(Response cached, Response network);

  void trackConditionalCacheHit();

  void trackResponse(CacheStrategy cacheStrategy);
}
