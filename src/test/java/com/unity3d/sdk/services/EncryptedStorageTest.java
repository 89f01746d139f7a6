package com.unity3d.sdk.services;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStorageTest {

    /** The key alias is a hidden string (empty), so the keystore spec is refused before any key or keyset is made. */
    @Test
    public void stopsAtTheHiddenKeyAlias() {
        Throwable thrown = assertThrows(ExceptionInInitializerError.class,
                () -> EncryptedStorage.getInstance(RuntimeEnvironment.getApplication()));
        assertTrue(thrown.getCause() instanceof IllegalArgumentException);
    }
}
