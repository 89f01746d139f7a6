// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk, part of the Pangle SDK (an AAR): only the ad manager the code reads
// the version from.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
