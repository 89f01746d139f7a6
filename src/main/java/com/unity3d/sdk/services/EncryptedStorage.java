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

@RequiresApi(Build.VERSION_CODES.M)
public class EncryptedStorage {
    private static EncryptedStorage instance;

    private final h5.a_2 aead;
    private final String packageName;

    private static final String keysetName;
    private static final String prefFileName;

    static {
        keysetName = XorCodec.xorToString(new byte[]{}, "");
        prefFileName = XorCodec.xorToString(new byte[]{}, "");
    }

    public String decrypt(String encrypted, String context) throws GeneralSecurityException {
        byte[] encryptedBytes = x5.h_2.a(encrypted, 0);
        ByteBuffer decryptedByteBuffer =
                ByteBuffer.wrap(aead.b(encryptedBytes, TextUtils.isEmpty(context) ? null : context.getBytes(StandardCharsets.UTF_8)));

        return StandardCharsets.UTF_8.decode(decryptedByteBuffer).toString();
    }

    public String encrypt(String data, String context) throws GeneralSecurityException {
        byte[] unencryptedBytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedBytes = aead.a(unencryptedBytes, TextUtils.isEmpty(context) ? null : context.getBytes(StandardCharsets.UTF_8));

        return x5.h_2.a(encryptedBytes);
    }

    private EncryptedStorage(Context context) throws GeneralSecurityException, IOException {
        l5.a_2.b();
        packageName = context.getPackageName();
        String ensuredAlias = KeyStoreKeyManager.ensureKeyAlias(KeyStoreKeyManager.DEFAULT_SPEC);
        EncryptionSchemes.KeyScheme compatibility = EncryptionSchemes.KeyScheme.DEFAULT;
        aead = new p5.a_2.b_2()
                .a(EncryptionSchemes.ValueScheme.STANDARD.getTemplate())
                .a(context,
                        XorCodec.xorToString(new byte[]{}, "") + context.getPackageName(),
                        XorCodec.xorToString(new byte[]{}, "") + context.getPackageName())
                .a(XorCodec.xorToString(new byte[]{}, "") + ensuredAlias)
                .a()
                .a()
                .a(h5.a_2.class);
    }

    public static synchronized EncryptedStorage getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptedStorage(context);
        }

        return instance;
    }
}
