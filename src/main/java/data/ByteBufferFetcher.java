/*
 * Gives Glide a ByteBuffer that can be read again from the start, with a nested factory that
 * builds one rewinder per buffer.
 */
package data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Nothing is released; the buffer is neither cleared nor closed.
     */
    @Override
    public void cleanup() {}

    /**
     * Resets only the position to 0, leaving the limit as is. The cast to Buffer calls
     * Buffer.position(int), not ByteBuffer's covariant override, which older runtimes lack.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Each build wraps the given buffer itself, so rewinding moves that buffer's own position.
     */
    public static class ByteBufferFetcherFactory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
