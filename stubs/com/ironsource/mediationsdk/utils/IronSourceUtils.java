// Stand-in for com.ironsource.mediationsdk.utils.IronSourceUtils, part of the ironSource SDK (an AAR): only the version
// getter the code reads, which reports the stand-in's own version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
