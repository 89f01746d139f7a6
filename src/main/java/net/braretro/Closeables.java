package net.braretro;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Closeables {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Closeables() {
    }

    /** Closes {@code closeable}, ignoring any checked exception; a null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
