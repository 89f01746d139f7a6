package com.unity3d.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.Priority;

import java.util.Arrays;

import org.junit.Test;

public class ImageRequestOptionsTest {
    @Test
    public void optionsSetByFactoriesAndChainsAreReadBack() {
        ImageRequestOptions options = ImageRequestOptions.withOverrideSize(100, 50).a(Priority.HIGH).d(3000);
        assertEquals(Arrays.asList(100, 50), options.get("a(int,int)"));
        assertEquals(Priority.HIGH, options.get("a(Priority)"));
        assertEquals(3000, options.get("d(int)"));

        ImageRequestOptions copy = options.clone().f(64);
        assertNotSame(options, copy);
        assertEquals(64, copy.get("f(int)"));
        assertNull(options.get("f(int)"));
    }

    @Test
    public void presetsAreBuiltOnceAndShared() {
        ImageRequestOptions preset = ImageRequestOptions.getCachedOptionsI();
        assertSame(preset, ImageRequestOptions.getCachedOptionsI());
        assertEquals(true, preset.get("c()"));
        assertEquals(true, preset.get("b()"));
    }
}
