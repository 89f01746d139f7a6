// Stands in for Glide's Option (image-loading library, an AAR whose dependencies are not served): a typed option key.
package com.bumptech.glide.load;

public final class Option<T> {
}
