package http.cache;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * A sink that silently handles exceptions thrown by the underlying sink. Once an exception is
 * encountered, only the first exception is reported.
 */
class FaultTolerantSink extends ForwardingSink {
  private boolean failed;

  FaultTolerantSink(Sink delegate) {
    super(delegate);
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (failed) {
      source.skip(byteCount);
      return;
    }
    try {
      super.write(source, byteCount);
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  @Override public void close() throws IOException {
    if (failed) return;
    try {
      super.close();
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  @Override public void flush() throws IOException {
    if (failed) return;
    try {
      super.flush();
    } catch (IOException e) {
      failed = true;
      onException(e);
    }
  }

  /** Override to handle an exception. The default implementation swallows {@code e}. */
  protected void onException(IOException e) {

  }
}
