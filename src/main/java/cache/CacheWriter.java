package cache;

import java.io.IOException;

import stream.DataSink;

public interface CacheWriter {
    void abort();

    DataSink body() throws IOException;
}
