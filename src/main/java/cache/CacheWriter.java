/*
 * body() yields a sink and may throw IOException; abort() takes no arguments.
 */
package cache;

import java.io.IOException;

import okio.Sink;

public interface CacheWriter {
    void abort();

    Sink body() throws IOException;
}
