// Stand-in for com.fyber.inneractive.sdk.external.InneractiveAdManager, part of the Fyber Marketplace SDK (an AAR):
// only the version getter the code reads, which reports the stand-in's own version.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    public static String getVersion() {
        return "stand-in";
    }
}
