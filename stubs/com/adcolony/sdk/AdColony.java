// Stand-in for com.adcolony.sdk.AdColony, part of the AdColony SDK (an AAR): only the version getter the code reads,
// which reports the stand-in's own version.
package com.adcolony.sdk;

public class AdColony {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
