package http.cache;

import java.io.IOException;

import okio.Sink;

/**
 * A cache entry and an open job to write its entry.
 */
public interface CacheRequest {
  /**
   * Returns a sink to which the response body should be written.
   */
  Sink body() throws IOException;

  /**
   * Aborts the attempt to cache the response.
   */
  void abort();
}
