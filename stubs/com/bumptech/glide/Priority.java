// Stands in for Glide's Priority (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
