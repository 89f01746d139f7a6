package cache;

import java.io.IOException;

import stream.DataBuffer;
import stream.DataSink;
import stream.ForwardingDataSink;

// Once a call to the delegate fails, further writes are discarded and close/flush become no-ops.
class FaultTolerantSink extends ForwardingDataSink {
    private boolean failed;

    FaultTolerantSink(DataSink sink) {
        super(sink);
    }

    @Override
    public void write(DataBuffer source, long byteCount) throws IOException {
        if (this.failed) {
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

    protected void onException(IOException e) {
    }
}
