/*
 * Holds public static String constants named as keys, each computed by XorCodec.xorToString when
 * the class is first initialized. Because they are static final but not compile-time constants,
 * callers read them at run time rather than having them inlined. The first access to any one of
 * them computes all of them in declaration order. Every later read returns the same String
 * instances.
 */
package com.unity3d.sdk.core;

import ad.text.XorCodec;

public class PrefKeys {

    public static final String oldPgInviteCodeKey = XorCodec.xorToString(new byte[]{},"");

    /**
     * URL权重键
     */
    public static final String urlsWeightKey = XorCodec.xorToString(new byte[]{},"");

    /**
     * @Description: 设备ID
     */
    public static final String idfaKey = XorCodec.xorToString(new byte[]{},"");



    public static final String fileConfKey = XorCodec.xorToString(new byte[]{},"");
    public static final String iapVerifyTokenKey = XorCodec.xorToString(new byte[]{},"");
    public static final String iapVerifyTokenMm2Key = XorCodec.xorToString(new byte[]{},"");
    public static final String userStuffTurnKey = XorCodec.xorToString(new byte[]{},"");
    public static final String emptyKey = XorCodec.xorToString(new byte[]{},"");
    public static final String ipCountryKey = XorCodec.xorToString(new byte[]{},"");

    public static final String mm2FileConfKey = XorCodec.xorToString(new byte[]{},"");
    public static final String firstLauncherKey = XorCodec.xorToString(new byte[]{},"");
    public static final String appLaunchTimeKey = XorCodec.xorToString(new byte[]{},"");
    public static final String iapConsumedOrderSetKey = XorCodec.xorToString(new byte[]{},"");

    /**
     * @Description: 游戏设置
     */
    public static final String gameSettingsKey = XorCodec.xorToString(new byte[]{},"");

    public static final String installReferrerKey = XorCodec.xorToString(new byte[]{},"");

    public static final String appSdkConfigKey = XorCodec.xorToString(new byte[]{},"");

}
