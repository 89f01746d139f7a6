// Stands in for Glide's DataRewinder (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load.data;

public interface DataRewinder<T> {
    T rewindAndGet();

    void cleanup();

    interface Factory<T> {
        DataRewinder<T> build(T data);

        Class<T> getDataClass();
    }
}
