// Stands in for Glide's AppGlideModule (image-loading library, an AAR whose dependencies are not served).
package com.bumptech.glide.module;

public abstract class AppGlideModule {
    public boolean isManifestParsingEnabled() {
        return true;
    }
}
