package http.cache;

import java.io.IOException;

import zb.f_2;

/**
 * A cache entry and an open job to write its entry.
 */
public interface CacheRequest {
  /**
   * Returns a sink to which the response body should be written.
   */
  f_2 body() throws IOException;

  /**
   * Aborts the attempt to cache the response.
   */
  void abort();
}
