// Stands in for Glide's DiskCacheStrategy (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load.engine;

public abstract class DiskCacheStrategy {
}
