// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager, part of the Pangle SDK (an AAR): only the version getter the
// code reads, which reports the stand-in's own version.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }
}
