// Stands in for Glide's Resource (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
