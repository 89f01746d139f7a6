package com.unity3d.sdk.services;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import ad.text.XorCodec;

@RequiresApi(Build.VERSION_CODES.M)
public final class KeyStoreKeyManager {
    @NonNull
    private static String keyStoreType = "";
    @NonNull
    static final String keyAlias;
    @NonNull
    static String defaultAlias = "";

    private static final int KEY_SIZE = 256;

    @NonNull
    public static final KeyGenParameterSpec DEFAULT_SPEC;

    static {
        keyStoreType = XorCodec.xorToString(new byte[]{}, "");
        keyAlias = XorCodec.xorToString(new byte[]{}, "");
        defaultAlias = XorCodec.xorToString(new byte[]{}, "");
        DEFAULT_SPEC = createSpec(XorCodec.xorToString(new byte[]{}, ""));
    }

    @NonNull
    private static KeyGenParameterSpec createSpec(@NonNull String keyAlias) {
        return new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setBlockModes(XorCodec.xorToString(new byte[]{}, ""))
                .setEncryptionPaddings(XorCodec.xorToString(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    @NonNull
    public static String ensureKeyAlias(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        validateSpec(spec);

        if(!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }

        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        if(spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(XorCodec.xorToString(new byte[]{}, "") + spec.getKeySize() + XorCodec.xorToString(new byte[]{}, ""));
        }

        if(spec.getBlockModes().equals(new String[] {XorCodec.xorToString(new byte[]{}, "") })) {
            throw new IllegalArgumentException(XorCodec.xorToString(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }

        if(spec.getPurposes() != (KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)) {
            throw new IllegalArgumentException(XorCodec.xorToString(new byte[]{}, "") + spec.getPurposes());
        }

        if(spec.getEncryptionPaddings().equals(new String[] {XorCodec.xorToString(new byte[]{}, "") })) {
            throw new IllegalArgumentException(XorCodec.xorToString(new byte[]{}, "") +  Arrays.toString(spec.getEncryptionPaddings()));
        }
    }


    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null);

        return keyStore.containsAlias(alias);
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(XorCodec.xorToString(new byte[]{}, ""), keyStoreType);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    @NonNull
    private static KeyGenParameterSpec getDefaultSpec() {
        return createSpec(defaultAlias);
    }
}
