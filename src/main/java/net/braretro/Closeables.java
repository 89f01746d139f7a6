package net.braretro;

import java.io.Closeable;

import okhttp3.internal.Util;

public final class Closeables {
    private Closeables() {}

    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
