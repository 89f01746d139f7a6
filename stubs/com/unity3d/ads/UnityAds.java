// Stand-in for com.unity3d.ads.UnityAds, part of the Unity Ads SDK (an AAR): only the version getter the code reads,
// which reports the stand-in's own version.
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "stand-in";
    }
}
