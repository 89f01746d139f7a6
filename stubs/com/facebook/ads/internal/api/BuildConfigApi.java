// Stand-in for com.facebook.ads.internal.api.BuildConfigApi, part of the Meta Audience Network SDK (an AAR): only the
// version getter the code reads, which reports the stand-in's own version.
package com.facebook.ads.internal.api;

import android.content.Context;

public class BuildConfigApi {

    public static String getVersionName(Context context) {
        return "stand-in";
    }
}
