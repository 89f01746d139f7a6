// Stand-in for com.tapjoy.Tapjoy, part of the Tapjoy SDK (an AAR): only the version getter the code reads, which
// reports the stand-in's own version.
package com.tapjoy;

public class Tapjoy {

    public static String getVersion() {
        return "stand-in";
    }
}
