// Stand-in for the Adjust OAID plugin (com.adjust.sdk.oaid.AdjustOaid): the host has no OAID provider to read.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static void readOaid(Context context) {
    }
}
