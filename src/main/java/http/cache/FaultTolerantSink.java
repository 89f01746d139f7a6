package http.cache;

import java.io.IOException;

import zb.f_2;
import zb.n_2;
import zb.y_2;

/**
 * A sink that silently handles exceptions thrown by the underlying sink. Once an exception is
 * encountered, only the first exception is reported.
 */
class FaultTolerantSink extends y_2 {
  private boolean failed;

  FaultTolerantSink(f_2 delegate) {
    super(delegate);
  }

  @Override public void b(n_2 source, long byteCount) throws IOException {
    if (failed) {
      source.skip(byteCount);
      return;
    }
    try {
      super.b(source, byteCount);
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
