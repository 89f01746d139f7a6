package data;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferFetcherTest {
    @Test
    public void rewinderFromFactoryRewindsAReadBuffer() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        buffer.get();
        buffer.get();
        assertEquals(1, new ByteBufferFetcher.ByteBufferFetcherFactory().build(buffer).rewindAndGet().get());
    }
}
