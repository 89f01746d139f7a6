// Stands in for Glide's Transformation (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load;

public interface Transformation<T> {
}
