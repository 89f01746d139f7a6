// Stand-in for com.inmobi.sdk.InMobiSdk, part of the InMobi SDK (an AAR): only the version getter the code reads, which
// reports the stand-in's own version.
package com.inmobi.sdk;

public class InMobiSdk {

    public static String getVersion() {
        return "stand-in";
    }
}
