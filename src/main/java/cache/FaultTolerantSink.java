/*
 * Wraps a sink so that the first IOException from the delegate in write, flush or close is caught
 * instead of thrown. It is passed once to the onException hook, and the failed flag then stops all
 * further delegate calls.
 */
package cache;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

// Once a call to the delegate fails, further writes are discarded and close/flush become no-ops.
class FaultTolerantSink extends ForwardingSink {
    private boolean failed;

    FaultTolerantSink(Sink sink) {
        super(sink);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (this.failed) {
            // Skipping drains the caller's buffer as if the bytes were written, so the caller sees
            // no difference after a failure.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            this.failed = true;
            onException(e);
        }
    }

    @Override
    public void close() throws IOException {
        if (!this.failed) {
            try {
                super.close();
            } catch (IOException e) {
                this.failed = true;
                onException(e);
            }
        }
    }

    @Override
    public void flush() throws IOException {
        if (!this.failed) {
            try {
                super.flush();
            } catch (IOException e) {
                this.failed = true;
                onException(e);
            }
        }
    }

    /**
     * Called at most once, because failed stops all later delegate calls; subclasses override it
     * to react, and the default does nothing.
     */
    protected void onException(IOException e) {
    }
}
