/*
 * A Glide app module that returns false from isManifestParsingEnabled, so Glide does not scan the
 * manifest for legacy modules.
 */
package com.unity3d.sdk.core;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GameGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
