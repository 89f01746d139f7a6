package com.unity3d.sdk.services;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import ad.text.XorCodec;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

@RequiresApi(Build.VERSION_CODES.M)
public class EncryptedStorage {
    private static EncryptedStorage instance;

    private final Aead aead;
    private final String packageName;

    private static final String keysetName;
    private static final String prefFileName;

    static {
        keysetName = XorCodec.xorToString(new byte[]{}, "");
        prefFileName = XorCodec.xorToString(new byte[]{}, "");
    }

    public String decrypt(String encrypted, String context) throws GeneralSecurityException {
        byte[] encryptedBytes = Base64.decode(encrypted, 0);
        ByteBuffer decryptedByteBuffer =
                ByteBuffer.wrap(aead.decrypt(encryptedBytes, TextUtils.isEmpty(context) ? null : context.getBytes(StandardCharsets.UTF_8)));

        return StandardCharsets.UTF_8.decode(decryptedByteBuffer).toString();
    }

    public String encrypt(String data, String context) throws GeneralSecurityException {
        byte[] unencryptedBytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedBytes = aead.encrypt(unencryptedBytes, TextUtils.isEmpty(context) ? null : context.getBytes(StandardCharsets.UTF_8));

        return Base64.encode(encryptedBytes);
    }

    private EncryptedStorage(Context context) throws GeneralSecurityException, IOException {
        AeadConfig.register();
        packageName = context.getPackageName();
        String ensuredAlias = KeyStoreKeyManager.ensureKeyAlias(KeyStoreKeyManager.DEFAULT_SPEC);
        EncryptionSchemes.KeyScheme compatibility = EncryptionSchemes.KeyScheme.DEFAULT;
        aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(EncryptionSchemes.ValueScheme.STANDARD.getTemplate())
                .withSharedPref(context,
                        XorCodec.xorToString(new byte[]{}, "") + context.getPackageName(),
                        XorCodec.xorToString(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(XorCodec.xorToString(new byte[]{}, "") + ensuredAlias)
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);
    }

    public static synchronized EncryptedStorage getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptedStorage(context);
        }

        return instance;
    }
}
