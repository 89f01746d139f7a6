// Stands in for Glide's Key (image-loading library, an AAR whose dependencies are not served): a cache signature.
package com.bumptech.glide.load;

public interface Key {
}
