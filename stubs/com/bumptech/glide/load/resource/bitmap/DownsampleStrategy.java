// Stands in for Glide's DownsampleStrategy (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load.resource.bitmap;

public abstract class DownsampleStrategy {
}
