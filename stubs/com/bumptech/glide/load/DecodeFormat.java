// Stands in for Glide's DecodeFormat (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565
}
