/*
 * Holds string constants for billing and analytics keys, each produced by XorCodec.decode at class
 * initialization. It also checks whether the running app's package matches an expected name. The
 * final fields cannot change, while the others are plain static fields that any code in the
 * package or beyond can reassign. BillingApi.logPurchaseEvent reads sdkVersion.
 */
package app;

import android.content.Context;
import android.text.TextUtils;

import ad.text.XorCodec;

public final class BillingConfig {

    public static final String expectedPackage = XorCodec.decode(new byte[] {}, "");
    public static final String keyName = XorCodec.decode(new byte[] {}, "");
    public static final String keyValue = XorCodec.decode(new byte[] {}, "");

    public static String keyPrefix = XorCodec.decode(new byte[] {}, "");
    public static String keyTag = XorCodec.decode(new byte[] {}, "");
    public static String keyId = XorCodec.decode(new byte[] {}, "");
    public static String keyCode = XorCodec.decode(new byte[] {}, "");
    public static String keyMode = XorCodec.decode(new byte[] {}, "");
    public static String keyScope = XorCodec.decode(new byte[] {}, "");
    public static String keyHeader = XorCodec.decode(new byte[] {}, "");
    public static String keyBody = XorCodec.decode(new byte[] {}, "");
    public static String keyTitle = XorCodec.decode(new byte[] {}, "");
    public static String sdkVersion = XorCodec.decode(new byte[] {}, "");

    public static final String keyType = XorCodec.decode(new byte[] {}, "");
    public static final String keyKind = XorCodec.decode(new byte[] {}, "");
    public static final String keyFlag = XorCodec.decode(new byte[] {}, "");

    /**
     * Compares the context's package name with a locally decoded string; TextUtils.equals returns
     * true when both are null and false when only one is.
     */
    public static boolean isOwnPackage(Context context) {
        String own = XorCodec.decode(new byte[] {}, "");
        return TextUtils.equals(own, context.getPackageName());
    }
}
