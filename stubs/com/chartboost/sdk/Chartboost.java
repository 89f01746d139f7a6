// Stand-in for com.chartboost.sdk.Chartboost, part of the Chartboost SDK (an AAR): only the version getter the code
// reads, which reports the stand-in's own version.
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
