// Stand-in for com.maticoo.sdk.core.MaticooAds, part of the maticoo ads SDK (an AAR): the activity calls are accepted;
// there are no ads to pause or resume.
package com.maticoo.sdk.core;

import android.app.Activity;

public class MaticooAds {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
