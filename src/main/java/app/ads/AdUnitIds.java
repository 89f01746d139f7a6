/*
 * String constants naming the ad unit id keys for the banner, interstitial, app open and rewarded
 * formats, in three groups that share these four formats and differ only in the MAX_UNIT_ID,
 * MEDIATION_MAX_UNIT_ID and NET_OPT_MAX_UNIT_ID prefixes of their values.
 */
package app.ads;

public class AdUnitIds {
    public static final String bannerUnitIdKey = "MAX_UNIT_ID_BANNER";
    public static final String interstitialUnitIdKey = "MAX_UNIT_ID_INTERSTITIAL";
    public static final String appOpenUnitIdKey = "MAX_UNIT_ID_APP_OPEN";

    public static final String rewardUnitIdKey = "MAX_UNIT_ID_REWARD";

    // 中介
    public static final String mediationInterstitialKey = "MEDIATION_MAX_UNIT_ID_INTERSTITIAL";
    public static final String mediationBannerKey = "MEDIATION_MAX_UNIT_ID_BANNER";

    public static final String mediationRewardKey = "MEDIATION_MAX_UNIT_ID_REWARD";

    public static final String mediationAppOpenKey = "MEDIATION_MAX_UNIT_ID_APP_OPEN";

    /**
     * In the selteRa group the field names do not repeat the prefix that their values carry, which
     * is NET_OPT_.
     */
    public static final String selteRaBannerKey = "NET_OPT_MAX_UNIT_ID_BANNER";

    public static final String selteRaRewardKey = "NET_OPT_MAX_UNIT_ID_REWARD";

    public static final String selteRaAppOpenKey = "NET_OPT_MAX_UNIT_ID_APP_OPEN";

    public static final String selteRaInterstitialKey = "NET_OPT_MAX_UNIT_ID_INTERSTITIAL";
}
