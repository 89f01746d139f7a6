/*
 * Wraps a non-null byte array as a Glide Resource whose size is the array length.
 */
package data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        // Null is rejected here, so get() and getSize() never see a null array.
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    /**
     * Recycling keeps the array, so later get() calls still return the same instance.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
