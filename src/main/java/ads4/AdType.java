/*
 * String constants for ad types, each built once at class load by XorCodec.xorToString; being
 * Strings, they must be compared with equals or TextUtils.equals, not with ==.
 */
package ads4;

import ad.text.XorCodec;

/**
 * 广告配置中使用的类型常量
 */
public class AdType {

    public static final String typeClick = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeImpression = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeRewarded = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeNone = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeRewardedClick = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeStore = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeUrl = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeAppluck = XorCodec.xorToString((new byte[]{}), "");

    public static final String typeBox = XorCodec.xorToString((new byte[]{}), "");

}
