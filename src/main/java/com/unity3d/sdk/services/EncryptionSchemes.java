package com.unity3d.sdk.services;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

/** The Tink key templates EncryptedStorage keeps its keys and values with. */
public final class EncryptionSchemes {
    private EncryptionSchemes() {
    }

    public enum KeyScheme {
        DEFAULT
    }

    public enum ValueScheme {
        STANDARD;

        public KeyTemplate getTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
