// Stand-in for the Facebook SDK's app-events logger, which the code names com.facebook.appevents.h_2 (an AAR): b()
// makes a logger for the context. Nothing in the code logs through it.
package com.facebook.appevents;

import android.content.Context;

public class h_2 {

    public static h_2 b(Context context) {
        return new h_2();
    }
}
